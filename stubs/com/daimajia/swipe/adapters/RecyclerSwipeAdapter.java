/*
 * Stand-in for RecyclerSwipeAdapter of AndroidSwipeLayout (com.daimajia.swipe), which no registry
 * serves: only the members the app calls. mItemManger remembers which rows are open, so a recycled
 * row shows the state of the position it is bound to.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    public class ItemManager {
        private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<>();
        private final Map<Integer, SwipeLayout.DragEdge> openPositions = new HashMap<>();

        public void bindView(View view, int position) {
            SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
            Integer previous = shownLayouts.put(layout, position);
            if (previous != null) {
                // Keeps what the user did with this row before it shows another position.
                if (layout.getOpenEdge() == null) openPositions.remove(previous);
                else openPositions.put(previous, layout.getOpenEdge());
            }
            SwipeLayout.DragEdge edge = openPositions.get(position);
            if (edge == null) layout.close(); else layout.open(edge);
        }

        public void removeShownLayouts(SwipeLayout layout) {
            shownLayouts.remove(layout);
        }

        public void closeAllItems() {
            openPositions.clear();
            for (SwipeLayout layout : shownLayouts.keySet()) layout.close();
        }
    }
}

/*
 * Binds GroupHeader records to swipeable rows, each showing date, description, location and the
 * number of stored detail rows for that header. Tapping the row surface opens Counter for the
 * group, while the revealed buttons delete it, share or export its counts as a text file under
 * /sdcard, start BluetoothPrint, or show its details in a dialog built with CountInfoAdapter.
 * onCreateViewHolder assigns the sqlite helper and parent ViewGroup that binding and the click
 * handlers later use. The header list is shared with the caller, who replaces or extends it
 * through updateListData and addListData.
 */
package com.example.user.kacccounter.SwipeManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.example.user.kacccounter.BluetoothPrint.BluetoothPrint;
import com.example.user.kacccounter.Counter.Counter;
import com.example.user.kacccounter.Database.SQLiteHelper;
import com.example.user.kacccounter.Database.TableGroupDetail;
import com.example.user.kacccounter.Database.TableGroupHeader;
import com.example.user.kacccounter.ListAdapters.CountInfoAdapter;
import com.example.user.kacccounter.Models.GroupDetail;
import com.example.user.kacccounter.Models.GroupHeader;
import com.example.user.kacccounter.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {
    private Context mContext;
    private List<GroupHeader> groupHeaderList;
    private SQLiteHelper sqlite;
    /**
     * Shared by the delete and export handlers; each click builds a fresh dialog into it before
     * showing it.
     */
    private AlertDialog.Builder builder;
    private String seleted_item="";
    private ViewGroup viewGroup;
    public SwipeRecyclerViewAdapter(Context context, ArrayList<GroupHeader> objects) {
        this.mContext = context;
        this.groupHeaderList = objects;
    }
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the latest parent so the info dialog can inflate its layout with matching layout
        // parameters.
        viewGroup=parent;
        // sqlite is first assigned here; RecyclerView creates a holder before binding it, so
        // onBindViewHolder can rely on it.
        sqlite = SQLiteHelper.getInstance(mContext);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item, parent, false);
        return new SimpleViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final GroupHeader item = groupHeaderList.get(position);
        viewHolder.date_id.setText(item.getDate());
        viewHolder.file_name.setText(item.getDescription());
        viewHolder.location.setText(item.getLocationId());
        // The count comes from a database query on every bind, so it is current whenever the row
        // is rebound.
        viewHolder.sum.setText(Integer.toString(TableGroupDetail.getItemsRowCount(item.getId(), sqlite.getReadableDatabase())));
        // PullOut slides the hidden panels in beside the surface; dragging from the left edge
        // reveals bottom_wrapper1 and from the right reveals bottom_wrapper.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper1));
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper));
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }
            @Override
            public void onOpen(SwipeLayout layout) {

            }
            @Override
            public void onStartClose(SwipeLayout layout) {
            }
            @Override
            public void onClose(SwipeLayout layout) {
                //when the SurfaceView totally cover the BottomView.
            }
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                //you are swiping.
            }
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                //when user's hand released.
            }
        });

        // Only the surface view opens Counter; the header id goes in the "group_id" extra.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Counter.class);
                i.putExtra("group_id",item.getId());
                mContext.startActivity(i);

            }
        });



        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 21 and above the dialog uses the Material light alert theme; older
                // versions get the default dialog theme.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);

                }else{
                    builder = new AlertDialog.Builder(mContext);
                }
                builder.setMessage(item.getDescription()+".txt тооллогыг устгах уу ?")
                        .setPositiveButton("Тийм", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sqlite = SQLiteHelper.getInstance(mContext);

                                // Header and detail rows are both keyed by the same header id, so
                                // the group is removed from both tables.
                                TableGroupHeader.deleteGroupHeader(item.getId(),sqlite.getWritableDatabase());
                                TableGroupDetail.deleteGroupDetail(item.getId(),sqlite.getWritableDatabase());

                                // The item manager drops this row's layout first so no open swipe
                                // state lingers on a view about to be recycled.
                                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                                // Listeners capture position at bind time, so notifying the range
                                // from it onward makes later rows rebind and pick up their shifted
                                // positions. closeAllItems and notifyDataSetChanged then reset
                                // every swipe and redraw the whole list.
                                groupHeaderList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, groupHeaderList.size());
                                mItemManger.closeAllItems();
                                notifyDataSetChanged();
                                Toast.makeText(mContext,item.getDescription()+".txt тоолоого амжилттай устгагдлаа",Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton("Үгүй", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).show();

            }
        });



        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share and export build the same path from the description, so a file written by
                // export is what share sends when it exists.
                String file_path = "/sdcard/"+item.getDescription().toString()+".txt";
                List<GroupDetail> exportdetail = TableGroupDetail.getAllGroupDetails(item.getId(),sqlite.getReadableDatabase());
                File file = new File(file_path);
                // An existing file is shared unchanged; only when it is missing is it written from
                // getAllGroupDetails before sharing.
                if(file.exists()){
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Receiving apps read the file through this app's FileProvider.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
                    // Without this grant the receiving app could not open the content URI.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(Intent.createChooser(sharingIntent, item.getDescription()+".txt файлыг хуваалцах"));
                }else{
                    try {
                        FileWriter fr = new FileWriter(file);
                        BufferedWriter out = new BufferedWriter(fr);
                        for (GroupDetail detail : exportdetail) {
                            // One line per code as "itemCode,total", e.g. code 1001 counted 2 and 3
                            // gives "1001,5".
                            out.write(detail.getItemCode().toString()+","+detail.getSum_quantity().toString()+'\n');
                        }
                        Toast.makeText(mContext, file_path + " файл амжилттай хадгалагдлаа. ", Toast.LENGTH_LONG).show();
                        // Closing flushes the buffered lines, which has to happen before the file
                        // is handed to the share chooser.
                        out.close();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(Intent.createChooser(sharingIntent, item.getDescription()+".txt файлыг хуваалцах"));
                    }catch(IOException e){
                        e.printStackTrace();
                        Toast.makeText(mContext, file_path + " файлыг хадгалж чадсангүй", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        viewHolder.tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The print screen receives the header id under the key "id", not "group_id".
                Intent i = new Intent(mContext, BluetoothPrint.class);
                i.putExtra("id", item.getId());
                mContext.startActivity(i);
            }
        });

        // Export asks first, then always rewrites the file using summed quantities from
        // exportGroupDetails, unlike share, which keeps an existing file.
        viewHolder.tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                }else{
                    builder = new AlertDialog.Builder(mContext);
                }
                builder.setMessage(item.getDescription()+".txt файлыг хадгалж авах уу?");

                builder.setPositiveButton("Тийм", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String file_path = "/sdcard/"+item.getDescription().toString()+".txt";
                        List<GroupDetail> exportdetail = TableGroupDetail.exportGroupDetails(item.getId(),sqlite.getReadableDatabase());
                        try {

                            File file = new File(file_path);
                            // FileWriter without an append flag truncates any existing file, so
                            // each export replaces the previous contents.
                            FileWriter fr = new FileWriter(file);
                            BufferedWriter out = new BufferedWriter(fr);
                            for (GroupDetail detail : exportdetail) {
                                out.write(detail.getItemCode().toString() + "," + detail.getSum_quantity().toString() + '\n');
                            }
                            Toast.makeText(mContext, file_path + " файл амжилттай хадгалагдлаа. ", Toast.LENGTH_LONG).show();
                            out.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, file_path + " файлыг хадгалж чадсангүй", Toast.LENGTH_LONG).show();
                        }
                    }

                });
                builder.setNegativeButton("Үгүй", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();

            }
        });
        viewHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the same per-detail records that share writes, each shown by
                // CountInfoAdapter with name, code and sum.
                List<GroupDetail> exportdetail = TableGroupDetail.getAllGroupDetails(item.getId(),sqlite.getWritableDatabase());
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Хаах", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Inflated against the RecyclerView parent for layout parameters but not attached
                // to it, since the dialog takes the view.
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.log, viewGroup,false);
                ListView lv = v1.findViewById(R.id.custom_list);
                CountInfoAdapter clad = new CountInfoAdapter(mContext,exportdetail);
                lv.setAdapter(clad);
                alertDialog.setView(v1);
                alertDialog.show();
            }
        });

        // Registers the row with the swipe item manager so its open or closed state follows the
        // position when views are recycled.
        mItemManger.bindView(viewHolder.itemView, position);
    }
    /**
     * Left-justifies s in a field of n characters, e.g. padRight("ab", 5) gives "ab   "; strings
     * longer than n come back unchanged.
     */
    public static String padRight(String s, int n) {
        return String.format("%1$-" + n + "s", s);
    }
    /**
     * Right-justifies s in the same way, e.g. padLeft("ab", 5) gives "   ab".
     */
    public static String padLeft(String s, int n) {
        return String.format("%1$" + n + "s", s);
    }


    @Override
    public int getItemCount() {
        return groupHeaderList.size();
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
    /**
     * Takes the caller's list and sorts it in place by id as numbers, newest first. For example,
     * ids "9", "10", "2" become "10", "9", "2".
     */
    public void updateListData(List<GroupHeader> groupheader){
        this.groupHeaderList= groupheader;
        Collections.sort(groupHeaderList, new Comparator<GroupHeader>() {
            @Override
            public int compare(GroupHeader o1, GroupHeader o2) {
                // Ids must parse as long; a non-numeric id makes parseLong throw
                // NumberFormatException during the sort. Long.compare avoids the overflow a
                // subtraction of large ids could cause.
                return Long.compare(Long.parseLong(o2.getId()), Long.parseLong(o1.getId()));
            }
        });
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list, which may be the caller's own list, without re-sorting, so the
     * added headers stay after the existing ones.
     */
    public void addListData(List<GroupHeader> groupheader){
        this.groupHeaderList.addAll(groupheader);
        notifyDataSetChanged();
    }
    /**
     * Holds every view that a row's handlers touch, each looked up once when the holder is made.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView date_id;
        TextView file_name;
        TextView location;
        TextView sum;
        ImageButton tvShare;
        ImageButton tvExport;
        ImageButton tvPrint;
        ImageButton info;
        ImageButton delete;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            date_id = itemView.findViewById(R.id.date_label);
            file_name = itemView.findViewById(R.id.file_name_label);
            location = itemView.findViewById(R.id.location_label);
            sum = itemView.findViewById(R.id.sum_label);
            info = itemView.findViewById(R.id.tvInfo);
            // The export button is the view with id tvDelete, while the delete button is
            // deleteHeaderBtn.
            tvExport = itemView.findViewById(R.id.tvDelete);
            tvPrint = itemView.findViewById(R.id.tvPrint);
            tvShare = itemView.findViewById(R.id.tvShare);
            delete= itemView.findViewById(R.id.deleteHeaderBtn);
        }
    }

}

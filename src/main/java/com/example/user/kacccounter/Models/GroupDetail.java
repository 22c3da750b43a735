/*
 * Holds one counted entry row as plain strings with getters and setters. Counter fills
 * groupHeaderId, itemCode and quantity when saving and reads detailId to delete, while
 * BluetoothPrint reads item_name and sum_quantity for its per-code lines.
 */
package com.example.user.kacccounter.Models;

public class GroupDetail {
    /**
     * Identifies a single entry; Counter deletes by this value.
     */
    private String detailId;
    private String groupHeaderId;
    private String itemCode;
    /**
     * A string such as "2" or "3.5"; totals are summed outside this class.
     */
    private String quantity;
    private String note;
    /**
     * Can be null when no item matches the code; BluetoothPrint then prints the item code.
     */
    private String item_name;
    private String sum_quantity;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getGroupHeaderId() {
        return groupHeaderId;
    }

    public void setGroupHeaderId(String groupHeaderId) {
        this.groupHeaderId = groupHeaderId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getSum_quantity() {
        return sum_quantity;
    }

    public void setSum_quantity(String sum_quantity) {
        this.sum_quantity = sum_quantity;
    }
}

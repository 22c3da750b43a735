/*
 * Holds a count header as plain strings: id, count date, description, location id, a row count and
 * the creation timestamp, which are passed between the tables and screens through getters and
 * setters.
 */
package com.example.user.kacccounter.Models;

public class GroupHeader {
    private String id;
    /**
     * MainActivity sets this as "yyyy-MM-dd" and actionDate as "yyyy-MM-dd HH:mm:ss" from the same
     * instant.
     */
    private String date;
    private String description;
    /**
     * Null when the header was created while no location could be chosen.
     */
    private String locationId;
    private String rowcount;
    private String actionDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }
}

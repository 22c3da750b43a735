/*
 * Holds one item row as plain strings: location id, code, name, price, section name, balance and
 * an integer flag. Counter reads only the name, looked up by the code typed in. The tests build
 * items with the code-only constructor and then set a name before storing them.
 */
package com.example.user.kacccounter.Models;

public class ItemInfo {
    private String locationId;
    private String code;
    private String name;
    private String price;
    private String sectionName;
    private String balance;
    private String isInteger;

    public ItemInfo() {
    }

    /**
     * Sets only the code; every other field stays null until its setter is called.
     */
    public ItemInfo(String code) {
        this.code = code;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIsInteger() {
        return isInteger;
    }

    public void setIsInteger(String isInteger) {
        this.isInteger = isInteger;
    }
}

package com.obrevio.melleria.dao;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One slice or bar of the expense statistics over TripRecord rows (the counterpart of
 * onShareSelected, which holds TripDao rows): a category or a person with its total, the expenses
 * behind it and the time range. type marks the kind of entry (99 = filler bar).
 */
public final class CategoryPieItemDao implements java.io.Serializable {
    private int type;
    private boolean isRemove;
    private BigDecimal allamount;
    private String categroyID;
    private String categoryName;
    private String startTime;
    private String endTime;
    private ArrayList<TripRecord> expenseDaos;
    private int group;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public BigDecimal getAllamount() {
        return allamount;
    }

    public void setAllamount(BigDecimal allamount) {
        this.allamount = allamount;
    }

    public String getCategroyID() {
        return categroyID;
    }

    public void setCategroyID(String categroyID) {
        this.categroyID = categroyID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setExpenseDaos(ArrayList<TripRecord> expenseDaos) {
        this.expenseDaos = expenseDaos;
    }

    public int getGroup() {
        return group;
    }
}

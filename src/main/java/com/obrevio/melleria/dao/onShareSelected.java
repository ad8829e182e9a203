/*
 * Serializable item that pairs a category ID and name with a BigDecimal total, start and end time
 * strings, a group number, a type, a removal flag and its list of TripDao entries. The fields have
 * package access, so other classes in this package can read or write them directly, bypassing the
 * getters and setters.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public final class onShareSelected implements Serializable{

    int type;
    boolean isRemove;

    /**
     * BigDecimal keeps the total exact. A new instance leaves it null, so callers must handle null
     * before doing arithmetic.
     */
    BigDecimal allamount;
    String categroyID;
    String categoryName;
    String startTime;
    String endTime;
    /**
     * Serializing this object also writes every TripDao in the list.
     */
    ArrayList<TripDao> expenseDaos;

    int group;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BigDecimal getAllamount() {
        return allamount;
    }

    public void setAllamount(BigDecimal allamount) {
        this.allamount = allamount;
    }

    public boolean isRemove() {
        return isRemove;
    }

    /**
     * The parameter remove is assigned to the field isRemove; with the getter isRemove() this
     * forms the bean property remove.
     */
    public void setRemove(boolean remove) {
        isRemove = remove;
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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<TripDao> getExpenseDaos() {
        return expenseDaos;
    }

    public void setExpenseDaos(ArrayList<TripDao> expenseDaos) {
        this.expenseDaos = expenseDaos;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }



    /**
     * String concatenation prints any null field as null instead of throwing. expenseDaos is
     * rendered through ArrayList.toString, which calls toString on each TripDao, so the output
     * grows with the list.
     */
    @Override
    public String toString() {
        return "CategoryPieViewItemDao{" +
                "categroyID='" + categroyID + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", expenseDaos=" + expenseDaos +
                ", allamount=" + allamount +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", group=" + group +
                ", isRemove=" + isRemove +
                ", type=" + type +
                '}';
    }
}

/*
 * Serializable container for one bar-chart data set: numeric values, their descriptions, a bar
 * height, a total amount kept as text, and a list of onShareSelected items. Each getter returns
 * the stored reference and each setter keeps the caller's reference. A list changed after it is
 * set is therefore changed here too.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CalendarUtil implements Serializable {
    /**
     * Java serialization succeeds only if the List implementations passed in at runtime are
     * themselves serializable.
     */
    private List<Double>mDatas;
    private List<String>mDescribe;
    private int barHeight;
    private String allAmout;
    private ArrayList<onShareSelected>bardaos ;

    public ArrayList<onShareSelected> getBardaos() {
        return bardaos;
    }
    public List<Double> getmDatas() {
        return mDatas;
    }

    public List<String> getmDescribe() {
        return mDescribe;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public String getAllAmout() {
        return allAmout;
    }

    public void setAllAmout(String allAmout) {
        this.allAmout = allAmout;
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }


    public void setmDatas(List<Double> mDatas) {
        this.mDatas = mDatas;
    }

    public void setmDescribe(List<String> mDescribe) {
        this.mDescribe = mDescribe;
    }

    public void setBardaos(ArrayList<onShareSelected> bardaos) {
        this.bardaos = bardaos;
    }

}

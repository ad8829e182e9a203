package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the trip bar chart, handed to TripChartFragment as the "dao" argument: the bar
 * amounts, their labels, the total they are measured against, the bar height in dp and the items
 * behind the bars (the counterpart of BundleDataDao over CategoryPieItemDao items).
 */
public final class BarChartData implements Serializable {
    private int barHeight;
    private ArrayList<CategoryPieItemDao> bardaos;
    private List<Double> mDatas;
    private List<String> mDescribe;
    private String allAmout;

    public void setBardaos(ArrayList<CategoryPieItemDao> bardaos) {
        this.bardaos = bardaos;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }

    public List<Double> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<Double> mDatas) {
        this.mDatas = mDatas;
    }

    public List<String> getmDescribe() {
        return mDescribe;
    }

    public void setmDescribe(List<String> mDescribe) {
        this.mDescribe = mDescribe;
    }

    public String getAllAmout() {
        return allAmout;
    }

    public void setAllAmout(String allAmout) {
        this.allAmout = allAmout;
    }
}

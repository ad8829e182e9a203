/*
 * Serializable bundle of bar-chart inputs: a bar height, a list of onShareSelected, a list of
 * Double values, a list of strings and a total held as text in allAmout. Each setter keeps the
 * reference it is given, so none of the lists is copied. Serializing writes the list elements too,
 * so it fails with NotSerializableException if any element or list implementation isn't
 * Serializable.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BundleDataDao implements Serializable {

    private int barHeight;
    private ArrayList<onShareSelected> bardaos;
    /**
     * Declared as List rather than ArrayList, so the list implementation passed in is the one that
     * gets serialized.
     */
    private List<Double> mDatas;
    private List<String> mDescribe;
    private String allAmout;

    public ArrayList<onShareSelected> getBardaos() {
        return bardaos;
    }

    public void setBardaos(ArrayList<onShareSelected> bardaos) {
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

/*
 * Serializable holder for a list of TripDao and an int curto; the setter stores the list reference
 * as given, so it stays null until set and later changes to the caller's list show through here.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.ArrayList;

public class AllExpenseDao implements Serializable {
    private ArrayList<TripDao> tripDaos;
    private int curto;

    public int getCurto() {
        return curto;
    }

    public void setCurto(int curto) {
        this.curto = curto;
    }

    public ArrayList<TripDao> getTripDaos() {
        return tripDaos;
    }

    public void setTripDaos(ArrayList<TripDao> tripDaos) {
        this.tripDaos = tripDaos;
    }
}

/*
 * Serializable holder that pairs a list of NoteRecord with an int curto, both set only through
 * setters.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.ArrayList;

public final class NoteContainer implements Serializable{
    private ArrayList<NoteRecord> noteDaos;
    private int curto;

    public NoteContainer() {
        super();
    }

    /**
     * Returns the list itself rather than a copy, and returns null until setNoteDaos runs.
     */
    public ArrayList<NoteRecord> getNoteDaos() {
        return noteDaos;
    }

    public void setNoteDaos(ArrayList<NoteRecord> noteDaos) {
        this.noteDaos = noteDaos;
    }

    public int getCurto() {
        return curto;
    }

    public void setCurto(int curto) {
        this.curto = curto;
    }
}

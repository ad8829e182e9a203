package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, but serializing fails unless every NoteRecord in the list is also Serializable.
 */
public class AllNotesDao implements Serializable {
    private ArrayList<NoteRecord> noteDaos;
    private int curto;

    public int getCurto() {
        return curto;
    }

    public void setCurto(int curto) {
        this.curto = curto;
    }

    public ArrayList<NoteRecord> getNoteDaos() {
        return noteDaos;
    }

    public void setNoteDaos(ArrayList<NoteRecord> noteDaos) {
        this.noteDaos = noteDaos;
    }
}

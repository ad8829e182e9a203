package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, but serializing fails unless every NoteDao in the list is also Serializable.
 */
public class AllNotesDao implements Serializable {
    private ArrayList<NoteDao> noteDaos;
    private int curto;

    public int getCurto() {
        return curto;
    }

    public void setCurto(int curto) {
        this.curto = curto;
    }

    public ArrayList<NoteDao> getNoteDaos() {
        return noteDaos;
    }

    public void setNoteDaos(ArrayList<NoteDao> noteDaos) {
        this.noteDaos = noteDaos;
    }
}

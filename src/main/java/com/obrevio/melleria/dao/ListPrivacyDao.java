package com.obrevio.melleria.dao;

import java.util.ArrayList;

/**
 * One row of the today list: a group header or an entry. type tells which kind of data it holds,
 * islist marks a task list (listpk is its key), isprivate hides the details. A single item is in
 * eventDao, a group's items in eventDaos.
 */
public final class ListPrivacyDao {
    private int type;
    private String title;
    private boolean islist;
    private boolean isprivate;
    private String listpk;
    private EventDao eventDao;
    private ArrayList<EventDao> eventDaos;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIslist() {
        return islist;
    }

    public void setIslist(boolean islist) {
        this.islist = islist;
    }

    public boolean isIsprivate() {
        return isprivate;
    }

    public void setIsprivate(boolean isprivate) {
        this.isprivate = isprivate;
    }

    public String getListpk() {
        return listpk;
    }

    public void setListpk(String listpk) {
        this.listpk = listpk;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public void setEventDao(EventDao eventDao) {
        this.eventDao = eventDao;
    }

    public ArrayList<EventDao> getEventDaos() {
        return eventDaos;
    }

    public void setEventDaos(ArrayList<EventDao> eventDaos) {
        this.eventDaos = eventDaos;
    }
}

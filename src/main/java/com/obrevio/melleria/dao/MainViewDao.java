package com.obrevio.melleria.dao;

/**
 * One module of the main screen: dataId names it ("main_today", "main_calendar" ...), visible is 1
 * when it is shown, sort is its place in the order. name is the display text, rebuilt from dataId.
 */
public final class MainViewDao {
    private String dataId;
    private String name;
    private int visible;
    private int sort;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

package com.obrevio.melleria.dao;

/** One preparation step of a recipe as stored in its JSON list: the step text and its image path. */
public class PreparationInfo {
    private String desc;
    private String path;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

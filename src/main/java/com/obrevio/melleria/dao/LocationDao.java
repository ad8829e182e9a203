/*
 * Holds one saved location: each setter stores its argument unchanged, and getLocationname is the
 * only accessor that hands a value back.
 */
package com.obrevio.melleria.dao;

/**
 * A row of the location table: _id, ltname, ltcoor, createtime.
 */
public final class LocationDao {
    private int id;
    private String locationname;
    private String locationcoor;
    private long createtime;

    public void setId(int id) {
        this.id = id;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public void setLocationcoor(String locationcoor) {
        this.locationcoor = locationcoor;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}

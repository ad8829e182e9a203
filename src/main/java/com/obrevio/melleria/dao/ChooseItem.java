/*
 * Serializable, mutable selection entry: a uuid and a name with a checked flag and a separate
 * removal flag, none of them validated.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public final class ChooseItem implements Serializable{
    String uuid;
    String name;
    boolean ischeck;
    boolean isRemove;

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints uuid, name and ischeck under the label ChooseDao. isRemove is left out, and unset
     * fields print as null.
     */
    @Override
    public String toString() {
        return "ChooseDao{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", ischeck=" + ischeck +
                '}';
    }
}

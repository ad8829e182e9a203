/*
 * Serializable holder for one image attachment: an identifier, a url and a second newurl, an isurl
 * flag, an isnewadd flag, two int status codes, a decoded Bitmap, a circle identifier and an
 * orientation value. Every accessor only reads or writes its own field, with no validation,
 * copying or cross-field checks, so keeping url, newurl and the two flags consistent is left to
 * callers.
 */
package com.obrevio.melleria.dao;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class ImageAttachment  implements Serializable {
    private String UUID;
    /**
     * Read through isIsurl(); the class does not tie this flag to whether url is set.
     */
    private boolean isurl;
    private String url;
    private int status;
    private int syncstatus;
    /**
     * Its getter is isnewadd(), named like the field, while the setter is setIsnewadd.
     */
    private boolean isnewadd;
    private String newurl;
    /**
     * Null until setBitmap is called.
     */
    private Bitmap bitmap;
    private String circleID;
    /**
     * Kept as given, with no range or unit enforced here.
     */
    private int orientaion;

    /**
     * 获取
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取
     */
    public String getCircleID() {
        return circleID;
    }

    /**
     * 获取
     */
    public String getNewurl() {
        return newurl;
    }

    /**
     * 获取
     */
    public int getOrientaion() {
        return orientaion;
    }

    /**
     * 获取
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取
     */
    public int getSyncstatus() {
        return syncstatus;
    }

    /**
     * 获取
     */
    public String getUUID() {
        return UUID;
    }

    /**
     * 获取
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取
     */
    public boolean isIsurl() {
        return isurl;
    }

    /**
     * 获取
     */
    public boolean isnewadd() {
        return isnewadd;
    }

    /**
     * 设置
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 设置
     */
    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    /**
     * 设置
     */
    public void setIsnewadd(boolean isnewadd) {
        this.isnewadd = isnewadd;
    }

    /**
     * 设置
     */
    public void setIsurl(boolean isurl) {
        this.isurl = isurl;
    }

    /**
     * 设置
     */
    public void setNewurl(String newurl) {
        this.newurl = newurl;
    }

    /**
     * 设置
     */
    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    /**
     * 设置
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置
     */
    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * 设置
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * 设置
     */
    public void setUrl(String url) {
        this.url = url;
    }
}

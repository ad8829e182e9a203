/*
 * Holds the same image fields as NoteImageDao, plus desc and path text, each read and written
 * through its own accessor. It is a separate type that does not implement Serializable, so neither
 * class can be passed where the other is expected.
 */
package com.obrevio.melleria.dao;

import android.graphics.Bitmap;

public class PreparationDao {

	private String UUID;
	private String url;
	private Bitmap bitmap;
	private int orientaion;
	private boolean isnewadd;//first come from add/update
	private boolean isurl;//first come from add/update
	private int status;
	private String newurl;//first come from add/update
	private int syncstatus;
	private String circleID;
	/**
	 * desc and path start as empty strings rather than null and are package-private, so classes in
	 * com.obrevio.melleria.dao can read them directly; setDesc can still store null.
	 */
	String desc = "";
	String path = "";

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		// The parameter is spelled uUID, so the unqualified UUID on the left resolves to the
		// field.
		UUID = uUID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSyncstatus() {
		return syncstatus;
	}

	public void setSyncstatus(int syncstatus) {
		this.syncstatus = syncstatus;
	}

	public boolean isIsnewadd() {
		return isnewadd;
	}

	public void setIsnewadd(boolean isnewadd) {
		this.isnewadd = isnewadd;
	}

	public String getCircleID() {
		return circleID;
	}

	public void setCircleID(String circleID) {
		this.circleID = circleID;
	}

	public int getOrientaion() {
		return orientaion;
	}

	public void setOrientaion(int orientaion) {
		this.orientaion = orientaion;
	}

	public boolean isIsurl() {
		return isurl;
	}

	public void setIsurl(boolean isurl) {
		this.isurl = isurl;
	}

	public String getNewurl() {
		return newurl;
	}

	public void setNewurl(String newurl) {
		this.newurl = newurl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}



}

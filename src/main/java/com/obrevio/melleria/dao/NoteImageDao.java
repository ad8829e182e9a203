/*
 * Holds one image entry: an identifier, a url and newurl pair, an optional in-memory Bitmap, an
 * orientation value, two flags and two status ints. Each field is read and written through its own
 * accessor, with nothing linking one field to another.
 */
package com.obrevio.melleria.dao;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape, and adding or
 * removing members changes it.
 */
public class NoteImageDao implements Serializable{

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

	public String getCircleID() {
		return circleID;
	}

	public void setCircleID(String circleID) {
		this.circleID = circleID;
	}

	/**
	 * Named isnewadd rather than isIsnewadd as in PreparationDao, so code that switches between
	 * the two types must use each class's own name.
	 */
	public boolean isnewadd() {
		return isnewadd;
	}

	public void setIsnewadd(boolean isnewadd) {
		this.isnewadd = isnewadd;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * The parameter is spelled uUID, so the unqualified UUID on the left resolves to the field.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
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


}

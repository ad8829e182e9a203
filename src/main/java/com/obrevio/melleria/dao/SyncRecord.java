package com.obrevio.melleria.dao;

/**
 * Plain holder with public fields and no checks; status and version are 0 until assigned.
 */
public final class SyncRecord {
	 public String key;

	 public String etag;
	
	 public String token;

	 public String value;
	 
	 public int status;

	 public int version;
	 /** Slot index of a phone or e-mail row of AddContactActivity (key holds its type, value its text). */
	 public int index;
}

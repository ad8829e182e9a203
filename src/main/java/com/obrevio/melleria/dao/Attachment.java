/*
 * Plain holder for a file's path, name and size in public fields.
 */
package com.obrevio.melleria.dao;

public final class Attachment {
	public String filePath;
	public String fileName;
	public long fileSize;
}

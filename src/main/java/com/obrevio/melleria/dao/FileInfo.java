/*
 * Mutable holder for one file's name, path, type, identifier, timestamp and URL.
 */
package com.obrevio.melleria.dao;

public final class FileInfo{
    public String fileName;
    public String filePath;
    public String fileType;
    public String uuid;
    public long timestamp;
    public String url;
}

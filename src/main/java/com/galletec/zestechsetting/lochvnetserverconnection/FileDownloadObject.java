/*
 * A plain holder of three path strings, each null until set, with no checks on what is stored.
 */
package com.galletec.zestechsetting.lochvnetserverconnection;

/**
 * Where a map data download goes and where it is unzipped.
 */
public class FileDownloadObject {
    private String filePath, fileName, unzipPath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }
}

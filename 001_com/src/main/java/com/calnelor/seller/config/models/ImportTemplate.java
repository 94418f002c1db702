/*
 * Plain mutable pair of a file display name and a key, created empty and filled by setters or
 * given both values through the second constructor.
 */
package com.calnelor.seller.config.models;

public class ImportTemplate {
    private String fileDisplayName;
    private String key;

    public String getFileDisplayName() {
        return fileDisplayName;
    }

    public void setFileDisplayName(String fileDisplayName) {
        this.fileDisplayName = fileDisplayName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ImportTemplate() {
    }

    public ImportTemplate(String fileDisplayName, String key) {
        this.fileDisplayName = fileDisplayName;
        this.key = key;
    }
}

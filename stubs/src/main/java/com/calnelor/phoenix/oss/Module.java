/*
 * Stand-in for the maker's file storage enum com.calnelor.phoenix.oss.Module: the business area a stored
 * file belongs to; it is the first folder of the file's key.
 */
package com.calnelor.phoenix.oss;

public enum Module {
    SELLER("seller"),
    PURCHASER("purchaser");

    private final String folder;

    Module(String folder) {
        this.folder = folder;
    }

    public String value() {
        return folder;
    }
}

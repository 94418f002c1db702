/*
 * Names the two file formats that can be sent, with the lower-case extension from value() and a
 * description.
 */
package com.calnelor.seller.enums;

/**
 * 发送文件类型
 */
public enum SendFileType {
    PDF("pdf", "发送pdf文件"),
    OFD("ofd", "发送ofd文件");
    private final String type;
    private final String description;

    SendFileType(String type, String desc) {
        this.type = type;
        this.description = desc;
    }

    public String value(){
        return type;
    }

    public String description(){
        return description;
    }
}

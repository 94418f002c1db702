/*
 * Tells manual from automatic sync, using the string codes "1" and "2" from value().
 */
package com.calnelor.seller.enums;

public enum SyncActionEnum {
    PERSON("1", "人工"), ROBOT("2", "自动");

    private final String type;
    private final String description;

    SyncActionEnum(String type, String desc) {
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

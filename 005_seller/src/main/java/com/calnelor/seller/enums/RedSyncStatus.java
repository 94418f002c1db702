/*
 * Gives four sync states the int codes 0 to 3 with a display text; getCode supplies the stored
 * number and description() the label.
 */
package com.calnelor.seller.enums;

public enum RedSyncStatus {

    UNSYNC(0,"未同步"),
    SYNCING(1,"在同步中"),
    SYNCOVER(2,"同步成功"),
    SYNCFAIL(3,"同步失败");

    private RedSyncStatus(int code, String desc) {
        this.code = code;
        this.description = desc;
    }

    private final int code;
    private final String description;

    public int getCode() {
        return code;
    }

    public String description() {
        return description;
    }
}

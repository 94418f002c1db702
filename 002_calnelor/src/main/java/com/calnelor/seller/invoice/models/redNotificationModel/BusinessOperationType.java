/*
 * Defines operation kinds for red-notification records, each pairing a numeric code with a short
 * label and a message template. The SYNC, SYNC_RESULT and SYNC_RESULT_FAIL templates each expect
 * two %s arguments in String.format order, while CHANGE_BILL_MESSAGE carries an empty template.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

public enum BusinessOperationType {

    SYNC(1, "同步", "操作人：【%s】同步红字信息申请表状态 【%s】"),
    SYNC_RESULT(2, "同步状态返回", "操作人：【%s】同步红字信息申请表状态:【%s】"),
    SYNC_RESULT_FAIL(3, "同步状态返回", "操作人：【%s】同步红字信息申请表状态同步失败，失败原因【%s】"),
    /**
     * The empty template means formatting this constant yields an empty string whatever arguments
     * are passed.
     */
    CHANGE_BILL_MESSAGE(4, "更改业务单信息", "");

    private int type;

    private String desc;

    private String msg;

    BusinessOperationType(final int type, final String desc, final String msg) {
        this.type = type;
        this.desc = desc;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String description() {
        return desc;
    }

    /**
     * The search runs linearly over values() in declaration order, so SYNC_RESULT and
     * SYNC_RESULT_FAIL share the label 同步状态返回 but still resolve by their own codes. Codes with no
     * match, such as 0 or 5, return null.
     */
    public static String getDescByType(final int type) {
        for (final BusinessOperationType businessOperationType : BusinessOperationType.values()) {
            if (businessOperationType.getType() == (type)) {
                return businessOperationType.desc;
            }
        }
        return null;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The search works like getDescByType. Code 4 returns the empty string, not null, so callers
     * can't use null alone to tell an unknown code apart.
     */
    public static String getMsgByType(final int type) {
        for (final BusinessOperationType businessOperationType : BusinessOperationType.values()) {
            if (businessOperationType.getType() == (type)) {
                return businessOperationType.msg;
            }
        }
        return null;
    }
}

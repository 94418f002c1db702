/*
 * A three-state outcome flag, with -1 for failure, 0 for processing and 1 for success, plus
 * lookups by string and by integer.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.stream.Stream;

public enum CommonStatus {

    FAIL(-1, "失败"),
    PROCESSING(0, "处理中"),
    SUCCEED(1, "成功");

    private final Integer status;
    private final String desc;

    CommonStatus(final Integer status, final String desc) {
        this.status = status;
        this.desc = desc;
    }

    public Integer value() {
        return this.status;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Compares the argument with each status's decimal text, so "1" gives SUCCEED and "-1" gives
     * FAIL. Null, "+1" or " 1" match nothing and throw a RuntimeException.
     */
    public static CommonStatus fromValue(String value) throws RuntimeException {
        return Stream.of(CommonStatus.values())
                .filter(t -> t.value().toString().equals(value)).findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应动作！"));
    }

    /**
     * Null counts as absent. Other values are compared by int, so any Integer holding -1, 0 or 1
     * matches regardless of which instance it is.
     */
    public static boolean checkIsExist(Integer value) {
        if (value == null) {
            return false;
        }
        for (CommonStatus item : CommonStatus.values()) {
            if (item.status.intValue() == value.intValue()) {
                return true;
            }
        }
        return false;
    }
}

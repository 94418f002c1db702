/*
 * Status codes -1, 0 and 1 with descriptions, looked up either from their string form or from an
 * Integer.
 */
package com.calnelor.seller.enums;

import java.util.stream.Stream;

/**
 * @description 处理状态
 */
public enum CommonStatus {

    FAIL(-1, "失败"),
    PROCESSING(0, "处理中"),
    SUCCEED(1, "成功");

    private final Integer status;
    private final String desc;

    CommonStatus(Integer status, String desc) {
        this.status = status;
        this.desc = desc;
    }


    public Integer value() {
        return status;
    }


    public String getDesc() {
        return desc;
    }

    /**
     * Compares the decimal text of each status with value, so "-1" gives FAIL. "01", " 1", null or
     * any other unmatched string throws RuntimeException.
     */
    public static CommonStatus fromValue(String value) throws RuntimeException {
        return Stream.of(CommonStatus.values()).filter(t -> t.value().toString().equals(value)).findFirst().orElseThrow(() -> new RuntimeException("不存在对应动作！"));
    }


    /**
     * Null returns false instead of throwing. Otherwise the unboxed ints are compared, so exactly
     * -1, 0 and 1 return true.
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

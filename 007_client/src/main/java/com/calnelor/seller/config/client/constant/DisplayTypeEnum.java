/*
 * How a metadata field is displayed: pull-down, radio or checkbox, each with a code string;
 * getDisplayTypeByCode maps a code back to its constant.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 元数据字段展示方式
 */
public enum DisplayTypeEnum {

    PULL_DOWN("pullDown", "下拉框"),
    RADIO("radio", "单选框"),
    CHECK_BOX("checkBox", "复选框");

    private final String code;
    private final String description;

    DisplayTypeEnum(final String code, final String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 按编码取展示方式，没有匹配时为 null
     */
    public static DisplayTypeEnum getDisplayTypeByCode(final String code) {
        for (DisplayTypeEnum type : values()) {
            // Exact, case-sensitive match: "checkBox" finds CHECK_BOX, while "checkbox" or null
            // returns null.
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}

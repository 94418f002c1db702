/*
 * Pairs each remark display mode code, the strings "0" to "8", with its separator label. Modes 0
 * to 6 hold the literal characters, such as "[]" or "|", while 7 and 8 hold the Chinese words for
 * space and Enter, not the characters themselves.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 备注展示模式
 *
 */
public enum RemarkKeyValueShowTypeEnum {

    SHOWTYPE_0("0","[]"),
    SHOWTYPE_1("1",","),
    SHOWTYPE_2("2","、"),
    SHOWTYPE_3("3","："),
    SHOWTYPE_4("4","；"),
    SHOWTYPE_5("5","-"),
    SHOWTYPE_6("6","|"),
    SHOWTYPE_7("7","空格"),
    SHOWTYPE_8("8","回车");

    private final String value;
    private final String description;

    private RemarkKeyValueShowTypeEnum(final String value,
                             final String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}

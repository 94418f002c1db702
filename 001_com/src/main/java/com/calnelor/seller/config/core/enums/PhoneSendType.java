/*
 * Chooses the address source, 0 for the business document and 1 for the customer record; getValue
 * boxes the public int code for ValueEnum.
 */
package com.calnelor.seller.config.core.enums;

public enum PhoneSendType implements ValueEnum<Integer> {

    SEND_OF_BILL(0, "按业务单中地址"),
    SEND_OF_UC(1, "按客商维护地址");

    public final int code;

    public final String desc;

    @Override
    public Integer getValue() {
        return code;
    }

    PhoneSendType(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}

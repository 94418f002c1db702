/*
 * Stand-in for ETaxPreConEnum of the maker's invoice transfer library: the VAT special management
 * (tax preference) kinds of an all-electric invoice line, by code and text.
 */
package com.calnelor.invoice.transfer.enums;

import lombok.Getter;

import java.util.Arrays;
import java.util.Objects;

@Getter
public enum ETaxPreConEnum {
    UNKNOWN(null, null),
    EMPTY("", ""),
    SIMPLE_COLLECTION("01", "简易征收"),
    RARE_EARTH("02", "稀土产品"),
    TAX_FREE("03", "免税"),
    NOT_TAXED("04", "不征税"),
    COLLECT_THEN_REFUND("05", "先征后退"),
    COLLECT_THEN_REFUND_100("06", "100%先征后退"),
    COLLECT_THEN_REFUND_50("07", "50%先征后退"),
    SIMPLE_3("08", "按3%简易征收"),
    SIMPLE_5("09", "按5%简易征收"),
    SIMPLE_5_REDUCED_1_5("10", "按5%简易征收减按1.5%计征"),
    IMMEDIATE_REFUND("11", "即征即退");

    private final String taxPreNum;
    private final String text;

    ETaxPreConEnum(String taxPreNum, String text) {
        this.taxPreNum = taxPreNum;
        this.text = text;
    }

    /** The kind of a code; UNKNOWN when no kind has it. */
    public static ETaxPreConEnum getByCode(String code) {
        return Arrays.stream(values()).filter(e -> e != UNKNOWN && Objects.equals(e.taxPreNum, code)).findFirst().orElse(UNKNOWN);
    }
}

/*
 * Maps each seller-side invoice kind to a short code string and a Chinese description, and
 * converts between codes and constants. fromValue turns a code back into a constant by exact,
 * case-sensitive match. isNormal, isSpecial, special and fromList group or list the codes for
 * callers.
 */
package com.calnelor.seller.config.core.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 销方公司侧票据类型
 *
 * <p> c 增值税普通发票，s 增值税专用发票，se 增值税电子专用发票
 */
public enum InvoiceType {
    NORMAL("c", "增值税普通发票"),
    SPECIAL("s", "增值税专用发票"),
    SPECIAL_ELECTRONIC("se", "增值税电子专用发票"),
    VEHICLE("v", "机动车销售发票"),
    UNIVERSAL("t", "通用机打发票"),
    ELECTRONIC("ce", "增值税电子普通发票"),
    NORMAL_ROLL("ju", " 增值税普通发票(卷票)"),
    ELEC_BLOCKCHAIN("ceb", "电子普通发票（区块链）"),
    QS("qs", "电子发票（增值税专用发票）"),
    QC("qc", "电子发票（普通发票）"),
    SZ("sz", "纸质发票（增值税专用发票）"),
    CZ("cz", "纸质发票（增值税普通发票）");


    private final String type;
    private final String desc;

    InvoiceType(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String value() {
        return type;
    }

    public String getDescption() {
        return this.desc;
    }

    /**
     * Scans the constants in declaration order and throws RuntimeException when no code matches. A
     * null value ends in the same exception, because equals on a non-null code returns false. For
     * example "ce" gives ELECTRONIC, while "CE" throws.
     */
    public static InvoiceType fromValue(String value) throws RuntimeException {
        return Stream
                .of(values())
                .filter(t -> t.value().equals(value))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
    }

    /**
     * Only NORMAL, ELECTRONIC and NORMAL_ROLL return true; ELEC_BLOCKCHAIN, QC and CZ return
     * false.
     */
    public boolean isNormal() {
        return this.equals(NORMAL) || this.equals(ELECTRONIC) || this.equals(NORMAL_ROLL);
    }

    /**
     * Only SPECIAL returns true; SPECIAL_ELECTRONIC, QS and SZ return false.
     */
    public boolean isSpecial() {
        return this.equals(SPECIAL);
    }

    public static List<String> special() {
        // Arrays.asList gives a fixed-size list holding just "s", so adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList(SPECIAL.value());
    }

    public static List<String> fromList(){
        // One code per constant, in declaration order, twelve in all.
        List<String> invoiceTypes = Stream.of(InvoiceType.values()).map(e->e.value()).collect(Collectors.toList());
        return invoiceTypes;
    }
}

/*
 * Lists the invoice kinds the seller configuration knows, each tied to a short string code.
 * fromValue maps a code back to its constant, the is-methods group constants into normal and
 * special kinds, and the static methods hand out codes for callers such as the invoice-type query
 * service.
 */
package com.calnelor.seller.config.system.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 销方系统配置管理:发票类型 enum.
 *
 */
public enum InvoiceType {
    /**
     * 普票
     */
    NORMAL("c"),
    /**
     * 专票
     */
    SPECIAL("s"),
    /**
     * 专票电子
     */
    SPECIAL_ELECTRONIC("se"),
    /**
     * 机动车发票
     */
    VEHICLE("v"),
    /**
     * 通用机打发票
     */
    UNIVERSAL("t"),
    /**
     * 普票电子
     */
    ELECTRONIC("ce"),
    /**
     * 普票卷票
     */
    NORMAL_ROLL("ju");

    private final String type;

    InvoiceType(String type) {
        this.type = type;
    }

    public String value() {
        return this.type;
    }

    public static InvoiceType fromValue(String type) throws RuntimeException {
        // Matching uses equals on the stored code, so it is case-sensitive; an unknown or null
        // code throws a RuntimeException instead of returning null.
        return Stream.of(values()).filter(invoiceType -> invoiceType.value().equals(type)).findFirst().orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
    }

    public boolean isNormal() {
        // SPECIAL_ELECTRONIC falls in neither group, since isSpecial accepts only SPECIAL.
        return equals(NORMAL) || equals(ELECTRONIC) || equals(NORMAL_ROLL);
    }

    public boolean isSpecial() {
        return equals(SPECIAL);
    }

    public static List<String> special() {
        return Arrays.asList(SPECIAL.value());
    }

    public static List<String> fromList() {
        // Codes come out in declaration order, giving [c, s, se, v, t, ce, ju].
        List<String> invoiceTypes = Stream.of(values()).map(e -> e.value()).collect(Collectors.toList());
        return invoiceTypes;
    }
}

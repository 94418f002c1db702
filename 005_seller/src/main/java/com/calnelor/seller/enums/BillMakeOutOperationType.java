/*
 * Lists the issuing operations for a business document as string codes "1" to "5". getAllValues
 * returns every code in declaration order, getMakeOutValues returns the same list minus
 * PRE_MAKE_OUT, and contains checks a code against a set built once from all constants.
 */
package com.calnelor.seller.enums;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 业务单的开具操作类型
 */
public enum BillMakeOutOperationType {
    PRE_MAKE_OUT("1"),
    MAKE_OUT_ONLY("2"),
    MAKE_OUT_AND_PRINT("3"),
    CLIENT_MAKE_OUT_AND_PRINT("4"),
    DIRECT_MAKE_OUT_AND_PRINT("5");

    private final String type;

    /**
     * Built during class initialisation after the constants exist, so values() is already filled
     * and the set holds "1" to "5".
     */
    private static Set<String> types = Stream.of(BillMakeOutOperationType.values()).map(BillMakeOutOperationType::value).collect(Collectors.toSet());
    private BillMakeOutOperationType(String type) {
        this.type = type;
    }

    public String value() {
        return type;
    }


    public static List<String> getAllValues() {
        return Stream.of(BillMakeOutOperationType.values())
                .map(e -> {
                    return e.value();
                }).collect(Collectors.toList());
    }

    // 不包含预制发票生成的类型
    public static List<String> getMakeOutValues() {
        return Stream.of(MAKE_OUT_ONLY,
                MAKE_OUT_AND_PRINT,
                CLIENT_MAKE_OUT_AND_PRINT,
                DIRECT_MAKE_OUT_AND_PRINT)
                .map(e -> {
                    return e.value();
                }).collect(Collectors.toList());
    }

    /**
     * Exact string lookup in that set, so "3" is accepted while "03" or "6" is not.
     */
    public static boolean contains(String type) {
        return types.contains(type);
    }
}

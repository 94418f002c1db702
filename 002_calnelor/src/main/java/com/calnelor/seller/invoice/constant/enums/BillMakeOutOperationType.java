/*
 * Lists make-out operation types by string code and offers three lookups: every code, every code
 * except pre-make-out, and a membership test.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum BillMakeOutOperationType {

    PRE_MAKE_OUT("1"),//预开票
    MAKE_OUT_ONLY("2"),//仅开具
    MAKE_OUT_AND_PRINT("3"),//开具并打印
    CLIENT_MAKE_OUT_AND_PRINT("4"),//客户端打印
    DIRECT_MAKE_OUT_AND_PRINT("5");//直接开票并打印


    private final String type;
    /**
     * Built once during class initialization, after the constants exist, so contains() is a set
     * lookup rather than a scan.
     */
    private static Set<String> types = Stream.of(BillMakeOutOperationType.values()).map(BillMakeOutOperationType::value)
            .collect(Collectors.toSet());

    BillMakeOutOperationType(String type) {
        this.type = type;
    }

    public String value() {
        return type;
    }

    public static List<String> getAllValues() {
        List<String> result = Stream.of(BillMakeOutOperationType.values()).map(e -> e.value()).collect(Collectors.toList());
        return result;
    }

    /**
     * 开票操作类型，非预开票
     */
    public static List<String> getMakeOutValues(){
        // The list is explicit, so a new constant is left out until it is added here; the result
        // is "2","3","4","5".
        return Stream.of( MAKE_OUT_ONLY, MAKE_OUT_AND_PRINT, CLIENT_MAKE_OUT_AND_PRINT, DIRECT_MAKE_OUT_AND_PRINT)
                .map(e -> e.value()).collect(Collectors.toList());
    }

    /**
     * Exact, case-sensitive match on the code: contains("1") is true, while contains("6") is
     * false.
     */
    public static boolean contains(String type){
        return types.contains(type);
    }
}

/*
 * Invoice lock states keyed by the int codes 0 to 9; apiLock groups the codes of LOCK_ABANDON,
 * LOCK_HC and LOCK_HC_ABANDON.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

/**
 * 发票锁定状态
 */
public enum InvoiceLockFlag {
    UNLOCK(0, "未锁定"),
    LOCK(1, "锁定状态"),
    ABANDON_LOCK(2, "作废锁"),
    PRINT_LOCK(3, "打印锁"),
    RED_LOCK(4, "红冲锁"),
    ABANDON_RED_LOCK(5, "作废红票锁"),
    LOCK_ABANDON( 6, "锁作废"),
    LOCK_PRINT( 7, "锁打印"),
    LOCK_HC( 8, "锁红冲"),
    LOCK_HC_ABANDON( 9, "锁红冲作废");

    private final int status;
    private final String desc;
    /**
     * Holds 6, 8 and 9. It can read the constants' values here because enum constants are created
     * before later static fields are set. The set is public, static and mutable.
     */
    public static Set<Integer> apiLock = Sets.newHashSet(LOCK_ABANDON.value(), LOCK_HC.value(), LOCK_HC_ABANDON.value());

    InvoiceLockFlag(int status, String desc) {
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
     * A null value throws at once instead of being unboxed in the filter, and an unknown code such
     * as 10 throws as well.
     */
    public static InvoiceLockFlag fromValue(Integer value) {
        if(value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(InvoiceLockFlag.values())
                .filter(s -> s.value().intValue() == value.intValue())
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }


}

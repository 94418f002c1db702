/*
 * Lock states 0 to 9 with descriptions. It also holds apiLock, a shared set of codes filled once
 * when the enum class initialises.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 发票锁定状态枚举类
 */
public enum InvoiceLockFlag {

    UNLOCK(0, "未锁定"),

    LOCK(1, "锁定状态"),

    ABANDON_LOCK(2, "作废锁"),

    PRINT_LOCK(3, "打印锁"),

    RED_LOCK(4, "红冲锁"),

    ABANDON_RED_LOCK(5, "作废红票锁"),

    LOCK_ABANDON(6, "锁作废"),

    LOCK_PRINT(7, "锁打印"),

    LOCK_HC(8, "锁红冲"),

    LOCK_HC_ABANDON(9, "锁红冲作废");

    private final int status;

    private final String desc;

    /**
     * A public static HashSet holding the codes 6, 8 and 9. Additions made through this field are
     * seen by every user of the class.
     */
    public static Set<Integer> apiLock = new HashSet<>();

    static {
        apiLock.add(LOCK_ABANDON.value());
        apiLock.add(LOCK_HC.value());
        apiLock.add(LOCK_HC_ABANDON.value());
    }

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
     * The explicit null check throws the same RuntimeException used for unknown codes, instead of
     * failing while unboxing inside the filter. Otherwise, e.g. 7 gives LOCK_PRINT and 10 throws.
     */
    public static InvoiceLockFlag fromValue(Integer value) {
        if (value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(InvoiceLockFlag.values()).filter(s -> s.value() .intValue() == value.intValue()).findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}

/*
 * Enumerates the ways invoice splitting can run, through the API or a local SDK, synchronously or
 * asynchronously, with integer codes that skip 2.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum SplitModeEnum implements ValueEnum<Integer> {

    ASYNC_REST_API_SPLIT(0, "异步API拆票"),
    SYNC_REST_API_SPLIT(1, "同步API拆票"),
    ASYNC_LOCAL_SDK_SPLIT(3, "异步本地SDK拆票"),
    SYNC_LOCAL_SDK_SPLIT(4, "同步本地SDK拆票"),
    SYNC_LOCAL_MANUAL_SPLIT(5, "同步本地手工拆票"),
 ;

    private final Integer value;
    private final String description;

    /**
     * Returns the same code as getValue, just as getDesc returns the same text as getDescription.
     */
    public Integer value() {
        return value;
    }
    public String getDesc() {
        return description;
    }

    SplitModeEnum(final Integer code, final String name) {
        this.value = code;
        this.description = name;
    }

    @Override
    public Integer getValue() {
        return value;
    }
    public String getDescription() {
        return description;
    }

}

/*
 * Enumerates adaptation modes, each with a display description, and resolves a mode from its name.
 */
package com.calnelor.seller.config.client.constant.enums;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 三种适配模式：租户、购方、销方
 */
@AllArgsConstructor
@Getter
public enum AdaptorMode {

    TENANT("租户"),
    AP("购方"),
    AR("销方");

    private final String desc;

    /**
     * Matching ignores case, so "tenant" yields TENANT; a null or unknown name finds no constant
     * and throws RuntimeException.
     */
    public static AdaptorMode select(String mode) {

        return Arrays.stream(AdaptorMode.values())
                .filter(o -> o.name().equalsIgnoreCase(mode))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("不存在的适配模式:" + mode));
    }

}

/*
 * Maps a numeric cloud type to a lowercase provider key, with DEFAULT (type 0) as the fallback.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 *
 * @description 多云
 */
public enum CloudEnum {

    DEFAULT(0, ""),
    ALI(1, "ali"),
    TENCENT(2, "tencent"),
    AWS(3, "aws");

    private Integer type;

    private String cloud;

    CloudEnum(Integer type, String cloud) {
        this.type = type;
        this.cloud = cloud;
    }

    public String getCloud() {
        return cloud;
    }

    /**
     * Uses equals on each stored type, so a null argument matches nothing. Unknown types, such as
     * the 4 passed by main, fall back to DEFAULT and return its cloud value.
     */
    public static String find(Integer type) {
        return Arrays.stream(CloudEnum.values())
                .filter(cloud -> cloud.type.equals(type)).findFirst().orElse(DEFAULT).cloud;
    }

    public static void main(String[] args) {
        String s = find(4);
        System.out.println("s = " + s);
    }
}

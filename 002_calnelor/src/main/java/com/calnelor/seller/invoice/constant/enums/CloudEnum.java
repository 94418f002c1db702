/*
 * Maps an integer cloud type to a lowercase cloud string, with DEFAULT at type 0 as the fallback.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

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
     * Returns the cloud of the first constant whose type equals the argument. An unknown type such
     * as 4, or null, matches nothing and yields DEFAULT's cloud, so the result is never null.
     */
    public static String find(Integer type) {
        return Arrays.stream(CloudEnum.values()).filter(cloud -> cloud.type.equals(type)).findFirst().orElse(DEFAULT).cloud;
    }

    public static void main(String[] args) {
        String s = find(4);
        System.out.println("s = " + s);
    }
}

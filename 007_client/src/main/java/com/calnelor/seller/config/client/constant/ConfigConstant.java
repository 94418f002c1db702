/*
 * Holds integer version numbers for the configuration API as public constants.
 */
package com.calnelor.seller.config.client.constant;

public class ConfigConstant {

    public static final int CFG_API_V1 = 1;

    public static final int CFG_API_V3 = 3;

    public static final int CFG_API_V5 = 5;
    public static final int CFG_API_V6 = 6;
}

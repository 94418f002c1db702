/*
 * Holds string codes that replies are compared with to detect success.
 */
package com.calnelor.seller.config.taxcode;

public class ResponseCode {
    //限界上下文成功码
    public static final String SUCESS = "GDCTZZ0001";

    public static final String NATION_TAX_SUCESS = "TWTXZZ100";

}

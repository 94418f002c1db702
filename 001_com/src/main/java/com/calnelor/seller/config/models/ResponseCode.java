/*
 * String constants for two success response codes.
 */
package com.calnelor.seller.config.models;

public class ResponseCode {
    public ResponseCode(){}
    public static final String SUCESS = "GDCTZZ0001";
    public static final String NATION_TAX_SUCESS = "TWTXZZ100";
}

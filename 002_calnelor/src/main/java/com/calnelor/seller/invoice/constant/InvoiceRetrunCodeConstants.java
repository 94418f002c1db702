/*
 * Return and error code strings compared against responses from the external invoicing service.
 */
package com.calnelor.seller.invoice.constant;

/**
 * 票易通返回码及错误码
 */
public class InvoiceRetrunCodeConstants {

    /**
     * 返回码： 可能成功，需等待
     */
    public static final String specialCode = "TXWRCT000003";
    /**
     * Has the same value as specialCode, so either constant matches the "may succeed, wait"
     * response.
     */
    public static final String MAY_SUCCESS_WAIT = "TXWRCT000003";
    public static final String MAKEOUE_SUC_PRINT_FAIL = "TXWRCT100138";
    public static final String QD_SCAN_AUTHENTICATION_CODE_FAIL = "TXWRECMI8099";
    public static final String AUTHENTICATION_INVALID_LOGIN = "TXWRCTWEB097";
    /**
     * 返回码：核验成功
     * */
    public static final String VERIFY_SUCCESS = "TXWRVC0001";
}

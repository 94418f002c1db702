package com.calnelor.seller.invoice.constant;

/**
 * @description: 通用错误码
 */
public class CommonErrorCodeConstants {

    /**
     * 通过形式检验失败
     */
    public static String INVOICE_MAKEOUT_VALIDATE_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-001";

    /**
     * 操作处理中
     */
    public static String INVOICE_MAKEOUT_HASPROCESSING = "SE-INVOICE-INVOICE-MAKEOUT-002";
    /**
     * 发票挂起，网络异常待重试
     */
    public static String INVOICE_MAKEOUT_CONN_TIMEOUT = "SE-INVOICE-INVOICE-MAKEOUT-003";

    /**
     * 发票开具验签不通过
     */
    public static String INVOICE_MAKEOUT_PRE_TERMAL03_VALIDATE_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-007";

    /**
     * 发票开具验签不通过,错误码
     */
    public static String TXWRECMI8099 = "TXWRECMI8099";

    /**
     * 发票开具验签不通过
     */
    public static String INVOICE_MAKEOUT_PRE_TERMAL03_SUSPECTED_FAIL = "SE-INVOICE-SUSPECTED-MAKEOUT-007";

    /**
     * 未知错误
     */
    public static String INVOICE_MAKEOUT_OTHERS = "SE-INVOICE-INVOICE-MAKEOUT-999";

    /**
     * 查询红票失败
     */
    public static String INVOICE_REDINFO_FAIL = "SE-INVOICE-INVOICE-REDINFO-004";

    /**
     * 请求查询红票接口失败
     */
    public static String INVOICE_REDINFO_REQUEST_FAIL = "SE-INVOICE-INVOICE-REQUESTREDINFO-004";

    /**
     * 绑定模板错误
     */
    public static String INVOICE_MAKEOUT_VALIDATE_BOUND_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-008";

}

/*
 * Constant values for tax device handling: the app id, audit and lifecycle status codes with
 * display names, and service types. It also holds invoice type codes, device types, enable modes,
 * deploy types, continuation flags and a request-origin marker. Audit statuses use 0 to 2 and
 * lifecycle statuses 11, 12, 21 and 22, so the two sets never overlap. Enable modes are strings:
 * the HX ones are "1" and "3", the BW ones "2" and "4".
 */
package com.calnelor.seller.config.common;

public class DeviceConstants {

    /**
     * 应用名
     */
    public static final String APP_ID = "phoenix-seller-config";

    /**
     * 设备审核状态-待审核
     */
    public static final int STATUS_WAIT_AUDIT = 0;
    /**
     * 设备审核状态-审核通过
     */
    public static final int STATUS_AUDIT_PASS = 1;
    /**
     * 设备审核状态-审核失败
     */
    public static final int STATUS_AUDIT_FAIL = 2;
    /**
     * Display names for the audit statuses: fail pairs with 2, pass with 1 and stay with 0.
     */
    public static final String NAME_STATUS_AUDIT_FAIL = "审核未通过";
    public static final String NAME_STATUS_AUDIT_PASS = "审核通过";
    public static final String NAME_STATUS_AUDIT_STAY = "待审核";
    /**
     * 设备启用状态
     */
    public static final int STATUS_ENABLE = 11;
    /**
     * 设备停用状态
     */
    public static final int STATUS_DISABLE = 12;
    /**
     * 设备关闭状态
     */
    public static final int STATUS_CLOSE = 21;
    /**
     * 设备删除状态
     */
    public static final int STATUS_DELETE = 22;


    /**
     * 服务类型-制票
     */
    public static final String SERVICE_MAKE = "make";
    /**
     * 服务类型-打印
     */
    public static final String SERVICE_PRINT = "print";
    /**
     * 服务类型-源头开票
     */
    public static final String SERVICE_ORIGIN_ACCOUNT = "originAccount";
    /**
     * 服务类型-税控助手
     */
    public static final String SERVICE_ASSISTANT = "assistant";

    /** 发票类型 */
    public static final String INVOICE_TYPE_S = "s";
    /**
     * Except v2, each of these codes also appears as an ext value in ObjCodeExtEnum.
     */
    public static final String INVOICE_TYPE_C = "c";
    public static final String INVOICE_TYPE_CE = "ce";
    public static final String INVOICE_TYPE_JU = "ju";
    public static final String INVOICE_TYPE_V = "v";
    public static final String INVOICE_TYPE_V2 = "v2";

    /**
     * 设备类型 tax_device 服务器(航信)
     */
    public static final String DEVICE_TYPE_TAX_DEVICE = "taxDevice";
    /**
     * 设备类型 tax_control_key USBKEY(百望)
     */
    public static final String DEVICE_TYPE_TAX_CONTROL_KEY = "taxControlKey";
    /**
     * 航信-开票设备启用方式（单机）
     */
    public static final String HX_TAX_DEVICE_TYPE_SINGLE = "1";
    /**
     * 百望-开票设备启用方式（单机）
     */
    public static final String BW_TAX_DEVICE_TYPE_SINGLE = "2";
    /**
     * 航信-开票设备启用方式（服务器）
     */
    public static final String HX_TAX_DEVICE_TYPE_SERVER = "3";
    /**
     * 百望-开票设备启用方式（服务器）
     */
    public static final String BW_TAX_DEVICE_TYPE_SERVER = "4";


    /**
     * 部署类型 自行搭建
     */
    public static final int DEPLOY_TYPE_CALNELOR_BUILD = 1;
    /**
     * 部署类型 服务器托管
     */
    public static final int DEPLOY_TYPE_TRUSTEESHIP = 2;

    /**
     * 有上线日的授权
     */
    public static final String CONTINUATION_FLAG_CONTINUATION = "1";

    /**
     * 无上线日的授权
     */
    public static final String CONTINUATION_FLAG_NOT_CONTINUATION = "0";

    public static final String EMPTY_STR = "";

    /**
     * Marker naming this application as a request origin; it differs from APP_ID.
     */
    public static final String REQUEST_ORIGIN_SELLER_CONFIG_APP = "SellerConfigApp";
}

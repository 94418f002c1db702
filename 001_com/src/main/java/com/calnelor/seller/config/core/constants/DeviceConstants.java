/*
 * Holds device-related constants: the app id, audit and lifecycle status codes with their display
 * names, service and invoice type codes, device and deploy types, renewal flags and a request
 * origin tag.
 */
package com.calnelor.seller.config.core.constants;

/**
 * Status codes fall in bands: 0, 1 and 2 for audit states, 11 and 12 for enabled and disabled, and
 * 21 and 22 for closed and deleted. The NAME_STATUS_ strings label the three audit codes. The HX
 * and BW tax device types use the separate codes 1 to 4 for their single and server variants.
 */
public class DeviceConstants {

    /**
     * appId
     */
    public static final String APP_ID = "phoenix-seller-config";

    /**
     * 状态：待审核
     */
    public static final int STATUS_WAIT_AUDIT = 0;

    /**
     * 状态：审核通过
     */
    public static final int STATUS_AUDIT_PASS = 1;

    /**
     * 状态名-审核未通过
     */
    public static final String NAME_STATUS_AUDIT_FAIL = "审核未通过";

    /**
     * 状态名-审核通过
     */
    public static final String NAME_STATUS_AUDIT_PASS = "审核通过";

    /**
     * 状态名-待审核
     */
    public static final String NAME_STATUS_AUDIT_STAY = "待审核";

    /**
     * 状态：审核未通过
     */
    public static final int STATUS_AUDIT_FAIL = 2;

    /**
     * 状态：启用
     */
    public static final int STATUS_ENABLE = 11;

    /**
     * 状态：禁用
     */
    public static final int STATUS_DISABLE = 12;

    /**
     * 状态：关闭
     */
    public static final int STATUS_CLOSE = 21;

    /**
     * 状态：删除
     */
    public static final int STATUS_DELETE = 22;

    /**
     * make
     */
    public static final String SERVICE_MAKE = "make";

    /**
     * print
     */
    public static final String SERVICE_PRINT = "print";

    /**
     * originAccount
     */
    public static final String SERVICE_ORIGIN_ACCOUNT = "originAccount";

    /**
     * assistant
     */
    public static final String SERVICE_ASSISTANT = "assistant";

    /**
     * Invoice type codes are short lowercase strings; s and c carry no label here, while ce and ju
     * are labelled below.
     */
    public static final String INVOICE_TYPE_S = "s";

    public static final String INVOICE_TYPE_C = "c";

    /** 电子普通发票 **/
    public static final String INVOICE_TYPE_CE = "ce";

    /** 卷式发票 **/

    public static final String INVOICE_TYPE_JU = "ju";

    /**
     * Codes are compared as exact strings, so v and v2 are separate types.
     */
    public static final String INVOICE_TYPE_V = "v";

    public static final String INVOICE_TYPE_V2 = "v2";

    /**
     * 设备类型：税盘
     */
    public static final String DEVICE_TYPE_TAX_DEVICE = "taxDevice";

    /**
     * 设备类型：税控密钥
     */
    public static final String DEVICE_TYPE_TAX_CONTROL_KEY = "taxControlKey";

    /**
     * 税控设备类型：单税盘
     */
    public static final String HX_TAX_DEVICE_TYPE_SINGLE = "1";

    /**
     * 税控设备类型：单税盘
     */
    public static final String BW_TAX_DEVICE_TYPE_SINGLE = "2";

    /**
     * 税控设备类型：服务器版
     */
    public static final String HX_TAX_DEVICE_TYPE_SERVER = "3";

    /**
     * 税控设备类型：服务器版
     */
    public static final String BW_TAX_DEVICE_TYPE_SERVER = "4";

    /**
     * 部署方式：自建
     */
    public static final int DEPLOY_TYPE_CALNELOR_BUILD = 1;

    /**
     * 部署方式：托管
     */
    public static final int DEPLOY_TYPE_TRUSTEESHIP = 2;

    /**
     * 续费
     */
    public static final String CONTINUATION_FLAG_CONTINUATION = "1";

    /**
     * 不续费
     */
    public static final String CONTINUATION_FLAG_NOT_CONTINUATION = "0";

    /**
     * empty str
     */
    public static final String EMPTY_STR = "";

    /**
     * 请求来源-SellerConfigApp
     */
    public static final String REQUEST_ORIGIN_SELLER_CONFIG_APP = "SellerConfigApp";

}

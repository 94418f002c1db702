/*
 * Maps each kind of configuration to an Integer code, an object code string and a description.
 * getConfigTypeByValue and its alias of turn a stored code back into the constant, returning null
 * for unknown codes. Codes need not follow declaration order, so ordinal positions are not the
 * codes.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 配置类型
 */
public enum ConfigTypeEnum {

    // codes 1 to 6, 11, 12 and 17 are the ones core.enums.ConfigTypeEnum, the import listeners' headers
    // and the operation-reason query name; each other kind has a code of its own
    SPLIT_CONFIG_TYPE(1, "invoiceSplitConfig", "拆票规则配置"),
    MERGE_CONFIG_TYPE(2, "billMergeSplitConfig", "单据拆合规则配置"),
    INVOICE_CONFIG_TYPE(3, "invoiceInfoConfig", "开票抬头规则配置"),
    INVOICE_USER_CONFIG_TYPE(4, "invoiceMemberInfoConfig", "票面人员规则配置"),
    PROCESS_CONFIG_TYPE(5, "pageProcssConfig", "页面流程配置"),
    SYS_CONFIG_TYPE(6, "sysInfoConfig", "系统配置"),
    DISCOUNT_RATE_CONFIG_TYPE(7, "discountRateConfig", "折扣率配置"),
    VIRTUAL_INVOICE_AUTO_TYPE(8, "virtualInvoiceAutoConfig", "虚拟开票自动配置"),
    BILL_MERGE_TYPE(9, "mergeRule", "组合合并规则配置"),
    INVOICE_MAIL_RULE_CONFIG_TYPE(10, "invoiceMailRuleConfig", "发票邮件发送规则配置"),
    INVOICE_OPERRATIOON_CONFIG_TYPE(11, "invoiceOperationConfig", "发票操作配置"),
    MULTI_INVOICE_TITLE_CONFIG_TYPE(12, "multiInvoiceTitleConfig", "一对多抬头配置"),
    BILL_INVOICE_MATCH_TYPE(13, "billInvoiceMatchConfig", "业务单发票匹配配置"),
    ISSUE_VALIDATE_CONFIG_TYPE(14, "issueValidateConfig", "开具校验配置"),
    SMART_MATCH_CONFIG_TYPE(15, "smartMatchConfig", "智能匹配配置"),
    RED_CONFIRM_MATCH_CONFIG_TYPE(16, "redConfirmMatchConfig", "红字确认单匹配配置"),
    FIRST_INVOICER(17, "firstInvoicerConfig", "优先开票人配置"),
    /**
     * Codes jump from 17 to 19 and from 19 to 21, so looking up 18 or 20 returns null.
     */
    DISCONNECT_NOTICE_CONFIG_TYPE(19, "disconnectNoticeConfig", "设备断线通知配置"),
    PURCHASE_RESALE_TYPE(21, "purchaseResaleConfig", "采购转售配置"),
    H5_SYS_CONFIG_TYPE(22, "h5SysInfoConfig", "H5系统配置"),
    ORDER_SEARCH_CONFIG_TYPE(23, "orderSearchConfig", "订单查询配置");

    /**
     * Every constant passes a non-null code, so calling equals on this field in the lookup cannot
     * throw.
     */
    private final Integer configType;
    private final String objCode;
    private final String configTypeDesc;

    ConfigTypeEnum(final Integer configType, final String objCode, final String configTypeDesc) {
        this.configType = configType;
        this.objCode = objCode;
        this.configTypeDesc = configTypeDesc;
    }

    public Integer getConfigType() {
        return configType;
    }

    public String getObjCode() {
        return objCode;
    }

    public String getConfigTypeDesc() {
        return configTypeDesc;
    }

    /**
     * 按配置类型值取枚举，没有匹配时为 null
     */
    public static ConfigTypeEnum getConfigTypeByValue(final Integer configType) {
        for (ConfigTypeEnum type : values()) {
            // Codes are all distinct, so the first match is the only one; a null argument matches
            // nothing and yields null.
            if (type.configType.equals(configType)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 按配置类型值取枚举，没有匹配时为 null
     */
    public static ConfigTypeEnum of(final Integer configType) {
        // Same result as getConfigTypeByValue. Example: of(6) gives SYS_CONFIG_TYPE, and of(99)
        // gives null.
        return getConfigTypeByValue(configType);
    }
}

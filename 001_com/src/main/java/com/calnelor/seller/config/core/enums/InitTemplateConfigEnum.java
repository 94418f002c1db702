/*
 * Links template object codes to configuration types of the client ConfigTypeEnum imported here,
 * not the same-named enum in this package. getValueByObjCode finds a template by its code string;
 * getConfigTypeByTemplateConfig chains that lookup into a switch to reach a configuration type;
 * getTemplateConfigByConfigType runs the mapping backwards. The two switches are not symmetric:
 * BILL_TEMPLATE and GOODS_INFO_TEMPLATE map to no type, and DISCONNECT_NOTICE_TEMPLATE maps
 * forward, but its type falls to the default null going back.
 */
package com.calnelor.seller.config.core.enums;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import org.apache.commons.lang3.StringUtils;

/**
 * 业务单/系统/开票人信息/开票规则/拆票/对应模板编码
 */
public enum InitTemplateConfigEnum {

    //业务单模板编码
    BILL_TEMPLATE("bill"),
    //系统模板编码
    SYSTEM_TEMPLATE("systermConfig"),
    //开票规则模板编码
    INVOICE_SPLIT_TEMPLATE("invoiceSplitConfig"),
    //组合规则模板编码
    MERGE_RULE_TEMPLATE("mergeRule"),
    //开票匹配规则模板编码
    INVOICE_MATCH_TEMPLATE("invoiceMatchConfig"),
    //开票投递规则
    INVOICE_DELIVERY_TEMPLATE("deliveryInvoiceConfig"),
    //开票人信息
    INVOICE_INFO_TEMPLATE("invoiceInfoConfig"),
    //开票人成员信息
    INVOICE_MEMBER_INFO_TEMPLATE("invoiceMemberInfoConfig"),
    //商品信息
    GOODS_INFO_TEMPLATE("goodsConfig"),
    //断线通知规则 DisconnectNoticeConfig
    DISCONNECT_NOTICE_TEMPLATE("disconnectNoticeConfig");

    /**
     * All ten codes are distinct, so at most one constant matches a given code string.
     */
    private String objCode;

    InitTemplateConfigEnum(String objCode) {
        this.objCode = objCode;
    }

    /**
     * Scans in declaration order with StringUtils.equals, which treats null as equal only to null;
     * no constant has a null code, so a null or unknown code returns null. Matching is
     * case-sensitive: "Bill" finds nothing.
     */
    public static InitTemplateConfigEnum getValueByObjCode(String objCode) {
        InitTemplateConfigEnum[] initTemplateConfigEnums = values();
        for (InitTemplateConfigEnum initTemplateConfigEnum : initTemplateConfigEnums) {
            if (StringUtils.equals(initTemplateConfigEnum.getObjCode(), objCode)) {
                return initTemplateConfigEnum;
            }
        }
        return null;
    }

    /**
     * Returns null in three cases: an unknown objCode, BILL_TEMPLATE, or GOODS_INFO_TEMPLATE. For
     * example, "mergeRule" resolves to MERGE_RULE_TEMPLATE and then to BILL_MERGE_TYPE.
     */
    public static ConfigTypeEnum getConfigTypeByTemplateConfig(String objCode) {
        ConfigTypeEnum configTypeEnum = null;
        InitTemplateConfigEnum templateConfigEnum = InitTemplateConfigEnum.getValueByObjCode(objCode);
        // 未知的模板编码没有对应的配置类型
        if (templateConfigEnum == null) {
            return null;
        }
        // The null check above must come first, because switching on a null enum reference throws
        // NullPointerException.
        switch (templateConfigEnum) {
            //系统模板编码
            case SYSTEM_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.SYS_CONFIG_TYPE;
                break;
            //拆票设置模板编码
            case INVOICE_SPLIT_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.SPLIT_CONFIG_TYPE;
                break;
            //组合规则模板编码
            case MERGE_RULE_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.BILL_MERGE_TYPE;
                break;
            //开票匹配规则模板编码
            case INVOICE_MATCH_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE;
                break;
            //发票投递规则
            case INVOICE_DELIVERY_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE;
                break;
            //开票人信息
            case INVOICE_INFO_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.MULTI_INVOICE_TITLE_CONFIG_TYPE;
                break;
            //开票人成员信息
            case INVOICE_MEMBER_INFO_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE;
                break;
            case DISCONNECT_NOTICE_TEMPLATE:
                configTypeEnum = ConfigTypeEnum.DISCONNECT_NOTICE_CONFIG_TYPE;
                break;
            // Reached only by BILL_TEMPLATE and GOODS_INFO_TEMPLATE, the two templates without a
            // config type.
            default:
                configTypeEnum = null;
                break;
        }
        return configTypeEnum;
    }

    /**
     * Inverse of the forward switch for seven config types; any other type, including
     * DISCONNECT_NOTICE_CONFIG_TYPE, yields null.
     */
    public static InitTemplateConfigEnum getTemplateConfigByConfigType(ConfigTypeEnum configTypeEnum) {
        InitTemplateConfigEnum templateConfigEnum = null;
        // There is no null guard here, unlike the forward method, so a null configTypeEnum makes
        // this switch throw NullPointerException.
        switch (configTypeEnum) {
            //系统
            case SYS_CONFIG_TYPE:
                templateConfigEnum = SYSTEM_TEMPLATE;
                break;
            //拆票
            case SPLIT_CONFIG_TYPE:
                templateConfigEnum = INVOICE_SPLIT_TEMPLATE;
                break;
            //组合规则
            case BILL_MERGE_TYPE:
                templateConfigEnum = MERGE_RULE_TEMPLATE;
                break;
            //开票匹配规则
            case BILL_INVOICE_MATCH_TYPE:
                templateConfigEnum = INVOICE_MATCH_TEMPLATE;
                break;
            //发票投递规则
            case INVOICE_MAIL_RULE_CONFIG_TYPE:
                templateConfigEnum = INVOICE_DELIVERY_TEMPLATE;
                break;
            //开票人信息
            case MULTI_INVOICE_TITLE_CONFIG_TYPE:
                templateConfigEnum = INVOICE_INFO_TEMPLATE;
                break;
            //开票人成员信息
            case INVOICE_USER_CONFIG_TYPE:
                templateConfigEnum = INVOICE_MEMBER_INFO_TEMPLATE;
                break;
            // Catches every client config type not listed above, so callers must expect a null
            // result.
            default:
                templateConfigEnum = null;
                break;
        }
        return templateConfigEnum;
    }

    public String getObjCode() {
        return objCode;
    }
}

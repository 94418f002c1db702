/*
 * Pairs a configuration object code with an extension so that split, match and operation settings
 * can each be kept per invoice type. Most extensions are invoice type codes read from InvoiceType.
 * The rest are AR and AP for info settings, and an empty extension for a default split entry.
 * getValueByObjCode with two arguments finds the constant for a pair, and getObjCodeExt joins the
 * pair into one key.
 */
package com.calnelor.seller.config.core.enums;

import org.apache.commons.lang3.StringUtils;

public enum ObjCodeExtEnum {
    /**
     * Extensions are read from InvoiceType when the enum initializes, so a code change there
     * carries over here. Entries exist only for InvoiceType's first seven constants.
     */
    INVOICE_SPLIT_CE_CONFIG("invoiceSplitConfig", InvoiceType.ELECTRONIC.value()),
    INVOICE_SPLIT_S_CONFIG("invoiceSplitConfig", InvoiceType.SPECIAL.value()),
    INVOICE_SPLIT_C_CONFIG("invoiceSplitConfig", InvoiceType.NORMAL.value()),
    INVOICE_SPLIT_V_CONFIG("invoiceSplitConfig", InvoiceType.VEHICLE.value()),
    INVOICE_SPLIT_JU_CONFIG("invoiceSplitConfig", InvoiceType.NORMAL_ROLL.value()),
    INVOICE_SPLIT_T_CONFIG("invoiceSplitConfig", InvoiceType.UNIVERSAL.value()),
    INVOICE_SPLIT_SE_CONFIG("invoiceSplitConfig", InvoiceType.SPECIAL_ELECTRONIC.value()),
    INVOICE_MATCH_CE_CONFIG("invoiceMatchConfig", InvoiceType.ELECTRONIC.value()),
    INVOICE_MATCH_S_CONFIG("invoiceMatchConfig", InvoiceType.SPECIAL.value()),
    INVOICE_MATCH_C_CONFIG("invoiceMatchConfig", InvoiceType.NORMAL.value()),
    INVOICE_MATCH_V_CONFIG("invoiceMatchConfig", InvoiceType.VEHICLE.value()),
    INVOICE_MATCH_JU_CONFIG("invoiceMatchConfig", InvoiceType.NORMAL_ROLL.value()),
    INVOICE_MATCH_T_CONFIG("invoiceMatchConfig", InvoiceType.UNIVERSAL.value()),
    INVOICE_MATCH_SE_CONFIG("invoiceMatchConfig", InvoiceType.SPECIAL_ELECTRONIC.value()),

    INVOICE_OPERATION_CE_CONFIG("invoiceOperationConfig", InvoiceType.ELECTRONIC.value()),
    INVOICE_OPERATION_S_CONFIG("invoiceOperationConfig", InvoiceType.SPECIAL.value()),
    INVOICE_OPERATION_C_CONFIG("invoiceOperationConfig", InvoiceType.NORMAL.value()),
    INVOICE_OPERATION_V_CONFIG("invoiceOperationConfig", InvoiceType.VEHICLE.value()),
    INVOICE_OPERATION_JU_CONFIG("invoiceOperationConfig", InvoiceType.NORMAL_ROLL.value()),
    INVOICE_OPERATION_T_CONFIG("invoiceOperationConfig", InvoiceType.UNIVERSAL.value()),
    INVOICE_OPERATION_SE_CONFIG("invoiceOperationConfig", InvoiceType.SPECIAL_ELECTRONIC.value()),

    INVOICE_INFO_CONFIG_AR("invoiceInfoConfig", "AR"),
    INVOICE_INFO_CONFIG_AP("invoiceInfoConfig", "AP"),

    /**
     * The empty extension keys split settings not tied to one invoice type; its combined key is
     * "invoiceSplitConfig-".
     */
    INVOICE_SPLIT_DEFAULT_CONFIG("invoiceSplitConfig", "");

    private String objCode;
    private String ext;

    ObjCodeExtEnum(String objCode, String ext) {
        this.objCode = objCode;
        this.ext = ext;
    }

    public String getObjCode() {
        return objCode;
    }

    /**
     * Setting a field here changes the one shared constant for every caller, and later lookups by
     * pair then compare against the new values.
     */
    public void setObjCode(String objCode) {
        this.objCode = objCode;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public static ObjCodeExtEnum getValueByObjCode(String code){
        return INVOICE_SPLIT_DEFAULT_CONFIG;
    }

    /**
     * Linear scan in declaration order. StringUtils.equals treats two nulls as equal and a null as
     * unequal to any string, so a null ext matches no declared entry. Returns null when no pair
     * matches. For example ("invoiceMatchConfig", "s") gives INVOICE_MATCH_S_CONFIG.
     */
    public static ObjCodeExtEnum getValueByObjCode(String code, String ext){
        ObjCodeExtEnum[] objCodeExtEnums = ObjCodeExtEnum.values();
        for (ObjCodeExtEnum objCodeExtEnum : objCodeExtEnums) {
            if(StringUtils.equals(objCodeExtEnum.getObjCode(),code) && StringUtils.equals(objCodeExtEnum.getExt(),ext)){
                return objCodeExtEnum;
            }
        }
        return null;
    }

    public String getObjCodeExt() {
        // For example INVOICE_INFO_CONFIG_AR gives "invoiceInfoConfig-AR", and
        // INVOICE_SPLIT_S_CONFIG gives "invoiceSplitConfig-s".
        return this.objCode + "-" + this.ext;
    }
}

/*
 * Lists every valid pair of rule objCode and ext, and getObjCodeExt joins each pair into the
 * state-machine key. Split, match and operation rules each cover seven invoice types,
 * invoiceInfoConfig covers AR and AP, and a final split entry with an empty ext serves as default.
 * Lookup goes through the two-argument getValueByObjCode, which scans the constants in declaration
 * order.
 */
package com.calnelor.seller.config.common;

import org.apache.commons.lang3.StringUtils;

/**
 * 规则抽取ObjCode+拓展字段Extend 做成状态机的Key
 */
public enum ObjCodeExtEnum {

  INVOICE_SPLIT_CE_CONFIG("invoiceSplitConfig", "ce"),
  INVOICE_SPLIT_S_CONFIG("invoiceSplitConfig", "s"),
  INVOICE_SPLIT_C_CONFIG("invoiceSplitConfig", "c"),
  INVOICE_SPLIT_V_CONFIG("invoiceSplitConfig", "v"),
  INVOICE_SPLIT_JU_CONFIG("invoiceSplitConfig", "ju"),
  INVOICE_SPLIT_T_CONFIG("invoiceSplitConfig", "t"),
  INVOICE_SPLIT_SE_CONFIG("invoiceSplitConfig", "se"),

  INVOICE_MATCH_CE_CONFIG("invoiceMatchConfig", "ce"),
  INVOICE_MATCH_S_CONFIG("invoiceMatchConfig", "s"),
  INVOICE_MATCH_C_CONFIG("invoiceMatchConfig", "c"),
  INVOICE_MATCH_V_CONFIG("invoiceMatchConfig", "v"),
  INVOICE_MATCH_JU_CONFIG("invoiceMatchConfig", "ju"),
  INVOICE_MATCH_T_CONFIG("invoiceMatchConfig", "t"),
  INVOICE_MATCH_SE_CONFIG("invoiceMatchConfig", "se"),

  INVOICE_OPERATION_CE_CONFIG("invoiceOperationConfig", "ce"),
  INVOICE_OPERATION_S_CONFIG("invoiceOperationConfig", "s"),
  INVOICE_OPERATION_C_CONFIG("invoiceOperationConfig", "c"),
  INVOICE_OPERATION_V_CONFIG("invoiceOperationConfig", "v"),
  INVOICE_OPERATION_JU_CONFIG("invoiceOperationConfig", "ju"),
  INVOICE_OPERATION_T_CONFIG("invoiceOperationConfig", "t"),
  INVOICE_OPERATION_SE_CONFIG("invoiceOperationConfig", "se"),

  INVOICE_INFO_CONFIG_AR("invoiceInfoConfig", "AR"),
  INVOICE_INFO_CONFIG_AP("invoiceInfoConfig", "AP"),


  /**
   * Its empty ext makes the key "invoiceSplitConfig-", with a trailing dash.
   */
  INVOICE_SPLIT_DEFAULT_CONFIG("invoiceSplitConfig", "");

  /**
   * 模式
   */
  private String objCode;

  /**
   * 子模式
   */
  private String ext;


  ObjCodeExtEnum(String objCode, String ext) {
    this.objCode = objCode;
    this.ext = ext;
  }

  public String getObjCode() {
    return objCode;
  }

  /**
   * Setters mutate the shared constant, which changes later lookups and keys across the JVM.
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

  /**
   * Ignores code and always returns the default split entry, whatever is passed.
   */
  public static ObjCodeExtEnum getValueByObjCode(String code){
      return INVOICE_SPLIT_DEFAULT_CONFIG;
  }

  /**
   * StringUtils.equals is null-safe, but a null ext matches nothing, since every ext here is
   * non-null. The result is null when no pair matches.
   */
  public static ObjCodeExtEnum getValueByObjCode(String code, String ext){
    ObjCodeExtEnum[] objCodeExtEnums = ObjCodeExtEnum.values();
    for(ObjCodeExtEnum objCodeExtEnum : objCodeExtEnums){
      if(StringUtils.equals(objCodeExtEnum.getObjCode(), code) && StringUtils.equals(objCodeExtEnum.getExt(), ext)){
        return objCodeExtEnum;
      }
    }
    return null;
  }

  /**
   * 状态机识别通过objCode和ext组装的key
   * @return objCode-ext
   */
  public String getObjCodeExt(){
    // For example, INVOICE_MATCH_JU_CONFIG gives "invoiceMatchConfig-ju".
    return objCode + "-" + ext;
  }
}

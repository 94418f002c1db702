/*
 * Carries an object-type string together with a list of FieldBusinessEntity entries, and its
 * getters and setters store and return both as given, with no checks.
 */
package com.calnelor.seller.invoice.service.dto;

import java.util.List;

/**
 * @description: 发票主表动态字段
 */
public class BusinessExtensionAttribute {
  private String objType;
  private List<FieldBusinessEntity> metaList;

  public String getObjType() {
    return objType;
  }

  public void setObjType(String objType) {
    this.objType = objType;
  }

  public List<FieldBusinessEntity> getMetaList() {
    return metaList;
  }

  public void setMetaList(List<FieldBusinessEntity> metaList) {
    this.metaList = metaList;
  }
}

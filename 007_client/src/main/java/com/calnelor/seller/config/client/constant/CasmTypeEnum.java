/*
 * Three party categories, customer, supplier and all, each carry an integer code from 1 to 3 that
 * getTypeValue returns.
 */
package com.calnelor.seller.config.client.constant;

public enum CasmTypeEnum {

  CUSTOMER(1,"客户"),SUPPLIER(2,"供应商"),ALL(3,"全部");

  private int value;
  private String desc;

  CasmTypeEnum(int value,String desc) {
    this.value=value;
    this.desc = desc;
  }
  public int getTypeValue(){
    return this.value;
  }
}

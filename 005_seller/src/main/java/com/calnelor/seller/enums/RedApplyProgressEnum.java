/*
 * Progress of a red-letter application: approved (1), rejected (2), written off (3) or withdrawn
 * (4). value() gives the code and description() the label, with no reverse lookup.
 */
package com.calnelor.seller.enums;

public enum RedApplyProgressEnum {
 /**
  *审核通过
  */
 SUCCESS(1,"审核通过"),
 /**
  * 审核不通过
  */
 FAIL(2,"审核不通过"),
 /**
  * 已核销
  */
 CANCEL(3,"已核销"),
 /**
  * 已撤销
  */
 REPEAL(4,"已撤销");

 private final Integer type;
 private final String description;

 RedApplyProgressEnum(Integer type, String desc){
  this.type = type;
  this.description = desc;
 }

 public Integer value() {
  return type;
 }
 public String description() {return description;}



}

/*
 * Paging and sorting parameters whose page getters fall back to defaults when the value is missing
 * or not positive.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;

public class PageBaseRequest {
  private Integer pageNo;

  private Integer pageSize;

  private List<String> sortFiledList;
  private String sortType;

  public Integer getPageSize() {
    // A null, zero or negative size becomes 10 and is written back into the field, so later reads
    // see 10 too.
    if(pageSize==null || pageSize<=0){
      pageSize = 10;
    }
    return pageSize;
  }

  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }

  public Integer offSet(){
    // Goes through the defaulted getters, so page 3 with size 20 gives (3-1)*20 = 40, and a
    // request with nothing set gives 0.
    return (this.getPageNo()-1)*this.getPageSize();
  }

  public List<String> getSortFiledList() {
    return sortFiledList;
  }

  public void setSortFiledList(List<String> sortFiledList) {
    this.sortFiledList = sortFiledList;
  }

  public String getSortType() {
    return sortType;
  }

  public void setSortType(String sortType) {
    this.sortType = sortType;
  }

  public Integer getPageNo() {
    if(pageNo==null || pageNo<=0){
      pageNo = 1;
    }
    return pageNo;
  }

  public void setPageNo(Integer pageNo) {
    this.pageNo = pageNo;
  }
}

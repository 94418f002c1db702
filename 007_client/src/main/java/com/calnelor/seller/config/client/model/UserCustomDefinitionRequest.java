/*
 * Carries a page code and function point for a user custom-definition request, with hand-written
 * getters and setters and only the default constructor.
 */
package com.calnelor.seller.config.client.model;

public class UserCustomDefinitionRequest {

  private String pageCode;
  private String functionPoint;

  public String getPageCode() {
    return pageCode;
  }

  public void setPageCode(String pageCode) {
    this.pageCode = pageCode;
  }

  public String getFunctionPoint() {
    return functionPoint;
  }

  public void setFunctionPoint(String functionPoint) {
    this.functionPoint = functionPoint;
  }
}

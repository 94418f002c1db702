/*
 * Holds one accounting record: accountant number, total tax, company code, year, section,
 * charge-up period, tax code, assignment, text and an extra JSON payload.
 * ReportDataSyncServiceImpl.syncReportData fills a list of these by parsing the remotely fetched
 * JSON, and passes the list to the report parsing service. The class has no behaviour beyond plain
 * accessors and toString.
 */
package com.calnelor.seller.invoice.service.report.domain;

import java.math.BigDecimal;

public class AccountantInfo {

  private String accountantNo;
  /**
   * This is the only numeric field, and it uses BigDecimal, so amounts parsed from JSON keep their
   * exact decimal scale.
   */
  private BigDecimal totalTaxAmount;
  private String companyCode;
  private String accountantYear;
  private String section;
  private String chargeUpPeriod;
  private String taxCode;
  private String assignment;
  private String reText;
  /**
   * Kept as raw JSON text rather than parsed.
   */
  private String extJsonData;

  public String getAccountantNo() {
    return accountantNo;
  }

  public void setAccountantNo(String accountantNo) {
    this.accountantNo = accountantNo;
  }

  public BigDecimal getTotalTaxAmount() {
    return totalTaxAmount;
  }

  public void setTotalTaxAmount(BigDecimal totalTaxAmount) {
    this.totalTaxAmount = totalTaxAmount;
  }

  public String getCompanyCode() {
    return companyCode;
  }

  public void setCompanyCode(String companyCode) {
    this.companyCode = companyCode;
  }

  public String getSection() {
    return section;
  }

  public void setSection(String section) {
    this.section = section;
  }

  public String getChargeUpPeriod() {
    return chargeUpPeriod;
  }

  public void setChargeUpPeriod(String chargeUpPeriod) {
    this.chargeUpPeriod = chargeUpPeriod;
  }

  public String getTaxCode() {
    return taxCode;
  }

  public void setTaxCode(String taxCode) {
    this.taxCode = taxCode;
  }

  public String getAssignment() {
    return assignment;
  }

  public void setAssignment(String assignment) {
    this.assignment = assignment;
  }

  public String getReText() {
    return reText;
  }

  public void setReText(String reText) {
    this.reText = reText;
  }

  public String getExtJsonData() {
    return extJsonData;
  }

  public void setExtJsonData(String extJsonData) {
    this.extJsonData = extJsonData;
  }

  public String getAccountantYear() {
    return accountantYear;
  }

  public void setAccountantYear(String accountantYear) {
    this.accountantYear = accountantYear;
  }

  /**
   * Prints all ten fields and quotes every string value, while the tax amount is printed unquoted;
   * a null string shows as 'null' inside quotes.
   */
  @Override
  public String toString() {
    return "AccountantInfo{" +
        "accountantNo='" + accountantNo + '\'' +
        ", totalTaxAmount=" + totalTaxAmount +
        ", companyCode='" + companyCode + '\'' +
        ", accountantYear='" + accountantYear + '\'' +
        ", section='" + section + '\'' +
        ", chargeUpPeriod='" + chargeUpPeriod + '\'' +
        ", taxCode='" + taxCode + '\'' +
        ", assignment='" + assignment + '\'' +
        ", reText='" + reText + '\'' +
        ", extJsonData='" + extJsonData + '\'' +
        '}';
  }
}

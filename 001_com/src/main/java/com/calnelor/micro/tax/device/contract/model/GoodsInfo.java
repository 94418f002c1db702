/*
 * Row model for reading or writing spreadsheets. Fields marked @ExcelProperty map to columns under
 * the given header titles. Fields marked @ExcelIgnore, such as code, companyId, purchaserTenantId,
 * coopGoodsNo, endFlag and taxCodeVersion, are kept only in memory. validateMessage fills the
 * failure-reason column. Prices are kept as text and the tax rate as a BigDecimal.
 */
package com.calnelor.micro.tax.device.contract.model;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import java.math.BigDecimal;

public class GoodsInfo {

  /**
   * Kept out of the sheet. It is a primitive int, so it reads 0 until set.
   */
  @ExcelIgnore
  private int code;

  /** 报错信息 */
  @ExcelProperty("失败原因")
  private String validateMessage;

  /**
   * Stored boxed here, but getCompanyId returns a primitive long.
   */
  @ExcelIgnore
  private Long companyId;

  @ExcelProperty("公司名称")
  private String companyName;

  @ExcelProperty("公司税号")
  private String companyTaxNo;

  /** 平台商品编号 */
  @ExcelIgnore
  private String coopGoodsNo;

  /**
   * Not a column. It is a primitive int that defaults to 0.
   */
  @ExcelIgnore
  private int endFlag;

  /** 名称 */
  @ExcelProperty("商品名称")
  private String goodsName;

  /**
   * Not a column. getPurchaserTenantId returns it boxed, so a null passes through, unlike
   * companyId.
   */
  @ExcelIgnore
  private Long purchaserTenantId;

  @ExcelProperty("集团名称")
  private String purchaserTenantName;

  /** 规格型号 */
  @ExcelProperty("规格型号")
  private String specification;

  /** 单价 */
  @ExcelProperty("单价")
  private String unitPrice;

  /** 税收分类编码 */
  @ExcelProperty("税收分类编码")
  private String taxCode;

  /** 税编名称 */
  @ExcelProperty("税编名称")
  private String taxCodeName;

  /** 税编简称 */
  @ExcelProperty("税编简称")
  private String taxCodeShortName;

  /**
   * Kept out of the sheet, even though the other tax-code fields are columns.
   */
  @ExcelIgnore
  private String taxCodeVersion;

  /** 是否享受优惠政策 */
  @ExcelProperty("是否享受优惠政策")
  private String taxPre;

  /** 优惠政策内容 */
  @ExcelProperty("优惠政策内容")
  private String taxPreCon;

  /**
   * 税率
   */
  @ExcelProperty("税率")
  private BigDecimal taxRate;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  /**
   * Maps a null companyId to 0L, so callers cannot tell an unset id from an id of 0.
   */
  public long getCompanyId() {
    return companyId == null ? 0L : companyId;
  }

  public void setCompanyId(Long companyId) {
    this.companyId = companyId;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public String getCompanyTaxNo() {
    return companyTaxNo;
  }

  public void setCompanyTaxNo(String companyTaxNo) {
    this.companyTaxNo = companyTaxNo;
  }

  public String getCoopGoodsNo() {
    return coopGoodsNo;
  }

  public void setCoopGoodsNo(String coopGoodsNo) {
    this.coopGoodsNo = coopGoodsNo;
  }

  public int getEndFlag() {
    return endFlag;
  }

  public void setEndFlag(int endFlag) {
    this.endFlag = endFlag;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public Long getPurchaserTenantId() {
    return purchaserTenantId;
  }

  public void setPurchaserTenantId(Long purchaserTenantId) {
    this.purchaserTenantId = purchaserTenantId;
  }

  public String getPurchaserTenantName() {
    return purchaserTenantName;
  }

  public void setPurchaserTenantName(String purchaserTenantName) {
    this.purchaserTenantName = purchaserTenantName;
  }

  public String getTaxCode() {
    return taxCode;
  }

  public void setTaxCode(String taxCode) {
    this.taxCode = taxCode;
  }

  public String getTaxCodeName() {
    return taxCodeName;
  }

  public void setTaxCodeName(String taxCodeName) {
    this.taxCodeName = taxCodeName;
  }

  public String getTaxCodeShortName() {
    return taxCodeShortName;
  }

  public void setTaxCodeShortName(String taxCodeShortName) {
    this.taxCodeShortName = taxCodeShortName;
  }

  public String getTaxCodeVersion() {
    return taxCodeVersion;
  }

  public void setTaxCodeVersion(String taxCodeVersion) {
    this.taxCodeVersion = taxCodeVersion;
  }

  /**
   * taxPre is held as text, not as a boolean, and this class does not fix which values it may
   * take.
   */
  public String getTaxPre() {
    return taxPre;
  }

  public void setTaxPre(String taxPre) {
    this.taxPre = taxPre;
  }

  public String getTaxPreCon() {
    return taxPreCon;
  }

  public void setTaxPreCon(String taxPreCon) {
    this.taxPreCon = taxPreCon;
  }

  /**
   * The only non-string column; unitPrice and every other mapped field are strings.
   */
  public BigDecimal getTaxRate() {
    return taxRate;
  }

  public void setTaxRate(BigDecimal taxRate) {
    this.taxRate = taxRate;
  }

  public String getValidateMessage() {
    return validateMessage;
  }

  public void setValidateMessage(String validateMessage) {
    this.validateMessage = validateMessage;
  }

  public String getSpecification() {
    return specification;
  }

  public void setSpecification(String specification) {
    this.specification = specification;
  }

  /**
   * The price column is a String, so any number parsing or validation happens outside this class.
   */
  public String getUnitPrice() {
    return unitPrice;
  }

  public void setUnitPrice(String unitPrice) {
    this.unitPrice = unitPrice;
  }
}

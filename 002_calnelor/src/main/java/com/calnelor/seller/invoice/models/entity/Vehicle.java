/*
 * Holds the vehicle details tied to one invoice as a plain mutable bean: a Long invoice id plus
 * seventeen String fields, such as engine number, vehicle identification number, tonnage and tax
 * authority. Each field has a hand-written getter and setter with no validation, conversion or
 * copying, so whatever a caller sets, including null, comes back unchanged from the matching
 * getter.
 */
package com.calnelor.seller.invoice.models.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * as null. equals, hashCode and toString are not overridden either, so two instances holding the
 * same values still compare unequal.
 */
public class Vehicle {
  /**
   * 关联阳光发票id，用于关联阳光表
   */
  private Long invoiceId;
  /**
   * 生产厂家名称
   */
  private String manufacturerName;
  /**
   * 车辆类型
   */
  private String vehicleType;
  /**
   * 厂牌型号
   */
  private String vehicleBrand;
  /**
   * 原产地
   */
  private String productionArea;
  /**
   * 合格证号
   */
  private String certificationNo;
  /**
   * 进口证明书号
   */
  private String importCertificateNo;
  /**
   * 商检单号
   */
  private String commodityInspectionNo;
  /**
   * 发动机号码
   */
  private String engineNo;
  /**
   * 车辆识别代号/车架号码
   */
  private String vehicleNo;
  /**
   * 吨位
   */
  private String tonnage;
  /**
   * 限乘人数/核定载客数
   */
  private String maxCapacity;
  /**
   * 完税凭证号码
   */
  private String taxPaidProof;
  /**
   * 购买方身份证号码/组织机构购货代码
   */
  private String purchaserId;
  /**
   * 销售方识别号
   */
  private String sellerNo;
  /**
   * 销售方电话
   */
  private String vehicleSellerTel;
  /**
   * 主管税务机关名称
   */
  private String chargeTaxAuthorityName;
  /**
   * 主管税务机关代码
   */
  private String chargeTaxAuthorityCode;

  /**
   * The id is a boxed Long, so an unset link reads back as null, and a caller that unboxes it must
   * check for null first.
   */
  public Long getInvoiceId() {
    return invoiceId;
  }

  public String getManufacturerName() {
    return manufacturerName;
  }

  public String getVehicleType() {
    return vehicleType;
  }

  public String getVehicleBrand() {
    return vehicleBrand;
  }

  public String getProductionArea() {
    return productionArea;
  }

  public String getCertificationNo() {
    return certificationNo;
  }

  public String getImportCertificateNo() {
    return importCertificateNo;
  }

  public String getCommodityInspectionNo() {
    return commodityInspectionNo;
  }

  public String getEngineNo() {
    return engineNo;
  }

  public String getVehicleNo() {
    return vehicleNo;
  }

  /**
   * Tonnage is kept as text, so no unit or numeric range is enforced: "1.5" and "abc" are both
   * stored and returned as given.
   */
  public String getTonnage() {
    return tonnage;
  }

  /**
   * Capacity is also a String, so comparing two values only works numerically if the caller parses
   * them first.
   */
  public String getMaxCapacity() {
    return maxCapacity;
  }

  public String getTaxPaidProof() {
    return taxPaidProof;
  }

  public String getPurchaserId() {
    return purchaserId;
  }

  public String getSellerNo() {
    return sellerNo;
  }

  public String getVehicleSellerTel() {
    return vehicleSellerTel;
  }

  public String getChargeTaxAuthorityName() {
    return chargeTaxAuthorityName;
  }

  public String getChargeTaxAuthorityCode() {
    return chargeTaxAuthorityCode;
  }

  /**
   * Each setter writes only its own field, so setting one value never clears, checks or derives
   * another.
   */
  public void setInvoiceId(Long invoiceId) {
    this.invoiceId = invoiceId;
  }

  public void setManufacturerName(String manufacturerName) {
    this.manufacturerName = manufacturerName;
  }

  public void setVehicleType(String vehicleType) {
    this.vehicleType = vehicleType;
  }

  public void setVehicleBrand(String vehicleBrand) {
    this.vehicleBrand = vehicleBrand;
  }

  public void setProductionArea(String productionArea) {
    this.productionArea = productionArea;
  }

  public void setCertificationNo(String certificationNo) {
    this.certificationNo = certificationNo;
  }

  public void setImportCertificateNo(String importCertificateNo) {
    this.importCertificateNo = importCertificateNo;
  }

  public void setCommodityInspectionNo(String commodityInspectionNo) {
    this.commodityInspectionNo = commodityInspectionNo;
  }

  public void setEngineNo(String engineNo) {
    this.engineNo = engineNo;
  }

  public void setVehicleNo(String vehicleNo) {
    this.vehicleNo = vehicleNo;
  }

  public void setTonnage(String tonnage) {
    this.tonnage = tonnage;
  }

  public void setMaxCapacity(String maxCapacity) {
    this.maxCapacity = maxCapacity;
  }

  public void setTaxPaidProof(String taxPaidProof) {
    this.taxPaidProof = taxPaidProof;
  }

  public void setPurchaserId(String purchaserId) {
    this.purchaserId = purchaserId;
  }

  public void setSellerNo(String sellerNo) {
    this.sellerNo = sellerNo;
  }

  public void setVehicleSellerTel(String vehicleSellerTel) {
    this.vehicleSellerTel = vehicleSellerTel;
  }

  public void setChargeTaxAuthorityName(String chargeTaxAuthorityName) {
    this.chargeTaxAuthorityName = chargeTaxAuthorityName;
  }

  /**
   * The tax authority's code and name are set separately, so nothing here keeps the two consistent
   * with each other.
   */
  public void setChargeTaxAuthorityCode(String chargeTaxAuthorityCode) {
    this.chargeTaxAuthorityCode = chargeTaxAuthorityCode;
  }
}

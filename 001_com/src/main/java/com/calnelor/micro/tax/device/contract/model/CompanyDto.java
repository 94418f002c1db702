/*
 * Holds one company's registration, bank, manager and proxy-manager identity, quota and tenant
 * details as plain fields, with Lombok's @Data generating accessors, equals, hashCode and
 * toString.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.Date;
import lombok.Data;

/**
 * equals and hashCode cover every field, so changing a field on an instance used as a map key or
 * set member makes it unfindable there.
 */
@Data
public class CompanyDto {

  private String bankArea;
  private String bankBranchName;
  private String bankCity;
  private String bankName;
  private String bankNo;
  private String businessLicense;
  private String businessScope;
  private String ceQuota;
  /**
   * The quota fields are strings, so callers must parse them before arithmetic.
   */
  private String companyCode;
  private Long companyId;
  private String companyLogo;
  private String companyName;
  private String companyPhone;
  /**
   * 核定可用量
   */
  private String cquota;

  private String identificationType;
  /**
   * As a primitive int this flag reads 0 when unset, while status below can stay null.
   */
  private int inspectionServiceFlag;

  /**
   * 发票用量
   */
  private String juQuota;
  private String locationAddr;
  private String locationArea;
  private String locationCity;
  private String managerCardType;
  private String managerIdCard;
  private String managerIdCardBackPhoto;
  private String managerIdCardFrontPhoto;
  private String managerLocation;
  private String managerName;
  private String managerPhone;
  private String operateReason;
  private String proxyManagerCardType;
  private String proxyManagerIdCard;
  private String proxyManagerIdCardBackPhoto;
  private String proxyManagerIdCardFrontPhoto;
  private Date proxyManagerIdCardStartTime;
  private String proxyManagerName;
  private String proxyManagerPhone;
  private String registLocationAddr;
  private String registLocationArea;
  private String registLocationCity;
  private Integer status;
  private String taxNum;
  private String taxpayerQualification;
  private String tenantCode;
  /**
   * 选用金税服务商提供的企业对应的id
   */
  private Long tenantId;
  /**
   * 选用金税服务商提供的企业对应的名字
   */
  private String tenantName;
}

/*
 * Holds one cfg_config row: a configuration tied to seller and purchaser groups, tax numbers and
 * bill types, with 25 generic ext columns. Status and config type are stored as Byte; beside the
 * Byte setters, Integer overloads narrow an Integer to that Byte, so callers holding int codes
 * need no cast.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_config.
 */
@Data
public class CfgConfigEntity {
    private Long configId;

    private Byte configType;

    private Long sellerGroupId;

    private String sellerTaxNo;

    private String invoiceType;

    private Long purchaserGroupId;

    private String salesbillType;

    private Date updateTime;

    private String purchaserTaxNo;

    private String businessBillType;

    private String purchaserName;

    private String sellerName;

    private String configName;

    private String taxInvoiceSource;

    private String sellerNo;

    private Long createUser;

    private Date createTime;

    private String purchaserNo;

    private String sellerPurchaserHashKey;

    private String md5;

    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    private Byte status;

    private Long sysOrgId;

    private Long id;

    private Integer version;

    private Long xxlJobId;

    public Byte getStatus() {
        return status;
    }

    /**
     * With both overloads present, a plain int argument such as setStatus(1) boxes to Integer and
     * picks the other method, while a bare null literal is ambiguous and will not compile.
     */
    public void setStatus(Byte status) {
        this.status = status;
    }

    /**
     * Takes the status as StatusEnum gives it.
     */
    public void setStatus(Integer status) {
        // Null stays null; otherwise only the low eight bits are kept, so 1 becomes 1 but 300
        // becomes 44 and 128 becomes -128.
        this.status = status == null ? null : status.byteValue();
    }

    public Byte getConfigType() {
        return configType;
    }

    public void setConfigType(Byte configType) {
        this.configType = configType;
    }

    /**
     * Takes the type as ConfigTypeEnum gives it.
     */
    public void setConfigType(Integer configType) {
        this.configType = configType == null ? null : configType.byteValue();
    }
}

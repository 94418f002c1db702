package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

/**
 * 配置匹配请求: the invoice attributes that the seller config rules are matched against
 * (bill types, seller and purchaser, status and the 25 extension fields). apiVersion 0 is the
 * first matching API; it stays 0 unless a caller sets another.
 */
@Data
public class ConfigRequestModel {
    private int apiVersion;

    private String salesbillType;

    private String businessBillType;

    private Long sellerGroupId;

    private String sellerTaxNo;

    private String sellerName;

    private String sellerNo;

    private Long purchaserGroupId;

    private String purchaserTaxNo;

    private String purchaserName;

    private String purchaserNo;

    private Integer status;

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
}

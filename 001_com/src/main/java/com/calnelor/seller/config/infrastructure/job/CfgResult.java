/*
 * Package-private data holder for one mail-sending configuration: buyer and seller tax numbers,
 * bill types, a time window, template, address choices and grouping options; Lombok's @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.config.infrastructure.job;

import java.util.Date;

import lombok.Data;

@Data
class CfgResult {
    String purTaxNo; // 买方税号

    String sellerTaxNo; // 卖方税号

    String invoiceType; // 发票类型

    String billType; // 票据类型

    String businessBillType; // 结算单类型

    Date startTime; // 开始时间

    Date endTime; // 结束时间

    String mailTemplateNo; //mailTemplateNo对应的邮件模板

    Boolean pickBizBillAddress; //是否邮寄到交易方地址

    Boolean pickUcAddress; //是否邮寄到用户中心地址

    Boolean useCustomAddress; //是否使用自定义地址

    String customMailList; //自定义邮件地址列表

    String combineType;

    String monthCombineType;

    Long sellGroupId;

    Long purchaserGroupId;

    /**
     * Primitive, so it defaults to false when unset, unlike the Boolean address flags, which can
     * be null.
     */
    boolean isDaily;

    public CfgResult() {
    }
}

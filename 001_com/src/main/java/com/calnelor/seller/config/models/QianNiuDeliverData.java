/*
 * Plain data holder that bundles a tenant id, company tax number and name, invoice type, remark,
 * channel and serial number with three nested config objects for title, operator and commodity
 * details; Lombok's @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.ConfigCommodityInfo;
import com.calnelor.seller.config.client.model.ConfigOperatorInfo;
import com.calnelor.seller.config.client.model.ConfigTtitleInfo;

import lombok.Data;

@Data
public class QianNiuDeliverData {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 公司税号
     */
    private String companyTaxNo;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 备注
     */
    private String remark;

    /**
     * 渠道
     */
    private String channel;

    /**
     * 企业流水号
     */
    private String serialNo;

    /** 抬头信息 */
    private ConfigTtitleInfo configTitleInfo;

    /** 操作人信息 */
    private ConfigOperatorInfo configOperatorInfo;

    /** 商品信息 */
    private ConfigCommodityInfo configCommodityInfo;

}

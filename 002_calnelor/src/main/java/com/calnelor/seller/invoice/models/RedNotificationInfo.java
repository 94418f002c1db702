/*
 * Bundles a red-letter notification's main record and its detail lines as a push message, and
 * overrides BuildStarndFrom to fill the base class's standard push fields from that main record
 * plus two fixed values.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 红字通知单信息推送业务实体
 */
@Getter
@Setter
public class RedNotificationInfo extends BaseMesaagePushInfo {
    /**
     * 红字通知单主实体表
     */
    @ApiModelProperty(value = "红字申请票据主题信息")
    @JsonProperty("invoiceMain")
    private RedNotificationMainInfo invoiceMain;

    /**
     * 红字通知单详情
     */
    @ApiModelProperty(value = "红字申请票据详情列表")
    @JsonProperty("invoiceDetails")
    private List<RedNotificationDetailInfo> invoiceDetails;


    /**
     * 红字通知单构建推送标准信息
     */
    @Override
    protected void BuildStarndFrom(){
        // invoiceMain must be set before this runs; if it is null, this line throws
        // NullPointerException.
        this.setBusinessNo(String.valueOf(invoiceMain.getId()));
        this.setPlatformNo("4.0");
        this.setCustomerNo(invoiceMain.getCustomerNo());
        this.setOriginatorNo(BaseMesaagePushInfo.ORIGINATOR_NO.PLATFROM_SELLER_INVOICE.getDesc());
    }

}

/*
 * Request holding one red notification number for looking up red confirmation info; Jackson leaves
 * the field out of JSON while it is null.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 *查询红字确认单信息请求参数
 */
@ApiModel(description = "查询红字确认单信息请求参数")
@JsonInclude(JsonInclude.Include.NON_NULL) public class QueryRedConfirmInfoRequest {

    // 红字信息表编号
    @JsonProperty("redNotificationNo")
    private String redNotificationNo = null;

    /**
     * The Swagger description sits on the getter, so API docs take it from this accessor, not the
     * field.
     */
    @ApiModelProperty("红字信息表编号")
    public String getRedNotificationNo() {
        return redNotificationNo;
    }

    public void setRedNotificationNo(String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }
}

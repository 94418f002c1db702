/*
 * Models an internal bus message identified by msgId, carrying a message type, tenant ids, bill
 * and invoice type codes and two free-form maps. Lombok @Data supplies accessors, equals and
 * hashCode, while the Swagger annotations describe the fields.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Data;

@ApiModel("内部下发总线消息")
@Data
public class BusMessageModel {
    @ApiModelProperty("下发消息唯一标识")
    private Long msgId;

    @ApiModelProperty("消息类型")
    private  Integer msgType;

    @ApiModelProperty("购方租户Id")
    private Long sellerTenantId;

    @ApiModelProperty("销方租户Id")
    private Long purchaserTenantId;

    @ApiModelProperty("AR/AP类型")
    private String businessBillType;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("业务单类型")
    private String billType;

    /**
     * 扩展透传属性
     */
    @ApiModelProperty("扩展透传属性")
    private Map<String,Object> extAttributeMap;

    /**
     * 透传header属性
     */
    @ApiModelProperty("透传header属性")
    private Map<String, Object> header;

    /**
     * Unlike the other fields, this one has no Swagger description.
     */
    private Long issuerTenantId;
}

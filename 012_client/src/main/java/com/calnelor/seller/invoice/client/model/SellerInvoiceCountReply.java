/*
 * Reply model holding one count per invoice status tab. Lombok generates the accessors, both
 * constructors and a builder, and Swagger annotations document each field.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统计的各个状态的数量
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel(value = "销项发票标签页统计")
public class SellerInvoiceCountReply {

    /**
     * The counts are boxed Long values, so a count left unset stays null rather than zero.
     */
    @ApiModelProperty(value = "正常")
    private Long normal;

    @ApiModelProperty(value = "待处理")
    private Long panding;

    @ApiModelProperty(value = "作废")
    private Long abandoned;

    @ApiModelProperty(value = "审批通过")
    private Long auditPass;

    @ApiModelProperty(value = "审批驳回")
    private Long auditRejected;
}

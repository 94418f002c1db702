/*
 * Carries its own Integer code and message instead of extending BaseResponse, beside a Long total
 * and a list of SellerPreInvoice. total is set apart from the list, so the two need not match.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class SellerPreInvoiceOperationQueryResult {

    @ApiModelProperty("响应码")
    private Integer code;

    @ApiModelProperty("响应消息")
    private String message;

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("未开发票信息")
    private List<SellerPreInvoice> preInvoices;
}

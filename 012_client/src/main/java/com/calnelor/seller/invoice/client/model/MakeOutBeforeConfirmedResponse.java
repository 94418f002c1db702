/*
 * Response to the confirmation check before an invoice is issued, carrying flags, seller and
 * pre-invoice counts, and a result payload.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 开具发票前二次确认
 **/
@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MakeOutBeforeConfirmedResponse extends BaseResponse {

    /**
     * Both flags default to false rather than null, so they are always written despite NON_NULL,
     * while unset counts and the result are omitted.
     */
    @ApiModelProperty(value = "是否多销方发票开具")
    private Boolean multiSellerIssue = false;

    @ApiModelProperty(value = "二次确认弹窗")
    private Boolean alreadyConfirm = false;


    @ApiModelProperty(value = "销方税号数量")
    private Long preInvoiceSellerCnt;

    @ApiModelProperty(value = "预制发票总张数")
    private Long preInvoiceCnt;

    @ApiModelProperty(value = "数据")
    private ResponseData result;
}

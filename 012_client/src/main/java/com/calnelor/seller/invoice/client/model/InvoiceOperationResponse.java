/*
 * Reports the result of an operation on one invoice, echoing its code and number next to the
 * inherited code and message. The ok and fail factories both delegate to the private of method, so
 * the only difference between them is the OK or Fail code taken from BaseResponse; the message is
 * caller-supplied in both cases.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("发票操作结果")
public class InvoiceOperationResponse extends BaseResponse {

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    public static InvoiceOperationResponse ok(String invoiceCode, String invoiceNo, String message) {
        return of(OK, invoiceCode, invoiceNo, message);
    }

    public static InvoiceOperationResponse fail(String invoiceCode, String invoiceNo, String message) {
        return of(Fail, invoiceCode, invoiceNo, message);
    }

    /**
     * Builds a fresh instance and copies every argument onto it unchanged, null values included.
     */
    private static InvoiceOperationResponse of(Integer code, String invoiceCode, String invoiceNo, String message) {
        InvoiceOperationResponse response = new InvoiceOperationResponse();
        response.setCode(code);
        response.setMessage(message);
        response.setInvoiceCode(invoiceCode);
        response.setInvoiceNo(invoiceNo);
        return response;
    }
}

/*
 * Reports the result of cancelling an operation on one invoice, echoing the invoice code and
 * number next to the inherited BaseResponse code and message. Callers build it through success or
 * fail, which both go through the private of factory, so the two outcomes differ only in passing
 * the base class's OK or Fail code.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("发票操作撤回结果")
public class InvoiceOperationCancelResponse extends BaseResponse {

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    public static InvoiceOperationCancelResponse success(String invoiceCode, String invoiceNo, String message) {
        return of(OK, invoiceCode, invoiceNo, message);
    }

    public static InvoiceOperationCancelResponse fail(String invoiceCode, String invoiceNo, String message) {
        return of(Fail, invoiceCode, invoiceNo, message);
    }

    /**
     * Sets all four fields explicitly; the invoice code, number and message are stored as given,
     * null included.
     */
    private static InvoiceOperationCancelResponse of(Integer code, String invoiceCode, String invoiceNo, String message) {
        InvoiceOperationCancelResponse response = new InvoiceOperationCancelResponse();
        response.setCode(code);
        response.setMessage(message);
        response.setInvoiceCode(invoiceCode);
        response.setInvoiceNo(invoiceNo);
        return response;
    }
}

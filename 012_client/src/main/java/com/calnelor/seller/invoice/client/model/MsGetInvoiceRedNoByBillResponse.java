/*
 * Reply carrying red notifications for a bill, yet its result has the invoice-list shape: rows of
 * MsSysRedNoByInvoiceDto with a total and amount sums.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsGetInvoiceRedNoByBillResponse extends BaseResponse {

    @ApiModelProperty("结果")
    private MsGetRedNoListByInvoiceResponseResult result;

    public MsGetInvoiceRedNoByBillResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public MsGetInvoiceRedNoByBillResponse message(String message) {
        setMessage(message);
        return this;
    }

    /**
     * Fluent setter, like code and message, so a service can return new
     * MsGetInvoiceRedNoByBillResponse().code(...).result(...) in one expression.
     */
    public MsGetInvoiceRedNoByBillResponse result(MsGetRedNoListByInvoiceResponseResult result) {
        this.result = result;
        return this;
    }
}

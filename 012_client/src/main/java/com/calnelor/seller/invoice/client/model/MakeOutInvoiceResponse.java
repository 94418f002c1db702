/*
 * Wraps a MakeOutInvoiceResult for an issued-invoice query in the BaseResponse envelope.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("已开票发票查询")
public class MakeOutInvoiceResponse extends BaseResponse {

    @ApiModelProperty("数据")
    private MakeOutInvoiceResult result;

    /**
     * 成功且结果为空的返回，结果对象已创建，调用方可直接填充
     */
    public static MakeOutInvoiceResponse createEmptyResponse() {
        // Sets code OK, a success message and an empty result object, so callers can fill invoices
        // and totals through getResult() without a null check.
        MakeOutInvoiceResponse response = new MakeOutInvoiceResponse();
        response.setCode(OK);
        response.setMessage("成功");
        response.setResult(new MakeOutInvoiceResult());
        return response;
    }
}

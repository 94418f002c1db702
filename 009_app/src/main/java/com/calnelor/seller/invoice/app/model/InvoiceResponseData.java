/*
 * Polling payload that adds information about the next invoice's number and code to the fields
 * inherited from PollingModel.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "数据")
@JsonInclude(JsonInclude.Include.NON_NULL)

public class InvoiceResponseData extends PollingModel {

    /**
     * Null until set, and left out of the JSON by the class-level NON_NULL rule.
     */
    @ApiModelProperty(value = "下一张发票号码代码信息")
    private NextInvoiceInfo nextInvoiceInfo = null;

    /**
     * 下一张发票号码代码信息
     */
    public NextInvoiceInfo getNextInvoiceInfo() {
        return nextInvoiceInfo;
    }

    public void setNextInvoiceInfo(NextInvoiceInfo nextInvoiceInfo) {
        this.nextInvoiceInfo = nextInvoiceInfo;
    }

    /**
     * The inherited PollingModel state is added after this class's own field, so logs show both.
     */
    @Override
    public String toString() {
        return "InvoiceResponseData{" +
                "nextInvoiceInfo=" + nextInvoiceInfo +
                "} " + super.toString();
    }
}

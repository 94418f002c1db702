package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class InvoiceSendFPGJRequest {

    @ApiModelProperty("invoiceSendToFPGJList")
    private List<InvoiceSendToFPGJ> invoiceSendToFPGJList;

    /**
     * What is wrong with the request, or null: it needs at least one invoice, and each invoice its
     * number.
     */
    public String checkInfo() {
        if (invoiceSendToFPGJList == null || invoiceSendToFPGJList.isEmpty()) {
            return "发票列表不能为空";
        }
        for (InvoiceSendToFPGJ invoice : invoiceSendToFPGJList) {
            if (invoice == null || invoice.getInvoiceNo() == null || invoice.getInvoiceNo().trim().isEmpty()) {
                return "发票号码不能为空";
            }
        }
        return null;
    }
}

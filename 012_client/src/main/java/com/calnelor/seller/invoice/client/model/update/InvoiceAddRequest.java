/*
 * Carries invoices to save for a seller group, with an operation type that chooses whether main
 * data, details or both are saved.
 */
package com.calnelor.seller.invoice.client.model.update;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;

import io.swagger.annotations.ApiModel;
import com.fasterxml.jackson.annotation.JsonIgnore;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "发票更新条件信息")
@lombok.Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceAddRequest {

    @JsonProperty("sellerGroupId")
    @ApiModelProperty(value = "销方集团Id")
    private Long sellerGroupId = null;

    @ApiModelProperty(value = "更新发票list")
    @JsonProperty("invoiceList")
    private List<InvoiceDetails> invoiceList = null;

    /**
     * Defaults to 0, so a request without opType saves main data and details together. Because it
     * is non-null by default, NON_NULL still writes it out.
     */
    @ApiModelProperty(value = "操作类型(0:主信息+明细保存,1:单独主信息保存,2:单独明细保存)")
    @JsonProperty("opType")
    private Integer opType = 0;

    /**
     * Has no Swagger description; it is null by default and then omitted from the JSON.
     */
    @JsonProperty("source")
    private String source;

    /**
     * The invoices to save: the invoice list under the name the controller reads it by.
     */
    @JsonIgnore
    public List<InvoiceDetails> getUpdateInvoiceList() {
        // Returns the same list as getInvoiceList. @JsonIgnore keeps this alias out of the JSON,
        // so the list appears only once, under invoiceList.
        return invoiceList;
    }
}

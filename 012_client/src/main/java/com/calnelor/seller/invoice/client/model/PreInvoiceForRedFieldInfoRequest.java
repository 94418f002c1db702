/*
 * Request naming one pre-invoice by Long id together with the code and number of an original
 * invoice. Jackson uses the JsonProperty names, and it omits null values.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceForRedFieldInfoRequest {

    @JsonProperty("preInvoiceId")
    private Long preInvoiceId;

    /**
     * The field names start with an upper-case letter, so the JsonProperty annotations fix the
     * JSON keys as originInvoiceCode and originInvoiceNo.
     */
    @JsonProperty("originInvoiceCode")
    private String OriginInvoiceCode;

    @JsonProperty("originInvoiceNo")
    private String OriginInvoiceNo;

    /**
     * Swagger descriptions sit on the getters in this class, not on the fields.
     */
    @ApiModelProperty(value = "预制发票id")
    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    @ApiModelProperty(value = "原发票代码")
    public String getOriginInvoiceCode() {
        return OriginInvoiceCode;
    }

    public void setOriginInvoiceCode(String originInvoiceCode) {
        // The field name matches no parameter, so the assignment needs no this prefix.
        OriginInvoiceCode = originInvoiceCode;
    }

    @ApiModelProperty(value = "原发票号码")
    public String getOriginInvoiceNo() {
        return OriginInvoiceNo;
    }

    public void setOriginInvoiceNo(String originInvoiceNo) {
        OriginInvoiceNo = originInvoiceNo;
    }

}

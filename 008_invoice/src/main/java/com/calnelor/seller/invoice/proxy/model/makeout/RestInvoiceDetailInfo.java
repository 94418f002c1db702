/*
 * Holds one invoice line item as exchanged in JSON: its row numbers, a link to the row it corrects
 * on an earlier invoice, and nested product, amount, discount and tax blocks. Lombok generates the
 * getters, equals, hashCode and toString over all eight fields. The hand-written setters replace
 * the setters Lombok would generate, and their annotations carry the JSON keys Jackson uses when
 * binding.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class RestInvoiceDetailInfo {
    @JsonProperty("pid")
    private String pid = null;//pid
    @JsonProperty("rowNum")
    private Integer rowNum = null;
    /**
     * Row number on the original invoice that this line refers back to; it stays null when Jackson
     * finds no such key.
     */
    @JsonProperty("originalInvoiceRowNum")
    private Integer originalInvoiceRowNum = null;//原发票商品序号
    /**
     * Serialized under the key productInfo, whereas the print-detail model binds the same type
     * under productionInfo.
     */
    @JsonProperty("productInfo")
    private RestProductionInfo productInfo = null;//商品信息
    @JsonProperty("amountInfo")
    private RestInvoiceDetailAmountInfo amountInfo = null;
    @JsonProperty("discountInfo")
    private RestDiscountInfo discountInfo = null;
    @JsonProperty("taxInfo")
    private RestTaxInfo taxInfo = null;
    @JsonProperty("priceMethod")
    private String priceMethod = null;

    @JsonProperty("pid")
    public void setPid(final String pid) {
        this.pid = pid;
    }

    @JsonProperty("rowNum")
    public void setRowNum(final Integer rowNum) {
        this.rowNum = rowNum;
    }

    @JsonProperty("originalInvoiceRowNum")
    public void setOriginalInvoiceRowNum(final Integer originalInvoiceRowNum) {
        this.originalInvoiceRowNum = originalInvoiceRowNum;
    }

    @JsonProperty("productInfo")
    public void setProductInfo(final RestProductionInfo productInfo) {
        this.productInfo = productInfo;
    }

    @JsonProperty("amountInfo")
    public void setAmountInfo(final RestInvoiceDetailAmountInfo amountInfo) {
        this.amountInfo = amountInfo;
    }

    @JsonProperty("discountInfo")
    public void setDiscountInfo(final RestDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    @JsonProperty("taxInfo")
    public void setTaxInfo(final RestTaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    @JsonProperty("priceMethod")
    public void setPriceMethod(final String priceMethod) {
        this.priceMethod = priceMethod;
    }

}

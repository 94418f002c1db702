/*
 * Carries one invoice's printable data: identifiers, check and cipher text, date, machine code,
 * the parties, totals, control settings and printable detail lines. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString, so the class body holds only the fields and
 * their JSON keys.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;

import groovy.transform.ToString;
import lombok.Data;

import java.util.List;

@Data
@ToString
public class RestPrintInvoices {
    @JsonProperty("amountInfo")
    private RestInvoiceAmountInfo amountInfo;

    @JsonProperty("checkCode")
    private String checkCode;

    @JsonProperty("cipherText")
    private String cipherText;

    @JsonProperty("cipherTextTwoCode")
    private String cipherTextTwoCode;

    @JsonProperty("invoiceCode")
    private String invoiceCode;

    @JsonProperty("invoiceDate")
    private String invoiceDate;

    @JsonProperty("invoiceNo")
    private String invoiceNo;

    @JsonProperty("invoiceType")
    private String invoiceType;

    @JsonProperty("listGoodsName")
    private String listGoodsName;

    @JsonProperty("machineCode")
    private String machineCode;

    @JsonProperty("makeInvoiceSource")
    private String makeInvoiceSource;

    @JsonProperty("remark")
    private String remark;

    @JsonProperty("pid")
    private String pid;

    /**
     * Starts as an empty Guava list, so a missing details key leaves an empty list instead of
     * null.
     */
    @JsonProperty("details")
    private List<RestPrintInvoiceDetail> details = Lists.newArrayList();

    @JsonProperty("control")
    private RestInvoiceControlInfo control = null;

    @JsonProperty("operator")
    private RestOperatorInfo operator = null;

    @JsonProperty("purchaser")
    private RestPurchaserInfo purchaser = null;

    /**
     * Bound to the JSON key restRedInfo, unlike the redInfo key that RestPreInvoiceInfo uses for
     * the same RestRedInfo type.
     */
    @JsonProperty("restRedInfo")
    private RestRedInfo restRedInfo = null;

    @JsonProperty("seller")
    private RestSellerInfo seller = null;
}

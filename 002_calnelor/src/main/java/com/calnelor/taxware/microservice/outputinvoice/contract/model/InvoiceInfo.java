/*
 * Holds one whole invoice as print and PDF requests send it and as query results return it. It has
 * the same parts as PreInvoiceInfo, plus vehicle data and the values the device assigns: invoice
 * code and number, check code, cipher texts and machine code. Each part is a separate model, and
 * details holds one InvoiceDetailInfo per line. Every field is a nullable reference that stays out
 * of the JSON while unset.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

import lombok.Data;

/**
 * Tax device output-invoice contract: InvoiceInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvoiceInfo {
    @JsonProperty("control")
    private InvoiceControlInfo control = null;

    @JsonProperty("operator")
    private OperatorInfo operator = null;

    @JsonProperty("purchaser")
    private PurchaserInfo purchaser = null;

    @JsonProperty("seller")
    private SellerInfo seller = null;

    @JsonProperty("redInfo")
    private RedInfo redInfo = null;

    @JsonProperty("vehicleInfo")
    private VehicleInfo vehicleInfo = null;

    @JsonProperty("amountInfo")
    private InvoiceAmountInfo amountInfo = null;

    @JsonProperty("pid")
    private String pid = null;

    @JsonProperty("details")
    private List<InvoiceDetailInfo> details = null;

    /**
     * The same key appears on MakeInvoiceRequest4 and QueryInvoiceResultResponse.
     */
    @JsonProperty("requestSerialNo")
    private String requestSerialNo = null;

    @JsonProperty("invoiceNo")
    private String invoiceNo = null;

    @JsonProperty("invoiceCode")
    private String invoiceCode = null;

    /**
     * For this Boolean wrapper, Lombok generates getIsBlockChain; IsBlockChain below returns the
     * same field.
     */
    @JsonProperty("isBlockChain")
    private Boolean isBlockChain = null;

    /**
     * The device's own name for the block-chain flag's reader.
     */
    public Boolean IsBlockChain() {
        return isBlockChain;
    }

    /**
     * The device assigns checkCode, cipherText and cipherTextTwoCode, so these are null on the way
     * in.
     */
    @JsonProperty("checkCode")
    private String checkCode = null;

    @JsonProperty("cipherText")
    private String cipherText = null;

    @JsonProperty("cipherTextTwoCode")
    private String cipherTextTwoCode = null;

    @JsonProperty("invoiceType")
    private String invoiceType = null;

    @JsonProperty("listGoodsName")
    private String listGoodsName = null;

    @JsonProperty("machineCode")
    private String machineCode = null;

    @JsonProperty("remark")
    private String remark = null;

    /**
     * A string, not a date type, so it reaches the caller exactly as the device sent it.
     */
    @JsonProperty("invoiceDate")
    private String invoiceDate = null;
}

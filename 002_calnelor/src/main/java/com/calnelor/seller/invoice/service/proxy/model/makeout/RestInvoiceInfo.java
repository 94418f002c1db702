/*
 * Holds one invoice's data as a mutable bean that Jackson reads from and writes to JSON. It mixes
 * local REST types for the purchaser, seller, red info and amounts with shared contract types for
 * the operator, control, detail lines, status and vehicle data. Lombok's @Data generates the
 * accessors, equals, hashCode and toString, so the class has no logic of its own, and
 * @JsonProperty fixes each field's JSON key.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.VehicleDto;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class RestInvoiceInfo  {
    @JsonProperty("requestSerialNo")
    private String requestSerialNo = null;
    @JsonProperty("serialNo")
    private String serialNo = null;
    @JsonProperty("operator")
    private OperatorInfo operator = null;
    @JsonProperty("purchaser")
    private RestPurchaserInfo purchaser = null;
    @JsonProperty("seller")
    private RestSellerInfo seller = null;
    @JsonProperty("control")
    private InvoiceControlInfo control = null;
    @JsonProperty("redInfo")
    private RestRedInfo redInfo = null;
    @JsonProperty("amountInfo")
    private RestInvoiceAmountInfo amountInfo = null;
    @JsonProperty("remark")
    private String remark = null;
    @JsonProperty("cipherText")
    private String cipherText = null;
    @JsonProperty("checkCode")
    private String checkCode = null;
    @JsonProperty("machineCode")
    private String machineCode = null;
    @JsonProperty("invoiceNo")
    private String invoiceNo = null;
    @JsonProperty("invoiceCode")
    private String invoiceCode = null;
    @JsonProperty("invoiceDate")
    private String invoiceDate = null;
    /**
     * Because these flags are Boolean wrappers, Lombok names their accessors getIsBlockChain and
     * setIsBlockChain, while the annotation keeps the JSON key as "isBlockChain". When the key is
     * absent, the false default stays.
     */
    @JsonProperty("isBlockChain")
    private Boolean isBlockChain = false;
    @JsonProperty("isMultiCloud")
    private Boolean isMultiCloud = false;
    @JsonProperty("details")
    private List<InvoiceDetailInfo> details = null;
    @JsonProperty("statusInfo")
    private InvoiceResultStatusInfo statusInfo = null;
    @JsonProperty("pid")
    private String pid = null;
    /**
     * Unlike the two flags above, this one defaults to null, so an absent key can be told apart
     * from false.
     */
    @JsonProperty("isNaturalSystemFlag")
    private Boolean isNaturalSystemFlag = null;
    @JsonProperty("terminalUn")
    private String terminalUn = null;
    @JsonProperty("deviceUn")
    private String deviceUn = null;
    @JsonProperty("invoiceType")
    private String invoiceType = null;
    @JsonProperty("cipherTextTwoCode")
    private String cipherTextTwoCode = null;
    /**
     * These two vehicle fields have distinct keys and types, and both may be set; nothing here
     * ties them together.
     */
    @JsonProperty("vehicleInfo")
    private VehicleInfo vehicleInfo = null;
    @JsonProperty("vehicle")
    private VehicleDto vehicle = null;
    @JsonProperty("voucherUrl")
    private  String voucherUrl = null;
    /**
     * The fields from here down have no initializer but still start as null.
     */
    @JsonProperty("specialInvoiceKind")
    private String specialInvoiceKind;
    @JsonProperty("allElectricInvoiceNo")
    private String allElectricInvoiceNo;
    @JsonProperty("invoiceStyleType")
    private String invoiceStyleType;
    /**
     * Extra entries are free-form, with values such as nested maps, lists, strings or numbers as
     * Jackson builds them from the JSON.
     */
    @JsonProperty("extra")
    private List<Map<String,Object>> extra;
}

/*
 * Jackson-serialized set of options that control how an invoice is issued, with null fields left
 * out of the output; the custom printing settings nest as a separate object.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * 发票开具控制项
 */
@ApiModel(description = "发票开具控制项")
@JsonInclude(JsonInclude.Include.NON_NULL)


@Data
public class InvoiceControlInfo   {



    @JsonProperty("saleListFileFlag")
    private String saleListFileFlag = null;

    @JsonProperty("displayPriceQuality")
    private String displayPriceQuality = null;

    @JsonProperty("templateVersion")
    private String templateVersion = null;

    @JsonProperty("customPrintControl")
    private CustomPrintControlInfo customPrintControl = null;

    @JsonProperty("vehicleLayoutVersion")
    private String vehicleLayoutVersion = null;

    /**
     * Unlike the other fields it has no explicit null initializer, which changes nothing since
     * object fields default to null.
     */
    @JsonProperty("signatureType")
    private String signatureType;
}

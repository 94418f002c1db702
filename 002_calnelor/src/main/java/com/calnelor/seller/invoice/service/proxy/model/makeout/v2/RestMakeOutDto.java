/*
 * Input for issuing invoices, pairing a serial number with a list of invoices; Lombok supplies
 * accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

/**
 * 开具发票入参信息
 */
@EqualsAndHashCode
@ToString
public class RestMakeOutDto {

    @JsonProperty("serialNo")
    @Getter
    @Setter
    private String serialNo = null;

    /**
     * The JSON key invoiceList differs from the Java property invoices; the list starts empty, not
     * null.
     */
    @JsonProperty("invoiceList")
    @Getter @Setter
    private List<RestInvoiceDto> invoices = new ArrayList<>();

}

/*
 * Collects the settings for an invoice-issuing request: JSON-named identifiers and a list of
 * RestPreInvoiceInfo entries, plus unannotated options such as channel and red-reversal flags.
 * Lombok @Data generates every accessor, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.proxy.model.makeout.RestNextConfirm;
import com.calnelor.seller.invoice.proxy.model.makeout.RestPreInvoiceInfo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Data
public class RestMakeOutInvoiceRequest {

    @JsonProperty("mode")
    private String mode = null;
    @JsonProperty("bizBillNo")
    private String bizBillNo = null;
    @JsonProperty("retryTraceNo")
    private String retryTraceNo = null;
    @JsonProperty("serialNo")
    private String serialNo = null;
    @JsonProperty("terminalId")
    private Long terminalId = null;
    @JsonProperty("terminalUn")
    private String terminalUn = null;
    @JsonProperty("deviceId")
    private Long deviceId = null;
    @JsonProperty("deviceUn")
    private String deviceUn = null;
    @JsonProperty("issuer")
    private String issuer = null;
    @JsonProperty("groupId")
    private String groupId = null;
    /**
     * Unlike the list below, this has no initialiser and is null until set.
     */
    @JsonProperty("nextConfirm")
    private RestNextConfirm nextConfirm;

    /**
     * Starts as an empty ArrayList so callers can add entries without a null check, though a
     * setter or a JSON null can still replace it.
     */
    @JsonProperty("preInvoiceList")
    private List<RestPreInvoiceInfo> preInvoiceList = new ArrayList<>();

    /**
     * 申请单据的渠道
     */
    private String channel;

    /**
     * 是否自然人系统标识
     */
    private Boolean isNaturalSystemFlag = false;

    /**
     * <发票组号,红冲原因>
     */
    private Map<Long, String> redMakingReasonMap = Maps.newHashMap();

    /**
     * Because this is a boxed Boolean, Lombok names its getter getIsAppointedIssuer; the two
     * primitive boolean fields below get isRedAllEleInvoice and isRedConfirmation instead.
     */
    private Boolean isAppointedIssuer = false;

    /**
     * 是否是全电红冲
     */
    private boolean redAllEleInvoice = false;

    /**
     * 是否需要发送确认单
     */
    private boolean redConfirmation = false;
}

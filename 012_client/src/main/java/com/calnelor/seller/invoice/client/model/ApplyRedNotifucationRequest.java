/*
 * Carries the fields of a request to apply for a red notification against one invoice, as a JSON
 * body mapped by Jackson and described for Swagger. Callers fill it through setters. The fields
 * share no state and need no call order. Equality rests on the invoice id plus the device and
 * terminal ids alone.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * NON_NULL leaves every null field out of the serialized JSON, so an unset property is absent
 * rather than sent as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApplyRedNotifucationRequest {

    /**
     * By its description, 0 and 1 come from the buyer side and 2 from the seller side; nothing
     * here checks this value against userRole.
     */
    @ApiModelProperty(value = "申请类型 购方发起:0-已抵扣1-未抵扣 销方发起:2-开票有误 ")
    @JsonProperty(value = "applyType")
    private Integer applyType;

    @ApiModelProperty(value = "1。销方 2。购方")
    @JsonProperty(value = "userRole")
    private Integer userRole;

    @ApiModelProperty(value = "票据id")
    @JsonProperty(value = "invoiceId")
    private Long invoiceId;

    @ApiModelProperty(value = "原发票类型")
    @JsonProperty(value = "originInvoiceType")
    private String originInvoiceType;

    @ApiModelProperty(value = "设备编号")
    @JsonProperty(value = "deviceUn")
    private String deviceUn;

    @ApiModelProperty(value = "终端编号")
    @JsonProperty(value = "terminalUn")
    private String terminalUn;

    public Integer getApplyType() {
        return applyType;
    }

    public void setApplyType(Integer applyType) {
        this.applyType = applyType;
    }

    public String getOriginInvoiceType() {
        return originInvoiceType;
    }

    public void setOriginInvoiceType(String originInvoiceType) {
        this.originInvoiceType = originInvoiceType;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public String getTerminalUn() {
        return terminalUn;
    }

    public void setTerminalUn(String terminalUn) {
        this.terminalUn = terminalUn;
    }

    /**
     * applyType, userRole and originInvoiceType are not compared, so two requests for the same
     * invoice, device and terminal are equal even with different apply types. The exact-class
     * check keeps subclass instances unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplyRedNotifucationRequest that = (ApplyRedNotifucationRequest) o;
        return Objects.equals(invoiceId, that.invoiceId) &&
                Objects.equals(deviceUn, that.deviceUn) &&
                Objects.equals(terminalUn, that.terminalUn);
    }

    /**
     * Hashes the same three fields that equals compares, so equal requests share a hash code, as
     * hash-based collections require.
     */
    @Override
    public int hashCode() {

        return Objects.hash(invoiceId, deviceUn, terminalUn);
    }
}

/*
 * Request body for issuing invoices, written by hand as a bean in the style Lombok generates. It
 * holds the bill and trace identifiers, the terminal and device identifiers, the issuer, the
 * group, an optional RestNextConfirm, and a list of RestPreInvoiceInfo. equals and hashCode cover
 * all fourteen fields in the same order, so equal requests always give equal hashes. toString
 * reads every field through its getter.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestNextConfirm;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPreInvoiceInfo;

import java.util.ArrayList;
import java.util.List;

public class RestMakeOutInvoiceRequest {

    @JsonProperty("mode")
    private String mode = null;

    @JsonProperty("bizBillNo")
    private String bizBillNo = null;

    @JsonProperty("retryTraceNo")
    private String retryTraceNo = null;

    @JsonProperty("serialNo")
    private String serialNo = null;

    /**
     * terminalId and deviceId are Long wrappers, so null can mean "not set" apart from a real 0.
     */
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

    /**
     * groupId is a String here, unlike the numeric ids, and equals compares it as a String.
     */
    @JsonProperty("groupId")
    private String groupId = null;

    /**
     * This field has no initializer, so it stays null until setNextConfirm is called.
     */
    @JsonProperty("nextConfirm")
    private RestNextConfirm nextConfirm;

    /**
     * The list starts empty rather than null, so callers can call add on it right after
     * construction. setPreInvoiceList can still replace it with null.
     */
    @JsonProperty("preInvoiceList")
    private List<RestPreInvoiceInfo> preInvoiceList = new ArrayList<>();

    private String channel;

    /**
     * This flag defaults to false, not null. Jackson derives the key "isNaturalSystemFlag" from
     * getIsNaturalSystemFlag, so the name matches the field.
     */
    private Boolean isNaturalSystemFlag = false;

    @Override
    public String toString() {
        // Nested objects and the list print through their own toString, so the output depends on
        // how RestNextConfirm and RestPreInvoiceInfo render themselves.
        return "RestMakeOutInvoiceRequest(mode=" + this.getMode() + ", bizBillNo=" + this.getBizBillNo() + ", retryTraceNo=" + this.getRetryTraceNo() + ", serialNo=" + this.getSerialNo() + ", terminalId=" + this.getTerminalId() + ", terminalUn=" + this.getTerminalUn() + ", deviceId=" + this.getDeviceId() + ", deviceUn=" + this.getDeviceUn() + ", issuer=" + this.getIssuer() + ", groupId=" + this.getGroupId() + ", nextConfirm=" + this.getNextConfirm() + ", preInvoiceList=" + this.getPreInvoiceList() + ", channel=" + this.getChannel() + ", isNaturalSystemFlag=" + this.getIsNaturalSystemFlag() + ")";
    }

    public String getMode() {
        return this.mode;
    }

    public String getBizBillNo() {
        return this.bizBillNo;
    }

    public String getRetryTraceNo() {
        return this.retryTraceNo;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public Long getTerminalId() {
        return this.terminalId;
    }

    public String getTerminalUn() {
        return this.terminalUn;
    }

    public Long getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceUn() {
        return this.deviceUn;
    }

    public String getIssuer() {
        return this.issuer;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public RestNextConfirm getNextConfirm() {
        return this.nextConfirm;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference change this
     * request.
     */
    public List<RestPreInvoiceInfo> getPreInvoiceList() {
        return this.preInvoiceList;
    }

    public String getChannel() {
        return this.channel;
    }

    public Boolean getIsNaturalSystemFlag() {
        return this.isNaturalSystemFlag;
    }

    public void setMode(final String mode) {
        this.mode = mode;
    }

    public void setBizBillNo(final String bizBillNo) {
        this.bizBillNo = bizBillNo;
    }

    public void setRetryTraceNo(final String retryTraceNo) {
        this.retryTraceNo = retryTraceNo;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTerminalId(final Long terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalUn(final String terminalUn) {
        this.terminalUn = terminalUn;
    }

    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceUn(final String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public void setIssuer(final String issuer) {
        this.issuer = issuer;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setNextConfirm(final RestNextConfirm nextConfirm) {
        this.nextConfirm = nextConfirm;
    }

    /**
     * Stores the reference it is given. A null argument replaces the empty default, and later code
     * that reads the list must allow for that.
     */
    public void setPreInvoiceList(final List<RestPreInvoiceInfo> preInvoiceList) {
        this.preInvoiceList = preInvoiceList;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setIsNaturalSystemFlag(final Boolean isNaturalSystemFlag) {
        this.isNaturalSystemFlag = isNaturalSystemFlag;
    }

    /**
     * Two requests are equal only when all fourteen fields match, with null matching only null.
     * Collections are compared with List.equals, which checks the elements in order.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof rejects null and unrelated types before the cast below.
        if (!(o instanceof RestMakeOutInvoiceRequest)) return false;
        final RestMakeOutInvoiceRequest other = (RestMakeOutInvoiceRequest) o;
        // The canEqual check makes equality symmetric with subclasses. A subclass that overrides
        // canEqual to accept only its own type makes both a.equals(b) and b.equals(a) false.
        if (!other.canEqual((Object) this)) return false;
        final Object this$mode = this.getMode();
        final Object other$mode = other.getMode();
        // Each field uses the same null-safe pattern. If this side is null, the other side must
        // also be null; otherwise the values are compared with equals.
        if (this$mode == null ? other$mode != null : !this$mode.equals(other$mode)) return false;
        final Object this$bizBillNo = this.getBizBillNo();
        final Object other$bizBillNo = other.getBizBillNo();
        if (this$bizBillNo == null ? other$bizBillNo != null : !this$bizBillNo.equals(other$bizBillNo)) return false;
        final Object this$retryTraceNo = this.getRetryTraceNo();
        final Object other$retryTraceNo = other.getRetryTraceNo();
        if (this$retryTraceNo == null ? other$retryTraceNo != null : !this$retryTraceNo.equals(other$retryTraceNo))
            return false;
        final Object this$serialNo = this.getSerialNo();
        final Object other$serialNo = other.getSerialNo();
        if (this$serialNo == null ? other$serialNo != null : !this$serialNo.equals(other$serialNo)) return false;
        final Object this$terminalId = this.getTerminalId();
        final Object other$terminalId = other.getTerminalId();
        if (this$terminalId == null ? other$terminalId != null : !this$terminalId.equals(other$terminalId))
            return false;
        final Object this$terminalUn = this.getTerminalUn();
        final Object other$terminalUn = other.getTerminalUn();
        if (this$terminalUn == null ? other$terminalUn != null : !this$terminalUn.equals(other$terminalUn))
            return false;
        final Object this$deviceId = this.getDeviceId();
        final Object other$deviceId = other.getDeviceId();
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId)) return false;
        final Object this$deviceUn = this.getDeviceUn();
        final Object other$deviceUn = other.getDeviceUn();
        if (this$deviceUn == null ? other$deviceUn != null : !this$deviceUn.equals(other$deviceUn)) return false;
        final Object this$issuer = this.getIssuer();
        final Object other$issuer = other.getIssuer();
        if (this$issuer == null ? other$issuer != null : !this$issuer.equals(other$issuer)) return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId)) return false;
        final Object this$nextConfirm = this.getNextConfirm();
        final Object other$nextConfirm = other.getNextConfirm();
        if (this$nextConfirm == null ? other$nextConfirm != null : !this$nextConfirm.equals(other$nextConfirm))
            return false;
        final Object this$preInvoiceList = this.getPreInvoiceList();
        final Object other$preInvoiceList = other.getPreInvoiceList();
        // Each element's equals decides this step, so two lists with equal elements in a different
        // order are unequal.
        if (this$preInvoiceList == null ? other$preInvoiceList != null : !this$preInvoiceList.equals(other$preInvoiceList))
            return false;
        final Object this$channel = this.getChannel();
        final Object other$channel = other.getChannel();
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel)) return false;
        final Object this$isNaturalSystemFlag = this.getIsNaturalSystemFlag();
        final Object other$isNaturalSystemFlag = other.getIsNaturalSystemFlag();
        // A request left at the default false is not equal to one set explicitly to null.
        if (this$isNaturalSystemFlag == null ? other$isNaturalSystemFlag != null : !this$isNaturalSystemFlag.equals(other$isNaturalSystemFlag))
            return false;
        return true;
    }

    /**
     * Subclasses can narrow this check to keep equals symmetric. Here it accepts any
     * RestMakeOutInvoiceRequest, including subclasses.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RestMakeOutInvoiceRequest;
    }

    /**
     * Combines the same fields in the same order as equals, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the field's hash, or 43 for null. For example, with
        // mode and bizBillNo both null, the result goes 1 to 1*59+43 = 102, then 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $mode = this.getMode();
        // The int arithmetic wraps around on overflow without error. After fourteen steps the
        // value is already far beyond the int range.
        result = result * PRIME + ($mode == null ? 43 : $mode.hashCode());
        final Object $bizBillNo = this.getBizBillNo();
        result = result * PRIME + ($bizBillNo == null ? 43 : $bizBillNo.hashCode());
        final Object $retryTraceNo = this.getRetryTraceNo();
        result = result * PRIME + ($retryTraceNo == null ? 43 : $retryTraceNo.hashCode());
        final Object $serialNo = this.getSerialNo();
        result = result * PRIME + ($serialNo == null ? 43 : $serialNo.hashCode());
        final Object $terminalId = this.getTerminalId();
        result = result * PRIME + ($terminalId == null ? 43 : $terminalId.hashCode());
        final Object $terminalUn = this.getTerminalUn();
        result = result * PRIME + ($terminalUn == null ? 43 : $terminalUn.hashCode());
        final Object $deviceId = this.getDeviceId();
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final Object $deviceUn = this.getDeviceUn();
        result = result * PRIME + ($deviceUn == null ? 43 : $deviceUn.hashCode());
        final Object $issuer = this.getIssuer();
        result = result * PRIME + ($issuer == null ? 43 : $issuer.hashCode());
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $nextConfirm = this.getNextConfirm();
        result = result * PRIME + ($nextConfirm == null ? 43 : $nextConfirm.hashCode());
        final Object $preInvoiceList = this.getPreInvoiceList();
        // The list's hash depends on each element's hashCode, so changing an element after the
        // request is put in a hash set changes its hash.
        result = result * PRIME + ($preInvoiceList == null ? 43 : $preInvoiceList.hashCode());
        final Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
        final Object $isNaturalSystemFlag = this.getIsNaturalSystemFlag();
        // Even with the default false, this field adds Boolean.FALSE.hashCode(), which is 1237,
        // not the null value 43.
        result = result * PRIME + ($isNaturalSystemFlag == null ? 43 : $isNaturalSystemFlag.hashCode());
        return result;
    }
}

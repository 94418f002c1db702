/*
 * Holds one invoice record as a mutable bean that Jackson maps to and from JSON, with each field
 * bound to the key named in its @JsonProperty annotation. The class has no logic of its own:
 * callers fill it through setters or deserialization and read it back through getters. equals,
 * hashCode and toString read every field through its getter, in declaration order, so two
 * instances count as equal only when all of their fields match. Nested parts such as the party,
 * control, amount, red-info, vehicle, status and detail objects are stored as the references
 * handed in, and they are compared through their own equals methods.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;

import java.util.List;

/**
 * 蓝字发票开票Dto
 */

public class RestInvoiceDto {
    @JsonProperty("serialNo")
    private String serialNo = null;

    /**
     * The setter stores the caller's object itself. Later changes to that OperatorDto show through
     * this DTO, including in its equals and hashCode results.
     */
    @JsonProperty("operator")
    private OperatorDto operator = null;

    @JsonProperty("purchaser")
    private PurchaserDto purchaser = null;

    @JsonProperty("seller")
    private SellerDto seller = null;

    @JsonProperty("control")
    private InvoiceControlDto control = null;

    /**
     * Typed with RestRedInfo from the parent makeout package rather than a v2 type, as the imports
     * show. Changes to that shared class therefore also change how this field serializes and
     * compares.
     */
    @JsonProperty("redInfo")
    private RestRedInfo redInfo = null;

    @JsonProperty("invoiceAmount")
    private RestInvoiceAmountInfo invoiceAmount = null;

    @JsonProperty("remark")
    private String remark = null;
    /**
     * 密文1
     */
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

    /**
     * Kept as a plain String, so this class does no date parsing or format checking. Whatever text
     * arrives in JSON is stored and compared exactly as given.
     */
    @JsonProperty("invoiceDate")
    private String invoiceDate = null;

    /**
     * Starts as false, so an instance built with new, or deserialized from JSON that lacks this
     * key, reports false rather than null. An explicit JSON null or setIsBlockChain(null) still
     * stores null.
     */
    @JsonProperty("isBlockChain")
    private Boolean isBlockChain = false;

    /**
     * equals compares this field with List.equals, which checks elements in order. The same detail
     * lines in a different order make two DTOs unequal.
     */
    @JsonProperty("details")
    private List<InvoiceDetailDto> details = null;

    @JsonProperty("statusInfo")
    private InvoiceResultStatusInfo statusInfo = null;
    /**
     *
     * 冲红纸票申请单号
     */
    @JsonProperty("pid")
    private String pid = null;
    /*
     * 是否在线开票，默认为false
     */
    @JsonProperty("isNaturalSystemFlag")
    private Boolean isNaturalSystemFlag = false;
    /*
     * 开票终端号
     */
    @JsonProperty("terminalUn")
    private String terminalUn = null;
    /*
     * 硬件UN
     */
    @JsonProperty("deviceUn")
    private String deviceUn;

    /**
     * No set of allowed values is enforced here. Any string is accepted and compared exactly,
     * including letter case.
     */
    @JsonProperty("invoiceType")
    private String invoiceType = null;

    /**
     * 密文2
     */
    @JsonProperty("cipherTextTwoCode")
    private String cipherTextTwoCode = null;

    /**
     * 机动车(航空)信息.
     */
    @JsonProperty("vehicleInfo")
    private VehicleDto vehicle = null;

    /**
     * Unlike most fields, this one has no explicit initializer. For a reference field that still
     * means null, so it starts out the same as the fields marked = null.
     */
    @JsonProperty("voucherUrl")
    private String voucherUrl;

    /**
     * This is the last field, and equals, hashCode and toString also end with it. A field added
     * after it must be added to all three by hand, or those methods will ignore it.
     */
    @JsonProperty("specialInvoiceKind")
    private String specialInvoiceKind;

    public String getSerialNo() {
        return serialNo;
    }

    public OperatorDto getOperator() {
        return operator;
    }

    public PurchaserDto getPurchaser() {
        return purchaser;
    }

    public SellerDto getSeller() {
        return seller;
    }

    public InvoiceControlDto getControl() {
        return control;
    }

    public RestRedInfo getRedInfo() {
        return redInfo;
    }

    public RestInvoiceAmountInfo getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * Returns the Boolean wrapper, which can be null after setIsBlockChain(null) or a JSON null.
     * Using it directly in a condition would then throw NullPointerException on unboxing.
     */
    public Boolean getIsBlockChain() {
        return isBlockChain;
    }

    public List<InvoiceDetailDto> getDetails() {
        return details;
    }

    public InvoiceResultStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Same null rule as getIsBlockChain: the default is false, but a null set through the setter
     * or JSON comes back as null.
     */
    public Boolean getIsNaturalSystemFlag() {
        return isNaturalSystemFlag;
    }

    public String getTerminalUn() {
        return terminalUn;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getCipherTextTwoCode() {
        return cipherTextTwoCode;
    }

    /**
     * The Java name is vehicle, but the field annotation fixes the JSON key as vehicleInfo. Code
     * that builds or reads the JSON by hand must use vehicleInfo.
     */
    public VehicleDto getVehicle() {
        return vehicle;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public String getSpecialInvoiceKind() {
        return specialInvoiceKind;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    public void setOperator(final OperatorDto operator) {
        this.operator = operator;
    }

    public void setPurchaser(final PurchaserDto purchaser) {
        this.purchaser = purchaser;
    }

    public void setSeller(final SellerDto seller) {
        this.seller = seller;
    }

    public void setControl(final InvoiceControlDto control) {
        this.control = control;
    }

    public void setRedInfo(final RestRedInfo redInfo) {
        this.redInfo = redInfo;
    }

    public void setInvoiceAmount(final RestInvoiceAmountInfo invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setCipherText(final String cipherText) {
        this.cipherText = cipherText;
    }

    public void setCheckCode(final String checkCode) {
        this.checkCode = checkCode;
    }

    public void setMachineCode(final String machineCode) {
        this.machineCode = machineCode;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceDate(final String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * Passing null replaces the default false with null. equals and hashCode then treat the field
     * as null, not as false.
     */
    public void setIsBlockChain(final Boolean isBlockChain) {
        this.isBlockChain = isBlockChain;
    }

    /**
     * Stores the list reference without copying it. Adding or removing lines through the caller's
     * list later changes this DTO's equality and hash.
     */
    public void setDetails(final List<InvoiceDetailDto> details) {
        this.details = details;
    }

    public void setStatusInfo(final InvoiceResultStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setPid(final String pid) {
        this.pid = pid;
    }

    public void setIsNaturalSystemFlag(final Boolean isNaturalSystemFlag) {
        this.isNaturalSystemFlag = isNaturalSystemFlag;
    }

    public void setTerminalUn(final String terminalUn) {
        this.terminalUn = terminalUn;
    }

    public void setDeviceUn(final String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setCipherTextTwoCode(final String cipherTextTwoCode) {
        this.cipherTextTwoCode = cipherTextTwoCode;
    }

    /**
     * Sets the value serialized under the vehicleInfo key.
     */
    public void setVehicle(final VehicleDto vehicle) {
        this.vehicle = vehicle;
    }

    public void setVoucherUrl(final String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }

    /**
     * Like every setter here, this does no validation; null and empty strings are stored as given.
     */
    public void setSpecialInvoiceKind(final String specialInvoiceKind) {
        this.specialInvoiceKind = specialInvoiceKind;
    }

    @Override
    public boolean equals(final Object o) {
        // The same instance returns true at once, before any field is read.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof RestInvoiceDto)) return false;
        final RestInvoiceDto other = (RestInvoiceDto) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type then refuses equality with a plain RestInvoiceDto from both sides,
        // which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        // Each field is compared null-safely: two nulls match, null against non-null fails, and
        // otherwise the field's own equals decides. The first mismatch returns false, so later
        // fields are not read.
        final Object this$serialNo = this.getSerialNo();
        final Object other$serialNo = other.getSerialNo();
        if (this$serialNo == null ? other$serialNo != null : !this$serialNo.equals(other$serialNo))
            return false;
        final Object this$operator = this.getOperator();
        final Object other$operator = other.getOperator();
        if (this$operator == null ? other$operator != null : !this$operator.equals(other$operator))
            return false;
        final Object this$purchaser = this.getPurchaser();
        final Object other$purchaser = other.getPurchaser();
        if (this$purchaser == null ? other$purchaser != null : !this$purchaser.equals(other$purchaser))
            return false;
        final Object this$seller = this.getSeller();
        final Object other$seller = other.getSeller();
        if (this$seller == null ? other$seller != null : !this$seller.equals(other$seller)) return false;
        final Object this$control = this.getControl();
        final Object other$control = other.getControl();
        if (this$control == null ? other$control != null : !this$control.equals(other$control)) return false;
        // The nested red-info object is compared with its own equals. If that class does not
        // override equals, only the same reference matches.
        final Object this$redInfo = this.getRedInfo();
        final Object other$redInfo = other.getRedInfo();
        if (this$redInfo == null ? other$redInfo != null : !this$redInfo.equals(other$redInfo)) return false;
        final Object this$invoiceAmount = this.getInvoiceAmount();
        final Object other$invoiceAmount = other.getInvoiceAmount();
        if (this$invoiceAmount == null ? other$invoiceAmount != null : !this$invoiceAmount.equals(other$invoiceAmount))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$cipherText = this.getCipherText();
        final Object other$cipherText = other.getCipherText();
        if (this$cipherText == null ? other$cipherText != null : !this$cipherText.equals(other$cipherText))
            return false;
        final Object this$checkCode = this.getCheckCode();
        final Object other$checkCode = other.getCheckCode();
        if (this$checkCode == null ? other$checkCode != null : !this$checkCode.equals(other$checkCode))
            return false;
        final Object this$machineCode = this.getMachineCode();
        final Object other$machineCode = other.getMachineCode();
        if (this$machineCode == null ? other$machineCode != null : !this$machineCode.equals(other$machineCode))
            return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo))
            return false;
        final Object this$invoiceCode = this.getInvoiceCode();
        final Object other$invoiceCode = other.getInvoiceCode();
        if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode))
            return false;
        final Object this$invoiceDate = this.getInvoiceDate();
        final Object other$invoiceDate = other.getInvoiceDate();
        if (this$invoiceDate == null ? other$invoiceDate != null : !this$invoiceDate.equals(other$invoiceDate))
            return false;
        // Compared as Boolean values. A DTO left at the default false equals one explicitly set to
        // false, but not one set to null.
        final Object this$isBlockChain = this.getIsBlockChain();
        final Object other$isBlockChain = other.getIsBlockChain();
        if (this$isBlockChain == null ? other$isBlockChain != null : !this$isBlockChain.equals(other$isBlockChain))
            return false;
        // Two null lists match, but a null list and an empty list do not, because only one side is
        // null.
        final Object this$details = this.getDetails();
        final Object other$details = other.getDetails();
        if (this$details == null ? other$details != null : !this$details.equals(other$details)) return false;
        final Object this$statusInfo = this.getStatusInfo();
        final Object other$statusInfo = other.getStatusInfo();
        if (this$statusInfo == null ? other$statusInfo != null : !this$statusInfo.equals(other$statusInfo))
            return false;
        final Object this$pid = this.getPid();
        final Object other$pid = other.getPid();
        if (this$pid == null ? other$pid != null : !this$pid.equals(other$pid)) return false;
        final Object this$isNaturalSystemFlag = this.getIsNaturalSystemFlag();
        final Object other$isNaturalSystemFlag = other.getIsNaturalSystemFlag();
        if (this$isNaturalSystemFlag == null ? other$isNaturalSystemFlag != null : !this$isNaturalSystemFlag.equals(other$isNaturalSystemFlag))
            return false;
        final Object this$terminalUn = this.getTerminalUn();
        final Object other$terminalUn = other.getTerminalUn();
        if (this$terminalUn == null ? other$terminalUn != null : !this$terminalUn.equals(other$terminalUn))
            return false;
        final Object this$deviceUn = this.getDeviceUn();
        final Object other$deviceUn = other.getDeviceUn();
        if (this$deviceUn == null ? other$deviceUn != null : !this$deviceUn.equals(other$deviceUn))
            return false;
        final Object this$invoiceType = this.getInvoiceType();
        final Object other$invoiceType = other.getInvoiceType();
        if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType))
            return false;
        final Object this$cipherTextTwoCode = this.getCipherTextTwoCode();
        final Object other$cipherTextTwoCode = other.getCipherTextTwoCode();
        if (this$cipherTextTwoCode == null ? other$cipherTextTwoCode != null : !this$cipherTextTwoCode.equals(other$cipherTextTwoCode))
            return false;
        // The field is compared under its Java name vehicle, whatever the JSON key is.
        final Object this$vehicle = this.getVehicle();
        final Object other$vehicle = other.getVehicle();
        if (this$vehicle == null ? other$vehicle != null : !this$vehicle.equals(other$vehicle)) return false;
        final Object this$voucherUrl = this.getVoucherUrl();
        final Object other$voucherUrl = other.getVoucherUrl();
        if (this$voucherUrl == null ? other$voucherUrl != null : !this$voucherUrl.equals(other$voucherUrl))
            return false;
        final Object this$specialInvoiceKind = this.getSpecialInvoiceKind();
        final Object other$specialInvoiceKind = other.getSpecialInvoiceKind();
        if (this$specialInvoiceKind == null ? other$specialInvoiceKind != null : !this$specialInvoiceKind.equals(other$specialInvoiceKind))
            return false;
        // Reached only after every field has matched.
        return true;
    }

    /**
     * Used by equals on the other object. A subclass with extra fields should override this
     * together with equals so that mixed comparisons stay symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RestInvoiceDto;
    }

    @Override
    public int hashCode() {
        // Reads the same fields as equals, so equal DTOs always get equal hashes. Each step
        // multiplies the running result by 59 and adds the field's hash, or 43 for null; for
        // example, a null serialNo gives 1*59+43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $serialNo = this.getSerialNo();
        result = result * PRIME + ($serialNo == null ? 43 : $serialNo.hashCode());
        final Object $operator = this.getOperator();
        // Continuing the example, a null operator gives 102*59+43 = 6061. After a few more fields
        // the int product overflows and wraps silently, which is expected here.
        result = result * PRIME + ($operator == null ? 43 : $operator.hashCode());
        final Object $purchaser = this.getPurchaser();
        result = result * PRIME + ($purchaser == null ? 43 : $purchaser.hashCode());
        final Object $seller = this.getSeller();
        result = result * PRIME + ($seller == null ? 43 : $seller.hashCode());
        final Object $control = this.getControl();
        result = result * PRIME + ($control == null ? 43 : $control.hashCode());
        final Object $redInfo = this.getRedInfo();
        result = result * PRIME + ($redInfo == null ? 43 : $redInfo.hashCode());
        final Object $invoiceAmount = this.getInvoiceAmount();
        result = result * PRIME + ($invoiceAmount == null ? 43 : $invoiceAmount.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $cipherText = this.getCipherText();
        result = result * PRIME + ($cipherText == null ? 43 : $cipherText.hashCode());
        final Object $checkCode = this.getCheckCode();
        result = result * PRIME + ($checkCode == null ? 43 : $checkCode.hashCode());
        final Object $machineCode = this.getMachineCode();
        result = result * PRIME + ($machineCode == null ? 43 : $machineCode.hashCode());
        final Object $invoiceNo = this.getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        final Object $invoiceCode = this.getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        final Object $invoiceDate = this.getInvoiceDate();
        result = result * PRIME + ($invoiceDate == null ? 43 : $invoiceDate.hashCode());
        final Object $isBlockChain = this.getIsBlockChain();
        // The default false adds Boolean.FALSE.hashCode(), which is 1237, while true adds 1231 and
        // null adds 43. All three states therefore usually hash differently.
        result = result * PRIME + ($isBlockChain == null ? 43 : $isBlockChain.hashCode());
        final Object $details = this.getDetails();
        // List.hashCode combines element hashes in order, consistent with the order-sensitive list
        // comparison in equals.
        result = result * PRIME + ($details == null ? 43 : $details.hashCode());
        final Object $statusInfo = this.getStatusInfo();
        result = result * PRIME + ($statusInfo == null ? 43 : $statusInfo.hashCode());
        final Object $pid = this.getPid();
        result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
        final Object $isNaturalSystemFlag = this.getIsNaturalSystemFlag();
        result = result * PRIME + ($isNaturalSystemFlag == null ? 43 : $isNaturalSystemFlag.hashCode());
        final Object $terminalUn = this.getTerminalUn();
        result = result * PRIME + ($terminalUn == null ? 43 : $terminalUn.hashCode());
        final Object $deviceUn = this.getDeviceUn();
        result = result * PRIME + ($deviceUn == null ? 43 : $deviceUn.hashCode());
        final Object $invoiceType = this.getInvoiceType();
        result = result * PRIME + ($invoiceType == null ? 43 : $invoiceType.hashCode());
        final Object $cipherTextTwoCode = this.getCipherTextTwoCode();
        result = result * PRIME + ($cipherTextTwoCode == null ? 43 : $cipherTextTwoCode.hashCode());
        final Object $vehicle = this.getVehicle();
        result = result * PRIME + ($vehicle == null ? 43 : $vehicle.hashCode());
        final Object $voucherUrl = this.getVoucherUrl();
        result = result * PRIME + ($voucherUrl == null ? 43 : $voucherUrl.hashCode());
        final Object $specialInvoiceKind = this.getSpecialInvoiceKind();
        result = result * PRIME + ($specialInvoiceKind == null ? 43 : $specialInvoiceKind.hashCode());
        // Every field feeds the result, so any setter call changes the hash. An instance must not
        // be modified while it is stored in a HashSet or used as a HashMap key, or lookups will
        // miss it.
        return result;
    }

    @Override
    public String toString() {
        // Builds the text from every field in declaration order, using Java names such as vehicle.
        // Each nested object contributes its own toString output, and absent fields print as null.
        return "RestInvoiceDto(serialNo=" + this.getSerialNo() + ", operator=" + this.getOperator() +
                ", purchaser=" + this.getPurchaser() + ", seller=" + this.getSeller() +
                ", control=" + this.getControl() + ", redInfo=" + this.getRedInfo() +
                ", invoiceAmount=" + this.getInvoiceAmount() + ", remark=" + this.getRemark() +
                ", cipherText=" + this.getCipherText() + ", checkCode=" + this.getCheckCode() +
                ", machineCode=" + this.getMachineCode() + ", invoiceNo=" + this.getInvoiceNo() +
                ", invoiceCode=" + this.getInvoiceCode() + ", invoiceDate=" + this.getInvoiceDate() +
                ", isBlockChain=" + this.getIsBlockChain() + ", details=" + this.getDetails() +
                ", statusInfo=" + this.getStatusInfo() + ", pid=" + this.getPid() +
                ", isNaturalSystemFlag=" + this.getIsNaturalSystemFlag() + ", terminalUn=" + this.getTerminalUn() +
                ", deviceUn=" + this.getDeviceUn() + ", invoiceType=" + this.getInvoiceType() +
                ", cipherTextTwoCode=" + this.getCipherTextTwoCode() + ", vehicle=" + this.getVehicle() +
                ", voucherUrl=" + this.getVoucherUrl() + ", specialInvoiceKind=" + this.getSpecialInvoiceKind() + ")";
    }
}

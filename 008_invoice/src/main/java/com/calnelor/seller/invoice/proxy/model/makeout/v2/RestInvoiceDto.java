/*
 * Holds one invoice as a mutable JSON data object that Jackson fills and writes under the keys
 * named in the annotations. Plain text and flag values sit beside nested objects and a list of
 * detail items, each held by reference. Each setter only stores what it is given and each getter
 * returns it unchanged, so nested objects and the detail list stay shared with whoever passed them
 * in. Equality, hashing and the text form each cover all 27 fields, so two instances are equal
 * only when every field matches, nested ones included.
 */
package com.calnelor.seller.invoice.proxy.model.makeout.v2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.proxy.model.makeout.RestRedInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;

import java.util.List;

/**
 * 发票对象
 */
public class RestInvoiceDto  {
  
  /**
   * Fields with no initializer and those set to null both start as null, so any key missing from
   * the JSON leaves its field null and readers must allow for that.
   */
  @JsonProperty("serialNo")
  private String serialNo = null;

  /**
   * Nested objects like this one are kept by reference, and equals and hashCode below defer to
   * their own equals and hashCode.
   */
  @JsonProperty("operator")
  private OperatorDto operator = null;

  @JsonProperty("purchaser")
  private PurchaserDto purchaser = null;

  @JsonProperty("seller")
  private SellerDto seller = null;

  @JsonProperty("control")
  private InvoiceControlDto control = null;

  @JsonProperty("redInfo")
  private RestRedInfo redInfo = null;

  @JsonProperty("invoiceAmount")
  private RestInvoiceAmountInfo invoiceAmount = null;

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
   * Starts as false rather than null, so JSON that omits isBlockChain reads back as false; a JSON
   * null still goes through the setter and leaves null here.
   */
  @JsonProperty("isBlockChain")
  private Boolean isBlockChain = false;

    /**
     * The list is stored as passed, with no copy and no null check, so it may be null or empty,
     * and later changes by the caller show through here.
     */
    @JsonProperty("details")
    private List<InvoiceDetailDto> details;

  @JsonProperty("statusInfo")
  private InvoiceResultStatusInfo statusInfo = null;

  @JsonProperty("pid")
  private String pid = null;

  /**
   * Same default as isBlockChain: false when the key is absent, null only when the JSON sets it to
   * null.
   */
  @JsonProperty("isNaturalSystemFlag")
  private Boolean isNaturalSystemFlag = false;

  @JsonProperty("terminalUn")
  private String terminalUn = null;

  @JsonProperty("deviceUn")
  private String deviceUn = null;

  @JsonProperty("invoiceType")
  private String invoiceType = null;

  @JsonProperty("cipherTextTwoCode")
  private String cipherTextTwoCode = null;

  /**
   * The JSON key is vehicleInfo while the Java member and its accessors use vehicle; the field and
   * setter both carry vehicleInfo, which Jackson applies to the whole vehicle property, so
   * changing one annotation alone would split it into two keys.
   */
  @JsonProperty("vehicleInfo")
  private VehicleDto vehicle = null;

  @JsonProperty("voucherUrl")
  private String voucherUrl;

  @JsonProperty("specialInvoiceKind")
  private String specialInvoiceKind;

  @JsonProperty("suspectedFlag")
  private String suspectedFlag;

    /**
     * Getters carry no annotation; Jackson ties each to the annotated field of the same property,
     * so output keys follow the field annotations.
     */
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
     * Returns the wrapper, which is false by default but can be null after setIsBlockChain(null);
     * unboxing it in a boolean test would then throw NullPointerException.
     */
    public Boolean getIsBlockChain() {
        return isBlockChain;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object, its equality
     * and its hashCode.
     */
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
     * Like getIsBlockChain this may return null once set so; Boolean.TRUE.equals on the result
     * avoids unboxing.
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
     * Named after the field vehicle, not after the JSON key vehicleInfo.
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

    public String getSuspectedFlag() {
        return suspectedFlag;
    }

    /**
     * Each setter carries the same key as its field so Jackson binds incoming JSON through it;
     * none validates its argument, so null and empty strings pass straight through.
     */
    @JsonProperty("serialNo")
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @JsonProperty("operator")
    public void setOperator(OperatorDto operator) {
        this.operator = operator;
    }

    @JsonProperty("purchaser")
    public void setPurchaser(PurchaserDto purchaser) {
        this.purchaser = purchaser;
    }

    @JsonProperty("seller")
    public void setSeller(SellerDto seller) {
        this.seller = seller;
    }

    @JsonProperty("control")
    public void setControl(InvoiceControlDto control) {
        this.control = control;
    }

    @JsonProperty("redInfo")
    public void setRedInfo(RestRedInfo redInfo) {
        this.redInfo = redInfo;
    }

    @JsonProperty("invoiceAmount")
    public void setInvoiceAmount(RestInvoiceAmountInfo invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    @JsonProperty("remark")
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JsonProperty("cipherText")
    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    @JsonProperty("checkCode")
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    @JsonProperty("machineCode")
    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    @JsonProperty("invoiceNo")
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    @JsonProperty("invoiceCode")
    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    @JsonProperty("invoiceDate")
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * Accepts null, which replaces the false default, and callers that then unbox getIsBlockChain
     * would throw.
     */
    @JsonProperty("isBlockChain")
    public void setIsBlockChain(Boolean isBlockChain) {
        this.isBlockChain = isBlockChain;
    }

    /**
     * Keeps the caller's list reference directly rather than a copy.
     */
    @JsonProperty("details")
    public void setDetails(List<InvoiceDetailDto> details) {
        this.details = details;
    }

    @JsonProperty("statusInfo")
    public void setStatusInfo(InvoiceResultStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    @JsonProperty("pid")
    public void setPid(String pid) {
        this.pid = pid;
    }

    @JsonProperty("isNaturalSystemFlag")
    public void setIsNaturalSystemFlag(Boolean isNaturalSystemFlag) {
        // Same as setIsBlockChain: a null here replaces the false default.
        this.isNaturalSystemFlag = isNaturalSystemFlag;
    }

    @JsonProperty("terminalUn")
    public void setTerminalUn(String terminalUn) {
        this.terminalUn = terminalUn;
    }

    @JsonProperty("deviceUn")
    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    @JsonProperty("invoiceType")
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    @JsonProperty("cipherTextTwoCode")
    public void setCipherTextTwoCode(String cipherTextTwoCode) {
        this.cipherTextTwoCode = cipherTextTwoCode;
    }

    /**
     * The setter name follows the field vehicle, but the annotation keeps the key vehicleInfo so
     * JSON under that key reaches it.
     */
    @JsonProperty("vehicleInfo")
    public void setVehicle(VehicleDto vehicle) {
        this.vehicle = vehicle;
    }

    @JsonProperty("voucherUrl")
    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }

    @JsonProperty("specialInvoiceKind")
    public void setSpecialInvoiceKind(String specialInvoiceKind) {
        this.specialInvoiceKind = specialInvoiceKind;
    }

    @JsonProperty("suspectedFlag")
    public void setSuspectedFlag(String suspectedFlag) {
        this.suspectedFlag = suspectedFlag;
    }

    /**
     * Compares field by field through the getters and stops at the first mismatch; each check
     * counts two nulls as equal and a null against a non-null as unequal, and otherwise uses the
     * field's own equals.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity short cut that returns true without reading any field.
        if (o == this) return true;
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof RestInvoiceDto)) return false;
        final RestInvoiceDto other = (RestInvoiceDto) o;
        // Asking the other object through canEqual lets a subclass decline to equal a plain
        // instance, so a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual((Object) this)) return false;
        // The two Boolean flags are checked first; false and null count as different, so an object
        // read from JSON with isBlockChain set to null does not equal a newly built instance,
        // which holds false.
        final Object this$isBlockChain = this.getIsBlockChain();
        final Object other$isBlockChain = other.getIsBlockChain();
        if (this$isBlockChain == null ? other$isBlockChain != null : !this$isBlockChain.equals(other$isBlockChain))
            return false;
        final Object this$isNaturalSystemFlag = this.getIsNaturalSystemFlag();
        final Object other$isNaturalSystemFlag = other.getIsNaturalSystemFlag();
        if (this$isNaturalSystemFlag == null ? other$isNaturalSystemFlag != null : !this$isNaturalSystemFlag.equals(other$isNaturalSystemFlag))
            return false;
        final Object this$serialNo = this.getSerialNo();
        final Object other$serialNo = other.getSerialNo();
        if (this$serialNo == null ? other$serialNo != null : !this$serialNo.equals(other$serialNo)) return false;
        final Object this$operator = this.getOperator();
        final Object other$operator = other.getOperator();
        if (this$operator == null ? other$operator != null : !this$operator.equals(other$operator)) return false;
        final Object this$purchaser = this.getPurchaser();
        final Object other$purchaser = other.getPurchaser();
        if (this$purchaser == null ? other$purchaser != null : !this$purchaser.equals(other$purchaser)) return false;
        final Object this$seller = this.getSeller();
        final Object other$seller = other.getSeller();
        if (this$seller == null ? other$seller != null : !this$seller.equals(other$seller)) return false;
        final Object this$control = this.getControl();
        final Object other$control = other.getControl();
        if (this$control == null ? other$control != null : !this$control.equals(other$control)) return false;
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
        if (this$checkCode == null ? other$checkCode != null : !this$checkCode.equals(other$checkCode)) return false;
        final Object this$machineCode = this.getMachineCode();
        final Object other$machineCode = other.getMachineCode();
        if (this$machineCode == null ? other$machineCode != null : !this$machineCode.equals(other$machineCode))
            return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
        final Object this$invoiceCode = this.getInvoiceCode();
        final Object other$invoiceCode = other.getInvoiceCode();
        if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode))
            return false;
        final Object this$invoiceDate = this.getInvoiceDate();
        final Object other$invoiceDate = other.getInvoiceDate();
        if (this$invoiceDate == null ? other$invoiceDate != null : !this$invoiceDate.equals(other$invoiceDate))
            return false;
        // List.equals compares items pairwise in order, so two detail lists match only with equal
        // items in the same order; a null list and an empty one do not match.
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
        final Object this$terminalUn = this.getTerminalUn();
        final Object other$terminalUn = other.getTerminalUn();
        if (this$terminalUn == null ? other$terminalUn != null : !this$terminalUn.equals(other$terminalUn))
            return false;
        final Object this$deviceUn = this.getDeviceUn();
        final Object other$deviceUn = other.getDeviceUn();
        if (this$deviceUn == null ? other$deviceUn != null : !this$deviceUn.equals(other$deviceUn)) return false;
        final Object this$invoiceType = this.getInvoiceType();
        final Object other$invoiceType = other.getInvoiceType();
        if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType))
            return false;
        final Object this$cipherTextTwoCode = this.getCipherTextTwoCode();
        final Object other$cipherTextTwoCode = other.getCipherTextTwoCode();
        if (this$cipherTextTwoCode == null ? other$cipherTextTwoCode != null : !this$cipherTextTwoCode.equals(other$cipherTextTwoCode))
            return false;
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
        final Object this$suspectedFlag = this.getSuspectedFlag();
        final Object other$suspectedFlag = other.getSuspectedFlag();
        if (this$suspectedFlag == null ? other$suspectedFlag != null : !this$suspectedFlag.equals(other$suspectedFlag))
            return false;
        // Reached only when all 27 fields matched.
        return true;
    }

    /**
     * Returns true for any RestInvoiceDto, subclasses included; a subclass that adds state would
     * override it so a base instance cannot equal it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RestInvoiceDto;
    }

    /**
     * Folds each field into an int as result = result * 59 + h, where h is the field's hashCode or
     * 43 for null, over the same fields as equals so equal objects get equal codes; the int
     * arithmetic wraps on overflow after a few fields.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $isBlockChain = this.getIsBlockChain();
        // Worked case for a new instance: isBlockChain is Boolean.FALSE, whose hash is 1237, so
        // result becomes 1 * 59 + 1237 = 1296; the next step gives 1296 * 59 + 1237 = 77701, and
        // each null field after that multiplies by 59 and adds 43.
        result = result * PRIME + ($isBlockChain == null ? 43 : $isBlockChain.hashCode());
        final Object $isNaturalSystemFlag = this.getIsNaturalSystemFlag();
        result = result * PRIME + ($isNaturalSystemFlag == null ? 43 : $isNaturalSystemFlag.hashCode());
        final Object $serialNo = this.getSerialNo();
        result = result * PRIME + ($serialNo == null ? 43 : $serialNo.hashCode());
        final Object $operator = this.getOperator();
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
        final Object $details = this.getDetails();
        // The list's hash depends on its items, so changing the detail list after this object goes
        // into a HashSet or serves as a HashMap key leaves it filed under the old code.
        result = result * PRIME + ($details == null ? 43 : $details.hashCode());
        final Object $statusInfo = this.getStatusInfo();
        result = result * PRIME + ($statusInfo == null ? 43 : $statusInfo.hashCode());
        final Object $pid = this.getPid();
        result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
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
        final Object $suspectedFlag = this.getSuspectedFlag();
        result = result * PRIME + ($suspectedFlag == null ? 43 : $suspectedFlag.hashCode());
        // Any field change alters this result, so an instance held in a hash-based collection
        // should not be changed while it is there.
        return result;
    }

    /**
     * Builds a text of every field, calling toString on the nested objects and the list.
     */
    @Override
    public String toString() {
        // String concatenation turns null fields into the text null, so no null checks are needed;
        // the order here follows the field declarations, not the order used by equals and
        // hashCode.
        return "RestInvoiceDto(serialNo=" + this.getSerialNo() + ", operator=" + this.getOperator() + ", purchaser=" + this.getPurchaser() + ", seller=" + this.getSeller() + ", control=" + this.getControl() + ", redInfo=" + this.getRedInfo() + ", invoiceAmount=" + this.getInvoiceAmount() + ", remark=" + this.getRemark() + ", cipherText=" + this.getCipherText() + ", checkCode=" + this.getCheckCode() + ", machineCode=" + this.getMachineCode() + ", invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode() + ", invoiceDate=" + this.getInvoiceDate() + ", isBlockChain=" + this.getIsBlockChain() + ", details=" + this.getDetails() + ", statusInfo=" + this.getStatusInfo() + ", pid=" + this.getPid() + ", isNaturalSystemFlag=" + this.getIsNaturalSystemFlag() + ", terminalUn=" + this.getTerminalUn() + ", deviceUn=" + this.getDeviceUn() + ", invoiceType=" + this.getInvoiceType() + ", cipherTextTwoCode=" + this.getCipherTextTwoCode() + ", vehicle=" + this.getVehicle() + ", voucherUrl=" + this.getVoucherUrl() + ", specialInvoiceKind=" + this.getSpecialInvoiceKind() + ", suspectedFlag=" + this.getSuspectedFlag() + ")";
    }
}

/*
 * Holds one invoice record as a mutable bean that Jackson converts to and from JSON. Each property
 * is bound by the same key twice, once on the field and once on its setter. Reading JSON therefore
 * fills the fields through the setters, and any key missing from the input keeps its initial
 * value. Nested parts such as the operator, purchaser, seller, amounts, details and status are
 * held by reference and never copied or checked. The value methods at the end read every property
 * through its getter, so equals, hashCode and toString cover the same set of properties.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.proxy.model.makeout.v2.VehicleDto;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;

import java.util.List;
import java.util.Map;

/**
 * Plain carrier with no constructor beyond the implicit no-argument one, which Jackson needs to
 * build an instance before calling the setters. Nothing is validated, so a caller may receive any
 * mix of null and filled properties. Most properties start as null, except the two Boolean flags
 * that start as false.
 */
public class RestInvoiceInfo {
  /**
   * 请求流水号
   */
  @JsonProperty("requestSerialNo")
  private String requestSerialNo = null;

  /**
   * 发票流水号
   */
  @JsonProperty("serialNo")
  private String serialNo = null;

  /**
   * Uses the OperatorInfo type from the output-invoice contract model rather than a type from this
   * package, so its JSON shape and its equals behaviour are set by that contract class.
   */
  @JsonProperty("operator")
  private OperatorInfo operator = null;

  /**
   * The purchaser and seller use the Rest-prefixed types from this package, while operator,
   * details, status and vehicleInfo use contract types. A change to either side's JSON shape
   * therefore has to be made in that nested class.
   */
  @JsonProperty("purchaser")
  private RestPurchaserInfo purchaser = null;

  @JsonProperty("seller")
  private RestSellerInfo seller = null;

  /**
   * InvoiceControlInfo is not imported, so it resolves to a class in this same package. Moving
   * this class to another package would need an added import.
   */
  @JsonProperty("control")
  private InvoiceControlInfo control = null;

  /**
   * Stays null unless the input JSON carries a redInfo object. Callers that read it must handle
   * null, because no default object is created.
   */
  @JsonProperty("redInfo")
  private RestRedInfo redInfo = null;

  /**
   * The amounts sit in a separate nested object instead of plain fields here. Equality of two
   * records therefore depends on how RestInvoiceAmountInfo implements equals.
   */
  @JsonProperty("amountInfo")
  private RestInvoiceAmountInfo amountInfo = null;

  /**
   * 发票备注信息
   */
  @JsonProperty("remark")
  private String remark = null;

  /**
   * 密文
   */
  @JsonProperty("cipherText")
  private String cipherText = null;

  /**
   * 校验码
   */
  @JsonProperty("checkCode")
  private String checkCode = null;

  /**
   * 机器编码
   */
  @JsonProperty("machineCode")
  private String machineCode = null;

  /**
   * 发票号码
   */
  @JsonProperty("invoiceNo")
  private String invoiceNo = null;

  /**
   * 发票代码
   */
  @JsonProperty("invoiceCode")
  private String invoiceCode = null;

  /**
   * 发票日期
   */
  @JsonProperty("invoiceDate")
  private String invoiceDate = null;

  /**
   * 区块链标志
   */
  @JsonProperty("isBlockChain")
  private Boolean isBlockChain = false;

  /**
   * 多云标志
   */
  @JsonProperty("isMultiCloud")
  private Boolean isMultiCloud = false;

  /**
   * 明细
   */
  @JsonProperty("details")
  private List<InvoiceDetailInfo> details = null;

  /**
   * Uses the contract status type, and it is compared and hashed like every other property. Two
   * records that differ only in status are unequal and will most likely hash differently.
   */
  @JsonProperty("statusInfo")
  private InvoiceResultStatusInfo statusInfo = null;

  /**
   * 内部唯一标识ID
   */
  @JsonProperty("pid")
  private String pid = null;

  /**
   * 自然人标志
   */
  @JsonProperty("isNaturalSystemFlag")
  private Boolean isNaturalSystemFlag = null;

  /**
   * Kept as an opaque string under the key terminalUn. It is compared separately from deviceUn, so
   * records that differ only in this value are unequal.
   */
  @JsonProperty("terminalUn")
  private String terminalUn = null;

  /**
   * 设备号
   */
  @JsonProperty("deviceUn")
  private String deviceUn = null;

  /**
   * 发票类型
   */
  @JsonProperty("invoiceType")
  private String invoiceType = null;

  /**
   * 二维码密文
   */
  @JsonProperty("cipherTextTwoCode")
  private String cipherTextTwoCode = null;

  /**
   * 车辆信息
   */
  @JsonProperty("vehicleInfo")
  private VehicleInfo vehicleInfo = null;


  /**
   * A second vehicle property next to vehicleInfo, typed with VehicleDto from the v2 subpackage.
   * Both are serialised under their own keys and both take part in equals, hashCode and toString.
   * This field and the ones after it have no initializer, but Java still starts them as null, so
   * they behave like the fields above.
   */
  @JsonProperty("vehicle")
  private VehicleDto vehicle;

  /**
   * 完税凭证
   */
  @JsonProperty("voucherUrl")
  private String voucherUrl;

  /**
   * 类别
   */
  @JsonProperty("specialInvoiceKind")
  private String specialInvoiceKind;

  /**
   * 数电票号码
   */
  @JsonProperty("allElectricInvoiceNo")
  private String allElectricInvoiceNo;

  /**
   * 发票风格类型
   */
  @JsonProperty("invoiceStyleType")
  private String invoiceStyleType;

  /**
   * 拓展字段列表
   */
  @JsonProperty("extra")
  private List<Map<String, Object>> extra;

  /**
   * 疑似标识
   */
  @JsonProperty("suspectedFlag")
  private String suspectedFlag;

  /**
   * Each getter returns its field unchanged, and none creates a default on read. A property whose
   * key was absent from the JSON comes back as its initial value, which is null for most of them.
   */
  public String getRequestSerialNo() {
    return requestSerialNo;
  }

  public String getSerialNo() {
    return serialNo;
  }

  public OperatorInfo getOperator() {
    return operator;
  }

  public RestPurchaserInfo getPurchaser() {
    return purchaser;
  }

  public RestSellerInfo getSeller() {
    return seller;
  }

  public InvoiceControlInfo getControl() {
    return control;
  }

  public RestRedInfo getRedInfo() {
    return redInfo;
  }

  public RestInvoiceAmountInfo getAmountInfo() {
    return amountInfo;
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
   * Returns false for a new instance, because the field starts as false. It can still return null
   * after setIsBlockChain(null) or after JSON that gives the key an explicit null.
   */
  public Boolean getIsBlockChain() {
    return isBlockChain;
  }

  public Boolean getIsMultiCloud() {
    return isMultiCloud;
  }

  /**
   * Returns the list held by this object itself. Changes a caller makes to it show up in this
   * record and in later equals and hashCode results.
   */
  public List<InvoiceDetailInfo> getDetails() {
    return details;
  }

  public InvoiceResultStatusInfo getStatusInfo() {
    return statusInfo;
  }

  public String getPid() {
    return pid;
  }

  /**
   * Unlike the other two Boolean flags, this one starts as null. A caller must tell apart null,
   * meaning it was never set, from an explicit false.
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

  public VehicleInfo getVehicleInfo() {
    return vehicleInfo;
  }

  /**
   * Separate from getVehicleInfo; one is never derived from the other, so either, both or neither
   * may be set.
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

  public String getAllElectricInvoiceNo() {
    return allElectricInvoiceNo;
  }

  public String getInvoiceStyleType() {
    return invoiceStyleType;
  }

  /**
   * Returns the list of free-form maps as stored. The map values are plain Objects, whose concrete
   * types come from how Jackson read the JSON.
   */
  public List<Map<String, Object>> getExtra() {
    return extra;
  }

  public String getSuspectedFlag() {
    return suspectedFlag;
  }

  /**
   * The setter repeats the field's JSON key. Renaming a key means changing both annotations, or
   * the field and the setter would bind to different names.
   */
  @JsonProperty("requestSerialNo")
  public void setRequestSerialNo(final String requestSerialNo) {
    this.requestSerialNo = requestSerialNo;
  }

  @JsonProperty("serialNo")
  public void setSerialNo(final String serialNo) {
    this.serialNo = serialNo;
  }

  @JsonProperty("operator")
  public void setOperator(final OperatorInfo operator) {
    this.operator = operator;
  }

  @JsonProperty("purchaser")
  public void setPurchaser(final RestPurchaserInfo purchaser) {
    this.purchaser = purchaser;
  }

  @JsonProperty("seller")
  public void setSeller(final RestSellerInfo seller) {
    this.seller = seller;
  }

  @JsonProperty("control")
  public void setControl(final InvoiceControlInfo control) {
    this.control = control;
  }

  @JsonProperty("redInfo")
  public void setRedInfo(final RestRedInfo redInfo) {
    this.redInfo = redInfo;
  }

  @JsonProperty("amountInfo")
  public void setAmountInfo(final RestInvoiceAmountInfo amountInfo) {
    this.amountInfo = amountInfo;
  }

  @JsonProperty("remark")
  public void setRemark(final String remark) {
    this.remark = remark;
  }

  @JsonProperty("cipherText")
  public void setCipherText(final String cipherText) {
    this.cipherText = cipherText;
  }

  @JsonProperty("checkCode")
  public void setCheckCode(final String checkCode) {
    this.checkCode = checkCode;
  }

  @JsonProperty("machineCode")
  public void setMachineCode(final String machineCode) {
    this.machineCode = machineCode;
  }

  @JsonProperty("invoiceNo")
  public void setInvoiceNo(final String invoiceNo) {
    this.invoiceNo = invoiceNo;
  }

  @JsonProperty("invoiceCode")
  public void setInvoiceCode(final String invoiceCode) {
    this.invoiceCode = invoiceCode;
  }

  @JsonProperty("invoiceDate")
  public void setInvoiceDate(final String invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  /**
   * Accepts null and stores it as given, so the false default does not survive an explicit null.
   */
  @JsonProperty("isBlockChain")
  public void setIsBlockChain(final Boolean isBlockChain) {
    this.isBlockChain = isBlockChain;
  }

  @JsonProperty("isMultiCloud")
  public void setIsMultiCloud(final Boolean isMultiCloud) {
    this.isMultiCloud = isMultiCloud;
  }

  /**
   * Stores the caller's list reference without copying. Later changes to that list through the
   * caller's reference change this record.
   */
  @JsonProperty("details")
  public void setDetails(final List<InvoiceDetailInfo> details) {
    this.details = details;
  }

  @JsonProperty("statusInfo")
  public void setStatusInfo(final InvoiceResultStatusInfo statusInfo) {
    this.statusInfo = statusInfo;
  }

  @JsonProperty("pid")
  public void setPid(final String pid) {
    this.pid = pid;
  }

  /**
   * Accepts null, which restores the field's initial unset state.
   */
  @JsonProperty("isNaturalSystemFlag")
  public void setIsNaturalSystemFlag(final Boolean isNaturalSystemFlag) {
    this.isNaturalSystemFlag = isNaturalSystemFlag;
  }

  @JsonProperty("terminalUn")
  public void setTerminalUn(final String terminalUn) {
    this.terminalUn = terminalUn;
  }

  @JsonProperty("deviceUn")
  public void setDeviceUn(final String deviceUn) {
    this.deviceUn = deviceUn;
  }

  @JsonProperty("invoiceType")
  public void setInvoiceType(final String invoiceType) {
    this.invoiceType = invoiceType;
  }

  @JsonProperty("cipherTextTwoCode")
  public void setCipherTextTwoCode(final String cipherTextTwoCode) {
    this.cipherTextTwoCode = cipherTextTwoCode;
  }

  @JsonProperty("vehicleInfo")
  public void setVehicleInfo(final VehicleInfo vehicleInfo) {
    this.vehicleInfo = vehicleInfo;
  }

  @JsonProperty("vehicle")
  public void setVehicle(final VehicleDto vehicle) {
    this.vehicle = vehicle;
  }

  @JsonProperty("voucherUrl")
  public void setVoucherUrl(final String voucherUrl) {
    this.voucherUrl = voucherUrl;
  }

  @JsonProperty("specialInvoiceKind")
  public void setSpecialInvoiceKind(final String specialInvoiceKind) {
    this.specialInvoiceKind = specialInvoiceKind;
  }

  @JsonProperty("allElectricInvoiceNo")
  public void setAllElectricInvoiceNo(final String allElectricInvoiceNo) {
    this.allElectricInvoiceNo = allElectricInvoiceNo;
  }

  @JsonProperty("invoiceStyleType")
  public void setInvoiceStyleType(final String invoiceStyleType) {
    this.invoiceStyleType = invoiceStyleType;
  }

  /**
   * Stores the caller's list of maps by reference. Null and an empty list are kept distinct, and
   * equals treats them as different.
   */
  @JsonProperty("extra")
  public void setExtra(final List<Map<String, Object>> extra) {
    this.extra = extra;
  }

  @JsonProperty("suspectedFlag")
  public void setSuspectedFlag(final String suspectedFlag) {
    this.suspectedFlag = suspectedFlag;
  }

  /**
   * Compares all properties in a fixed order and stops at the first mismatch, calling the nested
   * types' equals for the nested objects. The Boolean flags come first, then the rest in field
   * order.
   */
  @Override
  public boolean equals(final Object o) {
    // Same reference means equal, which skips all the comparisons below.
    if (o == this) {
      return true;
    }
    // The instanceof test is false for null, so equals(null) returns false without a null check of
    // its own.
    if (!(o instanceof RestInvoiceInfo)) {
      return false;
    }
    final RestInvoiceInfo other = (RestInvoiceInfo) o;
    // Asks the other object whether it accepts this class. A subclass that overrides canEqual can
    // refuse, which keeps a.equals(b) and b.equals(a) in agreement.
    if (!other.canEqual(this)) {
      return false;
    }
    final Object this$isBlockChain = this.getIsBlockChain();
    final Object other$isBlockChain = other.getIsBlockChain();
    // Null-safe comparison: two nulls count as equal, and null against a value counts as unequal.
    // For example, isBlockChain false against null returns false here. The same pattern repeats
    // for each property below.
    if (this$isBlockChain == null ? other$isBlockChain != null : !this$isBlockChain.equals(other$isBlockChain)) {
      return false;
    }
    final Object this$isMultiCloud = this.getIsMultiCloud();
    final Object other$isMultiCloud = other.getIsMultiCloud();
    if (this$isMultiCloud == null ? other$isMultiCloud != null : !this$isMultiCloud.equals(other$isMultiCloud)) {
      return false;
    }
    final Object this$isNaturalSystemFlag = this.getIsNaturalSystemFlag();
    final Object other$isNaturalSystemFlag = other.getIsNaturalSystemFlag();
    if (this$isNaturalSystemFlag == null ? other$isNaturalSystemFlag != null : !this$isNaturalSystemFlag.equals(other$isNaturalSystemFlag)) {
      return false;
    }
    final Object this$requestSerialNo = this.getRequestSerialNo();
    final Object other$requestSerialNo = other.getRequestSerialNo();
    if (this$requestSerialNo == null ? other$requestSerialNo != null : !this$requestSerialNo.equals(other$requestSerialNo)) {
      return false;
    }
    final Object this$serialNo = this.getSerialNo();
    final Object other$serialNo = other.getSerialNo();
    if (this$serialNo == null ? other$serialNo != null : !this$serialNo.equals(other$serialNo)) {
      return false;
    }
    final Object this$operator = this.getOperator();
    final Object other$operator = other.getOperator();
    if (this$operator == null ? other$operator != null : !this$operator.equals(other$operator)) {
      return false;
    }
    final Object this$purchaser = this.getPurchaser();
    final Object other$purchaser = other.getPurchaser();
    if (this$purchaser == null ? other$purchaser != null : !this$purchaser.equals(other$purchaser)) {
      return false;
    }
    final Object this$seller = this.getSeller();
    final Object other$seller = other.getSeller();
    if (this$seller == null ? other$seller != null : !this$seller.equals(other$seller)) {
      return false;
    }
    final Object this$control = this.getControl();
    final Object other$control = other.getControl();
    if (this$control == null ? other$control != null : !this$control.equals(other$control)) {
      return false;
    }
    final Object this$redInfo = this.getRedInfo();
    final Object other$redInfo = other.getRedInfo();
    if (this$redInfo == null ? other$redInfo != null : !this$redInfo.equals(other$redInfo)) {
      return false;
    }
    final Object this$amountInfo = this.getAmountInfo();
    final Object other$amountInfo = other.getAmountInfo();
    if (this$amountInfo == null ? other$amountInfo != null : !this$amountInfo.equals(other$amountInfo)) {
      return false;
    }
    final Object this$remark = this.getRemark();
    final Object other$remark = other.getRemark();
    if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
      return false;
    }
    final Object this$cipherText = this.getCipherText();
    final Object other$cipherText = other.getCipherText();
    if (this$cipherText == null ? other$cipherText != null : !this$cipherText.equals(other$cipherText)) {
      return false;
    }
    final Object this$checkCode = this.getCheckCode();
    final Object other$checkCode = other.getCheckCode();
    if (this$checkCode == null ? other$checkCode != null : !this$checkCode.equals(other$checkCode)) {
      return false;
    }
    final Object this$machineCode = this.getMachineCode();
    final Object other$machineCode = other.getMachineCode();
    if (this$machineCode == null ? other$machineCode != null : !this$machineCode.equals(other$machineCode)) {
      return false;
    }
    final Object this$invoiceNo = this.getInvoiceNo();
    final Object other$invoiceNo = other.getInvoiceNo();
    if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) {
      return false;
    }
    final Object this$invoiceCode = this.getInvoiceCode();
    final Object other$invoiceCode = other.getInvoiceCode();
    if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode)) {
      return false;
    }
    final Object this$invoiceDate = this.getInvoiceDate();
    final Object other$invoiceDate = other.getInvoiceDate();
    if (this$invoiceDate == null ? other$invoiceDate != null : !this$invoiceDate.equals(other$invoiceDate)) {
      return false;
    }
    final Object this$details = this.getDetails();
    final Object other$details = other.getDetails();
    // List equality is element by element and depends on order. The same details in a different
    // order make the two records unequal, and each element is compared with
    // InvoiceDetailInfo.equals.
    if (this$details == null ? other$details != null : !this$details.equals(other$details)) {
      return false;
    }
    final Object this$statusInfo = this.getStatusInfo();
    final Object other$statusInfo = other.getStatusInfo();
    if (this$statusInfo == null ? other$statusInfo != null : !this$statusInfo.equals(other$statusInfo)) {
      return false;
    }
    final Object this$pid = this.getPid();
    final Object other$pid = other.getPid();
    if (this$pid == null ? other$pid != null : !this$pid.equals(other$pid)) {
      return false;
    }
    final Object this$terminalUn = this.getTerminalUn();
    final Object other$terminalUn = other.getTerminalUn();
    if (this$terminalUn == null ? other$terminalUn != null : !this$terminalUn.equals(other$terminalUn)) {
      return false;
    }
    final Object this$deviceUn = this.getDeviceUn();
    final Object other$deviceUn = other.getDeviceUn();
    if (this$deviceUn == null ? other$deviceUn != null : !this$deviceUn.equals(other$deviceUn)) {
      return false;
    }
    final Object this$invoiceType = this.getInvoiceType();
    final Object other$invoiceType = other.getInvoiceType();
    if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType)) {
      return false;
    }
    final Object this$cipherTextTwoCode = this.getCipherTextTwoCode();
    final Object other$cipherTextTwoCode = other.getCipherTextTwoCode();
    if (this$cipherTextTwoCode == null ? other$cipherTextTwoCode != null : !this$cipherTextTwoCode.equals(other$cipherTextTwoCode)) {
      return false;
    }
    final Object this$vehicleInfo = this.getVehicleInfo();
    final Object other$vehicleInfo = other.getVehicleInfo();
    if (this$vehicleInfo == null ? other$vehicleInfo != null : !this$vehicleInfo.equals(other$vehicleInfo)) {
      return false;
    }
    final Object this$vehicle = this.getVehicle();
    final Object other$vehicle = other.getVehicle();
    if (this$vehicle == null ? other$vehicle != null : !this$vehicle.equals(other$vehicle)) {
      return false;
    }
    final Object this$voucherUrl = this.getVoucherUrl();
    final Object other$voucherUrl = other.getVoucherUrl();
    if (this$voucherUrl == null ? other$voucherUrl != null : !this$voucherUrl.equals(other$voucherUrl)) {
      return false;
    }
    final Object this$specialInvoiceKind = this.getSpecialInvoiceKind();
    final Object other$specialInvoiceKind = other.getSpecialInvoiceKind();
    if (this$specialInvoiceKind == null ? other$specialInvoiceKind != null : !this$specialInvoiceKind.equals(other$specialInvoiceKind)) {
      return false;
    }
    final Object this$allElectricInvoiceNo = this.getAllElectricInvoiceNo();
    final Object other$allElectricInvoiceNo = other.getAllElectricInvoiceNo();
    if (this$allElectricInvoiceNo == null ? other$allElectricInvoiceNo != null : !this$allElectricInvoiceNo.equals(other$allElectricInvoiceNo)) {
      return false;
    }
    final Object this$invoiceStyleType = this.getInvoiceStyleType();
    final Object other$invoiceStyleType = other.getInvoiceStyleType();
    if (this$invoiceStyleType == null ? other$invoiceStyleType != null : !this$invoiceStyleType.equals(other$invoiceStyleType)) {
      return false;
    }
    final Object this$extra = this.getExtra();
    final Object other$extra = other.getExtra();
    // Compares the list of maps by order and then by map entries. Two maps with the same entries
    // count as equal whatever their iteration order.
    if (this$extra == null ? other$extra != null : !this$extra.equals(other$extra)) {
      return false;
    }
    final Object this$suspectedFlag = this.getSuspectedFlag();
    final Object other$suspectedFlag = other.getSuspectedFlag();
    if (this$suspectedFlag == null ? other$suspectedFlag != null : !this$suspectedFlag.equals(other$suspectedFlag)) {
      return false;
    }
    // Reached only when every property compared equal.
    return true;
  }

  /**
   * Hook used by equals to confirm that the other object accepts this class as a peer. A subclass
   * that adds state should override it together with equals and hashCode.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof RestInvoiceInfo;
  }

  /**
   * Combines the same properties that equals compares, in the same order. Records that are equal
   * therefore always get the same hash.
   */
  @Override
  public int hashCode() {
    // Each step multiplies the running result by 59 and adds the property's hash, or 43 when the
    // property is null.
    final int PRIME = 59;
    int result = 1;
    final Object $isBlockChain = this.getIsBlockChain();
    // Worked example for a new instance: isBlockChain false gives 1 × 59 + 1237 = 1296, since
    // Boolean.FALSE hashes to 1237. isMultiCloud false gives 1296 × 59 + 1237 = 77701. The null
    // isNaturalSystemFlag then gives 77701 × 59 + 43 = 4584402. Int overflow in later steps wraps
    // around without error.
    result = result * PRIME + ($isBlockChain == null ? 43 : $isBlockChain.hashCode());
    final Object $isMultiCloud = this.getIsMultiCloud();
    result = result * PRIME + ($isMultiCloud == null ? 43 : $isMultiCloud.hashCode());
    final Object $isNaturalSystemFlag = this.getIsNaturalSystemFlag();
    result = result * PRIME + ($isNaturalSystemFlag == null ? 43 : $isNaturalSystemFlag.hashCode());
    final Object $requestSerialNo = this.getRequestSerialNo();
    result = result * PRIME + ($requestSerialNo == null ? 43 : $requestSerialNo.hashCode());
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
    final Object $amountInfo = this.getAmountInfo();
    result = result * PRIME + ($amountInfo == null ? 43 : $amountInfo.hashCode());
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
    final Object $vehicleInfo = this.getVehicleInfo();
    result = result * PRIME + ($vehicleInfo == null ? 43 : $vehicleInfo.hashCode());
    final Object $vehicle = this.getVehicle();
    result = result * PRIME + ($vehicle == null ? 43 : $vehicle.hashCode());
    final Object $voucherUrl = this.getVoucherUrl();
    result = result * PRIME + ($voucherUrl == null ? 43 : $voucherUrl.hashCode());
    final Object $specialInvoiceKind = this.getSpecialInvoiceKind();
    result = result * PRIME + ($specialInvoiceKind == null ? 43 : $specialInvoiceKind.hashCode());
    final Object $allElectricInvoiceNo = this.getAllElectricInvoiceNo();
    result = result * PRIME + ($allElectricInvoiceNo == null ? 43 : $allElectricInvoiceNo.hashCode());
    final Object $invoiceStyleType = this.getInvoiceStyleType();
    result = result * PRIME + ($invoiceStyleType == null ? 43 : $invoiceStyleType.hashCode());
    final Object $extra = this.getExtra();
    result = result * PRIME + ($extra == null ? 43 : $extra.hashCode());
    final Object $suspectedFlag = this.getSuspectedFlag();
    result = result * PRIME + ($suspectedFlag == null ? 43 : $suspectedFlag.hashCode());
    // The result changes whenever a setter changes any property. A record used as a HashMap key or
    // HashSet element must not be changed while it is stored there, or lookups will miss it.
    return result;
  }

  /**
   * Builds the text in field declaration order. Nested objects print through their own toString,
   * and null properties print as the word null.
   */
  @Override
  public String toString() {
    return "RestInvoiceInfo(requestSerialNo=" + this.getRequestSerialNo() + ", serialNo=" + this.getSerialNo() + ", operator=" + this.getOperator() + ", purchaser=" + this.getPurchaser() + ", seller=" + this.getSeller() + ", control=" + this.getControl() + ", redInfo=" + this.getRedInfo() + ", amountInfo=" + this.getAmountInfo() + ", remark=" + this.getRemark() + ", cipherText=" + this.getCipherText() + ", checkCode=" + this.getCheckCode() + ", machineCode=" + this.getMachineCode() + ", invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode() + ", invoiceDate=" + this.getInvoiceDate() + ", isBlockChain=" + this.getIsBlockChain() + ", isMultiCloud=" + this.getIsMultiCloud() + ", details=" + this.getDetails() + ", statusInfo=" + this.getStatusInfo() + ", pid=" + this.getPid() + ", isNaturalSystemFlag=" + this.getIsNaturalSystemFlag() + ", terminalUn=" + this.getTerminalUn() + ", deviceUn=" + this.getDeviceUn() + ", invoiceType=" + this.getInvoiceType() + ", cipherTextTwoCode=" + this.getCipherTextTwoCode() + ", vehicleInfo=" + this.getVehicleInfo() + ", vehicle=" + this.getVehicle() + ", voucherUrl=" + this.getVoucherUrl() + ", specialInvoiceKind=" + this.getSpecialInvoiceKind() + ", allElectricInvoiceNo=" + this.getAllElectricInvoiceNo() + ", invoiceStyleType=" + this.getInvoiceStyleType() + ", extra=" + this.getExtra() + ", suspectedFlag=" + this.getSuspectedFlag() + ")";
  }
}

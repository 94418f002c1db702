/*
 * Carries one purchaser-side invoice as plain data: a header object, its line items and a list of
 * free-form key/value maps, with no logic of its own. Lombok generates every accessor, both
 * constructors, equals, hashCode and toString, so behaviour follows the field lists exactly. Every
 * amount, rate, date and status is held as a String, so parsing, arithmetic and cross-checks
 * happen wherever these objects are filled or read, not here.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Equality and hashing cover all three fields and reach into the nested classes through their own
 * generated equals and hashCode, so two DTOs are equal only when the header, every item in order
 * and every map match.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class PurchaserInvoiceDto implements Serializable {

  /**
   * Null until set; nothing here guarantees a header exists before items are read.
   */
  private InvoiceMain invoiceMain;

  /**
   * List equality is positional, so the same items in another order make the DTO unequal; the list
   * may also be null or empty.
   */
  private List<InvoiceItem> invoiceItems;

  /**
   * Each map is an open set of extra fields with Object values; Java serialization of the whole
   * DTO succeeds only if the list and map implementations and every value are themselves
   * Serializable.
   */
  private List<Map<String,Object>> specialAdditionContent;

  /**
   * One invoice line. Amounts are unparsed text, so amountWithTax = amountWithoutTax + taxAmount
   * is never checked: "113.00", "100.00" and "13.00" are stored as given, and so would be any
   * mismatched triple.
   */
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  @AllArgsConstructor
  @NoArgsConstructor
  public static class InvoiceItem implements Serializable {

    /**
     * 单价
     * **/
    private String unitPrice;

    /**
     * 数量
     * **/
    private String quantity;

    /**
     * 金额（含税）
     * **/
    private String amountWithTax;

    /**
     * 金额（不含税）
     * **/
    private String amountWithoutTax;

    /**
     * 税额
     * **/
    private String taxAmount;

    /**
     * 税率
     * **/
    private String taxRate;

    /**
     * The generated accessors are getTaxDedunction and setTaxDedunction, so renaming this field
     * also renames them for every caller.
     */
    private String taxDedunction;

    /**
     * 代码
     * **/
    private String itemCode;

    /**
     * 货物名称
     * **/
    private String cargoName;

    /**
     * 规格型号
     * **/
    private String itemSpec;

    /**
     * 计量单位
     * **/
    private String quantityUnit;

    /**
     * 商品税目
     * **/
    private String goodsNoVer;

    /**
     * 商品税编
     * **/
    private String goodsTaxNo;

    /**
     * 是否享受优惠政策(0/1)
     * **/
    private String taxPreFlag;

    /**
     * 税收优惠政策内容
     * **/
    private String taxPreContent;

    /**
     * 税率类型
     * **/
    private String taxRateType;
  }


  /**
   * Header of the invoice. The all-args constructor takes its String parameters in declaration
   * order, starting sellerAddress, ext9, ext8, so inserting or moving a field silently shifts
   * every positional call.
   */
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  @AllArgsConstructor
  @NoArgsConstructor
  public static class InvoiceMain implements Serializable {

    /**
     * 销售方地址
     * **/
    private String sellerAddress;

    /**
     * Extension slot with no meaning given in this class; it is compared, hashed and printed like
     * any other field.
     */
    private String ext9;

    private String ext8;

    private String ext7;

    private String ext6;

    private String ext5;

    private String ext4;

    private String ext3;

    private String ext2;

    /**
     * 车辆类型
     * **/
    private String vehicleType;

    private String ext1;

    /**
     * 收费上缴状态
     * **/
    private String chargeUpStatus;

    /**
     * 机器编号
     * **/
    private String machineCode;

    /**
     * 发票代码
     * **/
    private String invoiceCode;

    /**
     * No date or time format is enforced on this or the other time fields.
     */
    private String checkTime;

    /**
     * 产区
     * **/
    private String productionArea;

    /**
     * 销售方名称
     * **/
    private String sellerName;

    /**
     * 全电发票号
     * **/
    private String allElectricInvoiceNo;

    /**
     * 验章状态
     * **/
    private String verifyStatus;

    /**
     * 吨位
     * **/
    private String tonnage;

    /**
     * 原全电发票号
     * **/
    private String originAllElectricInvoiceNo;

    /**
     * 收款人
     * **/
    private String cashierName;

    /**
     * 原发票代码
     * **/
    private String originInvoiceCode;

    /**
     * 发票不含税金额
     * **/
    private String amountWithoutTax;

    /**
     * 销售方银行名称及账号
     * **/
    private String sellerBankNameAccount;

    /**
     * Free text like checkTime; ordering these values as strings only matches time order if
     * callers use one fixed format.
     */
    private String createTime;

    private String verifyTime;

    /**
     * 密文
     * **/
    private String cipherText;

    /**
     * 销售方地址及电话
     * **/
    private String sellerAddrTel;

    /**
     * 完税凭证个数
     * **/
    private String taxPaidProof;

    /**
     * 发票类型
     * **/
    private String invoiceType;

    /**
     * 购买方银行名称
     * **/
    private String purchaserBankName;

    /**
     * 校验码
     * **/
    private String checkCode;

    /**
     * 认证日期
     * **/
    private String authBussiDate;

    /**
     * 认证所属年月
     * **/
    private String authTaxPeriod;

    /**
     * 勾选状态
     * **/
    private String recogStatus;

    /**
     * 车辆品牌
     * **/
    private String vehicleBrand;

    /**
     * 收费状态
     * **/
    private String paymentStatus;

    /**
     * 购买方电话
     * **/
    private String purchaserTel;

    /**
     * 购买方银行名称及账号
     * **/
    private String purchaserBankNameAccount;

    /**
     * 入账备注
     * **/
    private String entryRemark;

    /**
     * 退票状态
     * **/
    private String retreatStatus;

    /**
     * 合作标记
     * **/
    private String cooperateFlag;

    /**
     * 对应销项 remark
     * **/
    @ApiModelProperty("对应销项：remark")
    private String invoiceRemark;

    /**
     * No allowed values are listed for this flag; any string is accepted.
     */
    private String specialInvoiceFlag;

    /**
     * 入账状态
     * **/
    private String entryStatus;

    /**
     * id
     * **/
    private String id;

    /**
     * 发动机号码
     * **/
    private String engineNo;

    /**
     * 限制人数
     * **/
    private String maxCapacity;

    /**
     * 销售方税号
     * **/
    private String sellerTaxNo;

    /**
     * 入账时间
     * **/
    private String entryTime;

    /**
     * 购买方税号
     * **/
    private String purchaserTaxNo;

    /**
     * 购买方地址
     * **/
    private String purchaserAddress;

    /**
     * 认证状态
     * **/
    private String authStatus;

    private String updateTime;

    /**
     * 原发票号
     * **/
    private String originInvoiceNo;

    /**
     * 销售方银行账号
     * **/
    private String sellerBankAccount;

    /**
     * 购买方银行账号
     * **/
    private String purchaserBankAccount;

    /**
     * 发票号码
     * **/
    private String invoiceNo;

    /**
     * 购买方名称
     * **/
    private String purchaserName;

    /**
     * 车辆号码
     * **/
    private String vehicleNo;

    /**
     * 税率
     * **/
    private String taxRate;

    /**
     * 纸票开具日期
     * **/
    private String paperDrewDate;

    /**
     * 复核人
     * **/
    private String checkerName;

    /**
     * 税额
     * **/
    private String taxAmount;

    /**
     * 销售方银行名称
     * **/
    private String sellerBankName;

    /**
     * The ext fields are interleaved with named fields and out of numeric order, which fixes their
     * constructor positions.
     */
    private String ext17;

    private String ext16;

    /**
     * 开票人
     * **/
    private String invoicerName;

    private String ext15;

    private String ext14;

    private String ext13;

    private String ext12;

    private String ext11;

    private String ext10;

    private String ext19;

    private String ext18;

    /**
     * 红字信息表编号
     * **/
    private String redNotificationNo;

    /**
     * Any code mapping fields by position rather than by name must follow this declared order.
     */
    private String ext20;

    /**
     * 销售方电话
     * **/
    private String sellerTel;

    /**
     * The last extension slots run from ext25 down to ext21 here; the invoiceStatus codes below
     * are strings too, so values outside "1" to "5" pass unchecked.
     */
    private String ext25;

    private String ext24;

    private String ext23;

    private String ext22;

    private String ext21;

    /**
     * 销货清单标志
     * **/
    private String saleListFlag;

    /**
     * 购买方地址及电话
     * **/
    private String purchaserAddrTel;

    /**
     * 发票状态 1-正常 2-作废 3-被红冲 4-部分红冲 5-全额红冲
     * **/
    @ApiModelProperty(value = "发票状态 1-正常 2-作废 3-被红冲 4-部分红冲 5-全额红冲")
    private String invoiceStatus;

    /**
     * 发票含税金额
     * **/
    private String amountWithTax;
  }
}

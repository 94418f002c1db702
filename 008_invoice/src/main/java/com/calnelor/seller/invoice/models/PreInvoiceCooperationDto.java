/*
 * Holds one pre-invoice as a plain serializable data tree: a header record, a list of line records
 * and an optional list of records pairing sales bill ids with pre-invoice ids and amounts. There
 * is no logic here. Lombok generates getters, setters, equals, hashCode, toString and both
 * constructors for the outer class and for each nested class, and Jackson uses the field names as
 * JSON keys. Callers may fill the tree in any order, and nothing here checks totals, ids or list
 * contents.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PreInvoiceCooperationDto implements Serializable {

    private PreInvoiceMainDto preInvoiceMain;
    private List<PreInvoiceItemDto> preInvoiceItem;
    /**
     * A null list is left out of the JSON output, while an empty list is still written as []. The
     * two fields above are written as null when unset.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<PreSalesDetailDto> preSalesDetailRelationList;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PreInvoiceMainDto implements Serializable {
        private Long id;
        private Long batchNo;
        private Long outBatchNo;
        private String customerNo;
        private String invoiceCode;
        private String invoiceNo;
        private String systemOrig;
        private String salesbillNo;
        private Long salesbillId;
        private Long purchaserTenantId;
        private Long purchaserGroupId;
        private Long purchaserId;
        private String purchaserNo;
        private String purchaserName;
        private String purchaserTaxNo;
        private String purchaserTel;
        private String purchaserAddress;
        private String purchaserBankName;
        private String purchaserBankAccount;
        private Long sellerTenantId;
        private Long sellerGroupId;
        private String sellerNo;
        private String sellerTaxNo;
        private String sellerName;
        private String sellerTel;
        private String sellerAddress;
        private String sellerBankName;
        private String sellerBankAccount;
        private Long sellerId;
        private String invoiceType;
        private String businessBillType;
        private String salesbillType;
        /**
         * Draw dates are kept as strings, unlike createTime and updateTime, so this class does no
         * date parsing or formatting.
         */
        private String paperDrawDate;
        private String machineCode;
        private String checkCode;
        private BigDecimal amountWithoutTax;
        private BigDecimal taxAmount;
        private BigDecimal amountWithTax;
        /**
         * The tax rate is a String here but a BigDecimal on the line record, so copying it between
         * them needs an explicit conversion.
         */
        private String taxRate;
        private String remark;
        private String cashierName;
        private String checkerName;
        private String invoicerName;
        private String electronicSignature;
        /**
         * Flags and counters are boxed Integers that stay null unless set, so unboxing one into an
         * int throws NullPointerException.
         */
        private Integer status;
        private Integer modifyMark;
        private Integer lockFlag;
        private Integer redFlag;
        private Long ruleId;
        private Long sysOrgId;
        private String originInvoiceNo;
        private String originInvoiceCode;
        private String originInvoiceType;
        private String originPaperDrawDate;
        private String redNotificationNo;
        private String receiveUserEmail;
        private String receiveUserTel;
        private String invoiceSignature;
        private Date createTime;
        private Date updateTime;
        private Long createUserId;
        private String createUserName;
        private Long updateUserId;
        private Integer specialInvoiceFlag;
        private Integer displayPriceQuality;
        private Integer saleListFileFlag;
        private Integer templateVersion;
        private String listGoodsName;
        private Integer mergeType;
        //扩展字段
        private String ext1;
        private String ext2;
        private String ext3;
        private String ext4;
        private String ext5;
        private String ext6;
        private String ext7;
        private String ext8;
        private String ext9;
        private String ext10;
        private String ext11;
        private String ext12;
        private String ext13;
        private String ext14;
        private String ext15;
        private String ext16;
        private String ext17;
        private String ext18;
        private String ext19;
        private String ext20;
        private String ext21;
        private String ext22;
        private String ext23;
        private String ext24;
        private String ext25;
        private String addressee;
        private String addresseeTel;
        private String addresseeProvince;
        private String addresseeCity;
        private String addresseeCounty;
        private String direction;
        private String logisticRemark;
        private String addresseeComp;
        private String addresseePost;
        private Integer systemOrigType;
        private String processFlag;
        private String processRemark;
        private BigDecimal discountRate;
        private String makingReason;
        private Integer makeType;
        private String invoiceKind;
        private String taxInvoiceSource;
        private String channel;
        private String allElectricInvoiceNo;
        private String extRemark;
        private Integer purchaserType;
        private String suspectedFlag;

        /**
         * Left out of the JSON output when null. When Jackson reads it, the Object values take
         * Jackson's default shapes, such as maps, lists, strings and numbers. For Java
         * serialization, every value put in these maps must itself be Serializable.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        private List<Map<String, Object>> specialAdditions;

    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PreInvoiceItemDto implements Serializable {

        private Long id;
        private Long preInvoiceId;

        private String goodsTaxNo;
        private String cargoName;
        private String cargoCode;
        private String itemSpec;
        private BigDecimal unitPrice;
        private BigDecimal quantity;
        private String quantityUnit;
        private BigDecimal taxRate;
        private BigDecimal amountWithoutTax;
        private BigDecimal taxAmount;
        private BigDecimal amountWithTax;
        private BigDecimal discountRate;
        private BigDecimal discountWithoutTax;
        private BigDecimal discountWithTax;
        private BigDecimal discountTax;
        private BigDecimal floatingAmount;
        private String taxItem;
        private String goodsNoVer;
        private String taxPre;
        private String taxPreCon;
        private String zeroTax;
        private BigDecimal deduction;
        private String discountFlag;
        private String priceMethod;
        private String printContentFlag;
        private String itemTypeCode;
        /**
         * Date is mutable, and the generated getter and setter pass the same object through, so
         * changing a returned Date also changes this record.
         */
        private Date createTime;
        private Date updateTime;
        private Long createUserId;
        private Long updateUserId;
        private String ext1;
        private String ext2;
        private String ext3;
        private String ext4;
        private String ext5;
        private String ext6;
        private String ext7;
        private String ext8;
        private String ext9;
        private String ext10;
        private String ext11;
        private String ext12;
        private String ext13;
        private String ext14;
        private String ext15;
        private String ext16;
        private String ext17;
        private String ext18;
        private String ext19;
        private String ext20;
        private Integer modifyMark;
        private Long salesbillId;
        private Long salesbillItemId;
        private String salesbillNo;
        private String salesbillItemNo;
        private Integer rowNum;
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PreSalesDetailDto implements Serializable {

        private Long salesbillId;
        private Long salesbillItemId;
        private Long preInvoiceId;
        private Long preInvoiceItemId;
        private BigDecimal amountWithoutTax;        //金额（不含税）
        private BigDecimal taxAmount;                //税额
        private BigDecimal amountWithTax;            //金额（含税）
        private BigDecimal deduction;
    }

}

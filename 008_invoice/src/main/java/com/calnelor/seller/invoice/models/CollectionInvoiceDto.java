/*
 * Carries one collected invoice as a serializable data object: its header, seller and buyer
 * details, amounts, status, file links, line items and details specific to certain invoice types.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for the outer class and
 * for every nested class, and the Swagger annotations describe each field in the API
 * documentation. Almost every value is a String, including amounts, rates and timestamps, so
 * formatting and parsing fall to whatever code fills or reads the object. Type-specific details
 * sit in nested static classes: a list of line items, a list of transport rows, and single remark
 * objects for building, real-estate sale and real-estate lease invoices.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CollectionInvoiceDto implements Serializable {

    /**
     * The labels tie this number to fully digital invoices and the code-and-number pair below to
     * tax-control invoices, but the class enforces neither, so any of the three may be null.
     */
    @ApiModelProperty("数电发票号码")
    private String allElectricInvoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("特定要素类型代码（数电）")
    private String invoiceStyleType;

    @ApiModelProperty("特殊票种类型（税控）")
    private String specialType;

    /**
     * The date is kept as text with no parsing, so a value in a different format passes through
     * unchanged.
     */
    @ApiModelProperty("开票日期 格式 yyyy-MM-dd")
    private String dateIssued;

    @ApiModelProperty("销售方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销售方名称")
    private String sellerName;

    @ApiModelProperty("销售方地址")
    private String sellerAddress;

    @ApiModelProperty("销售方电话")
    private String sellerTel;

    @ApiModelProperty("销售方银行名称")
    private String sellerBankName;

    @ApiModelProperty("销售方银行账号")
    private String sellerBankAccount;

    /**
     * These combined address-phone and bank-account fields sit beside the separate parts above,
     * and nothing here keeps the two forms consistent.
     */
    @ApiModelProperty("销售方地址电话")
    private String sellerAddrTel;

    @ApiModelProperty("销售方银行名称账号")
    private String sellerBankInfo;

    @ApiModelProperty("购买方税号")
    private String buyerTaxNo;

    @ApiModelProperty("购买方名称")
    private String buyerName;

    @ApiModelProperty("购买方地址")
    private String buyerAddress;

    @ApiModelProperty("购买方电话")
    private String buyerTel;

    @ApiModelProperty("购买方银行名称")
    private String buyerBankName;

    @ApiModelProperty("购买方银行账号")
    private String buyerBankAccount;

    @ApiModelProperty("购买方地址电话")
    private String buyerAddrTel;

    @ApiModelProperty("购买方银行名称账号")
    private String buyerBankInfo;

    @ApiModelProperty("入账状态")
    private String entryStatus;

    @ApiModelProperty("入账时间 格式 yyyy-MM-dd HH:mm:ss")
    private String entryTime;

    @ApiModelProperty("发票状态")
    private String status;

    /**
     * The three amounts are plain strings, so nothing here checks that amountWithTax equals
     * amountWithoutTax plus taxAmount; callers must convert them before doing any arithmetic.
     */
    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty("税额")
    private String taxAmount;

    @ApiModelProperty("含税金额")
    private String amountWithTax;

    /**
     * The labels show which reference applies to which invoice kind, so a reader should expect
     * only the field for that kind to be filled.
     */
    @ApiModelProperty("原发票号码（数电电票、税控普票）")
    private String originalInvoiceNo;

    @ApiModelProperty("原发票代码（税控普票）")
    private String originalInvoiceCode;

    @ApiModelProperty("原全电发票号码（数电纸票）")
    private String originalAllElectricInvoiceNo;

    @ApiModelProperty("红字信息表编号（税控专票）")
    private String redLetterNumber;

    @ApiModelProperty("开票人")
    private String drawerName;

    @ApiModelProperty("收款人（税控）")
    private String cashierName;

    @ApiModelProperty("复合人（税控）")
    private String checkerName;

    @ApiModelProperty("校验码（税控）")
    private String checkCode;

    @ApiModelProperty("发票是否有销货清单（税控）")
    private String isSaleList;

    /**
     * Like entryTime, this timestamp uses the yyyy-MM-dd HH:mm:ss pattern only by convention,
     * because the field is a String.
     */
    @ApiModelProperty("国税最新一次同步时间 格式 yyyy-MM-dd HH:mm:ss")
    private String synTime;

    /**
     * The OFD, PDF and XML links are stored as given, and any of them may be null when that file
     * is not available.
     */
    @ApiModelProperty("ofd地址")
    private String ofdUrl;

    @ApiModelProperty("pdf地址")
    private String pdfUrl;

    @ApiModelProperty("xml地址")
    private String xmlUrl;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * The Lombok setter stores the list it is given, and equals and hashCode compare list
     * contents, so two invoices that differ only in their items are not equal.
     */
    @ApiModelProperty("明细列表")
    private List<CollectionInvoiceItemDto> items;


    /**
     * Transport details are a list because each row describes one shipment, while the building and
     * real-estate remarks below are single objects per invoice.
     */
    @ApiModelProperty("货物运输服务发票明细清单特有信息")
    private List<CollectionInvoiceTransportService> transportServices;

    @ApiModelProperty("建筑服务发票备注特有信息")
    private CollectionInvoiceBuildingService buildingServiceRemark;

    @ApiModelProperty("不动产销售发票备注特有信息")
    private CollectionInvoiceRealEstateSales realEstateSalesRemark;

    @ApiModelProperty("不动产租赁发票备注特有信息")
    private CollectionInvoiceRealEstateLease realEstateLeaseRemark;

    /**
     * The label says only motor-vehicle invoices use this field, and every other invoice type
     * carries its classification code on each line item instead.
     */
    @ApiModelProperty("税收分类编码，仅机动车票会使用此处的字段，其他使用明细里的")
    private String goodsTaxNo;

    @ApiModelProperty("车辆类型")
    private String vehicleType;

    @ApiModelProperty("厂牌型号")
    private String vehicleBrand;

    @ApiModelProperty("产地")
    private String productionArea;

    @ApiModelProperty("合格证号")
    private String certificationNo;

    @ApiModelProperty("进口证明书号")
    private String importCertificateNo;

    @ApiModelProperty("商检单号")
    private String commodityInspectionNo;

    @ApiModelProperty("发动机号码")
    private String engineNo;

    @ApiModelProperty("车辆识别代号/车架号码")
    private String vehicleNo;

    @ApiModelProperty("主管税务机关代码")
    private String chargeTaxAuthorityCode;

    @ApiModelProperty("主管税务机关名称")
    private String chargeTaxAuthorityName;

    @ApiModelProperty("完税凭证号")
    private String taxPaidProof;

    @ApiModelProperty("吨位")
    private String tonnage;

    @ApiModelProperty("限乘人数")
    private String maxCapacity;

    /**
     * This rate belongs to the motor-vehicle fields, and line items keep their own taxRate in
     * CollectionInvoiceItemDto.
     */
    @ApiModelProperty("增值税税率或征收率（机动车）")
    private String taxRate;

    @ApiModelProperty("增值税使用标签")
    private String vatUsageLabel;

    @ApiModelProperty("增值税使用所属期")
    private String vatCheckPeriod;

    /**
     * Each element describes one line of the invoice, and the building and real-estate fields
     * apply only to those invoice types.
     */
    @Data
    @ApiModel("明细信息")
    public static class CollectionInvoiceItemDto implements Serializable {

        /**
         * rowNum is an Integer rather than an int, so it stays null when no row number is
         * supplied.
         */
        @ApiModelProperty("行序号")
        private Integer rowNum;

        @ApiModelProperty("税收分类编码")
        private String goodsTaxNo;

        @ApiModelProperty("货物名称")
        private String itemName;

        @ApiModelProperty("建筑服务发生地 （建筑服务发票特有）")
        private String placeOfOccurrence;

        @ApiModelProperty("建筑项目名称 （建筑服务发票特有）")
        private String entryName;

        @ApiModelProperty("产权证书/不动产权证号 （不动产销售、租赁服务发票发票特有）")
        private String realEstateNo;

        @ApiModelProperty("面积单位 （不动产销售、租赁服务发票发票特有）")
        private String areaUnit;

        @ApiModelProperty("规格型号")
        private String specifications;

        @ApiModelProperty("数量单位")
        private String unit;

        /**
         * Quantity and unit price are kept as strings, just like the amounts, so no precision is
         * lost or rounding applied here.
         */
        @ApiModelProperty("数量")
        private String quantity;

        @ApiModelProperty("单价")
        private String unitPrice;

        @ApiModelProperty("税收优惠政策类型代码")
        private String taxIncentivesType;

        @ApiModelProperty("税率")
        private String taxRate;

        @ApiModelProperty("不含税金额")
        private String amountWithoutTax;

        @ApiModelProperty("税额")
        private String taxAmount;

        @ApiModelProperty("含税金额")
        private String amountWithTax;

    }

    /**
     * Each instance holds one transport row: the vehicle type, its plate or number, the origin,
     * the destination and the goods carried.
     */
    @Data
    @ApiModel("货物运输服务发票明细清单特有信息")
    public static class CollectionInvoiceTransportService implements Serializable {

        @ApiModelProperty("运输工具种类")
        private String toolType;

        @ApiModelProperty("运输工具牌号")
        private String toolBrand;

        @ApiModelProperty("起运地")
        private String placeOfShipment;

        @ApiModelProperty("到达地")
        private String destination;

        @ApiModelProperty("运输货物名称")
        private String nameOfGoods;

    }

    @Data
    @ApiModel("建筑服务发票备注特有信息")
    public static class CollectionInvoiceBuildingService implements Serializable {

        @ApiModelProperty("土地增值税项目编号")
        private String landVatItemNo;

        /**
         * The same cross-city flag also appears in the real-estate sale and lease remarks, so each
         * remark type carries its own copy.
         */
        @ApiModelProperty("跨地（市）标志")
        private String crossCitySign;

    }

    @Data
    @ApiModel("不动产销售发票备注特有信息")
    public static class CollectionInvoiceRealEstateSales implements Serializable {

        @ApiModelProperty("不动产单元代码/网签合同备案编号")
        private String realEstateCode;

        @ApiModelProperty("不动产地址")
        private String realEstateAddress;

        @ApiModelProperty("土地增值税项目编号")
        private String landVatItemNo;

        @ApiModelProperty("核定计税价格")
        private String taxablePrice;

        @ApiModelProperty("实际成交含税金额")
        private String transactionPrice;

        @ApiModelProperty("跨地（市）标志")
        private String crossCitySign;

    }

    /**
     * Unlike the sale remark, the lease remark has no price or project number, only the address,
     * lease term and cross-city flag.
     */
    @Data
    @ApiModel("不动产租赁发票备注特有信息")
    public static class CollectionInvoiceRealEstateLease implements Serializable {

        @ApiModelProperty("不动产地址")
        private String realEstateAddress;

        @ApiModelProperty("租赁期起止")
        private String leaseTerm;

        @ApiModelProperty("跨地（市）标志")
        private String crossCitySign;

    }
}

/*
 * One invoice line as shown in InvoiceDetails: goods and tax classification, quantity and price,
 * amounts, discounts, twenty ext slots, and extra fields for kinds such as real estate, lease,
 * construction and transport. Several values come in both a numeric and a display form (taxRate
 * and taxRateStr, taxAmount and taxAmountStr, unitPrice and unitPriceStr), set independently with
 * nothing here keeping them in step.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class InvoiceItem {

    /**
     * quantity and unitPrice are Strings, so values such as "2" and "10.50" must be parsed before
     * multiplying to 21.00.
     */
    @ApiModelProperty("数量")
    private String quantity;

    @ApiModelProperty("单价")
    private String unitPrice;

    @ApiModelProperty("unitPriceStr")
    private String unitPriceStr;

    /**
     * preInvoiceItemId and preInvoiceId link the line to its pre-invoice, separately from id and
     * invoiceId further down.
     */
    @ApiModelProperty("预制发票明细id")
    private Long preInvoiceItemId;

    /**
     * These kind-specific fields, down to priceMethod, are free Strings with no enforced format,
     * so the lease term dates are whatever text the producer sent.
     */
    @ApiModelProperty("土地增值税项目编号")
    private String landVatItemNo;

    @ApiModelProperty("跨地市标志")
    private String crossCitySign;

    @ApiModelProperty("发生详细地址")
    private String placeOfOccurrence;

    @ApiModelProperty("建筑项目名称")
    private String entryName;

    @ApiModelProperty("家族服务发生地")
    private String place;

    @ApiModelProperty("运输工具种类")
    private String toolType;

    @ApiModelProperty("运输工具牌号")
    private String toolBrand;

    @ApiModelProperty("运输货物名称")
    private String nameOfGoods;

    @ApiModelProperty("起运地")
    private String placeOfShipment;

    @ApiModelProperty("到达地")
    private String destination;

    @ApiModelProperty("不动产详细地址")
    private String realEstateAddress;

    @ApiModelProperty("不动产单元代码/网签合同备案编码")
    private String realEstateCode;

    @ApiModelProperty("核定计税价格")
    private String taxablePrice;

    @ApiModelProperty("实际成交含税金额")
    private String transactionPrice;

    @ApiModelProperty("不动产地址")
    private String realEstatePlace;

    @ApiModelProperty("房屋产权证书/不动产权证号码")
    private String realEstateNo;

    @ApiModelProperty("面积单位")
    private String areaUnit;

    @ApiModelProperty("租赁期起")
    private String leaseTermStart;

    @ApiModelProperty("租赁期止")
    private String leaseTermEnd;

    @ApiModelProperty("价格方式")
    private String priceMethod;

    @ApiModelProperty("商品名称")
    private String cargoName;

    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    @ApiModelProperty("是否享受税收优惠政策")
    private String taxPre;

    /**
     * A BigDecimal here but a String on BillItem, so copying a bill line needs a parse, for
     * example "0.13" to 0.13.
     */
    @ApiModelProperty("税率")
    private BigDecimal taxRate;

    @ApiModelProperty("税率展示")
    private String taxRateStr;

    @ApiModelProperty("税额展示")
    private String taxAmountStr;

    @ApiModelProperty("编码版本号")
    private String goodsNoVer;

    @ApiModelProperty("货物Code")
    private String cargoCode;

    @ApiModelProperty("规格型号")
    private String itemSpec;

    @ApiModelProperty("享受税收优惠政策内容")
    private String taxPreCon;

    @ApiModelProperty("零税率标识")
    private String zeroTax;

    @ApiModelProperty("数量单位")
    private String quantityUnit;

    /**
     * amountWithoutTax and amountWithTax are Strings, but taxAmount is a BigDecimal, so checking
     * the sum means parsing first: 100.00 plus 13.00 gives 113.00.
     */
    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("含税金额")
    private String amountWithTax;

    @ApiModelProperty("扣除额")
    private BigDecimal deduction;

    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("ext3")
    private String ext3;

    @ApiModelProperty("ext4")
    private String ext4;

    @ApiModelProperty("ext5")
    private String ext5;

    @ApiModelProperty("ext6")
    private String ext6;

    @ApiModelProperty("ext7")
    private String ext7;

    @ApiModelProperty("ext8")
    private String ext8;

    @ApiModelProperty("ext9")
    private String ext9;

    @ApiModelProperty("ext10")
    private String ext10;

    @ApiModelProperty("ext11")
    private String ext11;

    @ApiModelProperty("ext12")
    private String ext12;

    @ApiModelProperty("ext13")
    private String ext13;

    @ApiModelProperty("ext14")
    private String ext14;

    @ApiModelProperty("ext15")
    private String ext15;

    @ApiModelProperty("ext16")
    private String ext16;

    @ApiModelProperty("ext17")
    private String ext17;

    @ApiModelProperty("ext18")
    private String ext18;

    @ApiModelProperty("ext19")
    private String ext19;

    @ApiModelProperty("ext20")
    private String ext20;

    /**
     * The same List<Map<String, Object>> shape as BillItem.specialAdditions; the maps have no
     * fixed keys.
     */
    @ApiModelProperty("特殊票种附件信息")
    private List<Map<String, Object>> specialAdditions;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("预制发票或发票Id")
    private Long invoiceId;

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    /**
     * A Long here, against the String on BillItem.
     */
    @ApiModelProperty("原结算单明细id")
    private Long salesbillItemId;

    @ApiModelProperty("salesbillItemNo")
    private String salesbillItemNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("商品名称")
    private String itemName;

    @ApiModelProperty("商品编码")
    private String itemCode;

    /**
     * The discount net and gross amounts are Strings, while discountTax is a BigDecimal, the same
     * split as in the line amounts.
     */
    @ApiModelProperty("明细折扣不含税金额")
    private String discountWithoutTax;

    @ApiModelProperty("明细折扣税额")
    private BigDecimal discountTax;

    @ApiModelProperty("明细折扣含税金额")
    private String discountWithTax;

    @ApiModelProperty("折扣率")
    private String discountRate;

    @ApiModelProperty("商品税目")
    private String taxItem;

    @ApiModelProperty("折扣行标识")
    private String discountFlag;

    @ApiModelProperty("打印标识（单价和数量）")
    private Integer printContentFlag;

    /**
     * Has no ApiModelProperty, so the Swagger docs list it without a description.
     */
    private String orderNo;
}

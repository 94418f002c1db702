/*
 * Holds one goods item's sync data as a plain bean: the parcel it belongs to, its source, type and
 * logistics status codes, sender and receiver party and contact details, and the invoice and bill
 * numbers tied to it.
 */
package com.calnelor.seller.invoice.listener.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding or
 * removing a field also changes equality and the string form.
 */
@Data
public class SyncGoodsVo {

    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "物品ID")
    private String goodsCode;

    @ApiModelProperty(value = "包裹Id")
    private Long parcelId;

    /**
     * Nothing in this class checks the listed codes, so any Integer, including null, can be set
     * here; the same holds for goodsType, businessLgtStatus, senderRole and invoiceSheet.
     */
    @ApiModelProperty(value="物品来源：1-销项业务单，2-开票，3-退票，4-物流退件,5-补发件")
    private Integer goodsOrig;

    @ApiModelProperty(value="物品类型：1-封面，2-发票，3-附件，4-销货清单 5-业务单")
    private Integer goodsType;

    @ApiModelProperty(value="物品名称")
    private String goodsName;

    @ApiModelProperty(value="物品影像url")
    private String goodsUrl;

    @ApiModelProperty(value = "业务物流状态1-待寄送，2-无需寄送，3-寄送中，4-异常，5-已签收")
    private Integer businessLgtStatus;

    /**
     * This sign time is a Date, while paperDrewDate further down is a String, so the invoice date
     * keeps whatever text format the sender of the data uses.
     */
    @ApiModelProperty(value = "物流签收时间")
    private Date businessSignTime;

    @ApiModelProperty(value = "寄件角色：1-销方寄件，2-购方寄件")
    private Integer senderRole;

    @ApiModelProperty(value="寄件方公司Id")
    private Long senderCompanyId;

    @ApiModelProperty(value="寄件方公司名称")
    private String senderCompanyName;


    @ApiModelProperty(value="寄件方税号")
    private String senderTaxNo;

    @ApiModelProperty(value="寄件方集团Id")
    private Long senderGroupId;

    @ApiModelProperty(value="寄件方组织ID")
    private Long senderOrgId;

    @ApiModelProperty(value = "寄件方名称")
    private String senderName;

    @ApiModelProperty(value = "寄件方电话")
    private String senderTel;

    /**
     * The sender address is one free-text field, whereas the receiver's address is split into
     * province, city, district and a detailed line.
     */
    @ApiModelProperty(value = "寄件方地址")
    private String senderAddr;

    @ApiModelProperty(value="收件方公司名称")
    private String receiverCompanyName;

    @ApiModelProperty(value="收件方公司Id")
    private Long receiverCompanyId;

    @ApiModelProperty(value="收件方组织ID")
    private Long receiverOrgId;

    @ApiModelProperty(value="收件方税号")
    private String receiverTaxNo;

    @ApiModelProperty(value="收件方集团ID")
    private Long receiverGroupId;

    @ApiModelProperty(value="收件方名称")
    private String receiverName;

    @ApiModelProperty(value="收件方电话")
    private String receiverTel;

    @ApiModelProperty(value="收件方省份")
    private String receiverProvince;

    @ApiModelProperty(value="收件方城市")
    private String receiverCity;

    @ApiModelProperty(value="收件方区域")
    private String receiverDistrict;

    @ApiModelProperty(value="收件方详细地址")
    private String receiverAddr;

    @ApiModelProperty(value="收件备注")
    private String receiverRemark;

    @ApiModelProperty(value="发票号码")
    private String invoiceNo;

    @ApiModelProperty(value="发票代码")
    private String invoiceCode;

    @ApiModelProperty(value="开票日期")
    private String paperDrewDate;

    /**
     * Zero here stands for no sheet, and 3 for both the deduction and invoice sheets together.
     */
    @ApiModelProperty(value="发票联次:0-空，1-抵扣联，2-发票联 3-两联均有")
    private Integer invoiceSheet;


    @ApiModelProperty(value="发票类型")
    private String invoiceType;

    @ApiModelProperty(value="单据编号")
    private String salesbillNo;

    @ApiModelProperty(value="备注")
    private String remark;
}

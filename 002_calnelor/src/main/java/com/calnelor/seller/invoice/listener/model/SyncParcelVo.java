/*
 * Mutable data holder for one parcel: sender and receiver party details, carrier and waybill data,
 * separate carrier-side and business-side logistics statuses, and the goods packed in it. It has
 * no logic of its own. Lombok's @Data generates the accessors, equals, hashCode and toString over
 * every field. fastjson uses the date patterns on the Date fields when converting to and from
 * JSON.
 */
package com.calnelor.seller.invoice.listener.model;

import com.alibaba.fastjson.annotation.JSONField;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * equals and hashCode compare every field, including the goods list, so two parcels with the same
 * id but different goods are not equal.
 */
@Data
public class SyncParcelVo {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("订单号")
    private String orderNo;

    @ApiModelProperty("运单号")
    private String waybillNo;

    /**
     * Boxed Integer, so an unset role stays null instead of defaulting to 0; the same holds for
     * the other coded Integer fields.
     */
    @ApiModelProperty("寄件角色：1-销方寄件，2-购方寄件")
    private Integer senderRole;

    @ApiModelProperty("寄件方名称")
    private String senderName;

    @ApiModelProperty("寄件方电话")
    private String senderTel;

    @ApiModelProperty("寄件方公司Id")
    private Long senderCompanyId;

    @ApiModelProperty("寄件方公司名称")
    private String senderCompanyName;

    @ApiModelProperty("寄件方税号")
    private String senderTaxNo;

    @ApiModelProperty("寄件方集团Id")
    private Long senderGroupId;

    @ApiModelProperty("寄件方组织ID")
    private Long senderOrgId;

    @ApiModelProperty("寄件方地址")
    private String senderAddr;

    /**
     * The pattern has no milliseconds or zone offset, so sub-second precision is lost on the JSON
     * round trip.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty("寄件时间")
    private Date senderTime;

    @ApiModelProperty("收件方名称")
    private String receiverName;

    @ApiModelProperty("收件方电话")
    private String receiverTel;

    @ApiModelProperty("收件方公司Id")
    private Long receiverCompanyId;

    @ApiModelProperty("收件方公司名称")
    private String receiverCompanyName;

    @ApiModelProperty("收件方税号")
    private String receiverTaxNo;

    @ApiModelProperty("收件方集团ID")
    private Long receiverGroupId;

    @ApiModelProperty("收件方组织ID")
    private Long receiverOrgId;

    @ApiModelProperty("收件方详细地址")
    private String receiverAddr;

    @ApiModelProperty("目的地代码")
    private String destinationCode;

    @ApiModelProperty("快递公司编码")
    private String expressCode;

    @ApiModelProperty("快递公司名称")
    private String expressName;

    @ApiModelProperty("快递公司logo")
    private String expressLogo;

    @ApiModelProperty("快递公司物流状态")
    private Integer expressLgtStatus;

    /**
     * Kept apart from expressLgtStatus, which holds the carrier's own status code rather than
     * these business codes.
     */
    @ApiModelProperty("业务物流状态1-待寄送，2-无需寄送，3-寄送中，4-异常，5-已签收")
    private Integer businessLgtStatus;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty("快递公司物流签收时间")
    private Date expressSignTime;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty("业务物流签收时间")
    private Date businessSignTime;

    @ApiModelProperty("业务签收人")
    private String businessSignName;

    @ApiModelProperty("月结卡号")
    private String custCard;

    @ApiModelProperty("选择的快递类型:1-在线下单，2-自己联系物流  3-自送")
    private Integer expressType;

    @ApiModelProperty("是否外部快递")
    private Integer isExterExpress;

    @ApiModelProperty("物流状态信息")
    private String logisticsStatusMsg;

    @ApiModelProperty("包裹状态：1-正常 9-取消")
    private Integer parcelStatus;

    @ApiModelProperty("快件产品类别: 0-空，1-顺丰标快，2 - 顺丰特惠，3 - 顺丰次晨，4 - 顺丰即日")
    private Integer expressProduceType;

    @ApiModelProperty("付款方式:1-寄方付，2-收方付，3-第三方付")
    private Integer payMethod;

    @ApiModelProperty("收件地址标签")
    private String receiverAddrLabel;

    @ApiModelProperty("寄件地址标签")
    private String senderAddrLabel;

    @ApiModelProperty("电子面单地址")
    private String printUrl;

    @ApiModelProperty("备注")
    private String remark;


    @ApiModelProperty("包裹下的物品信息")
    List<SyncGoodsVo> goodsVos;

}

/*
 * One line of a seller pre-made invoice, as returned by a query. Lombok generates its accessors,
 * builder and constructors. Jackson writes its Long ids and tax rate as JSON strings, and nested
 * objects carry the tax, extended-attribute, discount and amount details.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Builder needs the all-args constructor, and the no-args constructor lets Jackson create an empty
 * instance before setting its fields.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "销项预制发票明细查询结果")
public class SellerPreInvoiceItemDto {

    /**
     * Ids are sent as strings so JavaScript clients, whose numbers lose precision above 2^53, read
     * them exactly.
     */
    @ApiModelProperty(value = "发票id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long id;

    @ApiModelProperty(value = "业务单明细id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long bizOrderDetailId;

    @ApiModelProperty(value = "业务单明细号" )
    private String bizOrderDetailNo;

    @ApiModelProperty(value = "预制发票id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long preInvoiceId;

    @ApiModelProperty(value = "预制发票明细id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long preInvoiceDetailId;

    @ApiModelProperty(value = "货物&应税劳务、服务代码")
    private String itemCode;

    @ApiModelProperty(value = "货物&应税劳务、服务名称")
    private String itemName;

    @ApiModelProperty(value = "规格型号")
    private String specifications;

    @ApiModelProperty(value = "数量单位")
    private String unit;

    /**
     * A string keeps the BigDecimal's exact digits and scale, such as 0.13, rather than a
     * floating-point value.
     */
    @ApiModelProperty(value = "税率")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxRate;

    @ApiModelProperty(value = "商品税目")
    private String taxItem;

    @ApiModelProperty(value = "优惠信息")
    private RedLetterDetailTax detailTax;

    @ApiModelProperty(value = "明细扩展信息")
    private DetailExtendedAttrs detailExtendedAttrs;

    @ApiModelProperty(value = "明细折扣金额信息")
    private DetailDiscount detailDiscount;

    @ApiModelProperty(value = "明细金额信息")
    private DetailAmount detailAmount;

}

/*
 * Carries one pre-made seller invoice as returned by a query, grouping header fields with nested
 * amount, seller, buyer, red-letter, print, business, operator and extension objects, plus its
 * line items. Lombok generates the accessors, equals/hashCode/toString, a builder and both
 * constructors, so the class holds data only and has no logic. Jackson writes preInvoiceId and
 * batchNo as JSON strings rather than numbers. This keeps 64-bit values exact for clients that
 * read JSON numbers as doubles, which lose precision above 2^53.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 销项预制发票.
 */
@ApiModel("销项预制发票查询结果")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SellerPreInvoiceDto {

    /**
     * 预制发票ID.
     */
    @ApiModelProperty("预制发票id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long preInvoiceId;

    /**
     * 批次号.
     */
    @ApiModelProperty("批次号")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long batchNo;

    /**
     * 状态.
     */
    @ApiModelProperty("状态")
    private Integer status;

    /**
     * 发票类型.
     */
    @ApiModelProperty("发票类型")
    private String invoiceType;

    /**
     * 发票备注.
     */
    @ApiModelProperty("备注")
    private String remark;

    /**
     * 开票日期.
     */
    @ApiModelProperty("开票日期")
    private String dateIssued;

    /**
     * 发票号码.
     */
    @ApiModelProperty("发票号码")
    private String invoiceNo;

    /**
     * 发票代码.
     */
    @ApiModelProperty("发票代码")
    private String invoiceCode;

    /**
     * 金额信息.
     */
    @ApiModelProperty("金额信息")
    private InvoiceAmount amount;

    /**
     * 销方信息.
     */
    @ApiModelProperty("销方信息")
    private QuerySeller seller;

    /**
     * 购方信息.
     */
    @ApiModelProperty("购方信息")
    private QueryBuyer buyer;

    /**
     * 红字信息.
     */
    @ApiModelProperty("红字信息")
    private RedLetter redLetter;

    /**
     * 打印信息.
     */
    @ApiModelProperty("打印信息")
    private Print print;

    /**
     * 业务信息.
     */
    @ApiModelProperty("业务信息")
    private PreInvoiceBusinessAttrs businessAttrs;

    /**
     * 经办人信息.
     */
    @ApiModelProperty("经办人信息")
    private OperatorInfo operator;

    /**
     * 扩展信息.
     */
    @ApiModelProperty("扩展信息")
    private ExtendedAttrs extendedAttrs;

	/**
	 * The line items of this invoice. The no-args constructor and the builder leave this field
	 * null unless it is set, so readers must handle null as well as an empty list.
	 */
	@ApiModelProperty("明细信息")
	private List<SellerPreInvoiceItemDto> details;
}

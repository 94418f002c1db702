/*
 * Serializable data carrier whose accessors come from Lombok, with a no-argument constructor and
 * one taking every field in declaration order, so adding or reordering fields changes that
 * constructor.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BillBackFillRedLetterDto implements Serializable {

    @ApiModelProperty(value = "红字确认单号")
    private String redLetterNumber;

    /**
     * Jackson writes this Long as a JSON string, so large ids keep all digits in JavaScript
     * clients.
     */
    @ApiModelProperty(value = "红字发票主键")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long redInvoiceId;

    @ApiModelProperty(value = "红字发票号码")
    private String redInvoiceNumber;

    @ApiModelProperty(value = "红字发票代码")
    private String redInvoiceCode;

    @ApiModelProperty(value = "发票开具时间")
    private String invoiceDrawer;

    /**
     * Amounts are kept as strings, so no parsing or rounding happens here.
     */
    @ApiModelProperty(value = "含税金额")
    private String grossAmount;

    @ApiModelProperty(value = "不含税金额")
    private String netAmount;

    @ApiModelProperty(value = "税额")
    private String taxAmount;

    /**
     * Boxed Boolean, so null is distinct from false.
     */
    @ApiModelProperty(value = "释放标识")
    private Boolean releaseFlag;
}

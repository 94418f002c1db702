/*
 * Holds the data returned by reverse collaboration: one pre-invoice header, its item list, and
 * relation rows that link each split item back to the original pre-invoice, its item and the
 * settlement bill line it came from. Lombok generates the accessors, equality and both
 * constructors. Jackson binds each field to the JSON key named in its annotation, so renaming a
 * Java field does not change the wire format.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 反向协同返回的预制发票+关系数据
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("反向协同返回的预制发票+关系数据")
public class AntPreInvoiceAndRelationData implements Serializable {

    /**
     * Besides the entity superclass's fields, this header also carries the special additions list
     * declared on its own type.
     */
    @ApiModelProperty("预制发票主信息")
    @JsonProperty("preInvoiceMain")
    private AntPreInvoiceInfo preInvoiceMain;

    @ApiModelProperty("预制发票明细信息")
    @JsonProperty("preInvoiceItem")
    private List<PreInvoiceItemInfo> preInvoiceItem;

    @ApiModelProperty("预制发票明细信息")
    @JsonProperty("preSalesDetailRelationList")
    private List<PreSalesDetailRelation> preSalesDetailRelationList;



    /**
     * 原预制发票和拆分后预制发票的关联关系
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PreSalesDetailRelation implements Serializable {

        /**
         * The old ids and the salesbill ids identify the source before the split, and preInvoiceId
         * with preInvoiceItemId identify the result. All ids are boxed Long, so a key missing from
         * the JSON leaves them null rather than zero.
         */
        @ApiModelProperty("原预制发票id")
        @JsonProperty("oldPreInvoiceId")
        private Long oldPreInvoiceId;

        @ApiModelProperty("原预制发票明细id")
        @JsonProperty("oldPreInvoiceItemId")
        private Long oldPreInvoiceItemId;

        @ApiModelProperty("原结算单id")
        @JsonProperty("salesbillId")
        private Long salesbillId;

        @ApiModelProperty("原结算单明细id")
        @JsonProperty("salesbillItemId")
        private Long salesbillItemId;

        @ApiModelProperty("拆分后预制发票id")
        @JsonProperty("preInvoiceId")
        private Long preInvoiceId;

        @ApiModelProperty("拆分后预制发票明细id")
        @JsonProperty("preInvoiceItemId")
        private Long preInvoiceItemId;

        /**
         * These four amounts are the part of the original line carried into this split item.
         */
        @ApiModelProperty("拆分不含税金额")
        @JsonProperty("amountWithoutTax")
        private BigDecimal amountWithoutTax;

        @ApiModelProperty("拆分含税金额")
        @JsonProperty("amountWithTax")
        private BigDecimal amountWithTax;

        @ApiModelProperty("拆分税额")
        @JsonProperty("taxAmount")
        private BigDecimal taxAmount;

        @ApiModelProperty("拆分折扣")
        @JsonProperty("deduction")
        private BigDecimal deduction;


    }
}

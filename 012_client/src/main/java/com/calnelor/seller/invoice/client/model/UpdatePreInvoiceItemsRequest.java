/*
 * Request model for changing pre-invoice items: it adds item attributes such as tax code, goods
 * name, spec, unit, preferential-tax and discount flags to the fields inherited from
 * PreInvoiceRequest. Lombok generates the accessors, and because of NON_NULL inclusion any field
 * left null is dropped when the object is serialized to JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(description = "预制发票请求参数")
public class UpdatePreInvoiceItemsRequest extends PreInvoiceRequest{

    /**
     * A list rather than a single id, so one request can carry several detail ids alongside one
     * set of item values.
     */
    @ApiModelProperty("预制发票明细id")
    @JsonProperty("id")
    private List<Long> id;

    @ApiModelProperty("修改标记")
    @JsonProperty("modifyMark")
    private Long modifyMark;

    @ApiModelProperty("税收分类编码")
    @JsonProperty("goodsTaxNo")
    private String goodsTaxNo;

    @ApiModelProperty("商品名称")
    @JsonProperty("cargoName")
    private String cargoName;

    /**
     * 商品代码
     */
    @ApiModelProperty("商品代码")
    @JsonProperty("cargoCode")
    private String cargoCode;

    /**
     * 规格型号
     */
    @ApiModelProperty("规格型号")
    @JsonProperty("itemSpec")
    private String itemSpec;

    /**
     * 单位
     */
    @ApiModelProperty("单位")
    @JsonProperty("quantityUnit")
    private String quantityUnit;

    /**
     * 税编版本号
     */
    @ApiModelProperty("税编版本号")
    @JsonProperty("goodsNoVer")
    private String goodsNoVer;



    @ApiModelProperty("是否享受优惠政策")
    @JsonProperty("taxPre")
    private String taxPre;

    @ApiModelProperty("享受优惠政策内容")
    @JsonProperty("taxPreCon")
    private String taxPreCon;

    /**
     * These flags and the amount fields below are kept as plain strings, with no format or numeric
     * check in this class.
     */
    @ApiModelProperty("零税率标识")
    @JsonProperty("zeroTax")
    private String zeroTax;

    /**
     * 扣除额
     */
    @ApiModelProperty("扣除额")
    @JsonProperty("deduction")
    private String deduction;

    /**
     * 折扣行标识
     */
    @ApiModelProperty("折扣行标识")
    @JsonProperty("discountFlag")
    private String discountFlag;

    /**
     * 价格方式
     */
    @ApiModelProperty("价格方式")
    @JsonProperty("priceMethod")
    private String priceMethod;

    /**
     * 是否打印单价数量
     */
    @ApiModelProperty("是否打印单价数量")
    @JsonProperty("printContentFlag")
    private String printContentFlag;

    /**
     * 浮动金额(调整的容差金额)
     */
    @ApiModelProperty("浮动金额(调整的容差金额)")
    @JsonProperty("floatingAmount")
    private String floatingAmount;

    /**
     * Like every field here, it is left out of the JSON output when null.
     */
    @ApiModelProperty("商品税目")
    @JsonProperty("taxItem")
    private String taxItem;

}

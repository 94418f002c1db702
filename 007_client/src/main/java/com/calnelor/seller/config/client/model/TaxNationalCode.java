/*
 * One national tax classification code with its rates, short name, version, split flag, leaf flag
 * and preferential policies. It and its nested item are both Serializable, so a whole code
 * together with its policy list can be serialized.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel("国税税收分类编码")
public class TaxNationalCode implements Serializable {

    /**
     * 1 marks a leaf node and 0 an inner one. This is an Integer, unlike splitCode, which holds
     * "1" or "0" as a String.
     */
    @ApiModelProperty("是否末级节点 1-是 0-否")
    private Integer endFlag;

    @ApiModelProperty("税率")
    private List<String> taxRate;

    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    @ApiModelProperty("税收分类名称")
    private String taxcodeName;

    @ApiModelProperty("商品和服务分类编码")
    private String itemTypeCode;

    @ApiModelProperty("是否可拆分 1-是 0-否")
    private String splitCode;

    @ApiModelProperty("税编版本")
    private String version;

    @ApiModelProperty("税收分类简称")
    private String taxcodeShortName;

    @ApiModelProperty("优惠政策列表")
    private List<TaxNationalCode.taxRateItem> preferentialTaxList;

    @ApiModelProperty("说明")
    private String explainDes;

    @Data
    @ApiModel("优惠政策")
    public static class taxRateItem implements Serializable {

        @ApiModelProperty("零税率标识")
        private String zeroTax;

        @ApiModelProperty("是否享受优惠 1-是 0-否")
        private String taxPre;

        @ApiModelProperty("优惠政策内容")
        private String taxPreCon;

        @ApiModelProperty("税率")
        private String taxRate;
    }
}

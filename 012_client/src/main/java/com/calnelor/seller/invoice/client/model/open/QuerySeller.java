/*
 * Carries a seller's group and company ids, number, name, tax number, phone, address and bank
 * details. Lombok generates accessors, equals, hashCode, toString, a builder and no-argument and
 * all-argument constructors. Swagger annotations document it.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 销方基础信息
 */
@ApiModel("销方信息")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QuerySeller {

    /**
     * Serialized to JSON as a string, so clients that read JSON numbers as doubles keep every
     * digit of large ids.
     */
    @ApiModelProperty("销方集团Id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sellerGroupId;

    /**
     * Sent as a string for the same reason as the group id.
     */
    @ApiModelProperty("销方公司Id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long sellerId;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("销方电话")
    private String sellerTel;

    @ApiModelProperty("销方地址")
    private String sellerAddress;

    @ApiModelProperty("销方银行名称")
    private String sellerBankName;

    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;

}

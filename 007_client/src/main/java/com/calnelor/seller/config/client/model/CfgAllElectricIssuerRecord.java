/*
 * Serializable record of one invoicing operator under a seller tax number, holding the issuing
 * channel plus who changed the entry, how and when. Each field's JSON name is fixed by
 * @JsonProperty, so renaming a Java field leaves the serialized shape unchanged.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode and toString over all eleven fields, a no-argument
 * constructor, and an all-arguments constructor whose parameters follow field declaration order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CfgAllElectricIssuerRecord implements Serializable {
    /**
     * Numeric identifier of the record, exposed to JSON under the same name.
     */
    @ApiModelProperty("id")
    @JsonProperty("id")
    private Long id;
    /**
     *销方税号
     */
    @ApiModelProperty("销方税号")
    @JsonProperty("companyTaxNo")
    private String companyTaxNo;
    /**
     *销方公司名称
     */
    @ApiModelProperty("销方公司名称")
    @JsonProperty("companyName")
    private String companyName;
    /**
     *税号下的开票人
     */
    @ApiModelProperty("税号下的开票人")
    @JsonProperty("issuer")
    private String issuer;
    /**
     *开票方式 ns-乐企 dppt-电票平台
     */
    @ApiModelProperty("开票方式 ns-乐企 dppt-电票平台")
    @JsonProperty("issueType")
    private String issueType;

    /**
     *唯一标识
     */
    @ApiModelProperty("唯一标识")
    @JsonProperty("uniqueKey")
    private String uniqueKey;

    /**
     * 销方集团id
     */
    @ApiModelProperty("销方集团id")
    @JsonProperty("sellerGroupId")
    private Long sellerGroupId;
    /**
     *操作类型 1-新增 2-修改 3-删除
     */
    @ApiModelProperty("操作类型 1-新增 2-修改 3-删除")
    @JsonProperty("operateType")
    private Integer operateType;
    /**
     *操作人
     */
    @ApiModelProperty("操作人")
    @JsonProperty("operator")
    private String operator;
    /**
     *操作人ID
     */
    @ApiModelProperty("操作人ID")
    @JsonProperty("operatorId")
    private Long operatorId;
    /**
     *操作时间
     */
    @ApiModelProperty("操作时间")
    @JsonProperty("operateTime")
    private Date operateTime;

}

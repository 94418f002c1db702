package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @desc 客商需要维护信息
 *
 */
@ApiModel(value = "客商需要维护信息")
@Data
@Deprecated
public class CasmInfo {

    /**
     * 客商类型:1-客户;2-供应商;3-客户和供应商
     */
    @ApiModelProperty(value = "客商类型:1-客户2-供应商3-客户和供应商")
    private Integer cas_type;
    /**
     * 客商编号
     */
    @ApiModelProperty(value = "客商编号")
    private String identifier_no;
    /**
     * 纳税人识别号
     */
    @ApiModelProperty(value = "企业税号")
    private String tax_no;
    /**
     * 客商名称
     */
    @ApiModelProperty(value = "企业名称")
    private String enterpriseName;
    /**
     * 客商的联系地址
     */
    @ApiModelProperty(value = "地址")
    private String address;
    /**
     * 客户的联系电话
     */
    @ApiModelProperty(value = "电话")
    private String tel;
    /**
     * 银行的名称
     */
    @ApiModelProperty(value = "银行")
    private String bank_name;
    /**
     * 银行账号
     */
    @ApiModelProperty(value = "账号")
    private String bank_account;
    /**
     * 客户的电子邮箱
     */
    @ApiModelProperty(value = "邮箱")
    private String email;

}

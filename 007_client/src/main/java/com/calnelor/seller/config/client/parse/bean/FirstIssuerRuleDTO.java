package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * @ClassName FirstIssuerRuleDTO
 * @Description 开票规则类
 **/
@Getter
@Setter
@ApiModel
public class FirstIssuerRuleDTO extends BaseRuleBean {

    /**
     * 优先开票人
     */
    @ApiModelProperty(value = "优先开票人")
    private String firstIssuer;

    /**
     * 数电开票人开票方式
     */
    @ApiModelProperty(value = "数电开票人开票方式")
    private String issueType;

    /**
     * 开票人不在线时自动选择其他开票人:0-否,1-是
     */
    @ApiModelProperty(value = "开票人不在线时自动选择其他开票人:0-否,1-是")
    private Integer autoSelectOtherOnlineIssuer;

}

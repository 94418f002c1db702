/*
 * Serializable base for parsed rule objects, holding a nullable rule ID that subclasses such as
 * FirstIssuerRuleDTO extend with rule fields.
 */
package com.calnelor.seller.config.client.parse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "规则基类")
public class BaseRuleBean implements Serializable {

    /**
     * 规则ID
     */
    @ApiModelProperty(value = "规则ID")
    private Long ruldId;

    public Long getRuldId() {
        return ruldId;
    }

    /**
     * Stores the value unchecked, so null is kept.
     */
    public void setRuldId(Long ruldId) {
        this.ruldId = ruldId;
    }
}

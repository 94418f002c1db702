/*
 * Holds one integer confirmation flag, mapped by Jackson to the JSON property isConfirm.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

public class BaseConfirm {
    public Integer getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(Integer isConfirm) {
        this.isConfirm = isConfirm;
    }

    @ApiModelProperty(value = "0，确认1.修改")
    @NotNull
    @JsonProperty(value = "isConfirm")
    private Integer isConfirm = 0;

}

/*
 * Wraps a list of ConifgItemDataDTO values for JSON transfer; the NON_NULL inclusion drops the
 * property from output when the list is null.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "配置数据包含元素原始值及当前值")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfigDataDTO implements Serializable {

    /**
     * The JSON key keeps the spelling conifg, so clients must send and expect exactly this name.
     */
    @JsonProperty("conifgItemDataDTOs")
    private List<ConifgItemDataDTO> conifgItemDataDTOs;

    public List<ConifgItemDataDTO> getConifgItemDataDTOs() {
        return conifgItemDataDTOs;
    }

    public void setConifgItemDataDTOs(List<ConifgItemDataDTO> conifgItemDataDTOs) {
        this.conifgItemDataDTOs = conifgItemDataDTOs;
    }
}

/*
 * Same ids, name, display name and values as MsConfigItemBean, but without sort, constructors or
 * Serializable.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigItemTempBean {

    @ApiModelProperty("configItemId")
    private Long configItemId;

    @ApiModelProperty("configId")
    private Long configId;

    @ApiModelProperty("configItemName")
    private String configItemName;

    @ApiModelProperty("configItemDisplayName")
    private String configItemDisplayName;

    /**
     * Values are a list, so one item can hold several strings.
     */
    @ApiModelProperty("configItemValue")
    private List<String> configItemValue;
}

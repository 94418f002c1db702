/*
 * One named config item with a list of string values. configId links it to its config and sort
 * gives its order.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import lombok.NoArgsConstructor;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@NoArgsConstructor
@ApiModel
public class MsConfigItemBean implements Serializable {

    @ApiModelProperty("configId")
    private Long configId;

    @ApiModelProperty("configItemName")
    private String configItemName;

    @ApiModelProperty("configItemValue")
    private List<String> configItemValue;

    @ApiModelProperty("configItemId")
    private Long configItemId;

    @ApiModelProperty("configItemDisplayName")
    private String configItemDisplayName;

    @ApiModelProperty("排序字段")
    private Integer sort;

    /**
     * Keeps the given list itself, not a copy. The ids, display name and sort stay null.
     */
    public MsConfigItemBean(String configItemName, List<String> configItemValue) {
        this.configItemName = configItemName;
        this.configItemValue = configItemValue;
    }

    public MsConfigItemBean(String configItemName, List<String> configItemValue, String configItemDisplayName) {
        this.configItemName = configItemName;
        this.configItemValue = configItemValue;
        this.configItemDisplayName = configItemDisplayName;
    }
}

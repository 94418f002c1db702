package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * A config item of a pre-invoice batch's changed split rule, as the front sends it (the service
 * copies it onto the config service's temporary item by name).
 */
@Data
@ApiModel
public class MsConfigItemBean {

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
}

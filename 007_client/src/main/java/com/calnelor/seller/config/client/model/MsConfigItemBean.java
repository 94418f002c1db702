package com.calnelor.seller.config.client.model;

import com.calnelor.seller.invoice.client.model.Sort;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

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

    @ApiModelProperty("排序字段")
    private List<Sort> sort;
}

package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * The config rules to save, as the front sends them (the login's user is added before they go to
 * the config service).
 */
@Data
@ApiModel
public class MsConfigAddRequest {

    @ApiModelProperty("业务规则配置列表")
    private List<MsConfigBean> itemDTOList;
}

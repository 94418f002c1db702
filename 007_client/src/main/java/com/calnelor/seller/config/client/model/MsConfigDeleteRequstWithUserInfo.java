/*
 * The delete request's ids and config type plus the acting user's MsCommonUserInfo, so the user's
 * identity travels with the deletion.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigDeleteRequstWithUserInfo {

    @ApiModelProperty("configIdList")
    private List<Long> configIdList;

    @ApiModelProperty("字段名称")
    private MsCommonUserInfo userInfo;

    @ApiModelProperty("配置类型;0-通用配置 1-定制配置")
    private Integer configType;
}

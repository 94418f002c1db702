/*
 * Config rules to save together with the acting user's identity. userInfo holds an
 * MsCommonUserInfo even though its label reads as a field name.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigAddRequestWithUserInfo {

    @ApiModelProperty("itemDTOList")
    private List<MsConfigBean> itemDTOList;

    @ApiModelProperty("字段名称")
    private MsCommonUserInfo userInfo;
}

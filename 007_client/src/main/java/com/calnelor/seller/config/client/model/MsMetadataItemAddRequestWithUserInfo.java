/*
 * Same items and objId as MsMetadataItemAddRequest, plus a user record and an update time.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsMetadataItemAddRequestWithUserInfo {

    @ApiModelProperty("itemDTOList")
    private List<MsBusinessObjMetadataBean> itemDTOList;

    @ApiModelProperty("objId")
    private Long objId;

    @ApiModelProperty("字段名称")
    private MsCommonUserInfo userInfo;

    /**
     * Plain text; nothing in this class parses it or checks it against the stated pattern.
     */
    @ApiModelProperty("更新时间 yyyy-MM-dd HH:mm:ss")
    private String updateTime;
}

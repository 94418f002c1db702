/*
 * Describes one business object type by its ids, code, name, type, flag and channel, together with
 * the metadata entries for its fields.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsBusinessObjBean {

    @ApiModelProperty("objCode")
    private String objCode;

    @ApiModelProperty("业务单类型名称")
    private String objName;

    /**
     * Holds one MsBusinessObjMetadataBean per field. No default list is created, so this is null
     * unless it is set.
     */
    @ApiModelProperty("明细列表")
    private List<MsBusinessObjMetadataBean> items;

    @ApiModelProperty("businessObjId")
    private Long businessObjId;

    @ApiModelProperty("objType")
    private String objType;

    @ApiModelProperty("objDesc")
    private String objDesc;

    @ApiModelProperty("集团Id")
    private Long groupId;

    @ApiModelProperty("objFlag")
    private Integer objFlag;

    @ApiModelProperty("渠道")
    private String channel;
}

/*
 * Identity of a user and of the group they belong to. The WithUserInfo request types in this
 * package carry it in their userInfo field next to the payload.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsCommonUserInfo {

    @ApiModelProperty("集团Id")
    private Long groupId;

    @ApiModelProperty("用户id")
    private Long userId;

    @ApiModelProperty("邮箱")
    private String email;

    @ApiModelProperty("groupCode")
    private String groupCode;

    @ApiModelProperty("mobile")
    private String mobile;

    @ApiModelProperty("groupName")
    private String groupName;

    @ApiModelProperty("用户名")
    private String userName;
}

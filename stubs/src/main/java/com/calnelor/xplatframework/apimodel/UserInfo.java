/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.apimodel.UserInfo: the current user
 * (tenant group, user, contact, modules) as the request header x-phoenix-userinfo carries it.
 */
package com.calnelor.xplatframework.apimodel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class UserInfo {
    @ApiModelProperty("集团id")
    private Long groupId;
    @ApiModelProperty("集团名称")
    private String groupName;
    @ApiModelProperty("集团代码")
    private String groupCode;
    @ApiModelProperty("用户id")
    private Long userId;
    @ApiModelProperty("用户名")
    private String userName;
    @ApiModelProperty("手机号")
    private String mobile;
    @ApiModelProperty("邮箱")
    private String email;
    @ApiModelProperty("组织id")
    private Long orgId = 0L;
    @ApiModelProperty("用户模块")
    private String modules;
}

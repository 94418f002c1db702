/*
 * Groups two nested types for user-to-issuer relations: a paged query condition and the row
 * returned for each relation. The outer class has no fields or Lombok annotations and only serves
 * as a namespace for them.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 用户开票人（或设备）关系：查询条件与列表行
 */
public class MsConfigUserIssuerRelationData {

    /**
     * Filters by tenant, user, contact details, tax number, status or import batch, with Page
     * carrying the paging.
     */
    @Data
    @ApiModel("用户开票人关系查询条件")
    public static class MsConfigUserIssuerRelationConditionRequest {

        @ApiModelProperty("分页")
        private Page page;

        @ApiModelProperty("租户id")
        private Long tenantId;

        @ApiModelProperty("用户id")
        private Long userId;

        @ApiModelProperty("用户名")
        private String userName;

        @ApiModelProperty("税号")
        private String taxNo;

        @ApiModelProperty("邮箱")
        private String email;

        @ApiModelProperty("手机号")
        private String mobile;

        /**
         * The field has no initializer, so status stays null unless the caller sets it.
         */
        @ApiModelProperty("状态，默认1")
        private Integer status;

        @ApiModelProperty("导入批次号")
        private Long importBatchNo;
    }

    /**
     * One row joining a user's contact and account details with the issuer, company, tax number
     * and issue type.
     */
    @Data
    @ApiModel("用户开票人关系")
    public static class UserIssuerRelationVo {

        @ApiModelProperty("手机号")
        private String mobile;

        @ApiModelProperty("邮箱")
        private String email;

        @ApiModelProperty("用户名")
        private String userName;

        @ApiModelProperty("账号名")
        private String accountName;

        @ApiModelProperty("开票人")
        private String issuer;

        @ApiModelProperty("公司名称")
        private String companyName;

        @ApiModelProperty("税号")
        private String taxNo;

        @ApiModelProperty("开票方式")
        private String issueType;
    }
}

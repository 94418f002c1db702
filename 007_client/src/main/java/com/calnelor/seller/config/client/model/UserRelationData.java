/*
 * Models for relations between users and invoice issuers: a list wrapper, the relation record, an
 * import row, an import failure row that adds a reason, a paged query and an update request. The
 * records link a user and account to a tax number, issuer, issue type, relation type and status,
 * and each carries a uniqueKey.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.EqualsAndHashCode;

/**
 * 用户与开票人（或设备）关系
 */
@Data
@ApiModel("用户开票人关系")
public class UserRelationData {

    @ApiModelProperty("用户开票人关系列表")
    private List<UserRelationInfo> userInfoRelationList;

    /**
     * The all-args constructor takes the fields in declaration order, from id to uniqueKey, so
     * reordering or adding fields changes every positional caller.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @ApiModel("用户开票人关系")
    public static class UserRelationInfo {

        @ApiModelProperty("主键")
        private Long id;

        @ApiModelProperty("手机号")
        private String mobile;

        @ApiModelProperty("邮箱")
        private String email;

        @ApiModelProperty("用户id")
        private Long userId;

        @ApiModelProperty("用户名")
        private String userName;

        @ApiModelProperty("账号名")
        private String accountName;

        @ApiModelProperty("租户id")
        private Long tenantId;

        @ApiModelProperty("税号")
        private String taxNo;

        @ApiModelProperty("关系类型")
        private Integer relationType;

        @ApiModelProperty("状态")
        private Integer status;

        @ApiModelProperty("开票人")
        private String issuer;

        @ApiModelProperty("开票方式")
        private String issueType;

        @ApiModelProperty("公司名称")
        private String companyName;

        @ApiModelProperty("唯一标识")
        private String uniqueKey;
    }

    /**
     * This class has only a no-args constructor, because Lombok's all-args constructor is not
     * inherited. Its equals and hashCode compare the parent fields as well as errorMsg.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @ApiModel("用户开票人关系导入失败信息")
    public static class UserRelationErrorInfo extends UserRelationInfo {

        @ApiModelProperty("失败原因")
        private String errorMsg;
    }

    /**
     * An import row holding only the subset of relation fields that an import carries, without
     * user ids, contact data or company name.
     */
    @Data
    @ApiModel("导入的用户开票人关系")
    public static class ImportUserRelationInfo {

        @ApiModelProperty("主键")
        private Long id;

        @ApiModelProperty("账号名")
        private String accountName;

        @ApiModelProperty("开票人")
        private String issuer;

        @ApiModelProperty("税号")
        private String taxNo;

        @ApiModelProperty("开票方式")
        private String issueType;

        @ApiModelProperty("关系类型")
        private Integer relationType;

        @ApiModelProperty("状态")
        private Integer status;
    }

    /**
     * Query filters plus paging by pageIndex and pageSize. taxNoList lets one query match several
     * tax numbers, and needPermission says whether permissions are to be checked.
     */
    @Data
    @ApiModel("用户开票人关系分页查询")
    public static class UserRelationRequest {

        @ApiModelProperty("用户id")
        private Long userId;

        @ApiModelProperty("开票人")
        private String issuer;

        @ApiModelProperty("税号集合")
        private List<String> taxNoList;

        @ApiModelProperty("关系类型")
        private Integer relationType;

        @ApiModelProperty("状态")
        private Integer status;

        @ApiModelProperty("唯一标识")
        private String uniqueKey;

        @ApiModelProperty("是否校验权限")
        private Boolean needPermission;

        @ApiModelProperty("页码")
        private Integer pageIndex;

        @ApiModelProperty("每页条数")
        private Integer pageSize;
    }

    /**
     * Carries no id; uniqueKey is its only identifying field, alongside the issuer and status.
     */
    @Data
    @ApiModel("修改用户开票人关系")
    public static class UpdateUserRelationRequest {

        @ApiModelProperty("开票人")
        private String issuer;

        @ApiModelProperty("状态")
        private Integer status;

        @ApiModelProperty("唯一标识")
        private String uniqueKey;
    }
}

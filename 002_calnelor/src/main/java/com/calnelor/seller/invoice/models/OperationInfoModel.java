/*
 * Holds audit data for a record: who created, last updated and deleted it and when, plus the
 * seller tenant it belongs to. Each field is a plain property with a getter and setter and no
 * checks, so any of them may be null.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * @Title OperationInfoModel
 * @Desctiption  操作信息model
 *
 */
public class OperationInfoModel {

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建用户")
    private Long createUserId;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("更新用户")
    private Long updateUserId;

    /**
     * Nothing here ties delete time to delete user, so a record can carry one without the other
     * unless callers set both.
     */
    @ApiModelProperty("删除时间")
    private Date deleteTime;

    @ApiModelProperty("删除账号")
    private Long deleteUserId;

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    public Date getCreateTime() {
        return createTime;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public Date getDeleteTime() {
        return deleteTime;
    }

    public Long getDeleteUserId() {
        return deleteUserId;
    }

    public Long getSellerGroupId() {
        return sellerGroupId;
    }

    /**
     * Date setters keep the caller's object itself, so later changes to that Date show through
     * this model.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setDeleteTime(Date deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setDeleteUserId(Long deleteUserId) {
        this.deleteUserId = deleteUserId;
    }

    public void setSellerGroupId(Long sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
    }
}

/*
 * Response for a red-letter information application that completes asynchronously. It adds the
 * async result, the notice number, the application status and the issuance task id to
 * BaseResponse.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors. Because callSuper is true, equals and hashCode also compare
 * BaseResponse's fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("申请红字信息异步返回对象")
public class ApplyRedLetterAsyncResponse extends BaseResponse implements Serializable{

    @ApiModelProperty("异步返回结果")
    private AsyncModel result;

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("申请状态")
    private String applyStatus;

    @ApiModelProperty("开票的taskId")
    private String issueTaskId;
}

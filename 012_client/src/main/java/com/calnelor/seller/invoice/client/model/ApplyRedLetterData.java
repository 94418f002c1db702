/*
 * Polling payload for a pre-invoice red-letter application. On top of PollingModel it carries the
 * notice number, status, issuance task id and an error code.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("预制发票申请红字信息返回")
public class ApplyRedLetterData extends PollingModel implements Serializable{

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("申请状态")
    private String applyStatus;

    @ApiModelProperty("开票的taskId")
    private String issueTaskId;

    @ApiModelProperty("错误码")
    private String processCode;

    public void setRedNotificationNo(String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }
}

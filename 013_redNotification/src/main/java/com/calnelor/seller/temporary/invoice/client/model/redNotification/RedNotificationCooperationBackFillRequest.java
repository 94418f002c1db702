/*
 * Carries the result of a red notification cooperation back-fill: the notification number, a
 * status flag and an optional failure code and message. Bean Validation annotations enforce the
 * field rules, and Swagger annotations describe each field in the API docs.
 */
package com.calnelor.seller.temporary.invoice.client.model.redNotification;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ApiModel(description = "红字信息协同结果回填请求类")
public class RedNotificationCooperationBackFillRequest {

    @ApiModelProperty("红字信息编号")
    @Size(min = 16,max = 16,message = "红字信息编号必须为16位")
    @NotBlank(message = "红字信息编号不能为空")
    private String redNotificationNo;

    @ApiModelProperty("回填结果：0 失败，1 成功")
    @NotNull(message = "回填结果不能为空")
    private Integer status;

    @ApiModelProperty("失败状态码")
    @Size(max = 16 , message = "失败状态码最大长度为16")
    private String failCode;

    @ApiModelProperty("失败原因")
    @Size(max = 500 , message = "失败原因最大长度为500")
    private String failMessage;

    public String getRedNotificationNo() {
        return redNotificationNo;
    }

    public Integer getStatus() {
        return status;
    }

    public String getFailCode() {
        return failCode;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setRedNotificationNo(String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}

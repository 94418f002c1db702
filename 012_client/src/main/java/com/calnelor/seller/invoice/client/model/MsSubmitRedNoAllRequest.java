/*
 * Request body for submitting pre-invoices in bulk: their ids, apply type, terminal and device
 * details, and a reason for special invoices.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsSubmitRedNoAllRequest {

    @ApiModelProperty("预制发票id集合")
    private List<Long> preInvoiceIds;

    @ApiModelProperty("directOnlineFlag")
    private Integer directOnlineFlag;

    @ApiModelProperty("申请类型")
    private Integer applyType;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端名称")
    private String terminalName;

    @ApiModelProperty("终端类型")
    private Integer terminalType;

    @ApiModelProperty("特殊发票申请原因")
    private String specialInvoiceApplyReason;

    /**
     * A String here, while the other requests in this package type userRole as Integer, so a value
     * taken from them needs converting.
     */
    @ApiModelProperty("用户角色")
    private String userRole;

    @ApiModelProperty("创建时间")
    private List<Long> createTime;

    /**
     * Also a String, while the other requests carry applyStatus as an Integer.
     */
    @ApiModelProperty("申请状态")
    private String applyStatus;
}

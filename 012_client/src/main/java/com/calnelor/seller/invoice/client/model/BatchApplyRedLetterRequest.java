/*
 * Carries the input for a batch red-letter application over pre-made invoices: the invoice ids,
 * the apply type and reasons, device and terminal identifiers, user role, issuer and flags. Lombok
 * supplies a no-arg constructor and setters, so a deserializer can build it empty and fill each
 * field.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@ApiModel(value = "预制发票批量申请红字信息请求")
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
@Data
public class BatchApplyRedLetterRequest {

    @ApiModelProperty("预制发票id集合")
    private List<String> preInvoiceIds;

    @ApiModelProperty("申请类型")
    private Integer applyType;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("用户角色")
    private String userRole;

    @ApiModelProperty("终端类型")
    private Integer terminalType;

    @ApiModelProperty("特殊发票申请原因")
    private String specialInvoiceApplyReason;

    @ApiModelProperty("数电开票人")
    private String issuer;

    @ApiModelProperty("申请原因")
    private String applyReason;

    /**
     * Because the type is the wrapper Boolean, Lombok names the accessors getIsNaturalSystemFlag
     * and setIsNaturalSystemFlag.
     */
    @ApiModelProperty("乐企标识")
    private Boolean isNaturalSystemFlag;

    @ApiModelProperty("请求流水号")
    private Long taskId;

    /**
     * As a wrapper type this flag can be null, which callers must tell apart from false.
     */
    @ApiModelProperty("是否自动查询开票人")
    private Boolean autoGetIssuer;

}

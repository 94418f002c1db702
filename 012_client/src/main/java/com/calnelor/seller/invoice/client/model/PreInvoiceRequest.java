/*
 * Request naming the pre-invoices an operation targets, either by explicit id lists or by a
 * select-all flag with a condition. It also carries options such as invoice type, sort order, user
 * role and confirmation state.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceRequest {

    @ApiModelProperty("包含的id集合")
    private List<Long> includes;

    /**
     * This is an Integer flag, while the print and reject requests in this package use a Boolean
     * isAllSelected, so senders must match the type per request.
     */
    @ApiModelProperty("是否全选")
    private Integer isAllSelect;

    @ApiModelProperty("用户角色")
    private Integer userRole;

    @ApiModelProperty("排除的id集合")
    private List<Long> excludes;

    @ApiModelProperty("全部全选条件")
    private ConditionRequest condition;

    @ApiModelProperty("tableEnum")
    private Integer tableEnum;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("sortPreInvoiceIds")
    private List<Long> sortPreInvoiceIds;

    @ApiModelProperty("创建时间")
    private List<Long> createTime;

    /**
     * This and the other boxed Booleans below can be null, and null is distinct from false for any
     * reader that checks them.
     */
    @ApiModelProperty("带人员关系权限查询")
    private Boolean queryWithAuth;

    @ApiModelProperty("0，确认1.修改")
    private Integer isConfirm;

    @ApiModelProperty("请求来源")
    private String requestSource;

    @ApiModelProperty("数电是否允许混合票种开具")
    private Boolean isMultiInvoiceType;

    @ApiModelProperty("isPrint")
    private Boolean isPrint;

    @ApiModelProperty("二次确认弹窗")
    private Boolean alreadyConfirm;
}

/*
 * Mutable request bean of optional filters for querying terminals. It can be built with the
 * builder or set field by field, and it offers the tax-number filter both as one value and as a
 * list.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * With the builder beside both constructors, callers may use any style. Fields the builder never
 * sets stay null, and lists are not defaulted to empty.
 */
@Data
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MsQueryTerminalRequest {

    @ApiModelProperty(value = "发票类型")
    private List<String> invoiceType;

    @ApiModelProperty(value = "税号")
    private String taxNo;

    @ApiModelProperty(value = "税号集合")
    private List<String> taxNos;

    /**
     * Plain strings such as those listed; no enum or check here limits the values.
     */
    @ApiModelProperty(value = "支持的服务 print:打印 make:开票 assistant:辅助 originAccount:底账")
    private List<String> supportService;

    @ApiModelProperty(value = "终端唯一码")
    private List<String> terminalUns;

    @ApiModelProperty(value = "租户id")
    private Long tenantId;

    @ApiModelProperty(value = "终端编号")
    private String terminalNo;

    @ApiModelProperty(value = "终端名称")
    private String terminalName;

    /**
     * These three flags are Boolean wrappers, so null is a possible state besides true and false.
     */
    @ApiModelProperty(value = "是否查询库存")
    private Boolean queryInventory;

    @ApiModelProperty(value = "是否查询在线")
    private Boolean queryOnline;

    @ApiModelProperty(value = "是否控制用户权限")
    private Boolean limitByUser;

}

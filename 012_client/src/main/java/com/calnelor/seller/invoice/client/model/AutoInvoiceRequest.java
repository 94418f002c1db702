/*
 * Input for automatically issuing pre-made invoices: their ids, the chosen terminal, a task id and
 * the next invoice number and code. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class AutoInvoiceRequest {

    @ApiModelProperty(value = "预制发票id")
    private List<Long> preInvoiceIdList;

    @ApiModelProperty(value = "自动开具终端编码")
    private String terminalCode;

    @ApiModelProperty(value = "自动开具终端名称")
    private String terminalName;

    @ApiModelProperty(value = "自动开具终端编码")
    private Long taskId;

    /**
     * The annotation lists 0 normal, 1 automatic and 2 virtual; there is no default, so this is
     * null when unset.
     */
    @ApiModelProperty(value = "0:正常,1:自动,2:虚拟票")
    private Integer autoInvoiceFlag;

    private Boolean isNaturalSystemFlag;

    private MsTerminalQueryResponseInfo info;

    private Boolean isAppointedIssuer;

    private String nextInvoiceNo;

    private String nextInvoiceCode;
}

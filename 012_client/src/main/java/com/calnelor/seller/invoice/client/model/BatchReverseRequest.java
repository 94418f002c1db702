/*
 * Serializable request for reversing several invoices at once: a list of ReverseData entries plus
 * terminal, device, issuer and option fields that apply to the whole batch. Lombok @Data generates
 * accessors, equals, hashCode and toString over every field.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BatchReverseRequest implements Serializable {

    private List<ReverseData> reverseInvoiceList;
    /*
     * 冲红终端unique number
     */
    private String reverseTerminalUn;
    /*
     * 冲红设备unique number
     */
    private String reverseDeviceUn;
    /*
     * 冲红终端类型
     */
    private String reverseTerminalType;
    /*
     * 冲红部署类型
     */
    private Integer reverseDeployType;
    /*
     * 冲红发起人
     */
    private String reverseIssuer;
    
    private Long taskId;
    
    private String requestSource;
    
    @ApiModelProperty(value = "释放类型")
    private Integer releaseType;

    @ApiModelProperty(value = "红票的国税发票来源，发票里有数电红冲税控时必填")
    private String redTaxInvoiceSource;

    /**
     * Per the annotation, leaving mode null means batch reversal only, while red_issue_print also
     * prints; the explicit null matches the default.
     */
    @ApiModelProperty(value = "默认不传-仅批量红冲 red_issue_print-红冲并打印 ")
    private String mode = null;

    //下一张发票的号码和代码
    private String  nextInvoiceNo;
    private String  nextInvoiceCode;
    private Boolean qdPassOperator ;

    @ApiModelProperty(value = "是否乐企标识")
    private Boolean isNaturalSystemFlag;

    @ApiModelProperty(value = "自动申请红字确认单")
    private Integer autoApply;

}

/*
 * Holds the options for one split-and-issue call: mode, terminal id, next invoice number and code,
 * and rule id. Each is a String that starts as null, and Jackson maps it to the JSON key of the
 * same name, leaving out nulls. No equals is defined here, so when SplitAndMakeOutRequest.equals
 * compares two of these objects, they match only if they are the same instance.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * 拆票开票参数
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SplitAndMakeOutParams {
    /**
     * 操作方式
     */
    @JsonProperty("mode")
    private String mode = null;

    /**
     * 终端号
     */
    @JsonProperty("terminalId")
    private String terminalId = null;

    /**
     * 下一张发票相关信息
     */
    @JsonProperty("nextInvoiceNo")
    private String nextInvoiceNo = null;

    /**
     * Together with nextInvoiceNo, this names the next invoice, so the two are normally set as a
     * pair.
     */
    @JsonProperty("nextInvoiceCode")
    private String nextInvoiceCode = null;

    /**
     * 开票规则ID
     */
    @JsonProperty("ruleId")
    private String ruleId = null;

    /**
     * 开票方式 1预开票 不实际开票，返回待开的发票信息集合 2仅开具 开票，但是不会打印发票 3开具并打印开票，并且打印，中间需要一次接口进行确认操作 4客户端确认开具并打印开具并打印，但是是在开票助手端确认的 5直接根据发票号码开具打印
     */
    @ApiModelProperty(value = "开票方式 1预开票 不实际开票，返回待开的发票信息集合 2仅开具 开票，但是不会打印发票 3开具并打印开票，并且打印，中间需要一次接口进行确认操作 4客户端确认开具并打印开具并打印，但是是在开票助手端确认的 5直接根据发票号码开具打印")
    public String getMode() {
        // Any string is stored as given, since the codes 1 to 5 listed above are not checked in
        // this class.
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
    @ApiModelProperty(value = "终端Id")
    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    @ApiModelProperty(value = "下一张发票号码")
    public String getNextInvoiceNo() {
        return nextInvoiceNo;
    }

    public void setNextInvoiceNo(String nextInvoiceNo) {
        this.nextInvoiceNo = nextInvoiceNo;
    }

    @ApiModelProperty(value = "下一张发票代码")
    public String getNextInvoiceCode() {
        return nextInvoiceCode;
    }

    public void setNextInvoiceCode(String nextInvoiceCode) {
        this.nextInvoiceCode = nextInvoiceCode;
    }

    /**
     * Identifies the invoicing rule as a String, which may stay null when no rule is sent.
     */
    @ApiModelProperty(value = "开票规则Id")
    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }


}

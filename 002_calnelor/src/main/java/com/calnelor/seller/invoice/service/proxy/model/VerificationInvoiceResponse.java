package com.calnelor.seller.invoice.service.proxy.model;

/**
 * 税控服务查验发票的结果消息: the common head, the verification task id and the invoice found.
 */
public class VerificationInvoiceResponse extends CommonResponse {

    private String taskId;

    private VerificationInvoiceVo result;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public VerificationInvoiceVo getResult() {
        return result;
    }

    public void setResult(VerificationInvoiceVo result) {
        this.result = result;
    }
}

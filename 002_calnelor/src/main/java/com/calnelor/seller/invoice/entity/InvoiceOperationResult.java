/*
 * Carries the result of an invoice operation. It holds a status code (1 success, 0 warn, -1 fail),
 * a message and a detail message, identifying fields, lists of red and blue pre-invoice bundles,
 * and a list of red pre-invoice ids. An instance made with new reports success, with empty
 * messages and empty lists. Three static factories build instances through one private helper that
 * differs only in the status and id list it receives.
 */
package com.calnelor.seller.invoice.entity;

import com.google.common.collect.Lists;

import java.util.List;

/*
*
* invoice操作的状态反馈信息的载体
*
* */
public class InvoiceOperationResult {

    public static final int SUCCESS = 1;
    public static final int FAIL = -1;
    public static final int WARN = 0;

    /**
     * Defaults to SUCCESS, so an instance made with new and never changed reports success.
     */
    private int status = SUCCESS;

    private String message = "";
    private String detailMessage = "";

    private Long batchNo;

    private String tenantId;

    private String invoiceType;

    private String companyId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Static getter that returns 1, the value of SUCCESS.
     */
    public static int getSUCCESS() {
        return SUCCESS;
    }

    /*
    * invoice操作过程中使用的预制发票信息
    * */
    List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = Lists.newArrayList();
    /**
     * These two lists have package-private access, unlike the other fields, so classes in the same
     * package can reach them without the getters.
     */
    List<GenePreInvoiceAndItemsForInvoiceOperate> bluePreInvoiceAndItems = Lists.newArrayList();
    /**
     * Starts as its own empty list. The factories replace it with the list they pass in.
     */
    private List<Long > redPreInvoiceIds = Lists.newArrayList();

    public List<GenePreInvoiceAndItemsForInvoiceOperate> getRedPreInvoiceAndItems() {
        return redPreInvoiceAndItems;
    }

    public void setRedPreInvoiceAndItems(List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems) {
        this.redPreInvoiceAndItems = redPreInvoiceAndItems;
    }

    public List<GenePreInvoiceAndItemsForInvoiceOperate> getBluePreInvoiceAndItems() {
        return bluePreInvoiceAndItems;
    }

    public void setBluePreInvoiceAndItems(List<GenePreInvoiceAndItemsForInvoiceOperate> bluePreInvoiceAndItems) {
        this.bluePreInvoiceAndItems = bluePreInvoiceAndItems;
    }

    public List<Long> getRedPreInvoiceIds() {
        return redPreInvoiceIds;
    }

    public void setRedPreInvoiceIds(List<Long> redPreInvoiceIds) {
        this.redPreInvoiceIds = redPreInvoiceIds;
    }

    /**
     * The factories set only status, message and redPreInvoiceIds. batchNo, tenantId, invoiceType and companyId stay
     * null, detailMessage stays empty, and the other lists keep their empty defaults.
     */
    public static InvoiceOperationResult successRes(String message) {
        // Lists.newArrayList gives each result its own empty mutable list, so adding ids to one
        // result does not change another.
        return InvoiceOperationResult.instanceOf(SUCCESS,message,Lists.newArrayList());
    }

    public static InvoiceOperationResult failRes(String message) {
        return InvoiceOperationResult.instanceOf(FAIL,message,Lists.newArrayList());
    }

    /**
     * Stores the passed list itself, not a copy. Example: warnRes("partial", a list of two ids)
     * yields status 0, message "partial", and getRedPreInvoiceIds returns that same two-element
     * list. A null argument leaves the field null.
     */
    public static InvoiceOperationResult warnRes(String message,List<Long> preInvoiceIds) {

        return InvoiceOperationResult.instanceOf(WARN,message,preInvoiceIds);
    }

    /**
     * Private so that callers go through the named factories, which fix the status value.
     */
    private static InvoiceOperationResult instanceOf(int status, String message, List<Long> preInvoiceIds) {

        InvoiceOperationResult invoiceOperationResult = new InvoiceOperationResult();
        invoiceOperationResult.setStatus(status);
        invoiceOperationResult.setMessage(message);
        invoiceOperationResult.setRedPreInvoiceIds(preInvoiceIds);

        return invoiceOperationResult;
    }


}

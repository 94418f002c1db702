/*
 * Carries the result of an order invoice request sent back to the caller: a status, success and
 * failure counts, the batch number, and the platform and ERP order numbers involved. It is a plain
 * holder with no logic. The counts are primitive ints that default to zero, while the status and
 * lists default to null until set.
 */
package com.calnelor.seller.invoice.models;

import java.util.List;

/**
 * 订单开票回传状态实体
 */
public class OrderApplyInvoiceCallBackInfo {
    //状态
    private Integer status;
    //成功数
    private int successNumber;
    //失败数
    private int failNumber;
    //订单批次号
    private String orderBatchNo;
    //平台订单号
    private List<String> partnerOrderNos;
    //ERP订单号
    private List<String> erpOrderNos;
    /**
     * Cooperation records tied to the callback. Like the order number lists, it stays null until a
     * setter supplies it, and the getter returns the stored list itself.
     */
    private List<CooperationInfo> cooperationInfoList;



    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getSuccessNumber() {
        return successNumber;
    }

    public void setSuccessNumber(int successNumber) {
        this.successNumber = successNumber;
    }

    public int getFailNumber() {
        return failNumber;
    }

    public void setFailNumber(int failNumber) {
        this.failNumber = failNumber;
    }

    public String getOrderBatchNo() {
        return orderBatchNo;
    }

    public void setOrderBatchNo(String orderBatchNo) {
        this.orderBatchNo = orderBatchNo;
    }

    public List<String> getPartnerOrderNos() {
        return partnerOrderNos;
    }

    public void setPartnerOrderNos(List<String> partnerOrderNos) {
        this.partnerOrderNos = partnerOrderNos;
    }

    public List<String> getErpOrderNos() {
        return erpOrderNos;
    }

    public void setErpOrderNos(List<String> erpOrderNos) {
        this.erpOrderNos = erpOrderNos;
    }

    public List<CooperationInfo> getCooperationInfoList() {
        return cooperationInfoList;
    }

    public void setCooperationInfoList(List<CooperationInfo> cooperationInfoList) {
        this.cooperationInfoList = cooperationInfoList;
    }



}

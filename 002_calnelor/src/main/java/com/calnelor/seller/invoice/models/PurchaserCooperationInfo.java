/*
 * Cooperation record for buyer-side invoice traffic that adds a returned-message id and a
 * requester id to the base record; both start null.
 */
package com.calnelor.seller.invoice.models;

/**
 * 购方交易发票传输实体
 */
public class PurchaserCooperationInfo extends CooperationInfo {

    /**发票返回消息id*/
    private Long msgId = null;

    /**购方申请方关联id*/
    private Integer reqFrom = null;


    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Integer getReqFrom() {
        return reqFrom;
    }

    public void setReqFrom(Integer reqFrom) {
        this.reqFrom = reqFrom;
    }



}

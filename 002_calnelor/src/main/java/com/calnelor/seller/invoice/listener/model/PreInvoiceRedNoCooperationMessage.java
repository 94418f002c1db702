/*
 * Pairs a pre-invoice reference with a red-letter notification under a message id, so they travel
 * as one message. The nested PreInvoiceMessage carries the pre-invoice id and the red notification
 * number as plain values. The outer class adds the full CooperationRedLetter. Every field is a
 * mutable property with no checks on set.
 */
package com.calnelor.seller.invoice.listener.model;

import com.calnelor.seller.invoice.models.CooperationRedLetter;

/**
 * 发送预开发票消息，绑定抵消发票
 */
public class PreInvoiceRedNoCooperationMessage {

    private PreInvoiceMessage preInvoice;

    private Long msgId;

    private CooperationRedLetter redNotification;

    public PreInvoiceMessage getPreInvoice() {
        return preInvoice;
    }

    public void setPreInvoice(PreInvoiceMessage preInvoice) {
        this.preInvoice = preInvoice;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public CooperationRedLetter getRedNotification() {
        return redNotification;
    }

    public void setRedNotification(CooperationRedLetter redNotification) {
        this.redNotification = redNotification;
    }

    /**
     * Its only constructor takes both values, so it cannot be created empty, though either
     * argument may be null.
     */
    public  static class PreInvoiceMessage{
        private Long preInvoiceId;
        /**
         * Kept as a plain string apart from the outer redNotification object; nothing in this
         * class keeps the two in agreement.
         */
        private String redNotificationNo;

        public PreInvoiceMessage(Long preInvoiceId, String redNotificationNo) {
            this.preInvoiceId = preInvoiceId;
            this.redNotificationNo = redNotificationNo;
        }

        public Long getPreInvoiceId() {
            return preInvoiceId;
        }

        public void setPreInvoiceId(Long preInvoiceId) {
            this.preInvoiceId = preInvoiceId;
        }

        public String getRedNotificationNo() {
            return redNotificationNo;
        }

        public void setRedNotificationNo(String redNotificationNo) {
            this.redNotificationNo = redNotificationNo;
        }
    }
}

/*
 * Holds the same transaction id and payload of type T as NoticeBillRelease, but types the
 * operation as the OperationType enum rather than a bare int. Only that enum's constants or null
 * can be stored, and every field is filled through setters.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.invoice.constant.enums.OperationType;

public class NoticeDomain<T> {

    /**
     * 事务ID
     */
    private String txId;
    /**
     * 操作类型
     */
    private OperationType operationType;
    /**
     * 具体消息
     */
    private T message;

    /**
     * operationType starts as null here, unlike the int in NoticeBillRelease, which starts at 0.
     */
    public NoticeDomain() {
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The enum prints through its own toString, and a null operation type or payload prints as
        // null.
        return "NoticeDomain{" +
                "txId='" + txId + '\'' +
                ", operationType=" + operationType +
                ", message=" + message +
                '}';
    }
}

/*
 * A mutable envelope that pairs a transaction id and a numeric operation type with a payload of
 * any type T. Callers build it with the no-arg constructor and then fill it through the setters.
 */
package com.calnelor.seller.invoice.models.businessdomian;

public class NoticeBillRelease<T> {


    /**
     * 事务ID
     */
    private String txId;
    /**
     * 操作类型
     */
    private int operationType;
    /**
     * 具体消息
     */
    private T message;

    /**
     * All fields keep their defaults here: txId and message are null and operationType is 0 until
     * the setters run.
     */
    public NoticeBillRelease(){}

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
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
        // A null txId prints as 'null' inside the quotes, and the payload is rendered by its own
        // toString.
        return "NoticeBillRelease{" +
                "txId='" + txId + '\'' +
                ", operationType=" + operationType +
                ", message=" + message +
                '}';
    }
}

/*
 * Generic envelope pairing a String transaction id and an operation code with a payload of type T;
 * the operation is a raw int, so any number is accepted, whereas NoticeDomain holds the same slot
 * as an OperationType enum.
 */
package com.calnelor.seller.invoice.businessdomian;

public class NoticeBillRelease<T> {

    private String txId;

    /**
     * Defaults to 0 when never set.
     */
    private int operationType;

    private T message;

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
        return "NoticeBillRelease{" +
                "txId='" + txId + '\'' +
                ", operationType=" + operationType +
                ", message=" + message +
                '}';
    }
}

/*
 * Generic envelope carrying a String transaction id, an OperationType and a payload of type T;
 * toString prints all three and leaves the payload's text to the payload's own toString.
 */
package com.calnelor.seller.invoice.businessdomian;

import com.calnelor.seller.invoice.constant.enums.OperationType;

public class NoticeDomain<T> {

    /**
     * A String here, while MakeOutPreInvoiceDomain keeps txId as a primitive long, so moving a
     * value across needs a conversion to text.
     */
    private String txId;

    private OperationType operationType;

    private T message;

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
        return "NoticeDomain{" +
                "txId='" + txId + '\'' +
                ", operationType=" + operationType +
                ", message=" + message +
                '}';
    }
}

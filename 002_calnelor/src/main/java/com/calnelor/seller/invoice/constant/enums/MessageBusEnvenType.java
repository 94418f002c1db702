/*
 * A single message bus event type. Its type string equals its constant name, so name() and
 * getType() return the same text.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 消息总线的事件类型 (pubCode)
 */
public enum MessageBusEnvenType {

    InvoiceNotifyEventV4("InvoiceNotifyEventV4", "发票通知事件");

    private final String type;

    private final String description;

    MessageBusEnvenType(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Outcome states of a PDF request, exposed through value() as ints from 0 (processing) to 3
 * (timeout).
 */
package com.calnelor.seller.invoice.constant.enums;

public enum PDFRequestResult {
    PROCESSING(0, "执行中"), SUCCESS(1,"成功"), FAIL(2,"失败"), TIME_OUT(3, "超时");

    private final int type;

    private String description;

    PDFRequestResult(int type, String description) {
        this.type=type;
        this.description = description;
    }

    public int value() {
        return type;
    }
}

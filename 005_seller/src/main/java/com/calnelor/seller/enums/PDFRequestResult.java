/*
 * Reports the state of a PDF request as processing (0), success (1), failure (2) or timeout (3);
 * value() exposes only the integer code.
 */
package com.calnelor.seller.enums;

public enum PDFRequestResult {

    /**
     * 执行中
     */
    PROCESSING(0, "执行中"),

    /**
     * 成功
     */
    SUCCESS(1, "成功"),

    /**
     * 失败
     */
    FAIL(2, "失败"),

    /**
     * 超时
     */
    TIME_OUT(3, "超时");

    private final  int type;
    private String description;

    PDFRequestResult(int type, String description){
        this.type = type;
        this.description = description;
    }

    public int value() {
        return type;
    }
}

package com.calnelor.seller.invoice.service.proxy.model;

/**
 * Common head of the tax device gateway's replies: code "1" means success, message explains a
 * failure and traceId names the request in the gateway's logs. Replies with data extend it.
 */
public class CommonResponse {

    private String code;

    private String message;

    private String traceId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "CommonResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}

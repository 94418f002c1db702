package com.calnelor.micro.tax.device.contract.model;

/**
 * Head of a reply of the tax device service: code 1 is success, message explains a failure,
 * traceId names the request in its logs.
 */
public class ResponseHead {

    private Integer code;
    private String message;
    private String traceId;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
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
}

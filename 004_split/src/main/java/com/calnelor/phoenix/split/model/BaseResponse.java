/*
 * Generic reply of the split endpoint: a status code, a message, and a result whose type depends
 * on the call, such as an invoice list or a transaction id.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * 拆票接口的应答。code 为 BSCTZZ0001 时成功。
 */
@Data
@ApiModel
public class BaseResponse<T> {
    /**
     * Callers compare code against these constants, and a FAIL reply carries the error text in
     * message.
     */
    public static final String OK = "BSCTZZ0001";
    public static final String FAIL = "BSCTZZ0500";

    private String code;
    private String message;
    private T result;
}

/*
 * Builds success responses by passing true with a code, message and payload to the ResponseData
 * constructor; the two shorter forms use DEFAULT_SUCCESS_CODE and 请求成功.
 */
package com.calnelor.seller.config.common.xxlJobResponse;

/**
 * 成功响应包装
 */
public class SuccessResponseData<T> extends ResponseData<T> {

    public SuccessResponseData(){
        super(true, DEFAULT_SUCCESS_CODE, "请求成功", null);
    }
    public SuccessResponseData(T object){
        super(true, DEFAULT_SUCCESS_CODE, "请求成功", object);
    }

    public SuccessResponseData(Integer code, String message, T object) {
        super(true, code, message, object);
    }
}

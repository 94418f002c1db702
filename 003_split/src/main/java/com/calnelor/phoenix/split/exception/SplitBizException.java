/*
 * Unchecked exception raised when the bill data itself cannot be split.
 */
package com.calnelor.phoenix.split.exception;

/**
 * 拆票数据不能拆分
 */
public class SplitBizException extends RuntimeException {
    public SplitBizException(String message) {
        super(message);
    }
}

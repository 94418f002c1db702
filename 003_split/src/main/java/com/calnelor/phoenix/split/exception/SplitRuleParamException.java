/*
 * Unchecked exception raised when the split rule or the bill parameters are invalid.
 */
package com.calnelor.phoenix.split.exception;

/**
 * 拆票规则或单据参数有误
 */
public class SplitRuleParamException extends RuntimeException {
    public SplitRuleParamException(String message) {
        super(message);
    }
}

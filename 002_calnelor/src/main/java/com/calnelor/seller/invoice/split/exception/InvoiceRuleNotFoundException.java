/*
 * Business exception carrying only a message, which it passes unchanged to the BusinessException
 * constructor.
 */
package com.calnelor.seller.invoice.split.exception;

/**
 * 找不到开票规则配置异常
 */
public class InvoiceRuleNotFoundException extends BusinessException {

    private static final long serialVersionUID = -5618853349069823656L;

    public InvoiceRuleNotFoundException(String msg){
        super(msg);
    }
}

/*
 * Business exception carrying only a message, which it passes unchanged to the BusinessException
 * constructor.
 */
package com.calnelor.seller.invoice.split.exception;

/**
 * 校验参数问题.
 */
public class InvoiceLimitAmountIllegalException extends BusinessException {


   private static final long serialVersionUID = 1116854273080346601L;
   
   public InvoiceLimitAmountIllegalException(String msg) {
        super(msg);
    }
}

/*
 * BizException subtype whose only constructor passes a plain message up, setting no code here.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.xplatframework.exception.BizException;

/**
 * 自定义定义异常
 **/
public class CustomDefinitionException extends BizException {

	public CustomDefinitionException(final String msg) {
		super(msg);
	}
	
}

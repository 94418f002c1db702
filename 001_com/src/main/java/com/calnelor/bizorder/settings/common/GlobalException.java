/*
 * Turns exceptions escaping controllers under this package into an ERROR Reply that carries the
 * exception message and no data, logging each one with its stack trace first. Spring picks the
 * most specific matching handler, so ArithmeticException and IllegalArgumentException reach their
 * own methods and every other exception falls back to the Exception handler.
 */
package com.calnelor.bizorder.settings.common;

import com.calnelor.bizorder.common.StatusCode;
import com.calnelor.bizorder.data.Reply;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Applies only to controllers under com.calnelor.bizorder; errors are returned as an ERROR Reply
 * carrying just the message.
 */
@ControllerAdvice(basePackages = "com.calnelor.bizorder")
public class GlobalException {

	private static final Logger log = LoggerFactory.getLogger(GlobalException.class);

	@ExceptionHandler(Exception.class)
	@ResponseBody
	public Reply error(Exception e) {
		log.error("Exception error", e);
		// getMessage() may be null, in which case the Reply carries a null message.
		return Reply.error(StatusCode.ERROR, e.getMessage() , null);
	}
	@ExceptionHandler(ArithmeticException.class)
	@ResponseBody
	public Reply error(ArithmeticException e) {
		log.error("IllegalArgumentException error", e);
		return Reply.error(StatusCode.ERROR, e.getMessage() , null);
	}
	@ExceptionHandler(IllegalArgumentException.class)
	@ResponseBody
	public Reply error(IllegalArgumentException e) {
		log.error("IllegalArgumentException error", e);
		return Reply.error(StatusCode.ERROR, e.getMessage() , null);
	}
	
}

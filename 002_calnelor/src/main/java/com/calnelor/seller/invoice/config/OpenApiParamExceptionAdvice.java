/*
 * Turns validation failures on validated handler arguments, for controllers in
 * OpenRedLetterController's package, into a 400 response whose body lists one ErrorData per
 * validation error. Each entry uses error code SYSTEM1005 and a message built from that code's
 * description and the error's default message. @Order(1) sets its precedence relative to other
 * ordered advices.
 */
package com.calnelor.seller.invoice.config;

import com.calnelor.seller.invoice.client.model.open.ErrorData;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.controller.OpenRedLetterController;
import com.calnelor.seller.invoice.utils.AssertUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * basePackageClasses limits this advice to controllers in the package of OpenRedLetterController
 * and its subpackages.
 */
@RestControllerAdvice(basePackageClasses = OpenRedLetterController.class)
@Order(1)
public class OpenApiParamExceptionAdvice {

  private static final Logger log = LoggerFactory.getLogger(OpenApiParamExceptionAdvice.class);

  @ResponseStatus(HttpStatus.BAD_REQUEST)
  @ExceptionHandler(MethodArgumentNotValidException.class)
  public OpenResponse<Object> parameterExceptionHandler(MethodArgumentNotValidException e) {
    log.error("paramValidError {}, {}", e.getMessage(), e);
    // getAllErrors returns both global and field errors, so two failing fields yield two entries,
    // each with the same code but its own message.
    List<ErrorData> errorDataList = e.getBindingResult().getAllErrors().stream()
        .map(r -> new ErrorData(ErrorCodeEnum.SYSTEM1005.getValue(), AssertUtil.formatMsg(ErrorCodeEnum.SYSTEM1005.getDescription(), r.getDefaultMessage())))
        .collect(Collectors.toList());
    return new OpenResponse<>(errorDataList);
  }

}

/*
 * Unchecked exception that carries an integer code read from an IEnum's code(); the no-argument
 * constructor leaves the code at 0.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.xplatframework.enums.IEnum;

public class BaseException extends RuntimeException{
  private int code;

  public BaseException() {
    super();
  }

  /**
   * Here the message is value, not the enum's own message.
   */
  public BaseException(IEnum configOcrErrorEnum,String value) {
    super(value);
    this.setCode(configOcrErrorEnum.code());
  }

  public BaseException(IEnum configOcrErrorEnum) {
    super(configOcrErrorEnum.message());
    this.setCode(configOcrErrorEnum.code());
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }
}

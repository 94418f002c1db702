/*
 * Passes META_DATA_UNUPDATE_ERROR to BaseException, so each instance carries that same metadata
 * update error.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class MateUnUpdateException extends BaseException {
  public MateUnUpdateException() {
    super(ConfigErrorEnum.META_DATA_UNUPDATE_ERROR);
  }
}

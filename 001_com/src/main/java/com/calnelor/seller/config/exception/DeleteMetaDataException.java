/*
 * Unlike the enum-coded exceptions here, this one passes a caller-supplied message into
 * BizException for metadata deletion.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.xplatframework.exception.BizException;

public class DeleteMetaDataException extends BizException {

  public DeleteMetaDataException(String msg) {
    super(msg);
  }
}

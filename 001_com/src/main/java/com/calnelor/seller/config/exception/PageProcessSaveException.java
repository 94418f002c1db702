/*
 * Reports a page process configuration save failure by passing PAGE_PROCESS_CONFIG_SAVE_ERROR to
 * BaseException.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class PageProcessSaveException extends BaseException {
    public PageProcessSaveException() {
        super(ConfigErrorEnum.PAGE_PROCESS_CONFIG_SAVE_ERROR);
    }
}

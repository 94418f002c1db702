/*
 * Signals a company-info configuration failure by passing the fixed CONFIG_COMPANY_ERROR code to
 * BaseException.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.common.ConfigErrorEnum;

public class ConfigCompanyInfoException extends BaseException {
    public ConfigCompanyInfoException() {
        super(ConfigErrorEnum.CONFIG_COMPANY_ERROR);
    }
}

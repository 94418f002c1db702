/*
 * Exception fixed to COMPANY_QUERY_ERROR's code, with that enum's message unless a value is given
 * to replace it.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class CompanyQueryException extends BaseException {
    public CompanyQueryException() {
        super(ConfigErrorEnum.COMPANY_QUERY_ERROR);
    }

    public CompanyQueryException(String value) {
        super(ConfigErrorEnum.COMPANY_QUERY_ERROR, value);
    }
}

/*
 * Exception fixed to THIRD_PARTY_INVOKE_ERROR's code, with the enum's own message or a
 * caller-supplied value as the message.
 */
package com.calnelor.seller.config.exception;

import com.calnelor.seller.config.core.enums.ConfigErrorEnum;

public class ThridPartyInvokeException extends BaseException{
    public ThridPartyInvokeException () {
        super(ConfigErrorEnum.THIRD_PARTY_INVOKE_ERROR);
    }

    public ThridPartyInvokeException(String value) {
        super(ConfigErrorEnum.THIRD_PARTY_INVOKE_ERROR,value);
    }

}

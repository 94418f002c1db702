/*
 * Lists four authentication states. getValue returns each state's integer code, 0 to 3, as its
 * ValueEnum value, and desc holds a Chinese label.
 */
package com.calnelor.unifiedPortal.contract.constant.enums;

import com.calnelor.seller.config.core.enums.ValueEnum;

public enum AuthStatus implements ValueEnum<Integer> {

    UNAUTHED(0,"未认证"),
    AUTHED(1,"已认证"),
    WAIT_APPROVED(2,"待审核"),
    NOT_APPROVED(3,"审核未通过"),
    ;

    public final int code;
    public final String desc;

    @Override
    public Integer getValue() {
        return code;
    }

    AuthStatus(int status, String desc) {
        this.code = status;
        this.desc = desc;
    }
}

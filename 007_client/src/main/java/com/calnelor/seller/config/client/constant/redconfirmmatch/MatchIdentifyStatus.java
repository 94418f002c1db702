/*
 * Maps identify status codes to descriptions: not checked, checked, and deduction confirmed.
 */
package com.calnelor.seller.config.client.constant.redconfirmmatch;

import com.calnelor.seller.config.client.constant.ValueEnum;
import lombok.Getter;

@Getter
public enum MatchIdentifyStatus implements ValueEnum<String> {

    /**
     * Codes are strings, so compare against text such as "4", not the integer 4.
     */
    NOT_CHECK("2", "未勾选"),
    CHECKED("4", "已勾选"),
    AUTHED("8", "已确认抵扣");

    private final String value;
    private final String description;

    MatchIdentifyStatus(String value, String description) {
        this.value = value;
        this.description = description;
    }
}

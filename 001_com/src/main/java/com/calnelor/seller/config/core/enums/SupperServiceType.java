/*
 * Names service kinds by a string code and looks them up case-insensitively. toString returns the
 * code, so a constant prints as "print" rather than PRINT.
 */
package com.calnelor.seller.config.core.enums;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public enum SupperServiceType {

    PRINT("print"),

    MAKE("make"),

    ORIGINACCOUNT("originAccount"),

    ASSISTANT("assistant");

    private String code;

    SupperServiceType(String code) {
        this.code = code;
    }
    public static SupperServiceType fromCode(String code) {
        // Uses the commons-lang StringUtils.equalsIgnoreCase, so "Print" gives PRINT. An unknown
        // or null code gives null instead of throwing.
        Optional<SupperServiceType> result = Arrays.stream(values()).filter(e -> StringUtils.equalsIgnoreCase(e.getCode(),code)).findFirst();
        return result.orElse(null);
    }


    public static List<String> getMakeOutType(){
        // Builds a new mutable list on each call holding "print" then "make", so a caller can
        // change it without affecting other results.
        List<String> makeOutList = Lists.newArrayList();
        makeOutList.add(SupperServiceType.PRINT.getCode());
        makeOutList.add(SupperServiceType.MAKE.getCode());
        return makeOutList;
    }

    public String code() {
        return code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }

}

package com.calnelor.seller.config.common;

import org.apache.commons.lang3.StringUtils;

public enum SortEnum {
    DESC("desc"),
    ASC("acs");

    private String sortType;


    SortEnum(String sortType) {
        this.sortType = sortType;
    }

    /**
     * This falls back to DESC when the input is null, empty or unrecognised. Matching is
     * case-sensitive, so "DESC" in capitals also falls back.
     */
    static SortEnum getSortByType(String sortType) {
        SortEnum[] sortEnums = SortEnum.values();
        if (StringUtils.isEmpty(sortType)) {
            return DESC;
        }
        for (SortEnum tmp : sortEnums) {
            if (StringUtils.equals(tmp.sortType, sortType)) {
                return tmp;
            }
        }
        return DESC;
    }
}

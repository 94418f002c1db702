/*
 * Maps a sort-direction string to a constant and falls back to DESC for anything else.
 */
package com.calnelor.seller.config.core.enums;

import org.apache.commons.lang3.StringUtils;

public enum  SortEnum {
    DESC("desc"),ASC("asc");
    private String sortType;
    SortEnum(String sortType){
        this.sortType = sortType;
    }

    /**
     * Package-private. Matching is case-sensitive, so null, "" and "ASC" all give DESC, and only
     * "asc" gives ASC.
     */
    static SortEnum getSortByType(String sortType){
        SortEnum[] sortEnums = SortEnum.values();
        if(StringUtils.isEmpty(sortType)){
            return DESC;
        }
        for (SortEnum tmp: sortEnums
             ) {
            if(StringUtils.equals(tmp.sortType,sortType)){
                return tmp;
            }
        }
        return  DESC;
    }
}

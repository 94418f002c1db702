/*
 * Holds reasons as camelCase string codes with labels, and offers two lookups over all constants:
 * one from a code to its reason, one giving the set of every code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *
 * 单独的启用退货清单枚举类
 *
 */
public enum InvalidQdReason implements ValueEnum<String> {
    //开票有误
    INVOICE_ERROR("invoiceError","开票有误"),
    //服务中止
    TAX_SERVICE_END("taxServiceEnd","服务中止"),
    //销货退回
    SALES_RETURN("salesReturn","销货退回"),
    //其他
    OTHER("other","其他");
    private final String value;
    private final String description;

    /**
     * A blank code, meaning null, empty or whitespace only, returns an empty Optional before any
     * search; otherwise matching is exact and case-sensitive, so "SalesReturn" also gives empty.
     */
    public static Optional<InvalidQdReason> getEnumByValue(String value){
        if(StringUtils.isBlank(value)){
            return Optional.empty();
        }else{
            return EnumUtils.getEnumList(InvalidQdReason.class).stream()
                    .filter(r -> StringUtils.equals(r.getValue(), value)).findFirst();
        }
    }

    /**
     * Returns a new set on each call holding the four codes; being a Set it promises no order.
     */
    public static Set<String> getEnumAllValues(){
        return EnumUtils.getEnumList(InvalidQdReason.class).stream()
                .map(InvalidQdReason::getValue).collect(Collectors.toSet());
    }

    InvalidQdReason(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() { return value; }

    public String getDescription() { return description; }


}

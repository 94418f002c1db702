/*
 * Lists the reasons for a red reversal. Each has a lowercase value used for lookup, a description
 * and a one-digit type from "0" to "3". getEnumByValue turns a stored value back into a constant,
 * and getType supplies the confirmation-form code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 被冲红原因
 * 转换成红字确认单代码
 * 0 销货退回
 * 1 开票有误
 * 2 应税服务终止
 * 3 发生销售折让
 */
public enum MakingReason implements ValueEnum<String> {
    SALES_RETURN("sales_return","销货退回","0"),
    MAKING_ERROR("making_error","开票有误","1"),
    TAXABLE_SERVICE_END("taxable_service_end","应税服务终止","2"),
    SALES_ALLOWANCE("sales_allowance","发生销售折让","3"),
    ;
    private final String value;
    private final String description;
    /**
     * type  字段称为红字确认单代码  正数
     */
    private final String type;

    /**
     * A null or blank value gives empty before any scan. Otherwise the match is exact, so
     * "making_error" yields MAKING_ERROR, whose getType() is "1".
     */
    public static Optional<MakingReason> getEnumByValue(String value) {
        if (StringUtils.isBlank(value)) return  Optional.empty();
        return EnumUtils.getEnumList(MakingReason.class)
                .stream()
                .filter(r -> StringUtils.equals(r.getValue(), value))
                .findFirst();
    }

    MakingReason(final String value, final String description, final String type){
        this.value = value;
        this.description = description;
        this.type = type;
    }
    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
    public String getType() {
        return type;
    }
}

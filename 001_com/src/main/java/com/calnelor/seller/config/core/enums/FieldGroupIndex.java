/*
 * Splits custom invoice template data into main information (0) and line item information (1).
 * fromValue turns a stored integer back into a constant, and the list method returns both groups.
 */
package com.calnelor.seller.config.core.enums;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Stream;

/**
 * 发票自定义模板数据分类
 */
public enum FieldGroupIndex {
    FIELD_GROUP_INDEX_MAIN(0, "主信息"),
    FIELD_GROUP_INDEX_ITEM(1, "明细信息");

    private final Integer type;
    private final String desc;


    FieldGroupIndex(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }



    public Integer value() {
        return type;
    }

    private String getDesc() {
        return desc;
    }


    /**
     * Compares with equals on the boxed Integer, so a value of 2 or null finds no match and throws
     * RuntimeException rather than returning null.
     */
    public static FieldGroupIndex fromValue(Integer value) throws RuntimeException{
        return Stream.of(values())
                .filter(t -> t.value().equals(value))
                .findFirst().orElseThrow(() -> new RuntimeException("不存在的自定义模板数据分类"));
    }

    /**
     * Builds a new list on each call, with MAIN before ITEM.
     */
    public static List<FieldGroupIndex> getAllBillFieldGroupIndexWithoutNone() {
        List<FieldGroupIndex> statusLst = Lists.newArrayList();
        statusLst.add(FIELD_GROUP_INDEX_MAIN);
        statusLst.add(FIELD_GROUP_INDEX_ITEM);
        return statusLst;
    }


}

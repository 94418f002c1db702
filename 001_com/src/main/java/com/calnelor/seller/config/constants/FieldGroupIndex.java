/*
 * Separates header (main) fields from line-item (detail) fields by an integer index, 0 for main
 * and 1 for item, and resolves an index back to its constant.
 */
package com.calnelor.seller.config.constants;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Stream;

/**
 * 表头明细区分
 */
public enum FieldGroupIndex {

    // 主信息
    FIELD_GROUP_INDEX_MAIN(0,"主信息"),
    // 明细信息
    FIELD_GROUP_INDEX_ITEM(1,"明细信息"),
    ;
    private final Integer type;
    private final String desc;

    FieldGroupIndex(Integer type, String desc){
        this.type=type;
        this.desc = desc;
    }

    public Integer value(){
        return type;
    }

    private String getDesc(){
        return desc;
    }

    /**
     * Linear scan using equals, so null or any number other than 0 or 1 throws RuntimeException
     * rather than returning null.
     */
    public static FieldGroupIndex fromValue(Integer value) throws RuntimeException {
        return Stream.of(FieldGroupIndex.values()).filter(t -> t.value().equals(value)).findFirst()
                .orElseThrow(() -> new RuntimeException("不存在的自定义模板数据分类"));
    }

    /**
     * 获取所有的枚举
     */
    public static List<FieldGroupIndex> getAllBillFieldGroupIndexWithoutNone(){
        // Builds a new mutable list on each call, in the order main then item, so a caller may
        // change it without affecting later calls.
        List<FieldGroupIndex> statusLst = Lists.newArrayList();
        statusLst.add(FIELD_GROUP_INDEX_MAIN);
        statusLst.add(FIELD_GROUP_INDEX_ITEM);
        return statusLst;
    }
}

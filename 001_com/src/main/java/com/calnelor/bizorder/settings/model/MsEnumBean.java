package com.calnelor.bizorder.settings.model;

import lombok.Data;

/**
 * 字段枚举值: one candidate of an enum field's metadata.
 */
@Data
public class MsEnumBean {
    /**
     * 枚举编码
     */
    private String code;
    /**
     * 枚举值
     */
    private String value;
    /**
     * 显示文本
     */
    private String text;
    /**
     * 字段所在组别序号
     */
    private String fieldGroupIndex;
    /**
     * 是否默认值, 1 是
     */
    private Integer defaultflag;
}

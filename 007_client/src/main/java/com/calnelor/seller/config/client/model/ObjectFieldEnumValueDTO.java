package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 对象字段枚举操作DTO
 */
@Data
public class ObjectFieldEnumValueDTO implements Serializable {

    /**
     * 对象类型
     */
    private String objectType;
    /**
     * 配置值
     */
    private String objectConfigName;
    /**
     * 字段名称
     */
    private String fieldName;
    /**
     * 字段描述
     */
    private String fieldDisplayName;
    /**
     * 枚举值
     */
    private List<EnumValue> values;

}

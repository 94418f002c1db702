/*
 * One field of the business extension attributes, with Lombok accessors: display name, field name
 * and allowed values.
 */
package com.calnelor.seller.invoice.service.dto;

import lombok.Data;

import java.util.List;

/**
 * 业务扩展属性中的一个字段: 显示名, 字段名及其可选值
 */
@Data
public class FieldBusinessEntity {

    private String fieldDisplayName;

    private String fieldName;

    private List<FieldEnumEntity> fieldEnumValue;
}

/*
 * One allowed value of a field: the shown text and the stored value.
 */
package com.calnelor.seller.invoice.service.dto;

import lombok.Data;

/**
 * 字段的一个可选值: 显示文本和值
 */
@Data
public class FieldEnumEntity {

    private String text;

    private String value;
}

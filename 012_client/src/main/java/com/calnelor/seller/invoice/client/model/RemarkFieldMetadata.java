/*
 * A Swagger-documented bean that describes one remark field: its name, display name, group, group
 * name and position in the group, its type, and whether the remark takes the field's value or a
 * fixed value. It only holds values through plain getters and setters and does no checking.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class RemarkFieldMetadata {

    @ApiModelProperty(value = "字段名")
    private String fieldName = null;

    @ApiModelProperty(value = "字段显示名称")
    private String fieldDisplayName = null;

    @ApiModelProperty(value = "字段所属group")
    private String fieldGroup = null;

    @ApiModelProperty(value = "字段所属group名称")
    private String fieldGroupName = null;

    /**
     * This defaults to 0 rather than null, so a new instance reports group index 0 until it is
     * set, though the setter still accepts null.
     */
    @ApiModelProperty(value = "字段所属group Index")
    private Integer fieldGroupIndex = 0;

    @ApiModelProperty(value = "字段类型")
    private String fieldType = null;

    /**
     * Because this is a primitive int, an unset instance reads 0, which the annotation lists as
     * field-value mode; the setter does not limit it to 0 or 1.
     */
    @ApiModelProperty(value = "字段类型 0-字段值 1-固定值",allowableValues = "0, 1")
    private int type;

    /**
     * The annotation pairs this with type 1, but nothing here ties the two together, and it stays
     * null until it is set.
     */
    @ApiModelProperty(value = "固定值")
    private String fieldFixedValue;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFieldFixedValue() {
        return fieldFixedValue;
    }

    public void setFieldFixedValue(String fieldFixedValue) {
        this.fieldFixedValue = fieldFixedValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldDisplayName() {
        return fieldDisplayName;
    }

    public void setFieldDisplayName(String fieldDisplayName) {
        this.fieldDisplayName = fieldDisplayName;
    }

    public String getFieldGroup() {
        return fieldGroup;
    }

    public void setFieldGroup(String fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    public String getFieldGroupName() {
        return fieldGroupName;
    }

    public void setFieldGroupName(String fieldGroupName) {
        this.fieldGroupName = fieldGroupName;
    }

    public Integer getFieldGroupIndex() {
        return fieldGroupIndex;
    }

    public void setFieldGroupIndex(Integer fieldGroupIndex) {
        this.fieldGroupIndex = fieldGroupIndex;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }
}

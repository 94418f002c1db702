/*
 * Metadata for one field of a business object: its names, type and length, default and enum
 * values, highlight rules, and the flags and grid row and column that control how it is shown and
 * edited. The class is marked Serializable and holds lists of MsEnumBean and MsHighlightBean.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsBusinessObjMetadataBean implements Serializable {

    @ApiModelProperty("fieldEnumValue")
    private List<MsEnumBean> fieldEnumValue;

    @ApiModelProperty("businessObjId")
    private Long businessObjId;

    @ApiModelProperty("字段展示名")
    private String fieldDisplayName;

    @ApiModelProperty("字段名称")
    private String fieldName;

    @ApiModelProperty("businessObjMetadataId")
    private Long businessObjMetadataId;

    @ApiModelProperty("fieldSort")
    private Integer fieldSort;

    /**
     * Visibility and the other flag fields in this class are Integer, not boolean, so each one can
     * also be null when the sender leaves it out.
     */
    @ApiModelProperty("fieldVisible")
    private Integer fieldVisible;

    /**
     * According to its label, 0 means the bill's main information and 1 means the bill detail
     * lines.
     */
    @ApiModelProperty("字段分组索引 0-单据主信息 1-单据明细")
    private Integer fieldGroupIndex;

    @ApiModelProperty("displayType")
    private String displayType;

    @ApiModelProperty("associativeUrl")
    private String associativeUrl;

    @ApiModelProperty("fixed")
    private Integer fixed;

    @ApiModelProperty("fieldRequired")
    private Integer fieldRequired;

    /**
     * Defaults are a list of strings, so one field can carry more than one default value.
     */
    @ApiModelProperty("fieldDefaultValue")
    private List<String> fieldDefaultValue;

    @ApiModelProperty("fieldHighlightValue")
    private List<MsHighlightBean> fieldHighlightValue;

    @ApiModelProperty("fieldQueryType")
    private String fieldQueryType;

    @ApiModelProperty("fieldLength")
    private Integer fieldLength;

    @ApiModelProperty("fieldReadonly")
    private Integer fieldReadonly;

    @ApiModelProperty("virtual")
    private Integer virtual;

    @ApiModelProperty("fixedUpdate")
    private Integer fixedUpdate;

    @ApiModelProperty("字段所属group")
    private String fieldGroup;

    @ApiModelProperty("字段所属group名称")
    private String fieldGroupName;

    @ApiModelProperty("字段类型")
    private String fieldType;

    @ApiModelProperty("fieldGridRow")
    private Integer fieldGridRow;

    @ApiModelProperty("fieldGridColumn")
    private Integer fieldGridColumn;

    @ApiModelProperty("commonUsed")
    private Integer commonUsed;
}

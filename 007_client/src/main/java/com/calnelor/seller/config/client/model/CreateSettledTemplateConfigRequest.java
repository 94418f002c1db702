/*
 * Holds the input for creating a settled-template configuration: flat header fields describe the
 * configuration, and templateGroupList nests groups of template objects, each carrying its own
 * field metadata list. Lombok generates accessors, equals/hashCode/toString and both constructors,
 * so none of the classes has logic or validation.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The all-arguments constructor takes parameters in field declaration order, so reordering or
 * inserting fields changes its signature for every caller.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class CreateSettledTemplateConfigRequest {
    @ApiModelProperty("入驻配置ID")
    private Long id;

    /**
     * No check restricts this or the other coded integers to their documented values; any Integer,
     * including null, is stored as given.
     */
    @ApiModelProperty("配置类型;0-通用配置 1-定制配置")
    private Integer configType;

    @ApiModelProperty("配置代码")
    private String configCode;

    @ApiModelProperty("配置分类")
    private String configClass;

    @ApiModelProperty("入驻类型")
    private Integer settledType;

    @ApiModelProperty("入驻租户id")
    private Long tenantId;

    @ApiModelProperty("入驻租户名称")
    private String tenantName;

    @ApiModelProperty("产品代码")
    private String productCode;

    @ApiModelProperty("产品名称")
    private String productName;

    @ApiModelProperty("单据类型")
    private String salesbillType;

    @ApiModelProperty("单据是否支持零售;0-非零售 1-零售")
    private Integer toCFlag;

    @ApiModelProperty("入驻描述")
    private String settledDesc;

    /**
     * The outer list holds groups and each inner list holds the template objects of one group;
     * null or empty lists at either level pass through unchanged.
     */
    private List<List<CfgTemplateObj>> templateGroupList;

    /**
     * Being static, it can be created and populated through the no-argument constructor and
     * setters without an enclosing request instance.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class CfgTemplateObj {
        private String templateObjCode; // 模板对象代码
        private String objCodeExt; // 模板对象扩展代码
        private String taxInvoiceSource; // 发票来源
        private List<CfgTemplateObjMetadata> cfgTemplateObjMetadataList; // 模板对象字段列表
    }

    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class CfgTemplateObjMetadata {
        private String fieldName; // 字段名
        private String fieldDisplayName; // 字段展示名称
        private String fieldGroup; // 字段组
        private String fieldGroupName; // 字段组名
        private Integer fieldGroupIndex; // 字段组索引
        /**
         * Flags use Integer rather than int, so null can mean not provided as distinct from 0.
         */
        private Integer fieldRequired; // 是否必填
        private String fieldType; // 字段类型
        private String fieldQueryType; // 字段查询方式
        private String fieldEnumValue; // 字段枚举
        private String fieldDefaultValue; // 字段默认值
        private Integer fieldLength; // 字段长度
        private Integer fieldSort; // 字段顺序
        private Integer fieldGridRow; // 字段栅格行
        private Integer fieldGridColumn; // 字段栅格列
        private Integer fieldVisible; // 字段是否展示
        private Integer fieldReadonly; // 字段是否只读
        private String displayType; // 展示方式
        private String associativeUrl; // 联想地址
        private Integer virtual; // 是否虚拟
        private Integer fixed; // 是否固定
        private Integer fixedUpdate; // 是否允许多次编辑
        private Integer commonUsed; // 是否常用
        /**
         * This repeats the owning object's code, and nothing here keeps the two values equal.
         */
        private String templateObjCode; // 模板对象代码
        private String templateObjId;// id
    }
}

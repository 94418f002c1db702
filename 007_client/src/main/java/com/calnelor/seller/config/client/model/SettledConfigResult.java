/*
 * Carries one settled configuration record as a flat bean. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString for every field, and each @ApiModelProperty label
 * describes the field in Swagger API documentation.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class SettledConfigResult {

    @ApiModelProperty(value = "数据ID")
    private Long id;
    @ApiModelProperty(value = "入驻记录主键")
    private Long settledObjId;
    /**
     * Holds 0 for general or 1 for custom configuration; the field is a plain Integer, so nothing
     * here rejects other values or null.
     */
    @ApiModelProperty(value = "配置类型;0-通用配置 1-定制配置")
    private Integer configType;
    @ApiModelProperty(value = "配置代码")
    private String configCode;
    @ApiModelProperty(value = "配置分类")
    private String configClass;
    @ApiModelProperty(value = "入驻类型")
    private Integer settledType;
    @ApiModelProperty(value = "入驻租户id")
    private Long tenantId;
    @ApiModelProperty(value = "入驻租户名称")
    private String tenantName;
    @ApiModelProperty(value = "产品代码")
    private String productCode;
    @ApiModelProperty(value = "产品名称")
    private String productName;
    @ApiModelProperty(value = "单据类型")
    private String salesbillType;
    /**
     * This can be null as well as empty, and the generated equals compares the list by its
     * contents.
     */
    @ApiModelProperty(value = "关联单据类型")
    private List<String> refSalesbillList;
    /**
     * Holds 0 for non-retail and 1 for retail documents; it is boxed, so it stays null when unset.
     */
    @ApiModelProperty(value = "单据是否支持零售;0-非零售 1-零售")
    private Integer toCFlag;
    @ApiModelProperty(value = "入驻描述")
    private String settledDesc;
    @ApiModelProperty(value = "创建人id")
    private Long createUserId;
    @ApiModelProperty(value = "创建人名称")
    private String createUserName;
    @ApiModelProperty(value = "更新人id")
    private Long updateUserId;
    @ApiModelProperty(value = "更新人名称")
    private String updateUserName;
}

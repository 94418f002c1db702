/*
 * Paged metadata query with filters on group, object code, type, name, id, status, flag, two
 * extension fields and request source. Five of the filters also have fluent setters that return
 * this, so criteria can be chained in one expression.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsMataDataQueryRequest {

    @ApiModelProperty("集团Id")
    private Long groupId;

    @ApiModelProperty("objCode")
    private String objCode;

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("页数")
    private Integer pageSize;

    @ApiModelProperty("objType")
    private String objType;

    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("objStatus")
    private Integer objStatus;

    @ApiModelProperty("objFlag")
    private Integer objFlag;

    /**
     * Boxed Boolean, so null is a third state beside true and false.
     */
    @ApiModelProperty("skipAuth")
    private Boolean skipAuth;

    @ApiModelProperty("请求来源")
    private String requestSource;

    @ApiModelProperty("业务单类型名称")
    private String objName;

    @ApiModelProperty("objId")
    private Long objId;

    /**
     * Unlike the void Lombok setter this returns this; for example new
     * MsMataDataQueryRequest().groupId(1L).objType("t") sets two fields in one expression.
     */
    public MsMataDataQueryRequest groupId(Long groupId) {
        this.groupId = groupId;
        return this;
    }

    public MsMataDataQueryRequest objCode(String objCode) {
        this.objCode = objCode;
        return this;
    }

    public MsMataDataQueryRequest objType(String objType) {
        this.objType = objType;
        return this;
    }

    public MsMataDataQueryRequest ext1(String ext1) {
        this.ext1 = ext1;
        return this;
    }

    public MsMataDataQueryRequest ext2(String ext2) {
        this.ext2 = ext2;
        return this;
    }
}

/*
 * Serializable organization record with no-arg and all-args constructors, described for Swagger.
 * Every field starts at 0 or the empty string, so a freshly built instance serializes without
 * nulls.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "多级组织权限时使用的组织对象")
public class OrgDataForMultiScale implements Serializable {

    /**
     * Written to JSON as a string, which keeps 64-bit ids from losing precision in JavaScript
     * number parsing; companyId below does the same.
     */
    @ApiModelProperty(value = "组织id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long orgId = 0L;

    @ApiModelProperty(value = "父级组织树")
    private String parentIds = StringUtils.EMPTY;

    @ApiModelProperty(value = "组织类型")
    private Integer orgType = 0;

    @ApiModelProperty(value = "税号")
    private String taxNum = StringUtils.EMPTY;

    @ApiModelProperty(value = "公司id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long companyId = 0L;

    @ApiModelProperty(value = "公司名称")
    private String companyName = StringUtils.EMPTY;

}

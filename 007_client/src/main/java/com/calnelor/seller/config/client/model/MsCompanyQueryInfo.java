/*
 * Filter for company lookups. The tenant, company and organization ids are lists, so one query can
 * match several of each, while the names and tax number are single values.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsCompanyQueryInfo {

    /**
     * Each id field in this class is a List even though its name is singular.
     */
    @ApiModelProperty("入驻租户id")
    private List<Long> tenantId;

    @ApiModelProperty("公司id")
    private List<Long> companyId;

    @ApiModelProperty("organizationId")
    private List<Long> organizationId;

    @ApiModelProperty("organizationName")
    private String organizationName;

    @ApiModelProperty("入驻租户名称")
    private String tenantName;

    @ApiModelProperty("销方公司名称")
    private String companyName;

    @ApiModelProperty("销方税号")
    private String taxNo;
}

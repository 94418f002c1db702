/*
 * Company record that links an organization and a tenant to a seller company and its tax number.
 * taxNos holds a list when more than one tax number applies.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsCompanyInfo implements Serializable {

    @ApiModelProperty("organizationId")
    private Long organizationId;

    @ApiModelProperty("organizationName")
    private String organizationName;

    @ApiModelProperty("入驻租户id")
    private Long tenantId;

    @ApiModelProperty("入驻租户名称")
    private String tenantName;

    @ApiModelProperty("公司id")
    private Long companyId;

    @ApiModelProperty("销方公司名称")
    private String companyName;

    @ApiModelProperty("销方税号")
    private String taxNo;

    /**
     * This list sits beside the single taxNo field, and nothing in this class keeps the two
     * consistent.
     */
    @ApiModelProperty("税号集合")
    private List<String> taxNos;
}

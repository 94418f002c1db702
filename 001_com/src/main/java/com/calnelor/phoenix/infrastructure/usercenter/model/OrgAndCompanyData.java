/*
 * Holds an OrgData together with the company it belongs to. Because callSuper is true, equals and
 * hashCode compare the inherited OrgData fields as well as company.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * An organisation with the company it belongs to.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "组织及所属公司")
public class OrgAndCompanyData extends OrgData {

    @ApiModelProperty(value = "所属公司")
    private CompanyData company;
}

/*
 * Links an organization, identified by id, code, tax number and tenant, to a card id; Lombok
 * generates the accessors.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

@Data
public class Config3rdWxCardRequest {

    private Long sysOrgId;

    //组织code
    private String orgCode;
    //组织名称
    private String orgName;
    //组织纳税人识别号
    private String companyTaxNo;
    //公司名称
    private String companyName;
    //租户id
    private Long tenantId;

    private String wxCardId ;
}

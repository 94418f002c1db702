/*
 * Stand-in for GetCompanyInfoRequest of the bss external (company) service client contract; only the members that the seller services use.
 */
package com.calnelor.bss.external.client.model;

import lombok.Data;

@Data
public class GetCompanyInfoRequest {
    private String appid;
    private String rid;
    private DataTypeEnum dataType;
    private String dataValue;

    public enum DataTypeEnum {
        COMPANYID, TAXNUM;
    }
}

/*
 * Holds one cfg_3rd_wx_card row as a Lombok data class, linking an organisation, company name and
 * tax number, and tenant to a wxCardId string.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_3rd_wx_card.
 */
@Data
public class Cfg3rdWxCardEntity {
    private Long id;

    private Long sysOrgId;

    private String orgCode;

    private String orgName;

    private String companyName;

    private String companyTaxNo;

    private Long tenantId;

    private String wxCardId;
}

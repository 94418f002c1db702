package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_company_email_config.
 */
@Data
public class CfgCompanyEmailConfigEntity {
    private Long id;
}

/*
 * Holds one cfg_company row as a Lombok data class, with group, user, a Byte status and a
 * deleteToken column beside name and tax number.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_company.
 */
@Data
public class CfgCompanyEntity {
    private Long companyId;

    private String companyNo;

    private Byte status;

    private String deleteToken;

    private Date createTime;

    private Long groupId;

    private String companyName;

    private String companyTaxNo;

    private Long userId;
}

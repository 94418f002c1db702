/*
 * Holds one company row as a Lombok @Data bean; its deleteToken is a String, while
 * CfgTemplateSettledObjEntity keeps a Long deleteToken.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table company_info.
 */
@Data
public class CompanyInfoEntity {
    private Long id;

    private String taxNo;

    private Long tenantId;

    private Integer status;

    private String deleteToken;

    private Date createTime;

    private Date updateTime;

    private Integer type;
}

/*
 * Lombok @Data holder of one industry code row, with its parent code and deleted flag.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table base_industry_code.
 */
@Data
public class BaseIndustryCodeEntity {
    private Long id;

    private String parentCode;

    private String code;

    private String name;

    private Boolean isDeleted;
}

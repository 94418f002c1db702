/*
 * Lombok @Data holder of one row: company name, tax number, Alipay card id.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_3rd_alipay_card.
 */
@Data
public class Cfg3rdAlipayCardEntity {
    private Long id;

    private String companyName;

    private String companyTaxNo;

    private String alipayCardId;
}

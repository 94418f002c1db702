/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for the nine fields;
 * every field but id is a String.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table tax_national_code.
 */
@Data
public class TaxNationalCodeEntity {
    private Long id;

    private String goodsTaxNo;

    private String taxcodeName;

    private String taxcodeShortName;

    private String explainDes;

    private String version;

    private String itemTypeCode;

    private String splitCode;

    private String endFlag;
}

/*
 * Lombok @Data supplies accessors and a no-argument constructor for these three string fields.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

@Data
public class Config3rdAlipayCardRequest {
    private String companyTaxNo;
    private String companyName;
    private String alipayCardId;
}

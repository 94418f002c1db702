/*
 * Serializable data holder whose Lombok annotations generate accessors, equals, hashCode,
 * toString, an empty constructor and an all-fields constructor.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CfgConfigItemModel implements Serializable {
    private Long configId;

    private Long configItemId;

    private String sellerCompanyName;

    private String sellerTaxNumber;

    private String buyerCompanyName;

    private String buyerTaxNumber;

    private String itemValue;

    private Date updateTime;

    private String periods;

    private String discountRate;
}

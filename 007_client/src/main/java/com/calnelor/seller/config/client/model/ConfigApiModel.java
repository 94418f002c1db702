/*
 * Plain model of seller and purchaser identity fields that, unlike the add request, holds a list
 * of seller tax numbers instead of one.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.util.List;

@Data
public class ConfigApiModel {

    private String businessBillType;

    private String salesbillType;

    private Long sellerGroupId;

    private String sellerName;
    
    private List<String> sellerTaxNos;
    
    private String sellerNo;

    private Long purchaserGroupId;

    private String purchaserName;

    private String purchaserTaxNo;

    private String purchaserNo;

    private String key;
}

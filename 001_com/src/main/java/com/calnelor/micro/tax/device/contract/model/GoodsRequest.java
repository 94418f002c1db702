/*
 * Carries a goods item's own-side tax classification, pricing and company data alongside a
 * parallel set of coop-prefixed values, as a plain mutable object. Lombok's @Data supplies
 * accessors, equals, hashCode and toString over every field.
 */
package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

@Data
public class GoodsRequest {

    private String conversionCode;

    private String taxCode;

    private String taxcodeName;

    private String taxcodeShortName;

    /**
     * Rates and prices are held as text, so any numeric parsing happens outside this class.
     */
    private String taxRate;

    private String taxPre;

    private String taxPreCon;

    private String zeroTax;

    private String goodsName;

    private String specification;

    private String quantityUnit;

    private String priceMethod;

    private String unitPrice;

    private Long companyId;

    private String companyName;

    private String companyTaxNo;

    private String goodsNo;

    private Long coopTenantId;

    private String coopTenantCode;

    private String coopTenantName;

    private String coopCompanyCode;

    private String coopCompanyName;

    private String coopCompanyTaxNo;

    private String coopGoodsNo;

    private String coopGoodsName;

    private String coopPriceMethod;

    private String coopTaxCode;

    private String coopTaxcodeName;

    private String coopTaxcodeShortName;

    private String coopSpecification;

    private String coopQuantityUnit;

    private String coopUnitPrice;

    private String coopTaxRate;

    private String coopTaxPre;

    private String coopTaxPreCon;

    private String coopZeroTax;

    private Integer coopGoodsType;

    private String goodsClassification;

    private String goodsClassificationDetail;

    private String orgCode;

    private String orgName;

}

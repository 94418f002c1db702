/*
 * Request model that carries a seller company's goods record and its tax-code settings, alongside
 * a matching set of coop-prefixed fields for a partner tenant and company; it holds data only.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so a new
 * field also changes equality and printed output.
 */
@Data
public class GoodsRequest {
    private Long companyId;
    private String companyTaxNo;
    private String companyName;
    private String goodsNo;
    private String goodsName;
    private String specification;
    private String quantityUnit;
    private String priceMethod;
    /**
     * Price and rate values are held as text, so any numeric parsing happens outside this class.
     */
    private String unitPrice;
    private String goodsClassification;
    private String goodsClassificationDetail;
    private String conversionCode;
    private String taxCode;
    private String taxcodeName;
    private String taxcodeShortName;
    private String taxRate;
    private String taxPre;
    private String taxPreCon;
    private String zeroTax;
    /**
     * Boxed types can be null, so an unset flag stays distinct from false or zero.
     */
    private Boolean defaultGoods;
    private Integer isDefaultTaxCode;
    private String channel;
    /**
     * The coop-prefixed fields below mirror the company's own goods fields above.
     */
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
}

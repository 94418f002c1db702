/*
 * Describes the goods on an invoice line by code, name, specification, unit and commodity
 * classification code.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all five fields.
 */
@Data
public class ProductionDto {

    /**
     * 商品码
     */
    @Deprecated
    private String productionCode;
    /**
     * 商品名称
     */
    private String productionName;
    /**
     * 规格型号
     */
    private String specification;
    /**
     * 单位
     */
    private String unitName;
    /**
     * 商品分类编码
     */
    private String commodityCode;
}

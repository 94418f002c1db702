/*
 * Carries the vehicle part of a motor vehicle sales invoice: maker, type, brand, origin,
 * certificate, import and inspection numbers, engine and frame numbers, tonnage, capacity,
 * tax-paid proof and tax authority, plus buyer and seller references.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

/**
 * Every field except tax is a String, even tonnage and passenger limit; tax rate and code sit in
 * the nested TaxDto, which the generated equals and toString include.
 */
@Data
public class VehicleDto {

    /**
     * 购方公司编号
     */
    private String purchaserId;

    /**
     * 销方编号
     */
    private String sellerNo;

    /**
     * 生产厂商
     */
    private String manufacturerName;

    /**
     * 机动车销售统一发票，车辆类型.
     */
    private String vehicleType;

    /**
     * 厂牌型号
     */
    private String vehicleBrand;

    /**
     * 产地
     */
    private String productionArea;

    /**
     * 合格证编号
     */
    private String certificationNo;

    /**
     * 进口证明书号
     */
    private String importCertificationNo;

    /**
     * 商检单号
     */
    private String commodityInspectionNo;

    /**
     * 发动机号
     */
    private String engineNo;

    /**
     * 车辆识别代码|车架号
     */
    private String vehicleNo;

    /**
     * 吨位
     */
    private String tonnage;

    /**
     * 限乘人数
     */
    private String maxCapacity;

    /**
     * 完税凭证号码
     */
    private String taxPaidProofNo;

    /**
     * 销售方电话
     */
    private String vehicleSellerTelNo;

    /**
     * 主管税务机关名称
     */
    private String chargeTaxAuthorityName;

    /**
     * 主管税务机关代码
     */
    private String chargeTaxAuthorityCode;

    /**
     * 税率与税编信息
     */
    private TaxDto tax;


}

/*
 * Plain data holder for the vehicle details that belong to one invoice, tied to it through
 * invoiceId; every value except that id is kept as a string, including tonnage and passenger
 * capacity.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, while NON_NULL makes Jackson
 * leave out any field still null, so unset vehicle details are absent from the JSON rather than
 * written as null.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Vehicle {

    /**
     * 主表ID
     */
    private Long invoiceId;

    /**
     * 车辆生产商
     */
    private String manufacturerName;
    /**
     * 车辆类型
     */
    private String vehicleType;
    /**
     * 车辆品牌
     */
    private String vehicleBrand;

    /**
     * 厂名地址
     */
    private String productionArea;
    /**
     * 合格证编号
     */
    private String certificationNo;
    /**
     * 进口证明编号
     */
    private String importCertificateNo;
    /**
     * 商检单编号
     */
    private String commodityInspectionNo;
    /**
     * 发动机编号
     */
    private String engineNo;
    /**
     * 车辆识别编号
     */
    private String vehicleNo;
    /**
     * 吨位
     */
    private String tonnage;
    /**
     * 最大载客数
     */
    private String maxCapacity;
    /**
     * 完税证明编号
     */
    private String taxPaidProof;
    /**
     * These two fields carry no description and are serialized like the rest, being omitted
     * whenever they are null.
     */
    private String purchaserId;
    private String sellerNo;
    /**
     * 车机构地址和电话
     */
    private String vehicleSellerTel;
    /**
     * 身份证件号码类型
     */
    private String credentialType;

}

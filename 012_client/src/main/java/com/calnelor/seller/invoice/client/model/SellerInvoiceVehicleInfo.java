/*
 * Holds the motor-vehicle details of an invoice. Every field except invoiceId is a String, so even
 * tonnage and maxCapacity are text, and a value like "1.5" is kept exactly as given.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("发票机动车信息")
public class SellerInvoiceVehicleInfo {

    @ApiModelProperty("manufacturerName")
    private String manufacturerName;

    @ApiModelProperty("车辆类型")
    private String vehicleType;

    @ApiModelProperty("厂牌型号")
    private String vehicleBrand;

    @ApiModelProperty("产地")
    private String productionArea;

    @ApiModelProperty("合格证号")
    private String certificationNo;

    @ApiModelProperty("进口证明书号")
    private String importCertificateNo;

    @ApiModelProperty("商检单号")
    private String commodityInspectionNo;

    @ApiModelProperty("发动机号码")
    private String engineNo;

    @ApiModelProperty("车辆识别代号/车架号码")
    private String vehicleNo;

    @ApiModelProperty("吨位")
    private String tonnage;

    @ApiModelProperty("限乘人数")
    private String maxCapacity;

    @ApiModelProperty("完税凭证号")
    private String taxPaidProof;

    @ApiModelProperty("identificationId")
    private String identificationId;

    @ApiModelProperty("storeNo")
    private String storeNo;

    @ApiModelProperty("vehicleSellerTel")
    private String vehicleSellerTel;

    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("printedCode")
    private String printedCode;

    @ApiModelProperty("printedNo")
    private String printedNo;

    @ApiModelProperty("主管税务机关名称")
    private String chargeTaxAuthorityName;

    @ApiModelProperty("主管税务机关代码")
    private String chargeTaxAuthorityCode;

    /**
     * purchaseTaxInfo and invoiceId have no ApiModelProperty, so the docs give them no
     * description. They are the only fields that SellerPreInvoiceVehicleInfo lacks.
     */
    private String purchaseTaxInfo;

    /**
     * The only field that is not a String; it is a wrapper, so it stays null until set.
     */
    private Long invoiceId;
}

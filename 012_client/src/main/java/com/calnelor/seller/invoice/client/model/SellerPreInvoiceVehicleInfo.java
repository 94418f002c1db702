/*
 * Holds vehicle details for a pre-invoice, with the same String fields as SellerInvoiceVehicleInfo
 * minus purchaseTaxInfo and invoiceId. Besides the Lombok setters, each field has a fluent method
 * named after it that assigns the value and returns this same object, so calls chain. For example,
 * new SellerPreInvoiceVehicleInfo().engineNo("E1").vehicleNo("V1") yields one instance with both
 * fields set.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class SellerPreInvoiceVehicleInfo {

    /**
     * No field is validated, so any text, whether empty or null, is stored as given.
     */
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
     * The object itself is returned, not a copy, and a null argument clears the field just as the
     * Lombok setter would.
     */
    public SellerPreInvoiceVehicleInfo manufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
        return this;
    }

    /**
     * Like every fluent method here, it can be called repeatedly, and the last value written wins.
     */
    public SellerPreInvoiceVehicleInfo vehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
        return this;
    }

    public SellerPreInvoiceVehicleInfo vehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
        return this;
    }

    public SellerPreInvoiceVehicleInfo productionArea(String productionArea) {
        this.productionArea = productionArea;
        return this;
    }

    public SellerPreInvoiceVehicleInfo certificationNo(String certificationNo) {
        this.certificationNo = certificationNo;
        return this;
    }

    public SellerPreInvoiceVehicleInfo importCertificateNo(String importCertificateNo) {
        this.importCertificateNo = importCertificateNo;
        return this;
    }

    public SellerPreInvoiceVehicleInfo commodityInspectionNo(String commodityInspectionNo) {
        this.commodityInspectionNo = commodityInspectionNo;
        return this;
    }

    public SellerPreInvoiceVehicleInfo engineNo(String engineNo) {
        this.engineNo = engineNo;
        return this;
    }

    /**
     * Holds the identification or frame number text unchanged.
     */
    public SellerPreInvoiceVehicleInfo vehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
        return this;
    }

    /**
     * Tonnage is taken as text, so a value like "1.5" is kept exactly and never parsed.
     */
    public SellerPreInvoiceVehicleInfo tonnage(String tonnage) {
        this.tonnage = tonnage;
        return this;
    }

    /**
     * maxCapacity is text too, so no range check applies to it.
     */
    public SellerPreInvoiceVehicleInfo maxCapacity(String maxCapacity) {
        this.maxCapacity = maxCapacity;
        return this;
    }

    public SellerPreInvoiceVehicleInfo taxPaidProof(String taxPaidProof) {
        this.taxPaidProof = taxPaidProof;
        return this;
    }

    public SellerPreInvoiceVehicleInfo identificationId(String identificationId) {
        this.identificationId = identificationId;
        return this;
    }

    public SellerPreInvoiceVehicleInfo storeNo(String storeNo) {
        this.storeNo = storeNo;
        return this;
    }

    public SellerPreInvoiceVehicleInfo vehicleSellerTel(String vehicleSellerTel) {
        this.vehicleSellerTel = vehicleSellerTel;
        return this;
    }

    /**
     * ext1 and ext2 are the only free slots in this class, and they are set the same way as the
     * named fields.
     */
    public SellerPreInvoiceVehicleInfo ext1(String ext1) {
        this.ext1 = ext1;
        return this;
    }

    public SellerPreInvoiceVehicleInfo ext2(String ext2) {
        this.ext2 = ext2;
        return this;
    }

    public SellerPreInvoiceVehicleInfo printedCode(String printedCode) {
        this.printedCode = printedCode;
        return this;
    }

    public SellerPreInvoiceVehicleInfo printedNo(String printedNo) {
        this.printedNo = printedNo;
        return this;
    }

    /**
     * The last two fluent methods follow the same pattern. If chaining is wanted for a new field,
     * add both the field and a matching method here.
     */
    public SellerPreInvoiceVehicleInfo chargeTaxAuthorityName(String chargeTaxAuthorityName) {
        this.chargeTaxAuthorityName = chargeTaxAuthorityName;
        return this;
    }

    /**
     * Returning this lets the call end a chain, as in
     * chargeTaxAuthorityName("n").chargeTaxAuthorityCode("c").
     */
    public SellerPreInvoiceVehicleInfo chargeTaxAuthorityCode(String chargeTaxAuthorityCode) {
        this.chargeTaxAuthorityCode = chargeTaxAuthorityCode;
        return this;
    }
}

package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.TaxDto;
import lombok.Data;

/**
 * 机动车信息.
 */
@Data
public class RestVehicleInfo {

    //购买方证件号
    private String purchaserId;
    //销售方编号
    private String sellerNo;
    //生产厂家
    private String manufacturerName;
    //车辆类型
    private String vehicleType;
    //厂牌型号
    private String vehicleBrand;
    //产地
    private String productionArea;
    //合格证
    private String certificationNo;
    //进口证
    private String importCertificationNo;
    //商检号
    private String commodityInspectionNo;
    //发动机号
    private String engineNo;
    //车辆识别号
    private String vehicleNo;
    //吨位
    private String tonnage;
    //最大吨位
    private String maxCapacity;
    //完税证明号
    private String taxPaidProofNo;
    //电话
    private String vehicleSellerTelNo;
    //税务机关
    private String chargeTaxAuthorityName;
    //税务机构代码
    private String chargeTaxAuthorityCode;
    //税信息
    private TaxDto tax;
    //证件类型编码
    private Integer credentialType;
}

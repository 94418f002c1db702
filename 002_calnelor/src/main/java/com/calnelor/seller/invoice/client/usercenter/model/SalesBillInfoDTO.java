/*
 * Carries one sales bill line as a plain data object: the goods detail row (number, code, name,
 * origin, type, link), the invoice it appears on (code, number, kind, issue date kept as a
 * String), and the buyer and seller parties with their company, group, org and tax identifiers. As
 * a subclass of LogisticsDataRequest it can be passed wherever that type is expected, and it adds
 * no logic beyond Lombok-generated accessors.
 */
package com.calnelor.seller.invoice.client.usercenter.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates getters, setters, toString, equals and hashCode here; with callSuper false,
 * equals and hashCode compare only fields declared in this class, so two objects differing only in
 * inherited fields count as equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SalesBillInfoDTO extends LogisticsDataRequest {

    /** 商品明细行号 */
    private Integer detailNum;
    
    /** 商品编码 */
    private String goodsCode;
    
    /** 商品名称 */
    private String goodsName;
    
    /** 商品来源 */
    private Integer goodsOrig;
    
    /** 商品分类 */
    private Integer goodsType;
    
    /** 商品网络路径 */
    private String goodsUrl;
    
    /** 发票代码 */
    private String invoiceCode;
    
    /** 发票号码 */
    private String invoiceNo;
    
    /** 开票的发票种类代码 */
    private String invoiceType;
    
    /** 发票开具日期 */
    private String paperDrewDate;
    
    /** 买方地址 */
    private String receiverAddr;
    
    /** 买方城市 */
    private String receiverCity;
    
    /** 买方所属公司主键 */
    private Long receiverCompanyId;
    
    /** 买方名称/购买方名称 */
    private String receiverCompanyName;
    
    /** 买方所在区 */
    private String receiverDistrict;
    
    /** 买方业务归属集团 */
    private Long receiverGroupId;
    
    /** 买方姓名 */
    private String receiverName;
    
    /** 买方业务归属部门 */
    private Long receiverOrgId;
    
    /** 买方所在省 */
    private String receiverProvince;
    
    /** 买方备注 */
    private String receiverRemark;
    
    /** 买方税号/购买方企业税号 */
    private String receiverTaxNo;
    
    /** 买方电话 */
    private String receiverTel;
    
    /** 卖方所属公司主键/销售方系统公司ID */
    private Long senderCompanyId;
    
    /** 销售方名称 */
    private String senderCompanyName;
    
    /** 卖方归属集团ID */
    private Long senderGroupId;
    
    /** 卖方归属部门ID */
    private Long senderOrgId;
    
    /** 卖方业务角色 */
    private Integer senderRole;
    
    /** 销售方纳税人识别号/销售方企业税号 */
    private String senderTaxNo;

}

/*
 * Extends the inherited system rule settings with invoice switches: purchaser and seller match
 * checks, pre-invoice splitting, original number checks, void marking, audit mode and gateway
 * address, paper PDF generation, red invoice number requests and list tax recalculation. Lombok
 * adds only getters and setters, and the class is Serializable.
 */
package com.calnelor.seller.invoice.models.businessdomian;

import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * Unset fields stay null, except the two list visibility flags: the paper one starts true and the
 * electronic one false. All fields are boxed types, so callers must handle null.
 */
@Getter
@Setter
public class SysConfigExtBean extends SysInfoRuleDTO implements Serializable {
    /**
     * 专票销方和购方是否一致
     */
    private Boolean specialInvoicePurchaserSellerSame;
    /**
     * 普票销方和购方是否一致
     */
    private Boolean nomalInvoicePurchaserSellerSame;

    /**
     * 预制发票拆分
     */
    private Boolean autoSplitBillPreInvoice;
    /**
     * 确认开票后校验原发票号码代码走风控
     */
    private Boolean checkOriginalInvoiceNoAndCode;
    /**
     * 作废发票是否要求填写票面是否要写作废
     */
    private Boolean writeVoidBillFlag;
    /**
     * 是否需要启用发票审核流程标识
     */
    private Integer invoiceApplyAuditFlag;

    /**
     * 是启用发票申请审核流程还是走网关审核流程  invoice inner
     */
    private String invoiceInnerOrGatewayAudit;
    /**
     * 网关审核rest接口地址
     */
    private String gateWayUrl;
    /**
     * 启用内部审核流程，发票申请是否直接跳过审核日志记录流程
     */
    private String invoiceAuditLogSkip;
    /**
     * 纸票开具是否自动生成发票pdf
     */
    private Boolean paperInvoiceMakeAutoGeneratePdfFlag;
    /**
     * 红票申请单是否自动申请税局编号
     */
    private Integer redBillAutoApplyNoFlag;


    /**
     * 清单是否强制反算小票税额
     */
    private Boolean qdForceBackCalculateTaxAmount;

    /**
     * 清单是否启用：申请单生成 纸票收票员，纸票开票员能够看到同组红蓝发票 生效
     */
    private Boolean qdPaperCashierAndInvoicerViewFlag = true;
    /**
     * 清单是否启用：申请单生成 电票收票员，电票开票员能够看到同组红蓝发票 生效
     */
    private Boolean qdElectricCashierAndInvoicerViewFlag = false;


}

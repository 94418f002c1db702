package com.calnelor.seller.invoice.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Map;

/**
 * 预开票申请设置dto
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PreInvoiceIssueConfigDto implements Serializable {

    /**
     * 开票设置
     */
    private IssueConfig issueConfig;

    /**
     * 预开票参数
     */
    private Map<Long, SinglePreInvoiceConfig> singlePreInvoiceConfigMap;

    /**
     * 开票设置单元
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class IssueConfig implements Serializable {
        /**
         * 纸票开票回写发票号码接口失败不中断开票
         */
        private Boolean skPaperContinueIssueWhenFail = false;
        /**
         * 自动选中开票人
         */
        private Boolean isAutoSelectIssuerFlag = false;
        /**
         * 红字发票开具结果自动确认
         */
        private Boolean redBillAutoConfirmFlag = false;
    }

    /**
     * 单个预开票参数设置
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class SinglePreInvoiceConfig implements Serializable {
        /**
         * 清单行项目数量控制
         */
        private Integer qdVoucherControl = 7;

        /**
         * 是否允许维护卖方信息
         */
        private Boolean qdValidateSellerInfoControl;

        /**
         * 电子票强制反算不含税金额
         */
        private Boolean qdForceBackCalculateTaxAmount = false;

        /**
         * 是否显示收款人和复核人
         */
        private Boolean isShowPayeeReviewer = false;

        /**
         * 纸票开具收款人/开票人手工录入可见
         */
        private Boolean qdPaperCashierAndInvoicerViewFlag = true;

        /**
         * 电票开具收款人/开票人手工录入可见
         */
        private Boolean qdElectricCashierAndInvoicerViewFlag = false;
    }

}

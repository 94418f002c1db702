/*
 * Holds the inputs for one invoice split: the source bill and its split rule, task and batch ids,
 * terminal, device and original-invoice details, and merge and split type codes. Lombok @Data
 * supplies the accessors, except the custom getter for the split-service flag below.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.SplitRule;
import lombok.Data;

/**
 * SplitRequest
 *
 * 发票拆分请求
 */
@Data
public class SplitRequest {

    /**
     * 任务ID
     */
    private Long taskId;

    /**
     * 批次号
     */
    private Long batchNo;

    /**
     * 原单数据
     */
    private BillInfo billInfo;

    /**
     * 拆分规则
     */
    private SplitRule splitRule;

    /**
     * 终端编号
     */
    private String terminalCode;

    /**
     * 终端名称
     */
    private String terminalName;

    /**
     * 原票发票类型
     */
    private String originInvoiceType;

    /**
     * 原票日期
     */
    private String originPaperrawDate;

    /**
     * 单据合并类型
     */
    private int billMergeType;

    /**
     * 拆分流水
     */
    private String txid;

    /**
     * 请求来源
     */
    private String requestSource;

    /**
     * 税控设备类型
     */
    private String taxDeviceType;

    /**
     * 拆分类型
     */
    private int splitType;

    /**
     * 请求数据来源
     */
    private String taxInvoiceSource = null;

    /**
     * 是否使用 Phoenix 拆分服务
     */
    private Boolean isUsingSplitService = null;

    /**
     * 未设置时默认使用拆分服务
     */
    public Boolean getIsUsingSplitService() {
        // A null flag counts as true, so only an explicit Boolean.FALSE turns the split service
        // off. The unboxing on the right runs only when the field is non-null, so it cannot throw.
        return null == this.isUsingSplitService || this.isUsingSplitService;
    }
}

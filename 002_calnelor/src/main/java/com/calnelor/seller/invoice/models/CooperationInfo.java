package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

/**
 * 数据交换数据
 */
@Data
public class CooperationInfo {

    /**
     * 销方发票信息
     */
    private InvoiceInfo invoiceMain;

    /**
     * 销方发票明细
     */
    private List<InvoiceItemInfo> invoiceDetails;

    /**
     * 财务数据自动开票信息
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private TargetBillRelation targetBillRelation = null;

    /**
     * 销项单据
     */
    private List<SalesBillInfo> salesBills;

    /**
     * 发票与外部单据的关联关系
     */
    private List<InvoiceBillRelation> relationList;
}

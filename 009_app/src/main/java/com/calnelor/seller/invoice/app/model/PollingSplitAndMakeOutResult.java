/*
 * Holds the result of polling a split-and-issue invoice job and extends PollingModel, whose own
 * fields are added by toString. It carries one batch number, a list of batch numbers as strings,
 * an invoice type and the list of pre-invoice entries. Jackson drops null fields. fastjson writes
 * batchNo as a JSON string rather than a number.
 */
package com.calnelor.seller.invoice.app.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 拆票开票轮询结果
 */
@ApiModel(description = "拆票开票轮询结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PollingSplitAndMakeOutResult extends PollingModel {

    /**
     * 批次号
     */
    @ApiModelProperty(value = "批次号")
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long batchNo = null;
   /**
     * 批次号集合
     */
    @ApiModelProperty(value = "批次号集合")
    private List<String> batchNos;

    /**
     * 发票类型
     */
    @ApiModelProperty(value = "发票类型")
    private String preInvoiceType = null;

    /**
     * 预制发票集合
     */
    @ApiModelProperty(value = "预制发票集合")
    private List<PreInvoiceInfoPolling> preInvoiceList;

    public String getPreInvoiceType() {
        return preInvoiceType;
    }

    public void setPreInvoiceType(String preInvoiceType) {
        this.preInvoiceType = preInvoiceType;
    }

    /**
     * batchNo is a Long, while the batchNos entries are Strings.
     */
    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this result.
     */
    public List<PreInvoiceInfoPolling> getPreInvoiceList() {
        return preInvoiceList;
    }

    public void setPreInvoiceList(List<PreInvoiceInfoPolling> preInvoiceList) {
        this.preInvoiceList = preInvoiceList;
    }
    public List<String> getBatchNos() {
        return batchNos;
    }

    public void setBatchNos(List<String> batchNos) {
        this.batchNos = batchNos;
    }
    @Override
    public String toString() {
        // The text after the closing brace comes from PollingModel.toString.
        return "PollingSplitAndMakeOutResult{" +
                "batchNo=" + batchNo +
                ", batchNos=" + batchNos +
                ", preInvoiceType='" + preInvoiceType + '\'' +
                ", preInvoiceList=" + preInvoiceList +
                "} " + super.toString();
    }
}

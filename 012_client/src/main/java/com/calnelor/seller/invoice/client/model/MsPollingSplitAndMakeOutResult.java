/*
 * Polling reply for a split-and-issue run, extending PollingModel. Lombok's equals and hashCode
 * also compare the parent's fields. Null fields are left out of the JSON, and the empty
 * constructor is the only constructor.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 拆票开票轮询结果
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "拆票开票轮询结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsPollingSplitAndMakeOutResult extends PollingModel {

    /**
     * Primitive int, so it starts at 0 and is always written to JSON. Per its label, 0 means still
     * splitting, 1 success and 2 partial success.
     */
    @ApiModelProperty(value = "拆票结果 0- 拆票中 1-成功 2- 部分成功")
    private int result;

    @ApiModelProperty(value = "批次号", example = "", required = false)
    private Long batchNo = null;

    /**
     * Holds batch numbers as strings, while the single batchNo and the failure list use Long.
     */
    @ApiModelProperty(value = "批次号集合", required = false)
    private List<String> batchNos;

    @ApiModelProperty(value = "拆票失败的", required = false)
    private List<Long> failBatchNoList;

    /**
     * Setting this to null matches the default, so the field is dropped from JSON until it is
     * assigned.
     */
    @ApiModelProperty(value = "发票类型", example = "", required = false)
    private String preInvoiceType = null;

    @ApiModelProperty(value = "预制发票集合", required = false)
    private List<PreInvoiceInfoPolling> preInvoiceList;

    @ApiModelProperty(value = "预制发票预览结束时间")
    private Long previewEndTime;

    @ApiModelProperty(value = "数电税号集合", required = false)
    private List<String> allElectricTaxNoList;

    @ApiModelProperty(value = "预警提示文案", required = false)
    private String alertMessage;

    public MsPollingSplitAndMakeOutResult() {

    }
}

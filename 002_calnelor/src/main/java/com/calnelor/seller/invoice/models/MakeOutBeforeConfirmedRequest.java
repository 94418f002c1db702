/*
 * Carries one batch number as a string and a list of numeric batch numbers, on top of whatever
 * BaseResponse holds.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * NON_NULL makes Jackson leave out null fields, so an unset batchNo or batchNos does not appear in
 * the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MakeOutBeforeConfirmedRequest extends BaseResponse {

    @ApiModelProperty(value = "批次号")
    private String batchNo;

    @ApiModelProperty(value = "批次号集合")
    private List<Long> batchNos;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<Long> getBatchNos() {
        return batchNos;
    }

    public void setBatchNos(List<Long> batchNos) {
        this.batchNos = batchNos;
    }

    @Override
    public String toString() {
        // Appends super.toString() so the inherited state also shows in logs.
        return "MakeOutBeforeConfirmedRequest{" +
                "batchNo='" + batchNo + '\'' +
                ", batchNos=" + batchNos +
                "} " + super.toString();
    }
}

/*
 * Request for issuing invoices by batch number. It can carry a single batch number as a String and
 * a list of numeric batch numbers together, and it inherits the fields of BaseResponse.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MakeOutBeforeConfirmedRequest extends BaseResponse {

    /**
     * Stored as a String, while batchNos holds Long values. The same batch number therefore
     * travels as text here and as a number in the list.
     */
    @ApiModelProperty("批次号")
    private String batchNo;

    @ApiModelProperty("批次号集合")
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

    /**
     * Prints both batch fields and then BaseResponse's own toString, which is the text the
     * controller logs for makeOutByBatchNo.
     */
    @Override
    public String toString() {
        return "MakeOutBeforeConfirmedRequest{" +
                "batchNo='" + batchNo + '\'' +
                ", batchNos=" + batchNos +
                "} " + super.toString();
    }
}

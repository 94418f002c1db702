/*
 * Request for splitting bills and issuing invoices. It bundles the bills, the split-and-issue
 * options and the batch numbers to look up. Jackson omits null fields. Equality, hashing and
 * toString are built on the bills and the options only.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.client.model.BatchBill;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * 拆开票
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SplitAndMakeOutRequest {
    @JsonProperty("batchBill")
    private List<BatchBill> batchBill = null;

    @JsonProperty("splitAndMakeOutParams")
    private SplitAndMakeOutParams splitAndMakeOutParams = null;

    /**
     * 查询批次号列表
     */
    @JsonProperty("batchNos")
    private List<Long> searchBatchNos = null;

    /**
     * Sent and read under the JSON key batchNos, as set by the field annotation, and not under
     * searchBatchNos.
     */
    @ApiModelProperty(value = "搜索批次号列表")
    public List<Long> getSearchBatchNos() {
        return searchBatchNos;
    }

    public void setSearchBatchNos(List<Long> searchBatchNos) {
        this.searchBatchNos = searchBatchNos;
    }

    @ApiModelProperty(value = "批量单据信息")
    public List<BatchBill> getBatchBill() {
        return batchBill;
    }

    public void setBatchBill(List<BatchBill> batchBill) {
        this.batchBill = batchBill;
    }

    /**
     * Fluent setter that returns this, so a call such as new
     * SplitAndMakeOutRequest().splitAndMakeOutParams(p) can be chained.
     */
    @JsonIgnore
    public SplitAndMakeOutRequest splitAndMakeOutParams(SplitAndMakeOutParams splitAndMakeOutParams) {
        this.splitAndMakeOutParams = splitAndMakeOutParams;
        return this;
    }

    @ApiModelProperty(value = "开具操作参数")
    public SplitAndMakeOutParams getSplitAndMakeOutParams() {
        return splitAndMakeOutParams;
    }

    public void setSplitAndMakeOutParams(SplitAndMakeOutParams splitAndMakeOutParams) {
        this.splitAndMakeOutParams = splitAndMakeOutParams;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SplitAndMakeOutRequest splitInvoiceRequest = (SplitAndMakeOutRequest) o;
        // searchBatchNos is left out, so two requests that differ only in their batch numbers are
        // equal.
        return Objects.equals(this.batchBill, splitInvoiceRequest.batchBill) &&
                Objects.equals(this.splitAndMakeOutParams, splitInvoiceRequest.splitAndMakeOutParams);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal requests get equal hashes.
        return Objects.hash(batchBill, splitAndMakeOutParams);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SplitInvoiceRequest {\n");

        // The output does not include searchBatchNos.
        sb.append("    batchBill: ").append(toIndentedString(batchBill)).append("\n");
        sb.append("    splitAndMakeOutParams: ").append(toIndentedString(splitAndMakeOutParams)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents nested output, for example "a\nb" becomes "a\n    b", so that later lines sit
        // under the field label.
        return o.toString().replace("\n", "\n    ");
    }
}

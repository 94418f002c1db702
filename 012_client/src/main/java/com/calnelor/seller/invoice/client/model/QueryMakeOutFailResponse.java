/*
 * Returns the result of querying invoice-issuing failures, adding a list of failure entries and a
 * total count to the base response's code and message. Callers fill it through ok or fail, each of
 * which sets the status code and returns the same instance for chaining.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class QueryMakeOutFailResponse extends BaseResponse {

    @ApiModelProperty("总数")
    private int total;

    @ApiModelProperty("失败列表")
    private List<MakeOutFailInfo> result;

    public QueryMakeOutFailResponse ok(List<MakeOutFailInfo> result, int total, String message) {
        this.setCode(Response.OK);
        this.total = total;
        this.setMessage(message);
        this.result = result;
        return this;
    }

    /**
     * Leaves result and total as they were, so a fresh instance reports a null list and zero
     * total.
     */
    public QueryMakeOutFailResponse fail(String message) {
        this.setCode(Response.Fail);
        this.setMessage(message);
        return this;
    }

    public int getTotal() {
        return total;
    }

    public List<MakeOutFailInfo> getResult() {
        return result;
    }

    public void setResult(List<MakeOutFailInfo> result) {
        this.result = result;
    }
}

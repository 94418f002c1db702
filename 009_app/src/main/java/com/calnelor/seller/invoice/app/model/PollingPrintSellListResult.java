/*
 * Polling result for printing sales lists. It reports how many prints failed and how many
 * succeeded, in addition to the PollingModel fields.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "打印销货清单轮询结果对象")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PollingPrintSellListResult extends PollingModel {

    /**
     * The counts are primitive ints starting at 0, so they can never be null. NON_NULL therefore
     * never hides them, and an unset count serializes as 0.
     */
    @ApiModelProperty("打印销货清单失败总数")
    private int failedCount = 0;

    @ApiModelProperty("打印销货清单成功总数")
    private int successCount = 0;

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    /**
     * After the two counts, the inherited PollingModel text is appended through super.toString().
     */
    @Override
    public String toString() {
        return "PollingPrintSellListResult{" +
                "failedCount=" + failedCount +
                "successCount" + successCount +
                "} " + super.toString();
    }
}

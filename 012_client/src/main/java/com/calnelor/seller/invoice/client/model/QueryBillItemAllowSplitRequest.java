/*
 * Request holding only a list of batch numbers; Lombok supplies accessors plus no-argument and
 * all-argument constructors.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("校验已有批次号的业务单明细能否拆票")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class QueryBillItemAllowSplitRequest {
    @ApiModelProperty("批次号")
    private List<Long> batchNoList;
}

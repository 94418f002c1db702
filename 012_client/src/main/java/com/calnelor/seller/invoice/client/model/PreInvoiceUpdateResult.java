/*
 * Response listing the successful and failed results of a pre-invoice update.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@ApiModel(description = "返回结果")
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceUpdateResult {

    @ApiModelProperty(value = "成功返回")
    private List<String> successResult;
    @ApiModelProperty(value = "失败返回")
    private Map<String, List<String>> failResult;

}

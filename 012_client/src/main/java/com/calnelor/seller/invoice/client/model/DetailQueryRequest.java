/*
 * Carries a parent record's key and paging information for a detail query.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Builder needs AllArgsConstructor once NoArgsConstructor is declared.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("明细查询")
public class DetailQueryRequest {

    @ApiModelProperty("父信息主键")
    private Long parentId;

    @ApiModelProperty("分页信息")
    private Page page;


}

/*
 * Query filter for terminal authorization by invoice types, supported services and seller tax
 * numbers, given either as one tax number or as a list.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigTemialAuthQueryRequest {

    @ApiModelProperty("发票类型")
    private List<String> invoiceType;

    /**
     * Each entry is one of the service codes named in the label, such as print or make.
     */
    @ApiModelProperty("支持的服务 print:打印 make:开票 assistant:辅助 originAccount:底账")
    private List<String> supportService;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("税号集合")
    private List<String> taxNos;
}

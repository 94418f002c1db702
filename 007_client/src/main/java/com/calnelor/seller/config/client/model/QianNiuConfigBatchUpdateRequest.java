/*
 * Request pairing a seller tax number with the source setting to apply in a batch update.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("批量修改销项业务规则国税来源配置项")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class QianNiuConfigBatchUpdateRequest {

    @ApiModelProperty("税号")
    private String sellerTaxNo;

    @ApiModelProperty("国税来源 税控-sk  全电-qd")
    private String taxInvoiceSource;
}

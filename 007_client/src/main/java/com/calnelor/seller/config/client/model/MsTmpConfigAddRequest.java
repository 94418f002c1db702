/*
 * Request that adds a Tmp config for a user. It carries the item beans in entityList plus the
 * scope they apply to: a tax invoice source, config type, invoice type, seller tax number and
 * business bill type.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsTmpConfigAddRequest {

    @ApiModelProperty("用户id")
    private Long userId;

    @ApiModelProperty("entityList")
    private List<MsConfigItemTempBean> entityList;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    /**
     * 0 is a general config and 1 a custom one.
     */
    @ApiModelProperty("配置类型;0-通用配置 1-定制配置")
    private Integer configType;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;
}

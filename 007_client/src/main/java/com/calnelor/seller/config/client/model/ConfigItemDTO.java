package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * The items of a config rule as the front edits them (name, display name and values), with the
 * rule's id; a temporary rule also carries what it applies to.
 */
@Data
@ApiModel
public class ConfigItemDTO {

    @ApiModelProperty("配置id")
    private Long configId;

    @ApiModelProperty("配置明细")
    private List<ConifgItemDataDTO> conifgItemDataDTOs;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("配置类型")
    private Integer configType;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("业务单类型")
    private String businessBillType;
}

package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class SplitRule {

    @ApiModelProperty("拆票限额")
    private BigDecimal invoiceLimit;
}

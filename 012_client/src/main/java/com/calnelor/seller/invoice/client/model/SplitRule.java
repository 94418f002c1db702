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

    @ApiModelProperty("规则id")
    private Long ruleId;

    @ApiModelProperty("发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("税控设备类型")
    private String taxDeviceType;

    @ApiModelProperty("税额允许误差")
    private BigDecimal taxAmountAllowMax;

    @ApiModelProperty("按拆票字段合并")
    private boolean mergeBySplitField;

    @ApiModelProperty("折扣率限值(百分比)")
    private BigDecimal discountRateLimit;

    @ApiModelProperty("备注去重")
    private boolean remarkDuplicateFlag;

    @ApiModelProperty("备注换行")
    private boolean remarkWrapsFlag;
}

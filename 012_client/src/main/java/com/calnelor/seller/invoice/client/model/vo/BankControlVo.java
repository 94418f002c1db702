package com.calnelor.seller.invoice.client.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class BankControlVo {

    @ApiModelProperty("selected")
    private Boolean selected;
}

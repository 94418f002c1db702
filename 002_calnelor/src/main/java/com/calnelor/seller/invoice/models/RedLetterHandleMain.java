package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.client.model.RestRedNotificationMain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 手动填开红字申请主信息
 */
@ApiModel(value = "手动填开红字主信息")
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class RedLetterHandleMain extends RestRedNotificationMain {

    //价格方式
    @ApiModelProperty(value = "价格方式")
    private String priceMethod;
}

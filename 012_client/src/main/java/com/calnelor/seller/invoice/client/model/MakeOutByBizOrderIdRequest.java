/*
 * Request that names business orders to issue in one batch, with two flags that both default to
 * false; Lombok adds accessors and a constructor taking fields in declared order.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 根据业务单id批量开具
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "根据业务单id批量开具")
public class MakeOutByBizOrderIdRequest {

    @ApiModelProperty(value = "业务单id集合")
    private List<String> bizOrderIds;

    @ApiModelProperty(value = "是否校验终端的人员权限")
    private boolean checkTerminalAuthority = false;

    /**
     * Boxed Boolean, unlike the flag above, so a setter or constructor call can make it null.
     */
    @ApiModelProperty(value = "是否过滤不可开具的")
    private Boolean filterIllegal = false;


}

/*
 * Request model with Lombok accessors and both constructors, picking the rules of one config.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetSettledTemplateConfigRequest {
    @ApiModelProperty(value = "入驻配置ID")
    private Long id;
    /**
     * Null selects all rules, true manually created ones and false automatic ones.
     */
    @ApiModelProperty(value = "是否页面创建规则 true-手动 false-自动 null-全部规则")
    private Boolean isManual;
}

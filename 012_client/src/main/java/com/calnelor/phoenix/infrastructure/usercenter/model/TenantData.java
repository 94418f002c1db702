/*
 * Serializable Lombok bean for one tenant, with both a no-arg and an all-args constructor; the
 * all-args order is tenantId, tenantName, tenantCode.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tenant of the user center.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "租户信息")
public class TenantData implements Serializable {

    /**
     * Jackson writes and reads this Long as a JSON string, so large ids keep every digit in
     * JavaScript clients.
     */
    @ApiModelProperty(value = "租户id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long tenantId;

    @ApiModelProperty(value = "租户名称")
    private String tenantName;

    @ApiModelProperty(value = "租户代码")
    private String tenantCode;
}

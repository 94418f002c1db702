package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * The web API's form of the client model MsConfigUpdateTerminalStatusRequest (same fields; the controller copies them by name).
 */
@Data
@ApiModel
public class ConfigUpdateTerminalStatusRequest {

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("公司id")
    private Long companyId;

    @ApiModelProperty("终端id")
    private List<Long> terminalId;

    @ApiModelProperty("终端唯一编号")
    private List<String> terminalUns;
}

package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel
public class OpLog {

    // which members of the log row the page shows is guessed: the operation, its texts, who and when
    @ApiModelProperty("操作类型")
    private Integer operationType;

    @ApiModelProperty("操作描述")
    private String operationDesc;

    @ApiModelProperty("操作内容")
    private String operationContent;

    @ApiModelProperty("操作备注")
    private String operationRemark;

    @ApiModelProperty("操作人")
    private String operationUserName;

    @ApiModelProperty("操作时间")
    private Date operationTime;
}

/*
 * Requests a PDF export, adding a merge mode to the inherited base operation request.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@ApiModel(description = "红字信息导出pdf请求类")
@Getter
@Setter
public class RedNotificationExportPdfRequest extends RedNotificationBaseOperationRequest{

    /**
     * Boxed Integer, so an omitted mode stays null instead of defaulting to 0, which means merge
     * everything.
     */
    @ApiModelProperty(value = "合并类型",notes = "0 全部合并 1 按照销方公司拆分 2 按购方公司拆分")
    private Integer generateModel;


}

package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The export of red notifications: the reply code and message and the stored file's key.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsExportBillRedNoAllResponse extends BaseResponse {

    @ApiModelProperty("文件")
    private String result;
}

package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * An attachment of an invoice void application bill: where its file lies (a storage key when it is
 * saved, a download link when the bill is read back).
 */
@Data
@ApiModel
public class ApplyVoidBillAttachmentVo {

    @ApiModelProperty("附件地址")
    private String fileUrl;
}

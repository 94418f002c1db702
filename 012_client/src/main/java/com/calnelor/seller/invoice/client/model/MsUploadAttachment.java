/*
 * Upload or export request for a batch of invoice files: the file format as an integer code, the
 * file entries and the batch number.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsUploadAttachment {

    @ApiModelProperty("导出文件类型 OFD、PDF、XML")
    private Integer fileType;

    @ApiModelProperty("发票集合")
    private List<MsFileInfo> fileInfoList;

    @ApiModelProperty("批次号")
    private Long batchNo;
}

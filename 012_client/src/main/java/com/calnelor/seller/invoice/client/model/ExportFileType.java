/*
 * Pairs an export file format with a flag saying whether it can be downloaded; Lombok supplies
 * accessors and both constructors.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 导出文件类型
 **/

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExportFileType {

    @ApiModelProperty("导出文件类型 OFD、PDF、XML")
    private String fileType;
    private Boolean isDownloadable;
}

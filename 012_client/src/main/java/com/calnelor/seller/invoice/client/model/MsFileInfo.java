/*
 * Describes one uploaded file: base URL, directory, stored name, full url, original name and size
 * as a Long. The fields are set independently; nothing here builds url from the others.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsFileInfo {

    @ApiModelProperty("fileBaseUrl")
    private String fileBaseUrl;

    @ApiModelProperty("fileDirectory")
    private String fileDirectory;

    @ApiModelProperty("uploadFileName")
    private String uploadFileName;

    @ApiModelProperty("url")
    private String url;

    @ApiModelProperty("originFileName")
    private String originFileName;

    @ApiModelProperty("fileSize")
    private Long fileSize;
}

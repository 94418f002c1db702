/*
 * Minimal PDF export result: a display name for the saved file and the key used to download it,
 * both empty strings until set.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class ExportPDFResult{

    /**
     * An empty-string default means an unset name serializes as "" rather than null.
     */
    @JsonProperty("fileDisplayName")
    private String fileDisplayName = "";
    @JsonProperty("key")
    private String key = "";

    @ApiModelProperty(value = "pdf文件下载本地后的储存名")
    public String getFileDisplayName() {
        return fileDisplayName;
    }

    public void setFileDisplayName(String fileDisplayName) {
        this.fileDisplayName = fileDisplayName;
    }

    @ApiModelProperty(value = "pdf文件下载key值")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

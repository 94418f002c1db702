/*
 * Result holder for an exported invoice PDF. It describes the stored file by name, id, download
 * key and full storage path, and uses a flag to mark batch output.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class ExportInvoicePDFResult{

    /**
     * Every field has a default (0 or an empty string), so a result that was only partly filled
     * still serializes each key with a value, never null.
     */
    @JsonProperty("batchFlag")
    private int batchFlag = 0;
    @JsonProperty("fileName")
    private String fileName = "";
    @JsonProperty("fileId")
    private String fileId = "";
    @JsonProperty("key")
    private String key = "";
    @JsonProperty("fileStoreFullPath")
    private String fileStoreFullPath = "";

    /**
     * The annotation defines the two values: 0 means a single, non-batch export and 1 means batch
     * generation. The int type itself does not restrict it to those values.
     */
    @ApiModelProperty(value = "批量生成标志 0-非批量 1-批量")
    public int getBatchFlag() {
        return batchFlag;
    }

    public void setBatchFlag(int batchFlag) {
        this.batchFlag = batchFlag;
    }

    @ApiModelProperty(value = "阿里OSS存储全路径")
    public String getFileStoreFullPath() {
        return fileStoreFullPath;
    }

    public void setFileStoreFullPath(String fileStoreFullPath) {
        this.fileStoreFullPath = fileStoreFullPath;
    }

    @ApiModelProperty(value = "pdf存储文件名")
    public String getFileName() {
        return fileName;
    }

    /**
     * The parameter name differs from the field, but the value is stored in fileName and appears
     * under the JSON key "fileName".
     */
    public void setFileName(String fileStoreName) {
        this.fileName = fileStoreName;
    }


    @ApiModelProperty(value = "pdf存储文件唯一标识")
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @ApiModelProperty(value = "pdf文件下载key值")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

/*
 * Request model naming one import by batch number, original file name and integer config type,
 * with plain accessors.
 */
package com.calnelor.seller.config.client.model;

public class ImportReasonRequest {

    private String importBatchNo;

    private String originFileName;

    /**
     * This is a primitive int, so an unset config type reads as 0 and never as null.
     */
    private int configType;

    public String getImportBatchNo() {
        return importBatchNo;
    }

    public void setImportBatchNo(String importBatchNo) {
        this.importBatchNo = importBatchNo;
    }

    public String getOriginFileName() {
        return originFileName;
    }

    public void setOriginFileName(String originFileName) {
        this.originFileName = originFileName;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    @Override
    public String toString() {
        // configType is quoted like the strings, so a value of 3 prints as configType='3'.
        return "ImportReasonRequest{" +
                "importBatchNo='" + importBatchNo + '\'' +
                ", originFileName='" + originFileName + '\'' +
                ", configType='" + configType + '\'' +
                '}';
    }
}

package com.calnelor.seller.config.models;

import com.alibaba.excel.annotation.ExcelProperty;

/**
 * One row of the failure sheet of an import: why a row was not imported.
 */
public class ExportErrorModel {

    @ExcelProperty("失败原因")
    private String errorMsg;

    public ExportErrorModel() {
    }

    public ExportErrorModel(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

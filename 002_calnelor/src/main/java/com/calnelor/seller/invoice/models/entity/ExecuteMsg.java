/*
 * Reports the result of an operation that may produce a file: an int state, a message, and where
 * the file was stored locally and on OSS, along with its id and suffix. Every String field
 * defaults to the empty string and state defaults to 0. A new instance therefore returns no nulls
 * unless a setter is passed null.
 */
package com.calnelor.seller.invoice.models.entity;

/**
 * 执行结果信息
 */
public class ExecuteMsg {
    /**
     * 执行状态
     */
    private int state = 0;
    /**
     * 消息信息:错误信息or成功信息
     */
    private String message = "";
    /**
     * 文件存储路径
     */
    private String fileStorePath = "";
    /**
     * 存储文件名
     */
    private String fileStoreName = "";
    /**
     * 文件ID
     */
    private String fileId = "";
    /**
     * OSS上存储路径
     */
    private String OSSFilePath = "";

    /**
     * 文件后缀
     */
    private String  fileSuffixes = "";

    /**
     * The class gives no meaning to particular state values; 0 is only the starting value.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileStorePath() {
        return fileStorePath;
    }

    public void setFileStorePath(String fileStorePath) {
        this.fileStorePath = fileStorePath;
    }

    public String getFileStoreName() {
        return fileStoreName;
    }

    public void setFileStoreName(String fileStoreName) {
        this.fileStoreName = fileStoreName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getOSSFilePath() {
        return OSSFilePath;
    }

    /**
     * The parameter is spelled oSSFilePath, which differs in case from the field, so the
     * assignment without "this." still writes the OSSFilePath field.
     */
    public void setOSSFilePath(String oSSFilePath) {
        OSSFilePath = oSSFilePath;
    }

    public String getFileSuffixes() {
        return fileSuffixes;
    }

    public void setFileSuffixes(String fileSuffixes) {
        this.fileSuffixes = fileSuffixes;
    }
}

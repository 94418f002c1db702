/*
 * Holds a recognition callback payload: the task serial number, the result type and status codes,
 * the document type, the file location, and the raw recognition result kept as a single string.
 * Lombok supplies accessors and both constructors.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RecognizeCallbackRequest {
    /**
     * 流水号
     */
    private String taskId;
    /**
     * 识别结果类型 0 百望simple , 1 百望normal数组型(根据不同的请求参数)
     */
    private Integer discernResultType;
    /**
     * 单据类型
     */
    private String documentType;
    /**
     * 识别状态
     */
    private Integer discernStatus;

    /**
     * 预留字段
     */
    private String reserved;
    /**
     * 文件地址
     */
    private String filePath;
    /**
     * 识别结果内容
     */
    private String discernResult;
}

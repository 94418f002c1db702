/*
 * Lombok accessors; the primitive boolean field yields isDownloadable() rather than
 * getDownloadable().
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

/**
 * 税控服务生成PDF的结果: PDF文件地址, 以及是否已可下载
 */
@Data
public class PdfUrlData {

    private String pdfUrl;

    private boolean downloadable;
}

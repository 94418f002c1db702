/*
 * Compile-time storage settings; unlike EmailOssSettings they cannot be changed by configuration,
 * and this endpoint includes its scheme.
 */
package com.calnelor.seller.invoice.constant;

public class PdfUrlConstants {

    public static final String OSS_ENDPOINT = "http://oss-cn-hangzhou.aliyuncs.com";

    public static final String BUCKET_NAME = "imsc-dvlp-files";

    public static final String ACCESS_ID = "YOUR_ACCESS_ID";

    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
}

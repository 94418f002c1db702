/*
 * Holds the split-ticket response code strings and the directory prefix for split request data.
 */
package com.calnelor.seller.invoice.util;

import com.calnelor.phoenix.oss.Module;

public class ConstantUtils {

    public static final String splitFailCode = "CPTNCB1001";   // 业务异常

    public static final String splitSuccessCode = "CPTNCB0001";   // 成功

    public static final String splitResponseSuc = "BSCTZZ0001";   // 发起拆票 插拆票成功

    /**
     * 销项拆票 请求数据存放目录
     * */
    public static final String SALES_SPLIT_REQUEST_DATA_PATH = "file/splitrequest/"+ Module.SELLER.value();
}

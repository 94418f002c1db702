package com.calnelor.seller.invoice.constants;

/**
 * 参数常量
 */
public class ConstantUtils {

    /**
     * 和开票的feign远程调用的连接超时设置
     */
    public static final int FEIGN_CONNECT_TIMEOUT = 2000;

    /**
     * 和开票的feign远程调用的读取超时超时设置
     */
    public static final int FEIGN_READ_TIMEOUT = 180000;
}

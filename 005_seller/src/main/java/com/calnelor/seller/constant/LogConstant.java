package com.calnelor.seller.constant;

/**
 * ELK日志业务常量
 */
public interface LogConstant {

    /**
     * 业务日志分割符
     */
    String elkSeparator = "|";
}

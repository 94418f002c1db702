/*
 * Two constants with no stored code, told apart only by name or ordinal.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 调用来源: 平台页面或开放接口
 */
public enum InvocationFrom {

    PLATFORM,

    OPENAPI
}

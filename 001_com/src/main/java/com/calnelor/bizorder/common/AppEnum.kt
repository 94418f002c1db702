/*
 * Pairs each application with a service name and a description. Unlike the other enums here, it
 * has no code and does not implement TypeEnum.
 */
package com.calnelor.bizorder.common

enum class AppEnum(val serviceName: String,
                   val serviceDescription: String
) {
    /**
     * 配置服务
     */
    CONFIG("phoenix-seller-config", "配置服务"),

    /**
     * 业务单服务
     */
    BIZORDER_WEB("bizorder-web", "业务单服务"),

    /**
     * 老业务单服务
     */
    BILL("phoenix-bill", "老业务单");

}

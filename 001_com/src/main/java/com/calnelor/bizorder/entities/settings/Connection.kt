package com.calnelor.bizorder.entities.settings

/**
 * 数据库连接表
 */
data class Connection(
        var id: Long? = null,
        var datasource: String? = null,
        var port: Int? = null,
        var initialCatalog: String? = null,
        var username: String? = null,
        var encryptedPassword: String? = null,
        var minimumIdle: Int? = null,
        var maximumPoolSize: Int? = null,
        var properties: String? = null
)

package com.calnelor.seller.config.models.adapter

/**
 * json 返回标准对象
 */
data class Reply<T>(
        val code: String? = null,
        val message: String? = null,
        val result: T? = null)

/*
 * Declares an optional cache option and an optional handler taking a list of K.
 */
package com.calnelor.bizorder.data

interface DataClient<K>{
    /**
     * 缓存属性
     *
     */
    val cacheOption:CacheOption?
    /**
     * 数据变更时调用的处理器
     *
     */
    var changeHandler:((List<K>)->Unit)?

}

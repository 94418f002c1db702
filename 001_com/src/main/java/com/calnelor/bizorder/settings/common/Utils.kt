/*
 * Shared helpers for settings code: they turn an optional PageInfo into an index and size pair,
 * split a collection into two mapped lists, map AccountType to PartnerType, and check tax numbers.
 * The functions are independent, and the only state they share is the fixed list of allowed
 * tax-number lengths.
 */
package com.calnelor.bizorder.settings.common

import cn.hutool.core.lang.Validator

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.PartnerType
import com.calnelor.bizorder.data.settings.PageInfo

/**
 * Only these exact lengths pass validateTaxNumber, so a 16- or 19-character value fails even if
 * its characters are valid.
 */
private val taxNumberLength = listOf(15, 17, 18, 20)

/**
 * 获取分页参数，未传入时默认为第0页、每页20条
 */
fun getPage(page: PageInfo?): Pair<Long, Long> = (page?.run { pageIndex.toLong() to pageSize.toLong() } ?: (0L to 20L))

/**
 * 对[Iterable]进行分隔映射，根据[predicate]返回值分隔
 * @param predicate 返回值为true，放入first列表，反之放入second列表
 */
inline fun <T,R> Iterable<T>.partitionMap(predicate: (T) -> Boolean, transform: (T) -> R): Pair<List<R>, List<R>> {
    val first = ArrayList<R>()
    val second = ArrayList<R>()
    for (element in this) {
        // The predicate decides the side before transform runs, and transform runs once per
        // element. Each list keeps the source iteration order.
        if (predicate(element)) first.add(transform(element)) else second.add(transform(element))
    }
    return Pair(first, second)
}

/**
 * 账户类型转换为伙伴关系类型
 * @return [PartnerType]
 */
fun AccountType.toPartnerType() : PartnerType{
    // The when has no else branch, so a new AccountType value stops compilation here until it is
    // mapped.
    return when (this) {
        AccountType.AP -> PartnerType.CUSTOMER
        AccountType.AR -> PartnerType.SUPPLY
    }
}

/**
 * 校验税号：非空、长度合法且不含中文
 */
fun validateTaxNumber(taxNumber: String?) : Boolean {
    // The && chain short-circuits, so the length and Chinese checks run only on a non-null,
    // non-empty value. For example, an 18-character alphanumeric value passes, while a
    // 16-character one fails on length.
    return taxNumber != null && taxNumber.isNotEmpty() && taxNumberLength.contains(taxNumber.length) && !Validator.hasChinese(taxNumber)
}

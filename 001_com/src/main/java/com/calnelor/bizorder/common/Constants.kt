/*
 * Holds shared defaults for batch size, string length, and decimal precision and scale for
 * amounts, tax rates and ratios. It also holds the group keys and key prefixes that separate the
 * header fields and detail fields of business orders.
 */
package com.calnelor.bizorder.common

/**
 * 默认批量大小
 */
const val DEFAULT_BATCH_SIZE = 2000

/**
 * 默认字符串长度
 */
const val DEFAULT_STRING_LENGTH = 200

/**
 * 默认小数精度
 */
const val DEFAULT_DECIMAL_PRECISION = 18

/**
 * 默认小数标度
 */
const val DEFAULT_DECIMAL_SCALE = 6

/**
 * 默认比例标度
 */
const val DEFAULT_RATIO_SCALE = 28

/**
 * 默认税率精度
 */
const val TAX_RATE_PRECISION = 6

/**
 * 默认税率标度
 */
const val TAX_RATE_SCALE = 3

/**
 * 默认金额精度
 */
const val PRICE_PRECISION = 27

/**
 * 默认金额标度
 */
const val PRICE_SCALE = 15

/**
 * 业务订单header 的组键
 */
const val BIZORDER_HEADER_GROUP_KEY = "HEADER"

/**
 * 业务订单header 自定义字段的组键
 */
const val BIZORDER_HEADER_CUSTOM_GROUP_KEY = "HEADER_CUSTOM"

/**
 * 业务订单detail 的组键
 */
const val BIZORDER_DETAIL_GROUP_KEY = "DETAIL"
/**
 * This is the group key for detail custom fields and is the counterpart of
 * BIZORDER_HEADER_CUSTOM_GROUP_KEY.
 */
const val BIZORDER_DETAIL_CUSTOM_GROUP_KEY = "DETAIL_CUSTOM"
/**
 * 业务订单header 的键前缀
 */
const val BIZORDER_HEADER_KEY_PREFIX = "header_"

/**
 * 业务订单detail 的键前缀
 */
const val BIZORDER_DETAIL_KEY_PREFIX = "detail_"
/**
 * Declared as a Long, like the refresh interval below.
 */
const val DEFAULT_CACHE_SIZE = 10000L
/**
 * 60 × 60 × 1000 = 3,600,000, which is one hour when read as milliseconds.
 */
const val DEFAULT_REFRESH_INTERVAL = 60L * 60L * 1000

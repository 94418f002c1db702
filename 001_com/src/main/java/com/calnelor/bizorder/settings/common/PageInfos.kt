package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.data.settings.PageInfo

/**
 * Extension form of getPage: page 0 of 20 rows when no page is given.
 */
fun PageInfo?.getPage(): Pair<Long, Long> = getPage(this)

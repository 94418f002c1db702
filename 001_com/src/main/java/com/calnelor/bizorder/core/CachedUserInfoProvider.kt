/*
 * Answers user-name lookups from a loading cache built by createUserInfoCache, reading whole
 * batches with getAll.
 */
package com.calnelor.bizorder.core

import com.calnelor.bizorder.rules.LoadingCacheContainer

object CachedUserInfoProvider : LoadingCacheContainer<Long, String, UserInfoClient>(::createUserInfoCache), UserInfoProvider {

    override fun getUserName(userIds: List<Long>): Map<Long, String> = getCache().getAll(userIds)

}

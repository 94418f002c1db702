/*
 * Starts one async task per element in the passed scope and context, so the transforms can
 * overlap.
 */
package com.calnelor.bizorder.rules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

import kotlin.coroutines.CoroutineContext

private class MapToAsyncBlock(private val list: List<*>, private val context: CoroutineContext, private val transform: (Any?) -> Any?) : suspend (CoroutineScope) -> List<*> {
    override suspend fun invoke(scope: CoroutineScope): List<*> {
        return list.map {
            // awaitAll suspends until all finish, returning results in list order or throwing the
            // first failure.
            scope.async(context){ transform(it)}
        }.awaitAll()
    }
}

/*
 * Runs the transform on every element at once, each in an async child of the given scope with the
 * given context, then waits for all.
 */
package com.calnelor.bizorder.rules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

import kotlin.coroutines.CoroutineContext

private class MapAsyncBlock(private val list: List<*>, private val context: CoroutineContext, private val transform: (Any?) -> Any?) : suspend (CoroutineScope) -> List<*> {
    override suspend fun invoke(scope: CoroutineScope): List<*> {
        return list.map {
            // Results keep list order; awaitAll throws if any child fails.
            scope.async(context){ transform(it)}
        }.awaitAll()
    }
}

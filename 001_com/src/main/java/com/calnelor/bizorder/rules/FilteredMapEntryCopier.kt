/*
 * Turns an entry whose value is a pair into a pair of copy(key, that first element) and the first
 * element.
 */
package com.calnelor.bizorder.rules

private class FilteredMapEntryCopier(private val copy : (Any?, Any?) -> Any?) : (Map.Entry<*, *>) -> Pair<*, *> {
    override fun invoke(entry: Map.Entry<*, *>): Pair<*, *> {
        return copy(entry.key, (entry.value as  Pair<*, *>).first) to (entry.value as Pair<*, *>).first
    }
}

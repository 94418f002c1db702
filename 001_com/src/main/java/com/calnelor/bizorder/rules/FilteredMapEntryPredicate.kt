/*
 * Accepts an entry unless the predicate in its value pair's second returns false; null accepts.
 */
package com.calnelor.bizorder.rules

private object FilteredMapEntryPredicate : (Map.Entry<*, *>) -> Boolean {

    override fun invoke(it: Map.Entry<*, *>): Boolean {
        return ((it.value as Pair<*, *>).second as (()->Boolean)?)?.invoke() ?: true
    }

}

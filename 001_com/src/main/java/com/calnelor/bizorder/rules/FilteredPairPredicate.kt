/*
 * Accepts a pair unless its second, a predicate, returns false; null accepts.
 */
package com.calnelor.bizorder.rules

private object FilteredPairPredicate : (Pair<*, *>) -> Boolean {
    override fun invoke(it: Pair<*, *>): Boolean {
        return (it.second as (()->Boolean)?)?.invoke() ?: true
    }
}

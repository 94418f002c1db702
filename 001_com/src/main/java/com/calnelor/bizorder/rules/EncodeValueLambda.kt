/*
 * Swaps a pair's second element, a function, for its result on the stored input.
 */
package com.calnelor.bizorder.rules

private class EncodeValueLambda(private val input: Any?) : (Pair<*, *>) -> Pair<*, *> {
    override fun invoke(it: Pair<*, *>): Pair<Any?, Any?> {
        return it.first to (it.second as  (Any?)->Any?).invoke(input)
    }
}

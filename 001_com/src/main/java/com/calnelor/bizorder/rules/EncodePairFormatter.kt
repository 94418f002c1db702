package com.calnelor.bizorder.rules

private object EncodePairFormatter : (Pair<String, String?>) -> String {
    override fun invoke(pair: Pair<String, String?>): String {
        return when {
            // A null value drops the colon: ("a", null) gives "a".
            pair.second == null -> pair.first
            else -> "${pair.first}:${pair.second}"
        }
    }
}

/**
 * Joins labelled values as "label:value" (a null value leaves the label alone), separated by "-".
 */
fun Sequence<Pair<String, String?>>.encode(): String = joinToString(separator = "-", transform = EncodePairFormatter)

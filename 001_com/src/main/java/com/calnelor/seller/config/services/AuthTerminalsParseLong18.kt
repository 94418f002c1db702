package com.calnelor.seller.config.services

/**
 * Parses a decimal string to Long; non-numeric input like "12a" throws NumberFormatException.
 */
internal object AuthTerminalsParseLong18 : (String) -> Long {
    override fun invoke(it: String): Long {
        return it.toLong()
    }
}

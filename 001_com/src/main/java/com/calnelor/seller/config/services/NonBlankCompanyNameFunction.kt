package com.calnelor.seller.config.services

/**
 * Predicate keeping company names with at least one non-whitespace character.
 */
internal object NonBlankCompanyNameFunction : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it.isNotBlank()
    }
}

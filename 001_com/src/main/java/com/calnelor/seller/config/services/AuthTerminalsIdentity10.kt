/*
 * Identity function object that returns its string argument unchanged.
 */
package com.calnelor.seller.config.services

internal object AuthTerminalsIdentity10 : (String) -> String {
    override fun invoke(it: String): String {
        return it
    }
}

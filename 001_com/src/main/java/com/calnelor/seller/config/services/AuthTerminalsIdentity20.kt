/*
 * Function object that hands back its input string as is.
 */
package com.calnelor.seller.config.services

internal object AuthTerminalsIdentity20 : (String) -> String {
    override fun invoke(it: String): String {
        return it
    }
}

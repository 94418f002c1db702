/*
 * Serializable request carrying a nullable list of Long ids, set through the secondary constructor
 * or later.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
class ConfirmNonConfirmationRedLetterRequest() {
    var redLetterConfirmationIds: List<Long>? = null

    constructor(redLetterConfirmationIds: List<Long>?) : this() {
        this.redLetterConfirmationIds = redLetterConfirmationIds
    }
}

/*
 * Carries red-letter confirmation data for a bizorder; every field is a nullable var, so readers
 * must handle absent values.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class RedLetterConfirmationData (
    var bizorderId: Long?,
    @Contextual
    var redLetterNumberList: List<String>?,
    var bizorderNumber: String?,
    var sellerTaxNumber: String?,
    @Contextual
    var bizorderNumberToRedLetters: Map<String, List<String>>?,
    @Contextual
    var redLetterToBizorderNumbers: Map<String, List<String>>?
)

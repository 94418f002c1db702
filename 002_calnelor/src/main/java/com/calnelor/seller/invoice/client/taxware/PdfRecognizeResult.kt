/*
 * Holds a single nullable task id, so callers must handle its absence.
 */
package com.calnelor.seller.invoice.client.taxware

data class PdfRecognizeResult(
    val taskId: String?
)

/*
 * Holds an OFD link and a download flag, either of which may be null.
 */
package com.calnelor.seller.invoice.models.entity

data class OfdUrlData(
        val ofdUrl: String?,
        val isDownloadable:Boolean?
)

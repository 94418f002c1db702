/*
 * Holds an image address and whether it may be downloaded.
 */
package com.calnelor.seller.invoice.models.entity

data class ImageUrlData(
        val imageUrl: String?,
        val isDownloadable: Boolean?
)

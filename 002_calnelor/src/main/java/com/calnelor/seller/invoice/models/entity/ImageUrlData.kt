/*
 * Pairs an image URL with a nullable flag saying whether it can be downloaded.
 */
package com.calnelor.seller.invoice.models.entity

data class ImageUrlData(val imageUrl: String?, val isDownloadable: Boolean?)

/*
 * Holds one imported config row as nullable strings, plus an error message.
 */
package com.calnelor.seller.config.models

/**
 * The warning count stays text here, unlike the Int in InventoryUniqueData.
 */
data class OriginInventoryConfigImportData(
        val companyName: String? = null,
        val deviceNo: String? = null,
        val invoiceType: String? = null,
        val warnNum: String? = null,
        val email: String? = null,
        val errorMessage: String? = null
)

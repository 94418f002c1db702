/*
 * Function object extracting an import row's companyName, which may be null.
 */
package com.calnelor.seller.config.services

import com.calnelor.seller.config.models.InventoryConfigImportData

internal object ImportCompanyNameFunction : (InventoryConfigImportData) -> String? {
    override fun invoke(it: InventoryConfigImportData): String? {
        return it.companyName
    }
}

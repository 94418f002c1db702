/*
 * Moves each listed company's division under operationData.divisionId by batch-updating Division
 * records that carry only the id and the new parentId.
 */
package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.data.settings.CompanyOperationData
import com.calnelor.bizorder.entities.settings.Division

object BindOperator : DivisionOperator() {
    override fun operate(operationData: CompanyOperationData) {
        // DivisionClient.client must already be registered, or this throws.
        val divisionService = DivisionProvider.divisionService
        // A null companyList throws NullPointerException.
        val companyList = operationData.companyList!!

        divisionService
            .batchUpdateById(
                companyList.map { it.divisionId to operationData.divisionId }
                    .map {
                        Division(
                            id = it.first,
                            parentId = it.second
                        )
                    })
    }
}

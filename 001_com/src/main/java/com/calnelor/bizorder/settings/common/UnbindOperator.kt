/*
 * Moves the divisions of the companies being unbound under the tenant's "未分组" division, using the
 * services and user info shared through DivisionProvider.
 */
package com.calnelor.bizorder.settings.common

import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.calnelor.bizorder.data.settings.CompanyOperationData
import com.calnelor.bizorder.entities.settings.Division

object UnbindOperator : DivisionOperator() {

    override fun operate(operationData: CompanyOperationData) {
        val userInfo = DivisionProvider.userInfo
        with(userInfo) {
            val divisionJoinQuery = DivisionProvider.divisionJoinQuery
            // Requires a non-null companyList whose entries all have ids; only the ids of the
            // matched divisions are kept.
            val divisionList = divisionJoinQuery.getDivisionData(tenantId, operationData.companyList!!.map { it.id!! })
                    .map { it.id }
            // Divisions of the unbound companies move under the tenant's "未分组" division
            val initDivisionId = DivisionProvider.divisionService.getOne(KtQueryWrapper(Division()).eq(Division::tenantId, tenantId).eq(Division::name, "未分组")).id!!
            val divisionService = DivisionProvider.divisionService
            // Builds one update entity per division found, setting only id and parentId.
            divisionService.batchUpdateById(
                    divisionList.map {
                        Division(id = it, parentId = initDivisionId)
                    }
            )
        }
    }
}

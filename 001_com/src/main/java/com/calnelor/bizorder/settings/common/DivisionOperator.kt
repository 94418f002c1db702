/*
 * Closed hierarchy of division actions, each applying CompanyOperationData; BindOperator is one.
 */
package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.data.settings.CompanyOperationData

sealed class DivisionOperator {

    abstract fun operate(operationData: CompanyOperationData)
}

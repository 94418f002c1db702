/*
 * Reference to Company's tenantId property; invoking it on a company returns its tenant id.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.Company

internal val QueryBizorderTypePageListTenantId = Company::tenantId

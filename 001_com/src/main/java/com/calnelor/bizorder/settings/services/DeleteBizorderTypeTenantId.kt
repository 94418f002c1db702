/*
 * Reference to BizorderField's tenantId property; invoking it returns the field's tenant id.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.BizorderField

internal val DeleteBizorderTypeTenantId = BizorderField::tenantId

/*
 * A second reference to BizorderField's tenantId property, identical in behaviour to
 * DeleteBizorderTypeTenantId.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.BizorderField

internal val DeleteBizorderTypeTenantIdCopy = BizorderField::tenantId

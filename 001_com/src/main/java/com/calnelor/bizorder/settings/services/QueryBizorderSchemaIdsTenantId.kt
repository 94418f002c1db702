/*
 * Reference to BizorderSchema's tenantId property; invoking it returns the schema's tenant id.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.BizorderSchema

internal val QueryBizorderSchemaIdsTenantId = BizorderSchema::tenantId

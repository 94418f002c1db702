/*
 * Reference to BizorderField's bizorderSchemaId property, reading the schema id a field belongs
 * to.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.BizorderField

internal val UpdateBizorderTypeSchemaId = BizorderField::bizorderSchemaId

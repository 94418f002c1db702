/*
 * Reference to BizorderFieldData's bizorderSchemaId property, reading the schema id a field
 * carries.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.data.settings.BizorderFieldData

internal val QueryBizorderTypeDetailSchemaId = BizorderFieldData::bizorderSchemaId

/*
 * Carries an export request for serialization: a query, lists of header and detail export fields,
 * and an export type.
 */
@file:UseSerializers(ExportTypeSerializer::class)

package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.ExportType
import com.calnelor.bizorder.common.ExportTypeSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * All four properties are nullable vars, so each may be null and may be reassigned after
 * construction.
 */
@Serializable
data class ExportBizorderRequest(
    @Contextual var queryRequest: QueryRequest?,
    @Contextual var headerField: List<ExportField>?,
    @Contextual var detailField: List<ExportField>?,
    @Contextual var exportType: ExportType?
)

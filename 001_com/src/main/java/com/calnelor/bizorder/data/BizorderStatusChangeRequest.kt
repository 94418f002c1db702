/*
 * Serializable request carrying bizorder header ids, a required status code and an optional type.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class BizorderStatusChangeRequest(@Contextual var bizorderHeaderIdList: List<Long>, var status: Short, var type: Short?)

/*
 * A second reference to BizorderSchema's name property, behaving exactly like
 * BuildQueryWrapperName.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.BizorderSchema

internal val BuildQueryWrapperNameCopy = BizorderSchema::name

/*
 * Reference to BizorderSchema's name property; invoking it on a schema returns that name.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.entities.settings.BizorderSchema

internal val BuildQueryWrapperName = BizorderSchema::name

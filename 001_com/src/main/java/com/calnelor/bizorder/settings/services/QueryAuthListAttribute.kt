/*
 * Function that maps a UserData to its businessExtensionAttribute, which may be null.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.phoenix.infrastructure.usercenter.model.UserData

internal val QueryAuthListAttribute: (UserData) -> String? = { it.businessExtensionAttribute }

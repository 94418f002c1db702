/*
 * Declares a file-private user-info key constant, visible only in this file.
 */
package com.calnelor.seller.config.services.adapter

private const val X_PHOENIX_USERINFO = "x-phoenix-userinfo"

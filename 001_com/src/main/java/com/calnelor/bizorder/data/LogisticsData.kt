/*
 * Serializable delivery contact and address record; every field is nullable and mutable.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
data class LogisticsData (var contactWith:String?,var phone:String?,var province:String?,var city:String?,var county:String?,var addressLine:String?,var memo:String?)

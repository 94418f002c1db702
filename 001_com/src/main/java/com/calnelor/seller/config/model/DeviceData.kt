/*
 * Mutable device record whose five string fields all default to empty strings, so Kotlin also
 * generates a no-argument constructor.
 */
package com.calnelor.seller.config.model

data class DeviceData(var deviceNo: String = "",
                      var deviceType: String = "",
                      var deviceName: String = "",
                      var machineNo: String = "",
                      var deviceUn: String = "")

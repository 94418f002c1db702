/*
 * Holds five mutable device strings, all empty when built without arguments.
 */
package com.calnelor.seller.config.models

data class DeviceData(
    var deviceNo: String,
    var deviceType: String,
    var deviceName: String,
    var machineNo: String,
    var deviceUn: String
) {
    constructor() : this("", "", "", "", "")
}

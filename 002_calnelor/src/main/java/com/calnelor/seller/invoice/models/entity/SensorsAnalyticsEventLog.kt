/*
 * Bundles one analytics event's user id, login-id flag, event name and property map.
 */
package com.calnelor.seller.invoice.models.entity

data class SensorsAnalyticsEventLog(
        val distinctId:String,
        val isLoginId:Boolean,
        val eventName:String,
        val properties:Map<String,Any>
)

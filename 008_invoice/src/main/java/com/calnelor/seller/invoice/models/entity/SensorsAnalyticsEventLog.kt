/*
 * Carries one analytics event; the mutable properties map lets holders add entries after
 * construction.
 */
package com.calnelor.seller.invoice.models.entity

data class SensorsAnalyticsEventLog(

        val distinctId:String,

        val isLoginId:Boolean,

        val eventName:String,

        val properties:MutableMap<String,Any>

        )

/*
 * Data class for the user record that getUserInfo returns inside Response.result.
 */
package com.calnelor.seller.config.util.usercenter

/**
 * All fields are non-nullable, unlike every field of the Response envelope.
 */
data class UserInfo(val id: Long, val userName: String, val userNumber: String, val userPhone: String, val userEmailAddr: String, val userCode: String, val activeStatus: Int, val status: Int, val createTime: String, val businessExtensionAttribute: String, val invoiceType: String, val printingEquipment: String, val ticketOpeningTerminal: String)

/*
 * Response envelope whose result is one MidGoodsModel, beside code and message.
 */
package com.calnelor.bizorder.data

class MidQueryDetailByIdResponse {
    var code: String? = null
    var message: String? = null
    var result: MidGoodsModel? = null
}

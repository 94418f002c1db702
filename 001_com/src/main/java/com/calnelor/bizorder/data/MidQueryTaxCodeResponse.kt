/*
 * Response envelope whose result is a single MidTaxCodeModel, not a list.
 */
package com.calnelor.bizorder.data

class MidQueryTaxCodeResponse {
    var code: String? = null
    var message: String? = null
    var result: MidTaxCodeModel? = null
}

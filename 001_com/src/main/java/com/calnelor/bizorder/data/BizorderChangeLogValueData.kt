/*
 * Groups a header map with a list of detail maps; both default to null.
 */
package com.calnelor.bizorder.data

class BizorderChangeLogValueData (
    var header : Map<String, Any> ? = null,
    var details : List<Map<String, Any>> ? = null
)

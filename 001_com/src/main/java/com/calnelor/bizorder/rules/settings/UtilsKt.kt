/*
 * Builds a hex SHA-1 key from a tenant id, name and tax number by labelling each value, encoding
 * the labelled pairs and hashing the result.
 */
@file:JvmName("UtilsKt")

package com.calnelor.bizorder.rules.settings

import com.calnelor.bizorder.entities.settings.Company
import com.calnelor.bizorder.rules.encode
import com.calnelor.bizorder.rules.getUniqueKey
import com.calnelor.bizorder.rules.sha1
import okio.ByteString.Companion.encodeUtf8

/**
 * A null argument still contributes its labelled pair, with a null value.
 */
internal fun computeSha1Key(tenantId: Long?, name:String?, taxNumber: String?): String {
    // the explicitly imported rules-package sha1 takes precedence over the one declared below
    return sequenceOf("tenantId" to tenantId?.getUniqueKey(),
        "name" to name?.getUniqueKey(),
        "taxNumber" to taxNumber?.getUniqueKey())
        .encode()
        .sha1()
        .hex()
}
/**
 * Hashes the string's UTF-8 bytes with okio and returns a ByteString.
 */
internal fun String.sha1() = this.encodeUtf8().sha1()
internal fun Company.computeSha1Key() = computeSha1Key(tenantId, name, taxNumber)

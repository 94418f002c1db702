/*
 * Turns a "$message:" default value into text from a resource bundle, and returns null for any
 * other value.
 */
package com.calnelor.bizorder.data

import java.util.ResourceBundle

internal object MessageDefaultValueHandler : DefaultValueHandler {
    private const val prefix = "\$message:"
    override fun handle(value: String): String? {
        if (value.startsWith(prefix)) {
            val messageCode = value.substring(prefix.length)
            val index = messageCode.lastIndexOf('.')
            // Without a dot the default bundle is used
            var bundleName: String? = null
            // Splits at the last dot, so "a.b.key" reads key "key" from bundle "a.b"; a dot at
            // index 0 keeps the whole code as key.
            val key = if (index > 0) {
                bundleName = messageCode.substring(0, index)
                messageCode.substring(index + 1)
            } else {
                messageCode
            }
            val bundle: ResourceBundle = getMessageBundle(bundleName)
            return bundle.getString(key)
        }
        return null
    }
}

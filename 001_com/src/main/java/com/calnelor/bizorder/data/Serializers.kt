/*
 * Loads message resource bundles per package and locale, caching each one so that repeated lookups
 * skip reloading.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.LocaleContext
import java.util.Locale
import java.util.ResourceBundle
import java.util.concurrent.ConcurrentHashMap

private const val MESSAGE_FILE_NAME: String = "messages"

private val bundles = ConcurrentHashMap<String, ResourceBundle>()

fun getMessageBundle(packageName: String?, locale: Locale = LocaleContext.getLocale()): ResourceBundle {
    val baseName = if (packageName.isNullOrBlank()) MESSAGE_FILE_NAME else packageName + "." + MESSAGE_FILE_NAME
    // The key includes the language tag, so one package keeps a separate bundle per locale, e.g.
    // messages.en-US.
    val tag = baseName + "." + locale.toLanguageTag()
    return bundles.computeIfAbsent(tag) { ResourceBundle.getBundle(baseName, locale) }
}

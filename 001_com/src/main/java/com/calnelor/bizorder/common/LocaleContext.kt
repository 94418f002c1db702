/*
 * Keeps a locale per thread in a TransmittableThreadLocal and falls back to the JVM default when
 * none is set; getCoroutineContext captures the value current at the call and restores it each
 * time the coroutine resumes.
 */
package com.calnelor.bizorder.common

import com.alibaba.ttl.TransmittableThreadLocal
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement

object LocaleContext {
    private val localeHolder = TransmittableThreadLocal<Locale>()
    fun getLocale(): Locale = localeHolder.get() ?: Locale.getDefault()
    fun setLocale(locale: Locale) = localeHolder.set(locale)

    fun getCoroutineContext(): CoroutineContext {
        return localeHolder.asContextElement()
    }
}

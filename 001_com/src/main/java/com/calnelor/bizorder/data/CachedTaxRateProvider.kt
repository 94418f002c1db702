/*
 * Keeps an in-memory map of tax rates by name, loaded from a cache and refreshed from the client
 * on a repeating timer. Assigning a client while the map is null or empty runs initCache.
 * initCache uses cached rates only if every TaxRate value is present; otherwise it refreshes, and
 * then it starts the timer. Each timer firing refreshes and reschedules itself. The delay is
 * derived from the shortest valid period, the refresh interval, and the time since the last stored
 * update or attempt.
 */
package com.calnelor.bizorder.data

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.math.min
import kotlin.time.DurationUnit

internal object CachedTaxRateProvider : TaxRateProvider {
  private var map: Map<String, TaxRateData>? = null
  private val cache = CacheManager.getCacheProvider(TaxRateData::class)
  private val timestampCache = CacheManager.getCacheProvider(LocalDateTime::class)
  private const val timestampKey = "TAX_RATE_UPDATED_AT"
  /**
   * Cancels the pending timer; enableTimer calls it before scheduling, so only one timer stays
   * pending.
   */
  private var cancel: () -> Unit = {}
  /**
   * Default refresh interval of one hour in milliseconds, replaced in initCache by a positive
   * client interval.
   */
  private var refreshInterval = 60 * 60 * 1_000
  private var lastAttemptAt: Instant? = null

  override var client: TaxRateClient? = null
    set(value) {
      require(value != null) { "The value must not be null." }
      field = value
      // Assigning a client after rates are loaded neither reloads the cache nor restarts the
      // timer.
      if (map == null || map!!.isEmpty()) {
        initCache()
      }
    }

  private fun initCache() {
    var needRefresh = false
    // The cached map is only used when every tax rate is present in the cache.
    run {
      val tempMap = mutableMapOf<String, TaxRateData>()
      TaxRate.values().forEach {
        val rate = cache.get(it.name)
        if (rate == null) {
          needRefresh = true
          return@run
        }
        tempMap[it.name] = rate
      }
      map = tempMap
    }
    val interval = client?.refreshInterval
    if (interval != null && interval > 0) {
      refreshInterval = interval
    }
    if (needRefresh) {
      refresh()
    }
    enableTimer()
  }

  internal fun enableTimer() {
    cancel()
    cancel = setTimeout(getNextRefreshInterval()) {
      refresh()
      enableTimer()
    }
  }

  internal fun refresh() {
    // Recorded before the call, so a null result, which keeps the old map, still postpones the
    // next attempt.
    lastAttemptAt = Clock.System.now()
    client?.getTaxRates()?.let {
      map = it.associateBy { m ->
        m.name
      }
      cache.set(map!!)
      timestampCache.set(timestampKey, Clock.System.now().toLocalDateTime(TimeZone.UTC))
    }
  }

  private fun getNextRefreshInterval(): Int {
    // For example, valid periods of 600_000 and null give 600_000, which then caps the one-hour
    // interval; periods above Int.MAX_VALUE are clamped first.
    val minValidPeriod = map?.values?.asSequence()?.map { it.validPeriod }?.filter { it != null }?.minByOrNull { it!! }
    val nextRefreshInterval =
      if (minValidPeriod != null && minValidPeriod > 0L) {
        min(refreshInterval, if (minValidPeriod > Int.MAX_VALUE) Int.MAX_VALUE else minValidPeriod.toInt())
      } else {
        refreshInterval
      }
    timestampCache.get(timestampKey)?.let {
      val updatedAt = it.toInstant(TimeZone.UTC)
      val interval = (Clock.System.now() - updatedAt).toInt(DurationUnit.MILLISECONDS)
      // Waits out what remains since the last stored refresh, e.g. 3_600_000 minus 1_000_000
      // elapsed gives 2_600_000; overdue or future timestamps fall back to the last attempt.
      if (interval in 0..nextRefreshInterval) {
        return nextRefreshInterval - interval
      }
    }
    // After an attempt, the next one waits out what remains since that attempt.
    lastAttemptAt?.let {
      val interval = (Clock.System.now() - it).toInt(DurationUnit.MILLISECONDS)
      if (interval in 0..nextRefreshInterval) {
        return nextRefreshInterval - interval
      }
    }
    // Without a stored timestamp or a recent attempt the next refresh runs immediately.
    return 0
  }

  /**
   * Throws when no rates are loaded or the name is unknown, unlike the nullable lookups below.
   */
  override fun getValue(name: String) = map?.get(name)?.value ?: throw IllegalStateException("TaxRate '$name' not found.")

  override fun getDescription(name: String) = map?.get(name)?.description

  override fun getValidPeriod(name: String) = map?.get(name)?.validPeriod
}

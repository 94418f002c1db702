package com.calnelor.bizorder.data

/**
 * Source of the current tax rates by TaxRate name; current is the cached provider, fed by the
 * client set on it.
 */
interface TaxRateProvider {
    var client: TaxRateClient?

    fun getValue(name: String): Float

    fun getDescription(name: String): String?

    fun getValidPeriod(name: String): Long?

    companion object {
        @JvmStatic
        val current: TaxRateProvider
            get() = CachedTaxRateProvider
    }
}

/**
 * Loads the tax rates; refreshInterval (ms) overrides the provider's hourly refresh when positive.
 */
interface TaxRateClient {
    val refreshInterval: Int?

    fun getTaxRates(): List<TaxRateData>?
}

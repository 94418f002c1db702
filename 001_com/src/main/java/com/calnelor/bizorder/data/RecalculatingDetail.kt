/*
 * Carries one bizorder detail's pricing method, unit price, quantity and tax rate, together with
 * gross, net and tax figures for included and excluded discounts, the resulting amounts and a
 * deducted amount, as a mutable kotlinx-serializable record with no logic of its own.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.PricingMethod
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every property is nullable and defaults to null, so a payload may leave out any field and still
 * decode. The Long ids are written as strings by LongAsStringSerializer, and each BigDecimal goes
 * through DecimalSerializer.
 */
@Serializable
class RecalculatingDetail(
	@Serializable(with = LongAsStringSerializer::class)
	var id : Long? = null,
	@Serializable(with = LongAsStringSerializer::class)
	var tenantId : Long? = null,
	var partitionId : Short? = null,
	@Serializable(with = LongAsStringSerializer::class)
	var bizorderId : Long? = null,
	var pricingMethod: PricingMethod? = null,
	@Serializable(with = DecimalSerializer::class)
	var unitPrice : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var quantity : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var taxRate : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var grossIncludedDiscount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var netIncludedDiscount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var taxIncludedDiscount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var grossExcludedDiscount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var netExcludedDiscount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var taxExcludedDiscount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var grossAmount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var netAmount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var taxAmount : BigDecimal? = null,
	@Serializable(with = DecimalSerializer::class)
	var deductedAmount : BigDecimal? = null,
)

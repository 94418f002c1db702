/*
 * Holds two fixed lookup tables that pair field names on the left with other field names on the
 * right: one table for main-level fields and one for item-level fields. It also has small
 * converters that turn Byte, Boolean or String codes into short string codes, and a reflection
 * helper that collects populated "ext" fields into a string map. Everything lives in the companion
 * object and keeps no mutable state, so members can be called in any order without creating an
 * instance.
 */
package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.common.TaxPreferential
import com.calnelor.bizorder.common.TaxRateType

class FieldMapping {
    companion object {
        /**
         * Read-only map built by mapOf, so a lookup of a key that is not listed returns null
         * rather than throwing. The ext1 to ext25 entries and several others, such as sellerName
         * and invoiceType, map a name to itself and still have to be listed to be found.
         */
        val mainFiledMap = mapOf(
                "bizorderNumber" to "salesbillNo",
                "sellerNumber" to "sellerNo",
                "sellerName" to "sellerName",
                "sellerTaxNumber" to "sellerTaxNo",
                "sellerPhone" to "sellerTel",
                "sellerAddress" to "sellerAddress",
                "sellerBankName" to "sellerBankName",
                "sellerBankAccount" to "sellerBankAccount",
                "buyerNumber" to "purchaserNo",
                "buyerName" to "purchaserName",
                "buyerTaxNumber" to "purchaserTaxNo",
                "buyerPhone" to "purchaserTel",
                "buyerAddress" to "purchaserAddress",
                "buyerBankName" to "purchaserBankName",
                "buyerBankAccount" to "purchaserBankAccount",
                "bizorderType" to "salesbillType",
                "invoiceType" to "invoiceType",
                "pricingMethod" to "priceMethod",
                "grossAmount" to "amountWithTax",
                "netAmount" to "amountWithoutTax",
                "taxAmount" to "taxAmount",
                "invoicingMethod" to "taxInvoiceSource",
                "buyerType" to "purchaserType",
                "grossDiscount" to "discountWithTaxTotal",
                "netDiscount" to "discountWithoutTaxTotal",
                "taxDiscount" to "discountTaxAmountTotal",
                "blueInvoiceNumber" to "originInvoiceNo",
                "blueInvoiceCode" to "originInvoiceCode",
                "redLetterNumber" to "redNotification",
                "blueInvoiceDate" to "originPaperDrawDate",
                "blueInvoiceType" to "originInvoiceType",
                "invoicingMethod" to "taxInvoiceSource",
                "invoiceReviewer" to "checkerName",
                "invoicePayee" to "cashierName",
                "invoiceDrawer" to "invoicerName",
                "receiverEmail" to "receiveUserEmail",
                "receiverPhone" to "receiveUserTel",
                "customSource" to "systemOrig",
                "memo" to "remark",
                "addressee" to "addressee",
                "addresseeTel" to "addresseeTel",
                "addresseeProvince" to "addresseeProvince",
                "addresseeCity" to "addresseeCity",
                "addresseeCounty" to "addresseeCounty",
                "direction" to "direction",
                "logisticRemark" to "logisticRemark",
                "ext1" to "ext1",
                "ext2" to "ext2",
                "ext3" to "ext3",
                "ext4" to "ext4",
                "ext5" to "ext5",
                "ext6" to "ext6",
                "ext7" to "ext7",
                "ext8" to "ext8",
                "ext9" to "ext9",
                "ext10" to "ext10",
                "ext11" to "ext11",
                "ext12" to "ext12",
                "ext13" to "ext13",
                "ext14" to "ext14",
                "ext15" to "ext15",
                "ext16" to "ext16",
                "ext17" to "ext17",
                "ext18" to "ext18",
                "ext19" to "ext19",
                "ext20" to "ext20",
                "ext21" to "ext21",
                "ext22" to "ext22",
                "ext23" to "ext23",
                "ext24" to "ext24",
                "ext25" to "ext25"
        )

        /**
         * Item-level counterpart of mainFiledMap: grossAmount, netAmount, taxAmount, invoiceType,
         * memo and ext1 to ext25 map to the same values as in mainFiledMap, while item-specific
         * keys such as taxRateType map to their own names.
         */
        val itemFiledMap = mapOf(
                "itemNumber" to "salesbillItemNo",
                "itemCode" to "itemCode",
                "itemName" to "itemName",
                "itemCategoryCode" to "itemTypeCode",
                "itemShortname" to "itemShortName",
                "itemSpecification" to "itemSpec",
                "unitPrice" to "unitPrice",
                "grossIncludedDiscount" to "innerDiscountWithTax",
                "netIncludedDiscount" to "innerDiscountWithoutTax",
                "taxIncludedDiscount" to "innerDiscountTax",
                "grossExcludedDiscount" to "outterDiscountWithTax",
                "netExcludedDiscount" to "outterDiscountWithoutTax",
                "taxExcludedDiscount" to "outterDiscountTax",
                "quantity" to "quantity",
                "unit" to "quantityUnit",
                "grossAmount" to "amountWithTax",
                "netAmount" to "amountWithoutTax",
                "taxAmount" to "taxAmount",
                "taxRate" to "taxRate",
                "taxPreferential" to "taxPre",
                "preferentialTaxPolicy" to "preCorn",
                "taxRateType" to "zeroTax",
                "deductedAmount" to "deductions",
                "taxCode" to "goodsTaxNo",
                "taxConversionCode" to "taxConvertCode",
                "invoiceType" to "invoiceType",
                "ext1" to "ext1",
                "ext2" to "ext2",
                "ext3" to "ext3",
                "ext4" to "ext4",
                "ext5" to "ext5",
                "ext6" to "ext6",
                "ext7" to "ext7",
                "ext8" to "ext8",
                "ext9" to "ext9",
                "ext10" to "ext10",
                "ext11" to "ext11",
                "ext12" to "ext12",
                "ext13" to "ext13",
                "ext14" to "ext14",
                "ext15" to "ext15",
                "ext16" to "ext16",
                "ext17" to "ext17",
                "ext18" to "ext18",
                "ext19" to "ext19",
                "ext20" to "ext20",
                "ext21" to "ext21",
                "ext22" to "ext22",
                "ext23" to "ext23",
                "ext24" to "ext24",
                "ext25" to "ext25",
                "itemCustomTag" to "specialItemType",
                "memo" to "remark"
        )

        /**
         * Maps codes 1 to 7 to distinct strings, for example 3 gives "ce". Code 8, null and any
         * unlisted byte all give "", so the result cannot tell them apart.
         */
        fun toOldInvoiceType(invoiceType: Byte?): String {
            when(invoiceType) {
                1.toByte()->{return "c"}
                2.toByte()->{return "s"}
                3.toByte()->{return "ce"}
                4.toByte()->{return "se"}
                5.toByte()->{return "v"}
                6.toByte()->{return "t"}
                7.toByte()->{return "ju"}
                8.toByte()->{return ""}
            }
            return ""
        }

        /**
         * Only 1 and 2 produce non-empty codes; 0, null and any other byte all fall through to "".
         */
        fun toOldInvoicingMethod(invoicingMethod: Byte?): String {
            when(invoicingMethod) {
                0.toByte()->{return ""}
                1.toByte()->{return "sk"}
                2.toByte()->{return "qd"}
            }
            return ""
        }

        /**
         * Unlike the other converters, an unlisted code is returned unchanged rather than replaced
         * by a default. For example "99" stays "99" and null stays null, while "00" becomes "".
         */
        fun toOldItemTypeCode(itemTypeCode: String?): String? {
            when(itemTypeCode) {
                "00"->{return ""}
                "01"->{return "CPY"}
                "14"->{return "jdc"}
                "50"->{return "KCP"}
            }
            return itemTypeCode
        }

        /**
         * Codes 1 to 4 map to reason strings, for example 2 gives "making_error"; null and
         * anything else give "".
         */
        fun toOldInvoiceIssuanceReason(invoiceIssuanceReason: Byte?): String {
            when(invoiceIssuanceReason) {
                1.toByte()->{return "sales_return"}
                2.toByte()->{return "making_error"}
                3.toByte()->{return "taxable_service_end"}
                4.toByte()->{return "sales_allowance"}
            }
            return ""
        }

        /**
         * Compares the byte against the codes of TaxPreferential.YES and TaxPreferential.NO. Any
         * value that is not YES, including null, ends as "0", so NO and an unknown code give the
         * same result.
         */
        fun toOldTaxPreferential(taxPreferential: Byte?): String {
            when(taxPreferential) {
                TaxPreferential.YES.code ->{return "1"}
                TaxPreferential.NO.code->{return "0"}
            }
            return "0"
        }

        /**
         * 1 gives "AP" and 2 gives "AR"; every other value, including null, gives "".
         */
        fun toOldAccountType(accountType: Byte?): String {
            when(accountType) {
                1.toByte()->{return "AP"}
                2.toByte()->{return "AR"}
            }
            return ""
        }

        /**
         * Shifts the code down by one: 1 gives "0" and 2 gives "1". Null and unknown codes also
         * fall back to "0", the same result as code 1.
         */
        fun toOldPricingMethod(pricingMethod: Byte?): String {
            when (pricingMethod) {
                1.toByte() -> {
                    return "0"
                }
                2.toByte() -> {
                    return "1"
                }
            }
            return "0"
        }

        /**
         * Keeps three states: true gives "1", false gives "0", and the empty null branch reaches
         * the final return, so null maps back to null.
         */
        fun toOldTaxPre(taxPre: Boolean?): String? {
            when (taxPre) {
                true -> {
                    return "1"
                }
                false -> {
                    return "0"
                }
                null -> {}
            }
            return null
        }

        /**
         * The parameter is checked against TaxRateType codes. NON_ZERO_TAX yields "" while null or
         * an unmatched code yields null, so a caller can tell "known non-zero" apart from
         * "unknown".
         */
        fun toOldZeroTax(taxPre: Byte?): String? {
            when (taxPre) {
                TaxRateType.EXPORT_ZERO_TAX.code -> {
                    return "0"
                }
                TaxRateType.TAX_FREE.code -> {
                    return "1"
                }
                TaxRateType.NON_TAXABLE.code -> {
                    return "2"
                }
                TaxRateType.GENERAL_ZERO_TAX.code -> {
                    return "3"
                }
                TaxRateType.NON_ZERO_TAX.code -> {
                    return ""
                }
            }
            return null
        }

        /**
         * Reads only the fields declared directly on the runtime class of obj, so fields inherited
         * from a superclass are not included. Any field whose name merely starts with "ext" is
         * picked up, not only ext1 to ext25. Each value is stored as its toString() text.
         */
        fun convertToCustomProperties(obj: Any): Map<String, String> {
            val customProperties = mutableMapOf<String, String>()

            // Using reflection to gather all properties starting with "ext"
            obj::class.java.declaredFields.forEach { field ->
                if (field.name.startsWith("ext")) {
                    // Kotlin properties are backed by private fields, so without this call
                    // field.get would throw IllegalAccessException.
                    field.isAccessible = true
                    val value = field.get(obj)
                    // Null fields are left out rather than stored as text. For example, ext1 = "A"
                    // and ext2 = null produce {ext1=A}.
                    if (value != null) {
                        customProperties[field.name] = value.toString()
                    }
                }
            }

            return customProperties
        }
    }
}

/*
 * Mutable holder for three nullable invoice amounts, all unset by default.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class SellerInvoice{
    var amountWithTax:BigDecimal? = null//价税合计
    var amountWithoutTax:BigDecimal? = null//不含税金额
    var taxAmount:BigDecimal? = null//税额
}

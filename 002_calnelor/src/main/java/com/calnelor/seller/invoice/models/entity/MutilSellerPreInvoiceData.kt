/*
 * Holds batches of pre-invoice ids as a list of lists, with an integer table selector and an
 * optional source.
 */
package com.calnelor.seller.invoice.models.entity

data class MutilSellerPreInvoiceData(val batchPreInvocieIds:List<List<Long>>,val tableEnum:Int, val from:String?)

/*
 * Declares, per element type T, the notices sent when a bill is released by a red flush or an
 * abandonment, and the query that builds those notices from pre-invoice ids or invoice entities.
 */
package com.calnelor.seller.invoice.service.bill

import com.calnelor.seller.invoice.client.model.InvoiceOperation
import com.calnelor.seller.invoice.client.model.NoticeBillReleaseMsg
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType
import com.calnelor.seller.invoice.models.businessdomian.NoticeBillRelease
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity

interface NoticeBillReleaseServiceKt<T> {

    /**
     * Red flush notice: the void bill entity may be null, and the operation name, seller group id
     * and operator id go with the message.
     */
    fun noticeBillReleaseForRedFlushKt(noticeBillReleaseMsg: NoticeBillRelease<T>, voidBillEntity: InvSellerInvoiceVoidBillEntity?,
                                       operationName: String, sellerGroupId: Long, operatorId: Long)


    /**
     * Abandon notice: unlike the red flush variant, it takes only the seller group id and operator
     * id, with no void bill or operation name.
     */
    fun noticeBillReleaseForAbandonKt(noticeBillReleaseMsg: NoticeBillRelease<T>, sellerGroupId: Long, operatorId: Long)


    /**
     * Takes pre-invoice ids or invoice entities, either of which may be null, and returns the
     * release messages for the given operation and release type.
     */
    fun queryNoticeBillReleaseKt(preInvoiceIds: List<Long>?, invoices: List<InvSellerInvoiceEntity>?, operationType: InvoiceOperation,
                                 preInvoiceReleaseType: PreInvoiceReleaseType, sellerGroupId: Long?): NoticeBillRelease<List<NoticeBillReleaseMsg>>


    /**
     * Works on a single invoice entity, with an optional void bill, rather than on a prepared
     * NoticeBillRelease.
     */
    fun abandonInvoiceNoticeKt(invoice: InvSellerInvoiceEntity, preInvoiceReleaseType: PreInvoiceReleaseType, voidBillEntity: InvSellerInvoiceVoidBillEntity?,
                               operationName: String, operatorId: Long)


}

/*
 * Declares the seller pre-invoice red-letter operations. They cover looking up red-letter data for
 * an invoice, checking and applying for red letters singly or in batch, fetching an apply result
 * by task id, and generating red pre-invoices with their items. Failures come back on the Left
 * side of a vavr Either, carrying an error code plus message strings in all but getRedLetterData.
 */
package com.calnelor.seller.invoice.service.preinvoice

import com.calnelor.seller.invoice.client.model.ApplyRedLetterData
import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterCheckData
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterRequest
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest
import com.calnelor.seller.invoice.client.model.RedLetterData
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity
import com.calnelor.xplatframework.apimodel.AsyncModel

import io.vavr.Tuple2
import io.vavr.Tuple3
import io.vavr.control.Either

interface SellerPreInvoiceServiceKt {
    fun getRedLetterData(invoiceNo: String?, invoiceCode: String?): Either<ErrorCodeEnum, RedLetterData>

    /**
     * The redPreInfo pair has the same shape that generateRedPreInvoice returns. Success yields an
     * AsyncModel, and Left carries an error code and two strings.
     */
    fun applyRedLetterForSeller(request: ApplyRedLetterRequest, redPreInfo: Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>>): Either<Tuple3<ErrorCodeEnum, String, String>, AsyncModel>

    fun queryApplyRedLetterResult(taskId: String): Either<Tuple2<ErrorCodeEnum, String>, ApplyRedLetterData>

    /**
     * The check step for a batch, taking a PreInvoiceRequest rather than the batch apply request.
     */
    fun batchApplyRedLetterForSellerCheck(request: PreInvoiceRequest): Either<Tuple2<ErrorCodeEnum, String>, BatchApplyRedLetterCheckData>

    fun batchApplyRedLetterForSeller(request: BatchApplyRedLetterRequest): Either<Tuple2<ErrorCodeEnum, String>, AsyncModel>

    /**
     * Builds a red pre-invoice header and its items from an invoice, keyed by a red notification
     * number.
     */
    fun generateRedPreInvoice(invoice: InvSellerInvoiceEntity, redNotificationNo: String?, releaseType: Int?, hcInvoiceType: String?): Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>>

    /**
     * Same result shape as generateRedPreInvoice, but keyed by a red letter number.
     */
    fun generateRedPreInvoiceByRedLetterNumber(invoice: InvSellerInvoiceEntity, redLetterNumber: String?, releaseType: Int?, hcInvoiceType: String?): Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>>

}

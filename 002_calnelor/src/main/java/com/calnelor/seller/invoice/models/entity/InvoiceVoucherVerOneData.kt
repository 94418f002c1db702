/*
 * Holds one voucher record: serial number, tax number, PDF, voucher and image URLs, status,
 * remark, multi-cloud addresses and nested InvoiceVoucherUrlData.
 */
package com.calnelor.seller.invoice.models.entity

import com.fasterxml.jackson.annotation.JsonFormat
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MultiCloudAddr

/**
 * Every property is nullable, and Jackson writes serialNo as a JSON string rather than a number.
 */
data class InvoiceVoucherVerOneData(
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        val serialNo:Long?,
        val taxNo:String?,
        val pdfUrl:String?,
        val voucherUrl:String?,
        val status:String?,
        val remark:String?,
        val multiCloudAddrList:List<MultiCloudAddr>?,
        val imageUrl:String?,
        val voucher:InvoiceVoucherUrlData?
        )

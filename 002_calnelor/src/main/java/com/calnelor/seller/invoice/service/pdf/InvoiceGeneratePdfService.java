/*
 * Declares how seller invoices become sales-list PDFs. One invoice yields one uploaded PDF, and a
 * list yields one uploaded zip of PDFs, one per invoice that has items, both reported through
 * ExecuteMsg.
 */
package com.calnelor.seller.invoice.service.pdf;

import com.calnelor.seller.invoice.entity.ExecuteMsg;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

public interface InvoiceGeneratePdfService {

	/**
	 * 给某一个发票生成销货清单pdf
	 * @param invoiceInfo
	 * @return
	 */
	ExecuteMsg executeGenerateSaleListPdfForOne(InvSellerInvoiceEntity invoiceInfo);

	/**
	 * 给每张发票都生成自己的销货清单pdf,然后打包成zip，上传oss，返回给客户端链接
	 * @param invoiceList
	 * @return
	 */
	ExecuteMsg executeGenerateSaleListPdf(List<InvSellerInvoiceEntity> invoiceList);
}

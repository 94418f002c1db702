/*
 * Serves invoice attachment endpoints under /ms/api/v1/invoice for saving, querying and getting
 * download info. Each passes its request body straight to SellerInvoiceAttachmentService and
 * returns that service's Response unchanged. Query and download-info share one request type, so a
 * change to it affects both.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.InvoiceAttachmentApi;
import com.calnelor.seller.invoice.client.model.MsInvoiceAttachmentQueryRequest;
import com.calnelor.seller.invoice.client.model.MsUploadAttachment;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceAttachmentService;
import com.calnelor.xplatframework.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoice")
public class MsSellerInvoiceAttachmentController extends BaseController implements InvoiceAttachmentApi {

	@Autowired
	private SellerInvoiceAttachmentService sellerInvoiceAttachmentService;
	

	/**
	 * 附件保存接口
	 */
	@Override
	public Response saveAttachment(@RequestBody MsUploadAttachment uploadAttachment){
		// No conversion or validation happens here; whatever the service returns is the reply.
		return sellerInvoiceAttachmentService.save(uploadAttachment);
	}

	/**
	 * 查询附件信息
	 */
	@Override
	public Response getAttachment(@RequestBody MsInvoiceAttachmentQueryRequest invoiceAttachmentQueryRequest) {
		return sellerInvoiceAttachmentService.getAttachment(invoiceAttachmentQueryRequest);
	}

	/**
	 * 获取附件下载信息
	 */
	@Override
	public Response getDownloadInfo(@RequestBody MsInvoiceAttachmentQueryRequest invoiceAttachmentQueryRequest) {

		// Same request type as getAttachment, but routed to the service's download-info lookup.
		return sellerInvoiceAttachmentService.getDownloadInfo(invoiceAttachmentQueryRequest);
	}
}

package com.calnelor.seller.invoice.repository.es;

import com.calnelor.seller.invoice.businessdomian.InvSellerInvoiceDocument;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

/**
 * 销方发票ES仓库
 */
@Repository
public interface InvoiceESRepository extends ElasticsearchRepository<InvSellerInvoiceDocument, String> {
	
}

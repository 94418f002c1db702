/*
 * Spring Data Elasticsearch repository for seller invoice item documents keyed by String ids; CRUD
 * and paging come from the inherited interface.
 */
package com.calnelor.seller.invoice.repository.es;

import com.calnelor.seller.invoice.businessdomian.InvSellerInvoiceItemDocument;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface InvoiceItemESRepository extends ElasticsearchRepository<InvSellerInvoiceItemDocument, String> {

}

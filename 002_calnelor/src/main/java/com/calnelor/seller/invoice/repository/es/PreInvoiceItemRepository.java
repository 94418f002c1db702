/*
 * Spring Data Elasticsearch repository for pre-invoice item documents keyed by Long ids, with no
 * custom queries.
 */
package com.calnelor.seller.invoice.repository.es;

import com.calnelor.seller.invoice.businessdomian.PreInvoiceItemDocument;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;

public interface PreInvoiceItemRepository extends ElasticsearchRepository<PreInvoiceItemDocument, Long> {

}

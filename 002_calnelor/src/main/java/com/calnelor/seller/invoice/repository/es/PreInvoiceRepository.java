/*
 * Spring Data Elasticsearch repository for pre-invoice documents keyed by Long ids; all operations
 * come from ElasticsearchRepository.
 */
package com.calnelor.seller.invoice.repository.es;

import com.calnelor.seller.invoice.businessdomian.PreInvoiceDocument;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PreInvoiceRepository extends ElasticsearchRepository<PreInvoiceDocument, Long> {

}

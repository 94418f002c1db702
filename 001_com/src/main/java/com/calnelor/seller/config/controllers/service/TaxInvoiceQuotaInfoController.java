/*
 * Serves stored invoice quota records for tax numbers. The single-number query first calls the
 * service's fill step for one tax number and invoice type, then reads the stored entities back.
 * The multi-number query reads stored entities only. Both queries convert entities with the shared
 * converter and return them under code "0000".
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.TaxInvoiceQuotaInfoApi;
import com.calnelor.seller.config.client.model.ResponseV2;
import com.calnelor.seller.config.client.model.TaxInvoiceQuotaInfoModel;
import com.calnelor.seller.config.client.model.TaxInvoiceQuotaInfoQueryRequest;
import com.calnelor.seller.config.converters.TaxInvoiceQuotaInfoConverter;
import com.calnelor.seller.config.infrastructure.taxware.TaxWareService;
import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoEntity;
import com.calnelor.seller.config.services.TaxInvoiceQuotaInfoService;
import com.calnelor.seller.config.services.TaxInvoiceQuotaInfoServiceHelper;
import com.calnelor.xplatsecurity.base.BaseAppController;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class TaxInvoiceQuotaInfoController extends BaseAppController implements TaxInvoiceQuotaInfoApi {

  private final TaxInvoiceQuotaInfoService taxInvoiceQuotaInfoService;

  private final TaxWareService taxWareService;

  private final TaxInvoiceQuotaInfoConverter taxInvoiceQuotaInfoConverter;

  private final TaxInvoiceQuotaInfoServiceHelper taxQuotaInfoServiceHelper;

  public TaxInvoiceQuotaInfoController(TaxInvoiceQuotaInfoService taxInvoiceQuotaInfoService,
                                       TaxWareService taxWareService,
                                       TaxInvoiceQuotaInfoConverter taxInvoiceQuotaInfoConverter,
                                       TaxInvoiceQuotaInfoServiceHelper taxQuotaInfoServiceHelper) {

    this.taxInvoiceQuotaInfoService = taxInvoiceQuotaInfoService;
    this.taxWareService = taxWareService;
    this.taxInvoiceQuotaInfoConverter = taxInvoiceQuotaInfoConverter;
    this.taxQuotaInfoServiceHelper = taxQuotaInfoServiceHelper;
  }


  /**
   * Only the first tax number and the request's invoice type drive this query. The fill call runs
   * before the read and its return value is ignored, so anything it changes is visible to the read
   * that follows.
   */
  @Override
  public ResponseV2<List<TaxInvoiceQuotaInfoModel>> getTaxQuotaInfoByTaxNumber(
      @RequestBody TaxInvoiceQuotaInfoQueryRequest taxInvoiceQuotaInfoQueryRequest) {

    // Only index 0 is read. A request with ["A", "B"] returns quotas for "A" alone, and an empty
    // list throws before any service call.
    String taxNumber = taxInvoiceQuotaInfoQueryRequest.getTaxNumbers().get(0);
    String invoiceType = taxInvoiceQuotaInfoQueryRequest.getInvoiceType();

    taxInvoiceQuotaInfoService.getAndFillTaxRateLimitByTaxNo(taxNumber, invoiceType);
    List<TaxInvoiceQuotaInfoEntity> taxInvoiceQuotaInfoEntities = taxInvoiceQuotaInfoService.getEntityByTaxNo(taxNumber);

    ResponseV2 response = new ResponseV2();
    response.setResult(taxInvoiceQuotaInfoConverter.convert(taxInvoiceQuotaInfoEntities));
    // "0000" is set unconditionally, so an empty entity list still comes back with this code.
    response.setCode("0000");

    return response;
  }

  /**
   * Each tax number is looked up on its own. Null lists from the service are skipped and the rest
   * are flattened into one list in request order.
   */
  @Override
  public ResponseV2<List<TaxInvoiceQuotaInfoModel>> findTaxQuotaInfoByTaxNumbers(TaxInvoiceQuotaInfoQueryRequest taxInvoiceQuotaInfoQueryRequest) {

    // Only the stored quotas of every tax number are read; the tax device is not asked.
    List<TaxInvoiceQuotaInfoEntity> taxInvoiceQuotaInfoEntities = taxInvoiceQuotaInfoQueryRequest.getTaxNumbers().stream()
        .map(taxInvoiceQuotaInfoService::getEntityByTaxNo).filter(Objects::nonNull).flatMap(List::stream).collect(Collectors.toList());

    // No tax number matching any record still gives code "0000" with whatever the converter makes
    // of an empty list.
    ResponseV2 response = new ResponseV2();
    response.setResult(taxInvoiceQuotaInfoConverter.convert(taxInvoiceQuotaInfoEntities));
    response.setCode("0000");

    return response;
  }
}

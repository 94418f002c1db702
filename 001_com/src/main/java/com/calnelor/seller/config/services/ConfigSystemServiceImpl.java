/*
 * Answers the invoice-type query from the InvoiceType enum alone, with no repository access. The
 * list is wrapped in a result object inside a response.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsInvoiceTypeResult;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;
import com.calnelor.seller.config.core.enums.InvoiceType;
import com.calnelor.xplatframework.service.BaseService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 系统设置service
 */
@Service
public class ConfigSystemServiceImpl extends BaseService implements ConfigSystemService {

  /**
   * slf4j logger for this class
   */
  private static final Logger log = LoggerFactory.getLogger(ConfigSystemServiceImpl.class);

  /**
   * A new response is built on every call; it carries the list from InvoiceType.fromList, code 1
   * and a success message.
   */
  @Override
  public MsQueryInvoiceTypeResponse queryInvoiceType() {
    MsQueryInvoiceTypeResponse response = new MsQueryInvoiceTypeResponse();
    MsInvoiceTypeResult result = new MsInvoiceTypeResult();
    List<String> invoiceTypes = InvoiceType.fromList();
    result.setInvoceTypes(invoiceTypes);
    response.setResult(result);
    response.setCode(1);
    response.setMessage("获取发票类型成功");
    return response;
  }

}

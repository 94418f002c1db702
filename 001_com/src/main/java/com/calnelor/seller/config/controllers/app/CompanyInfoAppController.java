/*
 * REST endpoints for company info records: a paged list, create, delete and update. Each takes a
 * JSON body by POST and produces JSON. Each hands the request straight to ConfigCompanyService and
 * returns its Response unchanged, so validation, persistence and error reporting all happen in
 * that service.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.CompanyPageQueryRequest;
import com.calnelor.seller.config.client.model.CreateCompanyInfoRequest;
import com.calnelor.seller.config.client.model.DeleteCompanyInfoRequest;
import com.calnelor.seller.config.client.model.UpdateCompanyInfoRequest;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.services.ConfigCompanyService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1Config
public class CompanyInfoAppController extends BaseAppController {

  private static final Logger log = LoggerFactory.getLogger(CompanyInfoAppController.class);

  /**
   * Field-injected and package-private, and every handler reads it, so the controller only works
   * when the Spring container creates it.
   */
  @Autowired
  ConfigCompanyService configCompanyService;

  /**
   * Paging and filtering are wholly defined by CompanyPageQueryRequest and applied in the service;
   * this method adds no defaults.
   */
  @RequestMapping(value = "/companyInfo/list", produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public Response queryCompanyList(@RequestBody CompanyPageQueryRequest request) {
    return configCompanyService.queryCompanyList(request);
  }

  @RequestMapping(value = "/companyInfo/create", produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public Response createCompanyInfo(@RequestBody CreateCompanyInfoRequest request) {
    return configCompanyService.createCompanyInfo(request);
  }

  /**
   * Deletion takes a request object rather than a path id, and the controller does not check its
   * contents.
   */
  @RequestMapping(value = "/companyInfo/delete", produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public Response deleteCompanyInfo(@RequestBody DeleteCompanyInfoRequest request) {
    return configCompanyService.deleteCompanyInfo(request);
  }

  @RequestMapping(value = "/companyInfo/update", produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public Response updateCompanyInfo(@RequestBody UpdateCompanyInfoRequest request) {
    return configCompanyService.updateCompanyInfo(request);
  }


}

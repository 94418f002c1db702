/*
 * Declares checks on pre-invoices before issuing and on invoices before a reverse flush. Results
 * come back as vavr Either values, left for a message or response and right for the checked data,
 * or through a ResponseData the caller passes in.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 前置票校验.
 */
public interface SellerPreInvoiceCheckService {

  /**
   * Returns a triple of two lists of Long lists and one Long for the request and current role;
   * errorDesc is a ResponseData passed alongside.
   */
  Tuple3<List<List<Long>>, List<List<Long>>, Long> getPreInvoicesBy(PreInvoiceRequest preInvoiceRequest,
                                                                    UserRole currentRole,
                                                                    ResponseData errorDesc);

  /**
   * On the right side, the checked pre-invoice entities paired with a Boolean; sellerGroupId is a
   * String here, unlike the Long used elsewhere.
   */
  Either<String, Tuple2<List<InvSellerPreInvoiceEntity>, Boolean>> checkPreInvoices(
      MakeOutPreInvoiceDomain makeOutPreInvoiceDomain, List<Long> taxpayerIds,
      Integer priority, String sellerGroupId,
      ResponseData responseData, boolean checkCoveredSpecialArea);

  Either<String, List<InvSellerPreInvoiceEntity>> checkRedPreInvoices(
      List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntities);

  /**
   * Yields one tuple per pre-invoice, holding main info, red notification, a Boolean and a
   * comparison enum, plus a single BigDecimal for the whole list.
   */
  Tuple2<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, BigDecimal>
      getDifferenceData(List<InvSellerPreInvoiceEntity> originSellerPreInvoiceEntityList);

  /**
   * Consumes the pair produced by getDifferenceData and writes into responseData; isFpyun is a
   * boxed Boolean.
   */
  void fillResponseDataBy(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain,
                          Tuple2<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>,
                              BigDecimal> differenceData, ResponseData responseData,
                          Boolean isFpyun);

  ResponseData checkOriginInvoiceAuditPass(InvSellerPreInvoiceEntity invoice, Integer invoiceSource);

  /**
   * Right side is a Boolean on success; the left side carries a BaseAsyncResponse.
   */
  Either<BaseAsyncResponse, Boolean> reverseInvoiceCheck(List<InvSellerInvoiceEntity> reverseInvoices);

  /**
   * Takes terminal details as a string map and system terminal names keyed by Long alongside the
   * request and invoices.
   */
  Either<BaseAsyncResponse, Boolean> reverseRedLetterAndTerminalCheck(RedflushSellerInvoiceRequest redflushRequest,
                                                                      List<InvSellerInvoiceEntity> reverseInvoices,
                                                                      Map<String, String> reverseTerminalInfo,
                                                                      Map<Long, String> systemTerminalNames);

}

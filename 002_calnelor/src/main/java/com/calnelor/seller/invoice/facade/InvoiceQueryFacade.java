/*
 * Declares the read side for seller invoices, backed by Elasticsearch search models and hits as
 * well as invoice entities. Page, count and total-summary queries take the same condition request,
 * each in two overloads: one with only an export flag and one that also takes a permission flag.
 * Generic methods let the caller choose the result type, either through a BiFunction over the
 * request and a Boolean, or through a pair of mappers for search hits and for entities. Several
 * methods report failure as a Left string in a vavr Either, two return the framework Response, and
 * the rest return plain values or an Optional.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.seller.invoice.client.model.BackFillRelationData;
import com.calnelor.seller.invoice.client.model.DetailQueryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceDetailReply;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItemPageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByNoAndCodeToRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesReuqest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceCountReply;
import com.calnelor.seller.invoice.client.model.SellerInvoiceGoodsRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.elasticsearch.search.SearchHit;

/**
 * getSellerInvoiceByCondition, getMerchantByCondition and getSellerInvoiceByConditionWithoutAuth
 * share one shape: the caller's mapper receives the request and a Boolean and builds R, with the
 * access token passed alongside.
 */
public interface InvoiceQueryFacade {

  <R> Either<String, R> getSellerInvoiceByCondition(SellerInvoiceQueryByConditionRequest queryByConditionRequest,
                                                    BiFunction<SellerInvoiceQueryByConditionRequest, Boolean, R> mapper, String accessToken);

  InvoicePageQueryResult getSellerInvoicesForPage(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean isExport);

  /**
   * Same as the overload above but with an explicit permission flag; countSellerInvoices and
   * totalSummary follow the same pattern.
   */
  InvoicePageQueryResult getSellerInvoicesForPage(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean hasPermission, boolean isExport);

  /**
   * Pages the items of one invoice whose id is a String here, unlike the Long ids used elsewhere
   * in this interface.
   */
  InvoiceItemPageQueryResult getInvoiceItemForPage(Long sellerId, String invoiceId, int size, int pageNo, List<Sort> sortList, Long invoiceItemId);

  SellerInvoiceCountReply countSellerInvoices(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean isExport);

  SellerInvoiceCountReply countSellerInvoices(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean hasPermission, boolean isExport);

  InvoiceSummaryReply totalSummary(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean isExport);

  InvoiceSummaryReply totalSummary(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean hasPermission, boolean isExport);

  /**
   * Returns a SearchModel, the input type of the second queryInvoiceFieldsByCondition overload and
   * of queryCountBySearchModel.
   */
  SearchModel getSellerInvoicesForPageSearchModel(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean hasPermission);

  /**
   * An empty Optional means there is no detail reply for the request.
   */
  Optional<InvoiceDetailReply> queryDetailById(DetailQueryRequest detailQueryRequest);

  <T> Tuple2<Long, List<T>> queryInvoiceFieldsByCondition(SellerInvoiceQueryByConditionRequest queryRequest,
                                                          boolean hasPermission, List<String> fields,
                                                          Function<SearchHit, T> mapper,
                                                          Function<InvSellerInvoiceEntity, T> searchAfterMapper);

  <T> Tuple2<Long, List<T>> queryInvoiceFieldsByCondition(SearchModel searchModel,
                                                          List<String> fields, Function<SearchHit, T> mapper,
                                                          Function<InvSellerInvoiceEntity, T> searchAfterMapper);

  /**
   * The right side groups lists of strings under string keys.
   */
  Either<String, Map<String, List<String>>> queryEmailTelephoneList(InvoiceQueryRequest request);


  List<InvSellerInvoiceEntity> queryAllInvoices(InvoiceQueryRequest request, List<String> fields, String sortField);

  /**
   * Takes groups of SearchFilter lists, one inner list per group, and returns a flat list of
   * strings.
   */
  List<String> getInvoiceIndexList(List<List<SearchFilter>> filterList);

  /**
   * Page query variant that also carries an export field batch number, with withAuth in place of
   * hasPermission.
   */
  InvoicePageQueryResult getSellerInvoicesForPageWithBatchNo(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean withAuth, Long exportFieldBatchNo);

  /**
   * Counts for a prebuilt SearchModel come back as a pair of Longs; PreInvoiceFacade has a method
   * of the same name with the same result but no auth flag.
   */
  Tuple2<Long, Long> queryCountBySearchModel(SearchModel searchModel, boolean hasAuth, boolean isSycSearch);

  <R> Either<String, R> getMerchantByCondition(SellerInvoiceQueryByConditionRequest queryByConditionRequest,
                                               BiFunction<SellerInvoiceQueryByConditionRequest, Boolean, R> mapper, String accessToken);

  Response countInvoiceGoods(SellerInvoiceGoodsRequest billItemGoodsStatisticsRequest);

  /**
   * The withDetail flag recurs here, in queryInvoiceDetailsByInvoiceNoAndCode and in
   * queryInvoiceDetailsById.
   */
  List<QuerySellerInvoice> queryInvoiceAndDetailByIdList(List<Long> idList, boolean withDetail);

  /**
   * Keys are three-string tuples rather than ids.
   */
  List<QuerySellerInvoice> queryInvoiceDetailsByInvoiceNoAndCode(List<Tuple3<String, String, String>> tuple3List, boolean withDetail);

  Either<String, List<QuerySellerInvoice>> queryInvoicesByCodeAndNoOrOrigCodeAndNo(QueryInvoicesByNoAndCodeToRequest queryInvoicesByNoAndCodeToRequest);

  InvoiceDetails queryInvoiceDetailsById(Long invoiceId, boolean withDetail, Long sellerId);

  InvoiceDetails queryInvoiceByCondition(QuerySellerInvoiceDetailsRequest request);

  Response queryInvoiceWithDetailsList(QueryInvoicesReuqest request);

  Either<String, List<BackFillRelationData>> queryBackFillRelationList(Long id);

  Either<String, Integer> updateRelationDeleted(Long relationId);

  <R> Either<String, R> getSellerInvoiceByConditionWithoutAuth(SellerInvoiceQueryByConditionRequest queryByConditionRequest,
                                                               BiFunction<SellerInvoiceQueryByConditionRequest, Boolean, R> mapper, String accessToken);

  /**
   * Counterpart of getSellerInvoicesForPage named WithoutAuth; it still takes a hasAuth flag.
   */
  InvoicePageQueryResult getSellerInvoicesForPageWithoutAuth(SellerInvoiceQueryByConditionRequest queryByConditionRequest, boolean hasAuth);
}

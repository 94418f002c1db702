/*
 * Answers seller-invoice list, count, summary, detail and lookup requests, either from a
 * relational database through paired example criteria or from Elasticsearch indexes. Most
 * list-style entry points follow one path. A request becomes a SearchModel holding OR-groups of
 * AND-ed filters, authorization groups and optional item-level child groups. Status and
 * creation-time conditions are then merged in, and two predicate fields decide whether the
 * database can serve the query. The database route splits filters into two criteria objects and
 * pages by offset and limit, while the search route queries indexes chosen from the paper draw
 * date filter.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.FieldSource;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.BackFillRelationData;
import com.calnelor.seller.invoice.client.model.Conditions;
import com.calnelor.seller.invoice.client.model.DetailQueryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceDetailReply;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceItemPageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceOrigUnqiueInfo;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.InvoiceUnqiueInfo;
import com.calnelor.seller.invoice.client.model.Page;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByNoAndCodeToRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesReuqest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceCountReply;
import com.calnelor.seller.invoice.client.model.SellerInvoiceGoodsRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceVehicleInfo;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.BackFillRelationStatus;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceForEsFieldName;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceQueryManagerKt;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.GoodsData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.esquery.impl.CustomSearchFilterProcessor;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceQueryService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.SearchDateUtils;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import com.calnelor.seller.invoice.utils.SqlUtil;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Function2;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.Aggregation;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.Sum;
import org.elasticsearch.search.aggregations.metrics.SumAggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

/**
 * Spring bean whose state is only the final collaborator references set by the constructor plus
 * two stateless predicates. The current user is read from the holder on each call rather than kept
 * on the instance.
 */
@Service
public class InvoiceQueryFacadeImpl implements InvoiceQueryFacade {
    private static final Logger log = LoggerFactory.getLogger(InvoiceQueryFacadeImpl.class);
    private final SellerInvoiceQueryManagerKt sellerInvoiceQueryManagerKt;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final CustomSearchFilterProcessor customSearchFilterProcessor;
    private final LocalUcenterCacheManager localUcenterCacheManager;
    private final InvoiceMapper invoiceMapper;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final SellerInvoiceManager sellerInvoiceManager;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final ElasticService elasticService;
    private final UserInfoHelper userInfoHelper;
    private final SellerInvoiceQueryService sellerInvoiceQueryService;
    private final SellerInvoiceRelationDataService sellerInvoiceRelationDataService;
    private final SearchSortHandler searchSortHandler;
    /**
     * True when there is nothing to join against item documents: the child group list is null,
     * empty, or made only of empty groups. Query methods test it both to allow the database route
     * and to choose between the plain and the has-child Elasticsearch builders. Example: [[], []]
     * passes, while [[cargoName filter]] fails.
     */
    private final Predicate<List<List<SearchFilter>>> NO_CHILD_GROUP_CHECK = childGroups -> CollectionUtils.isEmpty(childGroups) || childGroups.stream().noneMatch(CollectionUtils::isNotEmpty);
    /**
     * Decides whether the main groups are narrow enough for the database. The list must be
     * non-empty and every OR-group must hold a key filter: invoiceNo with any operator but range,
     * any allElectricInvoiceNo, or salesbillNo whose non-empty values have no blank entry and
     * number at most expectBillNoSize. Example with a limit of 50: [[status, invoiceNo eq]]
     * passes; [[status, invoiceNo eq], [status]] fails because the second group has no key;
     * salesbillNo with 51 values fails.
     */
    private final Function2<List<List<SearchFilter>>, Integer, Boolean> MAIN_CONTAIN_MYSQL_CONDITION = (mainGroups, expectBillNoSize) -> CollectionUtils.isNotEmpty(mainGroups) && mainGroups.stream().allMatch(r -> r.stream().anyMatch(t -> ("invoiceNo".equals(t.getFieldName()) && Operator.range != t.getFieldQueryType())
            || "allElectricInvoiceNo".equals(t.getFieldName()) || ("salesbillNo".equals(t.getFieldName()) && CollectionUtils.isNotEmpty(t.getValue()) && t.getValue().stream().noneMatch(no -> StringUtils.isBlank(String.valueOf(no))) && t.getValue().size() <= expectBillNoSize)));

    /**
     * Shared wrapper that rewrites the request groups, with or without the user's permissions,
     * then runs the caller's query function, passing the auth flag as its second argument; callers
     * such as queryAllInvoices receive it as filterOrg. Any exception, including one thrown by the
     * time-range check, is logged with methodName and returned as the Either left holding its
     * message, so callers get a value instead of a throw.
     */
    @Override
    public <R> Either<String, R> getSellerInvoiceByCondition(SellerInvoiceQueryByConditionRequest request, BiFunction<SellerInvoiceQueryByConditionRequest, Boolean, R> queryPageOrCountFunc, String methodName) {
        try {
            List<Long> createTime = request.getCreateTime();
            // Runs before any filter building; anything it throws lands in the catch below and
            // becomes the left value.
            SearchDateUtils.checkSearchTimeRange(createTime);

            UserInfo userInfo = userInfoHolder.get();

            // Permissions apply unless the request explicitly sets queryWithAuth to false; a null
            // flag counts as true.
            boolean checkAuth = null == request.getQueryWithAuth() || request.getQueryWithAuth();

            List<List<RequestField>> buildSearchFilterFieldGroup;
            if (checkAuth) {
                buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroup(request.getGroups(), userInfo, UserRole.fromValue(request.getUserRole()), "billType");
            } else {
                buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroupWithoutAuth(request.getGroups());
            }
            // An empty rebuilt list leaves the original groups in place instead of clearing them.
            // The request object itself is changed, so handing the same object in again rebuilds
            // on top of groups that were already rebuilt.
            if (CollectionUtils.isNotEmpty(buildSearchFilterFieldGroup)) {
                request.setGroups(buildSearchFilterFieldGroup);
            }

            return Either.right(queryPageOrCountFunc.apply(request, checkAuth));
        } catch (Exception e) {
            log.error("{} invoice error , ExceptionMsg:{}", methodName, e.getMessage(), e);
            return Either.left(e.getMessage());
        }
    }

    /**
     * Defaults queryFromMysql to true, so the database route is tried whenever the two predicates
     * allow it.
     */
    @Override
    public InvoicePageQueryResult getSellerInvoicesForPage(SellerInvoiceQueryByConditionRequest request, boolean filterOrg) {
        return getSellerInvoicesForPage(request, filterOrg, true);
    }

    /**
     * Main paged list query. The groups built by convertRequestToSearchModel serve only to choose
     * indexes and are then replaced by status-merged groups before either route runs. Rows from
     * both routes get their extension entity attached and then pass through fillSellerInvoiceInfo,
     * and the total comes either from a count query or from the search hit total.
     */
    @Override
    public InvoicePageQueryResult getSellerInvoicesForPage(SellerInvoiceQueryByConditionRequest request, boolean filterOrg, boolean queryFromMysql) {
        SearchModel searchModel = convertRequestToSearchModel(request, filterOrg);

        // Missing paging falls back to page 0 and size 20; otherwise pages are treated as starting
        // at 1, as the offset formula below shows.
        Integer pageNo = Optional.ofNullable(request.getPageNo()).orElse(0);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).orElse(20);
        searchModel.setPageNo(pageNo);
        searchModel.setPageSize(pageSize);
        // Replaces the groups from convertRequestToSearchModel with ones carrying the status
        // filter; the index list already stored on the model still comes from the earlier groups.
        searchModel.setGroups(dealGroupsWithStatus(request.getGroups(), request.getStatus(), request.getCreateTime()));
        SearchSort searchSort = getSearchSort(request.getSort(), request.getSortList());
        searchModel.setSort(searchSort);

        InvoicePageQueryResult invoicePageQueryResult = new InvoicePageQueryResult();

        List<SellerInvoiceInfo> resultList = Lists.newArrayList();
        // The database route needs three things at once: the caller allows it, there are no item
        // conditions, and every main group has a key filter. Anything else goes to Elasticsearch.
        if (queryFromMysql
                && NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())
                && MAIN_CONTAIN_MYSQL_CONDITION.apply(searchModel.getGroups(), sellerInvoiceProperties.getQueryMysqlBillNoSize())) {
            LogContext.setLogPoint("queryFromMysql", true);
            // The first example holds billType, invoiceOrigin and ext-field filters; the second
            // holds the rest plus authorization and seller-group scoping. The data service
            // combines both, and only the second gets paging and ordering.
            Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerInvoiceExample diffExample = tupleExample._1;
            InvSellerInvoiceExample commonExample = tupleExample._2;
            // One-based paging: page 3 with size 20 gives offset 40 and limit 20.
            commonExample.setOffset((searchModel.getPageNo() - 1) * searchModel.getPageSize());
            commonExample.setLimit(searchModel.getPageSize());
            // A sort built from a single Sort carries its field directly with an empty nested
            // list, so it is wrapped as a one-element list; the default and sortList forms carry
            // the nested list, which is used as is.
            commonExample.setOrderByClause(CollectionUtils.isEmpty(searchModel.getSort().getSearchSort())
                    ? SqlUtil.joinOrderByClause(Lists.newArrayList(searchModel.getSort()))
                    : SqlUtil.joinOrderByClause(searchModel.getSort().getSearchSort()));

            List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.selectByTwoExample(diffExample, commonExample);
            Map<Long, InvSellerInvoiceExtEntity> invoiceExtMap;
            if (CollectionUtils.isNotEmpty(invSellerInvoiceEntities)) {
                // Extension rows for the whole page come from one call scoped by the first row's
                // seller group; duplicate ids keep the first. An invoice with no extension row
                // maps to null and is converted without one.
                invoiceExtMap = sellerInvoiceDataService.queryExtByIdList(invSellerInvoiceEntities.stream().map(BaseEntity::getId).collect(Collectors.toList()), invSellerInvoiceEntities.get(0).getSellerGroupId())
                        .stream().collect(Collectors.toMap(BaseEntity::getId, r -> r, (a, b) -> a));
            } else {
                invoiceExtMap = Maps.newHashMap();
            }
            resultList = invSellerInvoiceEntities.stream().map(r -> invoiceMapper.invoiceEntityToInfo(r, invoiceExtMap.get(r.getId()))).collect(Collectors.toList());

            // Skips the count query when the first page comes back short: page 1, size 20, 7 rows
            // gives total 7 directly, while 20 rows, or any page after the first, triggers
            // countByTwoExample.
            long count = resultList.size();
            if (pageNo > 1 || CollectionUtils.isNotEmpty(resultList) && resultList.size() >= pageSize) {
                count = sellerInvoiceDataService.countByTwoExample(diffExample, commonExample);
            }
            invoicePageQueryResult.setTotal(count);
        } else {
            LogContext.setLogPoint("queryFromMysql", false);
            Stopwatch stopwatch = Stopwatch.createStarted();
            SearchSourceBuilder sourceBuilder;
            // With no item conditions a plain page query is built; otherwise the has-child
            // builder, which also takes the child groups. Both fetch only INVOICE_FIELDS.
            if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())) {
                sourceBuilder = EsPageQueryUtils.getPageQueryEs7(searchModel, InvoiceConstants.INVOICE_FIELDS);
            } else {
                sourceBuilder = EsPageQueryUtils.hasChildPageQueryEs7(searchModel, InvoiceConstants.INVOICE_FIELDS, false);
            }
            // The index field is a comma-joined list from getInvoiceIndexList, split back into
            // names for the search.
            SearchResponse search = elasticService.search(sourceBuilder, StringUtils.split(searchModel.getIndex(), ","));
            // Each hit source is parsed with fastjson into a document; the total comes from the
            // hit total, not from the list size.
            List<InvSellerInvoiceDocument> list = Arrays.stream(search.getHits().getHits()).map(hit -> JSON.parseObject(hit.getSourceAsString(), InvSellerInvoiceDocument.class)).collect(Collectors.toList());
            ResPageList<InvSellerInvoiceDocument> dates = new ResPageList<>();
            dates.setList(list);
            dates.setTotal(search.getHits().getTotalHits().value);
            stopwatch.stop();
            log.info("getInvoiceDocumentPageList cost time {}", stopwatch);

            invoicePageQueryResult.setTotal(dates.getTotal());
            if (CollectionUtils.isNotEmpty(dates.getList())) {
                // Same extension lookup as the database route, keyed by document id and scoped by
                // the first document's seller group.
                Map<Long, InvSellerInvoiceExtEntity> invoiceExtMap = sellerInvoiceDataService.queryExtByIdList(dates.getList().stream().map(r -> r.getId()).collect(Collectors.toList()), dates.getList().get(0).getSellerGroupId())
                        .stream().collect(Collectors.toMap(BaseEntity::getId, r -> r, (a, b) -> a));
                resultList = dates.getList().stream().map(r -> invoiceMapper.invoiceDocumentToInfo(r, invoiceExtMap.get(r.getId()))).collect(Collectors.toList());
            }
        }

        // 补充数据
        fillSellerInvoiceInfo(resultList);

        invoicePageQueryResult.setList(resultList);

        return invoicePageQueryResult;
    }

    /**
     * Pages one invoice's item rows from the database and normalizes their numbers. The total is
     * counted separately before paging, so it covers all items of the invoice. An empty page still
     * returns that total with an empty list: page 5 of an invoice with 30 items and page size 10
     * gives total 30 and no rows.
     */
    @Override
    public InvoiceItemPageQueryResult getInvoiceItemForPage(Long invoiceId, String invoiceType, int pageNo, int pageSize, List<Sort> sorts, Long sellerGroupId) {
        String orderByClause = "";
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceType);
        // Each Sort becomes a SearchSort through the one-argument getSearchSort, so a Sort with a
        // blank property turns into the createTime default.
        if (CollectionUtils.isNotEmpty(sorts)) {
            List<SearchSort> searchSorts = sorts.stream().map(this::getSearchSort).collect(Collectors.toList());
            orderByClause = SqlUtil.joinOrderByClause(searchSorts);
        }

        long total = sellerInvoiceDataService.countItemByCondition(r -> r.andInvoiceIdEqualTo(invoiceId), sellerGroupId);
        log.info("getIvoiceItemForPage total {} sellerGroupId {} pageNo {} pageSize {} orderByClause {}", total, sellerGroupId, pageNo, pageSize, orderByClause);
        List<InvSellerInvoiceItemEntity> itemList = sellerInvoiceDataService.queryItemPage(r -> r.andInvoiceIdEqualTo(invoiceId), pageNo, pageSize, orderByClause, sellerGroupId);
        if (CollectionUtils.isEmpty(itemList)) {
            return new InvoiceItemPageQueryResult(total, Collections.emptyList());
        }

        // Rows are changed in place before conversion: nulls become zero and amounts and tax rate
        // are rounded half-up to 2 decimals, so a tax amount of 12.345 becomes 12.35 and a null
        // one 0.00.
        itemList.forEach(r -> {
            r.setTaxAmount(BigDecimalUtil.nullToZero(r.getTaxAmount()).setScale(2, RoundingMode.HALF_UP));
            r.setAmountWithTax(BigDecimalUtil.nullToZero(r.getAmountWithTax()).setScale(2, RoundingMode.HALF_UP));
            r.setAmountWithoutTax(BigDecimalUtil.nullToZero(r.getAmountWithoutTax()).setScale(2, RoundingMode.HALF_UP));
            r.setTaxRate(BigDecimalUtil.nullToZero(r.getTaxRate()).setScale(2, RoundingMode.HALF_UP));
            // Tax-control invoice types keep unit price to 15 decimals and quantity to 6; every
            // other type keeps both to 12. Example: a tax-control quantity of 1.2345675 becomes
            // 1.234568.
            if (TaxInvoiceSource.TAX_CONTROL == invoiceTypeEnum.getTaxInvoiceSource()) {
                r.setUnitPrice(BigDecimalUtil.nullToZero(r.getUnitPrice()).setScale(15, RoundingMode.HALF_UP));
                r.setQuantity(BigDecimalUtil.nullToZero(r.getQuantity()).setScale(6, RoundingMode.HALF_UP));
            } else {
                r.setUnitPrice(BigDecimalUtil.nullToZero(r.getUnitPrice()).setScale(12, RoundingMode.HALF_UP));
                r.setQuantity(BigDecimalUtil.nullToZero(r.getQuantity()).setScale(12, RoundingMode.HALF_UP));
            }
        });

        return new InvoiceItemPageQueryResult(total, invoiceMapper.convert(itemList));
    }

    /**
     * Builds the shared SearchModel. Item-sourced request fields become child groups, the user's
     * permissions become authorization groups when filterOrg is set, and the remaining conditions,
     * plus any creation-time window, become the main groups. Those main groups also decide which
     * indexes the model targets.
     */
    private SearchModel convertRequestToSearchModel(SellerInvoiceQueryByConditionRequest request, boolean filterOrg) {
        SearchModel searchModel = new SearchModel();
        searchModel.setType("inv_seller_invoice");

        // 子查询条件
        List<List<SearchFilter>> childFilters = sellerInvoiceQueryManagerKt.getSearchFilterQueryConditions(getInvoicePartGroupsVerTwo(request.getGroups(), FieldSource.item));
        log.info("子查询条件：{}", JsonUtils.writeObjectToJson(childFilters));
        if (CollectionUtils.isNotEmpty(childFilters)) {
            searchModel.setChildType("inv_seller_invoice_item:invoice_id");
            searchModel.setChildGroups(childFilters);
        }

        // 将用户信息封装成权限查询条件
        if (filterOrg) {
            // A missing user becomes an empty UserInfo whose null ids still go to the permission
            // lookup rather than skipping it.
            searchModel.setAuthorizationGroups(getAuthorizationGroups(Optional.ofNullable(userInfoHolder.get()).orElse(new UserInfo()), request.getUserRole()));
        }

        // 查询条件
        List<List<SearchFilter>> summaryGroups = sellerInvoiceQueryManagerKt.getSearchFilterQueryConditions(request.getGroups());
        // Called for its effect on summaryGroups; no return value is used.
        customSearchFilterProcessor.dealWithInvoiceQueryCondition(summaryGroups);

        List<Long> createTime = request.getCreateTime();
        // A creation-time window is merged in as an extra single-filter group through mergeGroups.
        if (CollectionUtils.isNotEmpty(createTime)) {
            SearchFilter dateRangeFilter = SearchDateUtils.initDateRange(request.getCreateTime());
            List<List<SearchFilter>> dateRangeFilterList = Lists.<List<SearchFilter>>newArrayList(Lists.newArrayList(dateRangeFilter));
            summaryGroups = EsPageQueryUtils.mergeGroups(summaryGroups, dateRangeFilterList);
        }
        // Drops every filter whose virtual marker is the item source, so item conditions live only
        // in childGroups.
        summaryGroups = summaryGroups.stream().map(group -> group.stream().filter(filter -> !Objects.equals(FieldSource.item.value(), filter.getVirtual())).collect(Collectors.toList())).collect(Collectors.toList());

        searchModel.setGroups(summaryGroups);

        // Index names come from the paperDrawDate filter in these groups; callers that later
        // replace the groups do not change them.
        searchModel.setIndex(String.join(",", getInvoiceIndexList(summaryGroups)));
        return searchModel;
    }

    /**
     * Status base group merged with the main conditions, then with the creation-time window when
     * one is given, the same date step as in convertRequestToSearchModel.
     */
    private List<List<SearchFilter>> dealGroupsWithStatus(List<List<RequestField>> groups, Integer status, List<Long> createTime) {
        List<List<SearchFilter>> newGroups = getGroups(groups, status);
        if (CollectionUtils.isNotEmpty(createTime)) {
            SearchFilter dateRangeFilter = SearchDateUtils.initDateRange(createTime);
            List<List<SearchFilter>> dateRangeFilterList = Lists.<List<SearchFilter>>newArrayList(Lists.newArrayList(dateRangeFilter));
            newGroups = EsPageQueryUtils.mergeGroups(newGroups, dateRangeFilterList);
        }
        return newGroups;
    }

    /**
     * Splits the main groups into two parallel criteria. Per OR-group, billType, invoiceOrigin and
     * any field whose name contains "ext" go to the diff list, paperDrawDate is left out of the
     * SQL entirely, and every other filter goes to a set. Diff lists keep one entry per input
     * group even when empty, while common groups are kept as sets inside a set, so repeated
     * filters and identical groups appear once.
     */
    private Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> convertSearchModelToExampleNew(SearchModel searchModel) {
        List<List<SearchFilter>> diffGroups = Lists.newArrayList();
        List<List<SearchFilter>> commonGroups = Lists.newArrayList();

        // 分组数据过滤
        Set<Set<SearchFilter>> commonGroupsSet = Sets.newHashSet();
        searchModel.getGroups().forEach(filterList -> {
            List<SearchFilter> diffList = Lists.newArrayList();

            // 使用set过滤过滤重复数据
            Set<SearchFilter> commonFilterSet = Sets.newHashSet();

            filterList.forEach(filter -> {
                if (StringUtils.equalsAny(filter.getFieldName(), "billType", "invoiceOrigin") || filter.getFieldName().contains("ext")) {
                    diffList.add(filter);
                } else if (!"paperDrawDate".equals(filter.getFieldName())) {
                    commonFilterSet.add(filter);
                }
            });
            diffGroups.add(diffList);
            commonGroupsSet.add(commonFilterSet);
        });

        // With authorization groups, each one is paired with each common group: two common groups
        // and three authorization groups give six criteria, each AND-ing one common set with one
        // authorization group. Without them the common sets are used alone.
        if (CollectionUtils.isNotEmpty(searchModel.getAuthorizationGroups())) {
            searchModel.getAuthorizationGroups().forEach(filterList -> commonGroupsSet.forEach(commonFilterSet -> {
                List<SearchFilter> list = Lists.newArrayList(commonFilterSet);
                list.addAll(filterList);
                commonGroups.add(list);
            }));
        } else {
            commonGroupsSet.forEach(commonFilterSet -> commonGroups.add(Lists.newArrayList(commonFilterSet)));
        }
        InvSellerInvoiceExample diffExample = convertGroupsToExample(diffGroups, false);
        InvSellerInvoiceExample commonExample = convertGroupsToExample(commonGroups, true);

        return Tuple.of(diffExample, commonExample);
    }

    /**
     * Each non-empty group becomes one or() criteria, so groups are OR-ed and the filters inside a
     * group AND-ed. Empty groups, such as diff lists with no special filters, add nothing, and an
     * all-empty list yields an example with no criteria.
     */
    private InvSellerInvoiceExample convertGroupsToExample(List<List<SearchFilter>> groups, boolean isCommonGroups) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        // Seller group ids are read only for the common example; the diff example never carries
        // that restriction.
        List<Long> sellerGroupIdList = isCommonGroups ? userInfoHelper.getSellerGroupIdList() : Lists.newArrayList();
        groups.stream().filter(CollectionUtils::isNotEmpty).forEach(filterList -> {
            InvSellerInvoiceExample.Criteria criteria = example.or();
            filterList.forEach(r -> {
                try {
                    // A filter that SqlUtil cannot map is logged and skipped, leaving the criteria
                    // without it instead of failing the whole query.
                    SqlUtil.setInvSellerInvoiceCriteriaValue(r, criteria);
                } catch (Exception e) {
                    log.error("queryFromMysqlWithCondition error:{}", e.getMessage(), e);
                }
            });
            // With the sharing switch on and a non-empty id list, every common criteria also gets
            // sellerGroupId IN the user's seller groups.
            if (isCommonGroups && sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
                criteria.andSellerGroupIdIn(sellerGroupIdList);
            }
        });

        log.info("sellerInvoiceQueryFromMysql isCommon:{} example:{}", isCommonGroups, JsonUtils.writeObjectToJson(example));
        return example;
    }

    /**
     * Defaults queryFromMysql to true.
     */
    @Override
    public SellerInvoiceCountReply countSellerInvoices(SellerInvoiceQueryByConditionRequest request, boolean filterOrg) {
        return countSellerInvoices(request, filterOrg, true);
    }

    /**
     * Counts invoices per status. Unlike the page query it does not call dealGroupsWithStatus, so
     * the main groups carry no status filter and all statuses are counted in one query. Statuses
     * with no case here, 3 included, are ignored, and statuses absent from the result stay 0.
     */
    @Override
    public SellerInvoiceCountReply countSellerInvoices(SellerInvoiceQueryByConditionRequest request, boolean filterOrg, boolean queryFromMysql) {
        SearchModel searchModel = convertRequestToSearchModel(request, filterOrg);
        log.info("========countSellerInvoices {}", JsonUtils.writeObjectToJson(searchModel));

        SellerInvoiceCountReply reply = new SellerInvoiceCountReply();

        long abandonedCount = 0;
        long normalCount = 0;
        long pendingCount = 0;
        long auditRejectedCount = 0;
        long auditPassCount = 0;
        if (queryFromMysql
                && NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())
                && MAIN_CONTAIN_MYSQL_CONDITION.apply(searchModel.getGroups(), sellerInvoiceProperties.getQueryMysqlBillNoSize())) {

            Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerInvoiceExample diffExample = tupleExample._1;
            InvSellerInvoiceExample commonExample = tupleExample._2;

            // Each row pairs a status with its count; the count goes through intValue and is then
            // widened back to long.
            List<StatusCountData> statusCountDataList = sellerInvoiceDataService.statusCountByTwoExample(diffExample, commonExample);
            for (StatusCountData data : statusCountDataList) {
                long count = data.getCount().intValue();
                switch (data.getStatus()) {
                    case 0:
                        abandonedCount = count;
                        break;
                    case 1:
                        normalCount = count;
                        break;
                    case 2:
                        pendingCount = count;
                        break;

                    case 4:
                        auditRejectedCount = count;
                        break;
                    case 5:
                        auditPassCount = count;
                        break;
                }
            }
        } else {
            // Terms aggregation on status over a count query built with or without child
            // conditions, by the same rule as the page query.
            TermsAggregationBuilder salesInvoiceBuilder = AggregationBuilders.terms("statusCount").field("status");

            SearchResponse searchResponse = elasticService.aggregationQueryResponseEs7(NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) ? EsPageQueryUtils.getCountQueryEs7(searchModel)
                    :
                    EsPageQueryUtils.hasChildCountQueryEs7(searchModel, Lists.newArrayList()), salesInvoiceBuilder, StringUtils.split(searchModel.getIndex(), ","));

            // Bucket keys are compared as strings, so status 1 arrives as "1".
            Terms agg = searchResponse.getAggregations().get("statusCount");  // 按状态聚合的结果

            for (Terms.Bucket entry : agg.getBuckets()) {
                long count = entry.getDocCount();
                switch (entry.getKeyAsString()) {
                    case "0":
                        abandonedCount = count;
                        break;
                    case "1":
                        normalCount = count;
                        break;
                    case "2":
                        pendingCount = count;
                        break;

                    case "4":
                        auditRejectedCount = count;
                        break;
                    case "5":
                        auditPassCount = count;
                        break;
                }
            }
        }

        reply.setAbandoned(abandonedCount);
        reply.setNormal(normalCount);
        reply.setPanding(pendingCount);
        reply.setAuditRejected(auditRejectedCount);
        reply.setAuditPass(auditPassCount);

        return reply;

    }

    /**
     * Keeps only filters whose virtual marker equals the source's value, drops duplicates inside
     * each group, removes groups left empty, then removes duplicate groups. A null source returns
     * the input unchanged. Example with the main source: [[a(main), b(item)], [b(item)]] becomes
     * [[a]].
     */
    private List<List<SearchFilter>> getInvoicePartGroups(List<List<SearchFilter>> invoiceGroups, FieldSource fieldSource) {
        if (Objects.isNull(fieldSource)) {
            return invoiceGroups;
        }

        return invoiceGroups
                .stream()
                .map(group -> group.stream().filter(filter -> fieldSource.value().equals(filter.getVirtual())).distinct().collect(Collectors.toList()))
                .filter(CollectionUtils::isNotEmpty)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * Same filtering for raw request fields; used to pull item-sourced fields out before
     * conversion.
     */
    private List<List<RequestField>> getInvoicePartGroupsVerTwo(List<List<RequestField>> invoiceGroups, FieldSource fieldSource) {
        if (Objects.isNull(fieldSource)) {
            return invoiceGroups;
        }

        return invoiceGroups
                .stream()
                .map(group -> group.stream().filter(filter -> fieldSource.value().equals(filter.getVirtual())).distinct().collect(Collectors.toList()))
                .filter(CollectionUtils::isNotEmpty)
                .distinct()
                .collect(Collectors.toList());
    }


    /**
     * Builds main groups for list-like queries: converts request fields, lets the processor adjust
     * them, then merges the status base group with only the main-sourced filters. With no
     * conditions the result is just the status group.
     */
    public List<List<SearchFilter>> getGroups(List<List<RequestField>> filters, Integer status) {
        // 状态由外货列表传入，相当于这里又增加了一个全局条件，所有的子条件or都需要加上这个条件
        // 条件查询
        List<List<SearchFilter>> filterQueryConditions = sellerInvoiceQueryManagerKt.getSearchFilterQueryConditions(filters);
        customSearchFilterProcessor.dealWithInvoiceQueryCondition(filterQueryConditions);
        List<List<SearchFilter>> disFilterQueryConditions = getDisFilterQueryConditions(status);
        List<List<SearchFilter>> newGroups = disFilterQueryConditions;
        if (CollectionUtils.isNotEmpty(filterQueryConditions)) {
            newGroups = EsPageQueryUtils.mergeGroups(disFilterQueryConditions, getInvoicePartGroups(filterQueryConditions, FieldSource.main));
        }

        return newGroups;
    }


    /**
     * Status base group. A non-null status other than 3 gives a one-value checkbox on that status
     * as a byte, so 1 gives [[status in (1)]]; a null status or 3 gives every InvoiceStatus value
     * except DELETE. The result is always one group holding one filter.
     */
    public List<List<SearchFilter>> getDisFilterQueryConditions(Integer status) {
        SearchFilter statusFilter;
        if (Objects.nonNull(status) && 3 != status) {
            statusFilter = new SearchFilter("status", Lists.newArrayList((byte) status.intValue()), Operator.checkbox);
        } else {
            statusFilter = new SearchFilter("status", EnumUtils.getEnumList(InvoiceStatus.class).stream().filter(r -> InvoiceStatus.DELETE != r).map(InvoiceStatus::value).collect(Collectors.toList()), Operator.checkbox);
        }

        List<List<SearchFilter>> result = new ArrayList<>();
        result.add(Lists.newArrayList(statusFilter));
        return result;
    }


    /**
     * Builds permission OR-groups for the current user from the company and org id lists in the
     * cache. A failed lookup or any exception inside the try surfaces as TipsException carrying
     * the message; an empty org list throws InvokerThirdPartySystemException directly. The groups
     * become the model's authorization groups, which the database route pairs with every common
     * group.
     */
    public List<List<SearchFilter>> getAuthorizationGroups(UserInfo userInfo, Integer userRole) {
        List<Long> companyIds;
        List<Long> orgIds;
        try {
            Either<String, Tuple2<List<Long>, List<Long>>> eitherResult = localUcenterCacheManager.getOrgIdAndCompanyIdList(userInfo.getUserId(), userInfo.getGroupId(), userInfo.getModules());
            // Thrown here, caught just below and rethrown as TipsException with the same message.
            if (eitherResult.isLeft()) {
                throw new InvokerThirdPartySystemException("发票管理，查询用户权限失败");
            }

            Tuple2<List<Long>, List<Long>> tuple = eitherResult.get();
            companyIds = tuple._1;
            orgIds = tuple._2;
        } catch (Exception e) {
            throw new TipsException(e.getMessage());
        }

        if (CollectionUtils.isEmpty(orgIds)) {
            throw new InvokerThirdPartySystemException("用户没有组织权限");
        }
        List<List<SearchFilter>> authorizationGroups = new ArrayList<>();


        // With the coop switch on, the role decides: purchasers get their org ids AND business
        // bill type AP, every other role gets org ids only.
        if (sellerInvoiceProperties.getSellerCoopSwitch()) {
            if (UserRole.PURCHASER.value().equals(userRole)) {
                // 买方协作，统一加上AP
                List<SearchFilter> coopSideGroup = Lists.newArrayList();
                coopSideGroup.add(new SearchFilter(InvoiceForEsFieldName.SYS_ORG_ID.value(), orgIds, Operator.checkbox));
                coopSideGroup.add(SearchFilter.getEqFilter(InvoiceForEsFieldName.BUSINESS_BILL_TYPE.value(), Lists.newArrayList(BusinessBillType.AP.value())));
                authorizationGroups.add(coopSideGroup);
            } else {
                // 卖方协作，仅按组织过滤
                List<SearchFilter> sellerSideGroup = Lists.newArrayList();
                sellerSideGroup.add(new SearchFilter(InvoiceForEsFieldName.SYS_ORG_ID.value(), orgIds, Operator.checkbox));
                authorizationGroups.add(sellerSideGroup);
            }

        } else {
            // With the switch off there are two alternatives: rows of the user's orgs with bill
            // type AR, or, when any positive company id remains, rows whose seller id is one of
            // those companies with bill type AP. Companies [0, 12, null] keep [12] and give two
            // groups; companies [0] give only the first.
            String userSide;
            String otherSide;
            String userCompanyId;
            userSide = InvoiceForEsFieldName.AR.value();
            otherSide = InvoiceForEsFieldName.AP.value();
            userCompanyId = InvoiceForEsFieldName.SELLER_ID.value();
            List<SearchFilter> userSideGroup = Lists.newArrayList();
            userSideGroup.add(new SearchFilter(InvoiceForEsFieldName.SYS_ORG_ID.value(), orgIds, Operator.checkbox));
            userSideGroup.add(SearchFilter.getEqFilter(InvoiceForEsFieldName.BUSINESS_BILL_TYPE.value(), Lists.newArrayList(userSide)));
            authorizationGroups.add(userSideGroup);

            List<Long> filteredCompanyIds = companyIds.stream().filter(r -> Objects.nonNull(r) && r > 0).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(filteredCompanyIds)) {
                List<SearchFilter> otherSideGroup = Lists.newArrayList();
                otherSideGroup.add(new SearchFilter(userCompanyId, companyIds.stream().filter(r -> Objects.nonNull(r) && r > 0).collect(Collectors.toList()), Operator.checkbox));
                otherSideGroup.add(SearchFilter.getEqFilter(InvoiceForEsFieldName.BUSINESS_BILL_TYPE.value(), Lists.newArrayList(otherSide)));
                authorizationGroups.add(otherSideGroup);
            }

        }

        return authorizationGroups;
    }

    /**
     * Enriches a page in place through three batched lookups: source bill numbers by pre-invoice
     * id, org names by org id, tenant codes by numeric channel. It returns early when the list is
     * empty or no invoice has a positive pre-invoice id, and in that case org names and channels
     * stay untouched as well.
     */
    private void fillSellerInvoiceInfo(List<SellerInvoiceInfo> invoices) {
        if (CollectionUtils.isEmpty(invoices)) {
            return;
        }

        // Only positive pre-invoice ids are looked up, once each; a page whose invoices all have 0
        // skips the rest of the method.
        List<Long> preIds = invoices.stream().map(SellerInvoiceInfo::getPreInvoiceId).filter(preInvoiceId -> preInvoiceId > 0).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(preIds)) {
            return;
        }

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // Seller group ids are taken from every invoice, repeats included, and passed with the
        // pre-invoice ids.
        List<Long> sellerGroupIdList = invoices.stream().map(SellerInvoiceInfo::getSellerGroupId).collect(Collectors.toList());
        List<PreInvoiceToSrcBillNo> preIdToBillNoList = preInvoiceRelationDataService.queryBillNoByPreIdsFromPreOriginal(preIds, sellerGroupIdList);
        stopWatch.stop();
        log.info("query2 cost time {}", stopWatch.getTotalTimeMillis());
        // 获取单号
        Map<Long, String> resultMap = preIdToBillNoList.stream().collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId, PreInvoiceToSrcBillNo::getSalesBillNos, (v1, v2) -> v1));

        Map<Long, String> sysOrgIdToNameMap = Maps.newHashMap();
        List<Long> orgIds = invoices.stream().filter(r -> r.getSysOrgId() != null && r.getSysOrgId() > 0).map(SellerInvoiceInfo::getSysOrgId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(orgIds)) {
            // Names are resolved in one cache call with 0L as the second argument; null and
            // non-positive org ids are left out.
            sysOrgIdToNameMap = localUcenterCacheManager.getOrgNameByOrgId(orgIds, 0L);
        }

        Map<String, String> channelToTenantCodeMap = Maps.newHashMap();
        // Only channels that parse as numbers are treated as tenant ids; each distinct one costs
        // one cache lookup, and ids without tenant data stay out of the map.
        List<String> tenantIdList = invoices.stream().filter(r -> StringUtils.isNotBlank(r.getChannel()) && NumberUtils.isCreatable(r.getChannel())).map(SellerInvoiceInfo::getChannel).distinct().collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(tenantIdList)){
            tenantIdList.forEach(r -> {
                TenantData tenantData = localUcenterCacheManager.getTenantDataByTenantId(Long.valueOf(r));
                if(null != tenantData){
                    channelToTenantCodeMap.put(r, tenantData.getTenantCode());
                }
            });
        }

        for (SellerInvoiceInfo invoice : invoices) {
            // 单号做截取
            String srcBillNo = StringUtils.substring(resultMap.getOrDefault(invoice.getPreInvoiceId(), ""), 0, 2000);
            if(StringUtils.isNotBlank(srcBillNo)){
                invoice.setSalesbillNo(srcBillNo);
            } else {
                log.info("invoice pre id {} billNo {}", invoice.getPreInvoiceId(), invoice.getSalesbillNo());
            }
            // This line runs only when srcBillNo is not blank, so the final salesbillNo is then the
            // result of replaceBillNo on srcBillNo.
            if (StringUtils.isNotBlank(srcBillNo)) {
                invoice.setSalesbillNo(SellerInvoiceUtil.replaceBillNo(srcBillNo, invoice.getSystemOrigType()));
            }

            // Org name and channel are overwritten only when the lookup found a non-empty value,
            // so a numeric channel whose tenant is found is replaced by that tenant's code.
            String sysOrgName = sysOrgIdToNameMap.getOrDefault(invoice.getSysOrgId(), "");
            if(!StringUtils.equals(sysOrgName, "")){
                invoice.setSysOrgName(sysOrgName);
            }

            String tenantCode = channelToTenantCodeMap.getOrDefault(invoice.getChannel(), "");
            if(!StringUtils.equals(tenantCode, "")){
                invoice.setChannel(tenantCode);
            }
        }
    }

    /**
     * A non-empty sortList wins over the single sort and is turned into a SearchSort by the
     * handler, with createTime and 1 as its default arguments.
     */
    private SearchSort getSearchSort(Sort sort, List<Sort> sortList) {
        if (CollectionUtils.isNotEmpty(sortList)) {
            return searchSortHandler.buildSearchSort("createTime", 1, sortList);
        }

        return getSearchSort(sort);
    }

    /**
     * A null sort or blank property gives a wrapper whose nested list holds createTime with order
     * "1"; otherwise field and order sit directly on the wrapper with an empty nested list. The
     * database route relies on this shape when it builds the ORDER BY clause.
     */
    private SearchSort getSearchSort(Sort sort) {
        SearchSort searchSort = new SearchSort();
        if (Objects.isNull(sort) || StringUtils.isBlank(sort.getPropertyName())) {
            List<SearchSort> sorts = Lists.newArrayList();
            SearchSort sort0 = new SearchSort();
            sort0.setFieldName("createTime");
            sort0.setSort("1");
            sorts.add(sort0);
            searchSort.setSearchSort(sorts);
            return searchSort;
        }
        searchSort.setFieldName(sort.getPropertyName());
        searchSort.setSort(String.valueOf(sort.getOrder()));

        return searchSort;
    }

    /**
     * Defaults queryFromMysql to true.
     */
    @Override
    public InvoiceSummaryReply totalSummary(SellerInvoiceQueryByConditionRequest request, boolean filterOrg) {
        return totalSummary(request, filterOrg, true);
    }
    /**
     * Sums amount with tax, amount without tax and tax amount over every matching invoice, with
     * the status group merged in. The database route runs one summary query; the search route adds
     * three sum aggregations to a count query.
     */
    @Override
    public InvoiceSummaryReply totalSummary(SellerInvoiceQueryByConditionRequest request, boolean filterOrg, boolean queryFromMysql) {
        SearchModel searchModel = convertRequestToSearchModel(request, filterOrg);
        log.info("========totalSummary {}", JsonUtils.writeObjectToJson(searchModel));

        searchModel.setGroups(dealGroupsWithStatus(request.getGroups(), request.getStatus(), request.getCreateTime()));

        InvoiceSummaryReply reply = new InvoiceSummaryReply();

        if (queryFromMysql
                && NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())
                && MAIN_CONTAIN_MYSQL_CONDITION.apply(searchModel.getGroups(), sellerInvoiceProperties.getQueryMysqlBillNoSize())) {
            Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerInvoiceExample diffExample = tupleExample._1;
            InvSellerInvoiceExample commonExample = tupleExample._2;

            AmountSumData amountSumData = sellerInvoiceDataService.summaryAmountByTwoExample(diffExample, commonExample);
            // A null summary row leaves all three totals at the reply's initial values; null sums
            // inside a row become zero.
            if (Objects.nonNull(amountSumData)) {
                reply.setTotalTaxAmount(BigDecimalUtil.nullToZero(amountSumData.getTaxAmountTotal()));
                reply.setTotalAmountWithoutTax(BigDecimalUtil.nullToZero(amountSumData.getAmountWithoutTaxTotal()));
                reply.setTotalAmountWithTax(BigDecimalUtil.nullToZero(amountSumData.getAmountWithTaxTotal()));
            }
        } else {
            SearchSourceBuilder searchSourceBuilder;
            if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())) {
                searchSourceBuilder = EsPageQueryUtils.getCountQueryEs7(searchModel);
            } else {
                searchSourceBuilder = EsPageQueryUtils.hasChildCountQueryEs7(searchModel, Lists.newArrayList());
            }
            SumAggregationBuilder amountWithTaxSum = AggregationBuilders.sum("amountWithTax").field("amountWithTax");
            SumAggregationBuilder amountWithoutTaxSum = AggregationBuilders.sum("amountWithoutTax").field("amountWithoutTax");
            SumAggregationBuilder taxAmountSum = AggregationBuilders.sum("taxAmount").field("taxAmount");

            searchSourceBuilder.aggregation(amountWithTaxSum);
            searchSourceBuilder.aggregation(amountWithoutTaxSum);
            searchSourceBuilder.aggregation(taxAmountSum);

            SearchResponse searchResponse = elasticService.search(searchSourceBuilder, StringUtils.split(searchModel.getIndex(), ","));
            log.info("summary dsl:{}", searchSourceBuilder);

            // Each sum is read from its string form and rounded half-up to 2 decimals, so 1234.565
            // becomes 1234.57; aggregations are matched by name and any other is ignored.
            searchResponse.getAggregations().forEach(r -> {
                BigDecimal amount = new BigDecimal(((Sum) r).getValueAsString()).setScale(2, RoundingMode.HALF_UP);
                switch (r.getName()) {
                    case "amountWithTax":
                        reply.setTotalAmountWithTax(amount);
                        break;
                    case "amountWithoutTax":
                        reply.setTotalAmountWithoutTax(amount);
                        break;
                    case "taxAmount":
                        reply.setTotalTaxAmount(amount);
                        break;
                    default:
                        break;
                }
            });
        }
        return reply;
    }

    /**
     * Returns the model getSellerInvoicesForPage would query, status groups and sort included,
     * without running it; paging is not set here.
     */
    @Override
    public SearchModel getSellerInvoicesForPageSearchModel(SellerInvoiceQueryByConditionRequest request, boolean filterOrg) {
        SearchModel searchModel = convertRequestToSearchModel(request, filterOrg);
        log.info("========getSellerInvoicesForPage {}", JsonUtils.writeObjectToJson(searchModel));

        searchModel.setGroups(dealGroupsWithStatus(request.getGroups(), request.getStatus(), request.getCreateTime()));

        SearchSort searchSort = getSearchSort(request.getSort(), request.getSortList());
        searchModel.setSort(searchSort);

        return searchModel;
    }

    /**
     * Reads one invoice with one page of its items. A missing parentId, or no invoice visible
     * within the user's seller groups, gives empty. Item count and item page both use the seller
     * group of the invoice that was found.
     */
    @Override
    public Optional<InvoiceDetailReply> queryDetailById(DetailQueryRequest request) {
        if (Objects.isNull(request.getParentId())) {
            return Optional.empty();
        }
        Long invoiceId = request.getParentId();

        List<Long> sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        InvSellerInvoiceEntity invSellerInvoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoiceId, sellerGroupIdList);
        if (Objects.isNull(invSellerInvoiceEntity)) {
            return Optional.empty();
        }
        Long sellerGroupId = invSellerInvoiceEntity.getSellerGroupId();
        long total = sellerInvoiceItemDataService.countItemByInvoiceId(invoiceId, sellerGroupId);
        // Paging falls back to page 1 and size 50 when the request has no page, unlike the list
        // queries.
        List<InvSellerInvoiceItemEntity> itemList = sellerInvoiceItemDataService.queryItemByInvoiceId(request.getParentId(),
                Optional.ofNullable(request.getPage()).map(Page::getPageNo).orElse(1),
                Optional.ofNullable(request.getPage()).map(Page::getPageSize).orElse(50), sellerGroupId);

        List<InvoiceItem> invoiceItemList = Lists.newArrayList();
        // The empty item list is handed to the manager and later returned as the reply's item
        // list, so the reply carries whatever items the manager puts there.
        SellerInvoiceInfo sellerInvoiceInfo = sellerInvoiceManager.fillSellerInvoiceInfo(invSellerInvoiceEntity, itemList, invoiceItemList);

        SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo = null;

        // Vehicle details are loaded and copied only for the VEHICLE invoice type; for every other
        // type the reply holds null.
        if (InvoiceType.VEHICLE.value().equals(sellerInvoiceInfo.getInvoiceType())) {
            sellerInvoiceVehicleInfo = new SellerInvoiceVehicleInfo();
            InvSellerInvoiceVehicleInfoEntity invSellerInvoiceVehicleInfoEntity = sellerInvoiceItemDataService.queryVehicleByInvoiceId(invoiceId, sellerGroupId);
            BeanUtils.copyProperties(invSellerInvoiceVehicleInfoEntity, sellerInvoiceVehicleInfo);
        }

        // The item total is narrowed to int for the reply.
        return Optional.of(new InvoiceDetailReply((int) total, invoiceItemList, sellerInvoiceVehicleInfo));
    }

    /**
     * Request form: builds the same model as the page query, with status groups, sort and paging
     * defaults 0 and 20, then delegates to the model form.
     */
    @Override
    public <T> Tuple2<Long, List<T>> queryInvoiceFieldsByCondition(SellerInvoiceQueryByConditionRequest request, boolean filterOrg, List<String> fieldList, Function<SearchHit, T> convertSearchHit, Function<InvSellerInvoiceEntity, T> convertEntity) {
        SearchModel searchModel = convertRequestToSearchModel(request, filterOrg);
        log.info("========queryInvoiceIdListByCondition {}", JsonUtils.writeObjectToJson(searchModel));

        Integer pageNo = Optional.ofNullable(request.getPageNo()).orElse(0);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).orElse(20);
        searchModel.setPageNo(pageNo);
        searchModel.setPageSize(pageSize);
        searchModel.setGroups(dealGroupsWithStatus(request.getGroups(), request.getStatus(), request.getCreateTime()));
        SearchSort searchSort = getSearchSort(request.getSort(), request.getSortList());
        searchModel.setSort(searchSort);

        return queryInvoiceFieldsByCondition(searchModel, fieldList, convertSearchHit, convertEntity);
    }

    /**
     * Fetches selected fields for a model and converts each row with the caller's functions,
     * returning the total and the converted rows. There is no queryFromMysql flag, so the database
     * is used whenever both predicates allow it.
     */
    @Override
    public <T> Tuple2<Long, List<T>> queryInvoiceFieldsByCondition(SearchModel searchModel, List<String> fieldList , Function<SearchHit, T> convertSearchHit, Function<InvSellerInvoiceEntity, T> convertEntity) {
        log.info("query invoice from es, searchModel query params = {}", JsonUtils.writeObjectToJson(searchModel));
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())
                && MAIN_CONTAIN_MYSQL_CONDITION.apply(searchModel.getGroups(), sellerInvoiceProperties.getQueryMysqlBillNoSize())) {
            // Requested fields are narrowed to entity fields, and if none remain all entity fields
            // are selected; camelToUnderline turns them into column names below.
            fieldList = fieldList.stream().filter(InvoiceConstants.INVOICE_ENTITY_FIELDS::contains).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(fieldList)) {
                fieldList = InvoiceConstants.INVOICE_ENTITY_FIELDS;
            }

            List<InvSellerInvoiceEntity> resultList = Lists.newArrayList();

            Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerInvoiceExample diffExample = tupleExample._1;
            InvSellerInvoiceExample commonExample = tupleExample._2;
            commonExample.setOffset((searchModel.getPageNo() - 1) * searchModel.getPageSize());
            commonExample.setLimit(searchModel.getPageSize());
            commonExample.setOrderByClause(CollectionUtils.isEmpty(searchModel.getSort().getSearchSort())
                    ? SqlUtil.joinOrderByClause(Lists.newArrayList(searchModel.getSort()))
                    : SqlUtil.joinOrderByClause(searchModel.getSort().getSearchSort()));
            resultList = sellerInvoiceDataService.selectFieldByTwoExample(diffExample, commonExample, fieldList.stream().map(SqlUtil::camelToUnderline).collect(Collectors.toList()));
            // Same count shortcut as the page query: a short first page is its own total.
            long count = resultList.size();
            if (searchModel.getPageNo() > 1 || CollectionUtils.isNotEmpty(resultList) && resultList.size() >= searchModel.getPageSize()) {
                count = sellerInvoiceDataService.countByTwoExample(diffExample, commonExample);
            }
            return Tuple.of(count, resultList.stream().map(convertEntity).collect(Collectors.toList()));
        }
        // The search route narrows to INVOICE_FIELDS instead, again falling back to the full list
        // when nothing remains.
        fieldList = fieldList.stream().filter(InvoiceConstants.INVOICE_FIELDS::contains).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(fieldList)) {
            fieldList = InvoiceConstants.INVOICE_FIELDS;
        }
        SearchSourceBuilder sourceBuilder;
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())) {
            sourceBuilder = EsPageQueryUtils.getPageQueryEs7(searchModel, fieldList);
        } else {
            sourceBuilder = EsPageQueryUtils.hasChildPageQueryEs7(searchModel, fieldList, false);
        }
        SearchResponse search = elasticService.search(sourceBuilder, StringUtils.split(searchModel.getIndex(), ","));

        // Total is the search hit count; rows are converted by convertSearchHit.
        return Tuple.of(search.getHits().getTotalHits().value, Stream.of(search.getHits().getHits()).map(convertSearchHit).collect(Collectors.toList()));
    }

    /**
     * 根据条件查询邮箱收件人或者手机号码
     *
     * @param request 请求
     * @return 左 - 错误信息 右 邮箱或手机号列表
     */
    @Override
    public Either<String, Map<String, List<String>>> queryEmailTelephoneList(InvoiceQueryRequest request) {
        // Only these fields are requested from either route; the telephone step below also reads
        // receiveUserTel as its fallback.
        List<String> fields = Lists.newArrayList("id", "invoiceFrom", "invoiceType", "receiveUserEmail",
                "purchaserTel", "invoiceKind");
        List<InvSellerInvoiceEntity> invoiceList = queryAllInvoices(request, fields, "queryEmailTelephoneList");
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Either.left("没有查到符合条件的发票");
        }
        // Every invoice must allow download and sending and be electronic or special electronic;
        // the first one that fails ends the method with its message, so one non-electronic invoice
        // rejects the whole selection.
        for (InvSellerInvoiceEntity invoice : invoiceList) {
            if (!InvoiceFrom.supportDownloadAndSend(invoice.getInvoiceFrom())) {
                return Either.left(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.DOWNLOAD_EXPORT.getDesc()));
            }

            if (!(InvoiceKind.ELECTRONIC.getValue().equals(invoice.getInvoiceKind()) || InvoiceKind.SPECIAL_ELECTRONIC.getValue().equals(invoice.getInvoiceKind()))) {
                return Either.left("请确认选择电票操作");
            }
        }

        // One invoice's receiveUserEmail may hold several addresses split on ";". Blanks are
        // dropped and duplicates across invoices removed, so values "A;B" and "B" give A and B.
        List<String> emails = invoiceList.stream().flatMap(r -> Stream.of(StringUtils.split(StringUtils.defaultString(r.getReceiveUserEmail()), ";"))).filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
        // The purchaser phone is preferred when it passes validateTelephone; otherwise
        // receiveUserTel is taken, and it must pass the same check to be kept.
        List<String> telephones = invoiceList.stream().map(r -> {
            if (StringUtils.isNotBlank(r.getPurchaserTel()) && CommonTools.validateTelephone(r.getPurchaserTel())) {
                return r.getPurchaserTel();
            }

            return r.getReceiveUserTel();
        }).filter(r -> StringUtils.isNotBlank(r) && CommonTools.validateTelephone(r)).distinct().collect(Collectors.toList());
        Map<String, List<String>> map = Maps.newHashMap();
        map.put("emails", emails);
        map.put("telephones", telephones);
        return Either.right(map);
    }

    /**
     * With everything selected, the saved conditions are run page by page through
     * getSellerInvoiceByCondition and excluded ids are removed afterwards; otherwise exactly the
     * included ids are loaded for the current user's group.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryAllInvoices(InvoiceQueryRequest request, List<String> fields, String methodName) {
        List<InvSellerInvoiceEntity> invoiceList = Lists.newArrayList();
        // 加载所有该页面的发票数据列表
        if (request.getIsAllSelected()) {
            Conditions conditions = request.getConditions();
            // Only groups, status, user role and sort are copied from the conditions; creation
            // time and sortList are not carried over.
            SellerInvoiceQueryByConditionRequest queryRequest = new SellerInvoiceQueryByConditionRequest();
            queryRequest.setGroups(conditions.getGroups());
            queryRequest.setStatus(conditions.getStatus());
            queryRequest.setUserRole(request.getUserRole());
            queryRequest.setSort(conditions.getSort());

            int queriedNum = 0;
            long total = 0L;
            int pageNo = 0;
            int pageSize = sellerInvoiceProperties.getInvoiceQuerySize();
            // Pages are fetched one by one, starting at 1, until the rows gathered reach the total
            // from the most recent successful page. If a page fails or comes back empty, the loop
            // ends with the rows gathered so far. Page size comes from invoiceQuerySize.
            do {
                pageNo++;
                queryRequest.setPageNo(pageNo);
                queryRequest.setPageSize(pageSize);
                // A fresh copy goes in on every page because getSellerInvoiceByCondition replaces
                // the groups of the request it gets; one shared object would have its groups
                // rebuilt again each page. Hits are parsed straight into entities, and database
                // rows pass through unchanged.
                Either<String, Tuple2<Long, List<InvSellerInvoiceEntity>>> invoiceListEither = getSellerInvoiceByCondition(invoiceMapper.copy(queryRequest),
                        (tempRequest, filterOrg) -> queryInvoiceFieldsByCondition(tempRequest, filterOrg, fields, hit -> JSON.parseObject(hit.getSourceAsString(), InvSellerInvoiceEntity.class), r -> r), methodName);
                if (invoiceListEither.isRight() && Objects.nonNull(invoiceListEither.get()) && CollectionUtils.isNotEmpty(invoiceListEither.get()._2)) {
                    Tuple2<Long, List<InvSellerInvoiceEntity>> tupleResult = invoiceListEither.get();
                    total = tupleResult._1;
                    invoiceList.addAll(tupleResult._2);
                    queriedNum += tupleResult._2.size();
                } else {
                    break;
                }
            } while (queriedNum < total);

            List<Long> excludes = Optional.ofNullable(request.getExcludes()).orElse(Lists.newArrayList());
            // Exclusions are applied only after all pages are gathered.
            invoiceList.removeIf(r -> excludes.contains(r.getId()));
        } else {
            // A missing user gives a null group id for the lookup.
            invoiceList.addAll(sellerInvoiceDataService.queryInvoiceByIdList(request.getIncludes(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)));
        }
        return invoiceList;
    }

    /**
     * Takes the first paperDrawDate filter found across the groups, uses its first value as the
     * start timestamp and its second, when present, as the end, and asks ElasticService for the
     * matching index names. A value that does not parse as a long is logged and both bounds stay
     * null, since they are assigned only after the whole list parses. With no such filter both
     * bounds are null.
     */
    @Override
    public List<String> getInvoiceIndexList(List<List<SearchFilter>> groups) {
        Long startTimestamp = null;
        Long endTimestamp = null;
        try {
            if (CollectionUtils.isNotEmpty(groups)) {
                Optional<SearchFilter> paperDrawDateFilter = groups.stream().map(filterList -> filterList.stream().filter(r -> "paperDrawDate".equals(r.getFieldName())).findFirst().orElse(null))
                        .filter(Objects::nonNull).findFirst();
                if (paperDrawDateFilter.isPresent() && CollectionUtils.isNotEmpty(paperDrawDateFilter.get().getValue())) {
                    List<Long> timestampList = paperDrawDateFilter.get().getValue().stream().map(r -> Long.parseLong(String.valueOf(r))).collect(Collectors.toList());
                    startTimestamp = timestampList.get(0);
                    if (timestampList.size() >= 2) {
                        endTimestamp = timestampList.get(1);
                    }
                }
            }
        } catch (Exception e) {
            log.error("获取开票日期筛选项异常:{}, {}", JsonUtils.writeObjectToJson(groups), e.getMessage(), e);
        }

        return elasticService.queryIndexList("inv_seller_invoice", startTimestamp, endTimestamp);
    }

    /**
     * Batch page query: like getSellerInvoicesForPage, but status and outBatchNo both sit in the
     * base group, there is no queryFromMysql switch, and rows are converted without extension
     * entities.
     */
    @Override
    public InvoicePageQueryResult getSellerInvoicesForPageWithBatchNo(SellerInvoiceQueryByConditionRequest request, boolean filterOrg, Long outBatchNo) {
        SearchModel searchModel = convertRequestToSearchModel(request, filterOrg);
        log.info("========getSellerInvoicesForPageWithBatchNo {}", JsonUtils.writeObjectToJson(searchModel));

        Integer pageNo = Optional.ofNullable(request.getPageNo()).orElse(0);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).orElse(20);
        searchModel.setPageNo(pageNo);
        searchModel.setPageSize(pageSize);
        searchModel.setGroups(dealGroupsWithStatusForBatchNo(request.getGroups(), request.getStatus(), request.getCreateTime(), outBatchNo));
        SearchSort searchSort = getSearchSort(request.getSort(), request.getSortList());
        searchModel.setSort(searchSort);
        log.info("query invoice from es, searchModel query params = {}", JsonUtils.writeObjectToJson(searchModel));

        InvoicePageQueryResult invoicePageQueryResult = new InvoicePageQueryResult();

        List<SellerInvoiceInfo> resultList = Lists.newArrayList();

        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())
                && MAIN_CONTAIN_MYSQL_CONDITION.apply(searchModel.getGroups(), sellerInvoiceProperties.getQueryMysqlBillNoSize())) {
            Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerInvoiceExample diffExample = tupleExample._1;
            InvSellerInvoiceExample commonExample = tupleExample._2;
            commonExample.setOffset((searchModel.getPageNo() - 1) * searchModel.getPageSize());
            commonExample.setLimit(searchModel.getPageSize());
            commonExample.setOrderByClause(CollectionUtils.isEmpty(searchModel.getSort().getSearchSort())
                    ? SqlUtil.joinOrderByClause(Lists.newArrayList(searchModel.getSort()))
                    : SqlUtil.joinOrderByClause(searchModel.getSort().getSearchSort()));
            resultList = sellerInvoiceDataService.selectByTwoExample(diffExample, commonExample).stream().map(invoiceMapper::invoiceEntityToInfo).collect(Collectors.toList());
            long count = resultList.size();
            if (pageNo > 1 || CollectionUtils.isNotEmpty(resultList) && resultList.size() >= pageSize) {
                count = sellerInvoiceDataService.countByTwoExample(diffExample, commonExample);
            }
            invoicePageQueryResult.setTotal(count);
        } else {
            Stopwatch stopwatch = Stopwatch.createStarted();
            SearchSourceBuilder sourceBuilder;
            if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())) {
                sourceBuilder = EsPageQueryUtils.getPageQueryEs7(searchModel, InvoiceConstants.INVOICE_FIELDS);
            } else {
                sourceBuilder = EsPageQueryUtils.hasChildPageQueryEs7(searchModel, InvoiceConstants.INVOICE_FIELDS, false);
            }
            SearchResponse search = elasticService.search(sourceBuilder, StringUtils.split(searchModel.getIndex(), ","));
            // Hit sources are parsed the same way as in the main page query.
            List<InvSellerInvoiceDocument> list = Arrays.stream(search.getHits().getHits()).map(hit -> JSON.parseObject(hit.getSourceAsString(), InvSellerInvoiceDocument.class)).collect(Collectors.toList());
            ResPageList<InvSellerInvoiceDocument> dates = new ResPageList<>();
            dates.setList(list);
            dates.setTotal(search.getHits().getTotalHits().value);
            stopwatch.stop();
            log.info("getInvoiceDocumentPageList cost time {}", stopwatch);

            invoicePageQueryResult.setTotal(dates.getTotal());
            if (CollectionUtils.isNotEmpty(dates.getList())) {
                resultList = dates.getList().stream().map(invoiceMapper::invoiceDocumentToInfo).collect(Collectors.toList());
            }
        }

        // 补充数据
        fillSellerInvoiceInfo(resultList);

        invoicePageQueryResult.setList(resultList);

        return invoicePageQueryResult;
    }

    /**
     * Same steps as dealGroupsWithStatus, with the batch base group in place of the status-only
     * one.
     */
    private List<List<SearchFilter>> dealGroupsWithStatusForBatchNo(List<List<RequestField>> groups, Integer status, List<Long> createTime, Long outBatchNo) {
        List<List<SearchFilter>> newGroups = getGroupsForBatchNo(groups, status, outBatchNo);
        if (CollectionUtils.isNotEmpty(createTime)) {
            SearchFilter dateRangeFilter = SearchDateUtils.initDateRange(createTime);
            List<List<SearchFilter>> dateRangeFilterList = Lists.<List<SearchFilter>>newArrayList(Lists.newArrayList(dateRangeFilter));
            newGroups = EsPageQueryUtils.mergeGroups(newGroups, dateRangeFilterList);
        }
        return newGroups;
    }

    /**
     * Same steps as getGroups, with the batch base group.
     */
    private List<List<SearchFilter>> getGroupsForBatchNo(List<List<RequestField>> filters, Integer status, Long outBatchNo) {
        // 状态由外货列表传入，相当于这里又增加了一个全局条件，所有的子条件or都需要加上这个条件
        // 条件查询
        List<List<SearchFilter>> filterQueryConditions = sellerInvoiceQueryManagerKt.getSearchFilterQueryConditions(filters);
        customSearchFilterProcessor.dealWithInvoiceQueryCondition(filterQueryConditions);
        List<List<SearchFilter>> disFilterQueryConditions = getDisFilterQueryConditionsForBatchNo(status, outBatchNo);
        List<List<SearchFilter>> newGroups = disFilterQueryConditions;
        if (CollectionUtils.isNotEmpty(filterQueryConditions)) {
            newGroups = EsPageQueryUtils.mergeGroups(disFilterQueryConditions, getInvoicePartGroups(filterQueryConditions, FieldSource.main));
        }

        return newGroups;
    }

    /**
     * One group AND-ing exactly that status, as a byte, and outBatchNo equality. The status is
     * unboxed here, so it must be non-null, and there is no all-statuses fallback as in
     * getDisFilterQueryConditions.
     */
    private List<List<SearchFilter>> getDisFilterQueryConditionsForBatchNo(Integer status, Long outBatchNo) {
        List<List<SearchFilter>> result = new ArrayList<>();

        List<SearchFilter> queryGroup = Lists.newArrayList(
                new SearchFilter("status", Lists.newArrayList((byte) status.intValue()), Operator.checkbox),
                new SearchFilter("outBatchNo", Lists.newArrayList(outBatchNo), Operator.eq));
        result.add(queryGroup);

        return result;
    }

    /**
     * Counts main invoices and, when asked, their item rows for a prepared model; the item count
     * stays 0 otherwise. Clearing the sort changes the caller's model object.
     */
    @Override
    public Tuple2<Long, Long> queryCountBySearchModel(SearchModel searchModel, boolean queryItemCount, boolean queryFromMysql) {
        searchModel.setSort(null);
        long mainCount;
        long itemCount = 0;

        List<Long> sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        if (queryFromMysql
                && NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())
                && MAIN_CONTAIN_MYSQL_CONDITION.apply(searchModel.getGroups(), sellerInvoiceProperties.getQueryMysqlBillNoSize())) {
            Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerInvoiceExample diffExample = tupleExample._1;
            InvSellerInvoiceExample commonExample = tupleExample._2;

            mainCount = sellerInvoiceDataService.countByTwoExample(diffExample, commonExample);

            if (queryItemCount) {
                // The database item count first selects the id of every matching invoice, as these
                // examples get no offset or limit, then counts their items within the user's
                // seller groups, so its cost grows with the number of matches.
                List<Long> invoiceIdList = sellerInvoiceDataService.selectFieldByTwoExample(diffExample, commonExample, Lists.newArrayList("id"))
                        .stream()
                        .map(BaseEntity::getId)
                        .collect(Collectors.toList());
                itemCount = sellerInvoiceItemDataService.countItemByInvoiceIdList(invoiceIdList, sellerGroupIdList);
            }
        } else {
            SearchSourceBuilder sourceBuilder;
            if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())) {
                sourceBuilder = EsPageQueryUtils.getCountQueryEs7(searchModel);
            } else {
                sourceBuilder = EsPageQueryUtils.hasChildCountQueryEs7(searchModel, Lists.newArrayList());
            }
            // Main count through the count API over the model's indexes.
            mainCount = elasticService.count(sourceBuilder, StringUtils.split(searchModel.getIndex(), ",")).getCount();

            // The search item count uses a has-parent count query built from the same model over
            // the same indexes.
            if (queryItemCount) {
                sourceBuilder = EsPageQueryUtils.hasParentCountQueryEs7(searchModel, Lists.newArrayList());
                itemCount = elasticService.count(sourceBuilder, StringUtils.split(searchModel.getIndex(), ",")).getCount();
            }
        }
        return Tuple.of(mainCount, itemCount);
    }

    /**
     * Like getSellerInvoiceByCondition, but uses the merchant group builder, always passes false
     * to the query function and does not check the time range.
     */
    @Override
    public <R> Either<String, R> getMerchantByCondition(SellerInvoiceQueryByConditionRequest request, BiFunction<SellerInvoiceQueryByConditionRequest, Boolean, R> queryPageOrCountFunc, String methodName) {
        try {
            UserInfo userInfo = userInfoHolder.get();
            List<List<RequestField>> buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroupForMerchant(request.getGroups(), userInfo, "billType", UserRole.fromValue(request.getUserRole()));

            if (CollectionUtils.isNotEmpty(buildSearchFilterFieldGroup)) {
                request.setGroups(buildSearchFilterFieldGroup);
            }

            return Either.right(queryPageOrCountFunc.apply(request, false));
        } catch (Exception e) {
            log.error("{} invoice error , ExceptionMsg:{}", methodName, e.getMessage(), e);
            return Either.left(e.getMessage());
        }
    }

    /**
     * Sums item quantity per cargo name over invoices within a paper-draw-date window of at most a
     * year. The flat filter list is validated first, and any failure response is returned as it
     * is. Parent filters form the main group, item filters the child group, and the index list
     * comes from the date filter.
     */
    @Override
    public Response countInvoiceGoods(SellerInvoiceGoodsRequest request) {
        if (CollectionUtils.isEmpty(request.getGroups())) {
            return Response.failed("必要参数不能为空");
        }
        Response<Tuple2<List<List<SearchFilter>>, List<List<SearchFilter>>>> response = checkGoodsCondition(request.getGroups());
        if(response.getCode().intValue() != Response.OK.intValue()){
            return response;
        }
        Tuple2<List<List<SearchFilter>>, List<List<SearchFilter>>> tuple2 = response.getResult();
        SearchModel searchModel = new SearchModel();
        searchModel.setGroups(tuple2._1);
        searchModel.setChildGroups(tuple2._2);
        searchModel.setType("inv_seller_invoice");
        searchModel.setIndex(String.join(",", getInvoiceIndexList(tuple2._1)));
        // A has-parent count query over item documents, aggregated by cargoName with a quantity
        // sum under each bucket.
        SearchSourceBuilder searchSourceBuilder = EsPageQueryUtils.hasParentCountQueryEs7(searchModel, Lists.newArrayList());
        TermsAggregationBuilder salesInvoiceBuilder = AggregationBuilders.terms("cargoName").field("cargoName");
        salesInvoiceBuilder.subAggregation(AggregationBuilders.sum("quantity").field("quantity"));
        SearchResponse searchResponse = elasticService.aggregationQueryResponseEs7(searchSourceBuilder, salesInvoiceBuilder, StringUtils.split(searchModel.getIndex(), ","));

        Aggregations aggregations = searchResponse.getAggregations();
        List<GoodsData> dataList = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            Terms terms = (Terms) aggregation;
            List<? extends Terms.Bucket> buckets = terms.getBuckets();
            // If the first aggregation has no buckets, the call ends with an OK response carrying
            // no data.
            if(buckets.size() <= 0) {
                return Response.ok("查询成功");
            }
            for (Terms.Bucket bucket : buckets) {
                Map<String, Aggregation> aggr = bucket.getAggregations().asMap();

                Sum sum = (Sum)aggr.get("quantity");
                // The double sum becomes a BigDecimal and is scaled to 2 decimals with rounding
                // mode 4, half-up among BigDecimal's legacy int modes.
                GoodsData goodsData = GoodsData.builder().cargoName(bucket.getKeyAsString()).quatity(new BigDecimal(sum.getValue()).setScale(2,4)).build();
                dataList.add(goodsData);
            }
        }
        return Response.ok("查询成功", dataList);
    }

    /**
     * A JSON round trip turns request fields into SearchFilters. Virtual "0" goes to the single
     * parent group and "1" to the single child group; any other marker is dropped. Valid input
     * needs a paperDrawDate start-end pair no more than 365 days apart and a cargoName child
     * filter with 1 to 10 values.
     */
    private  Response<Tuple2<List<List<SearchFilter>>, List<List<SearchFilter>>>> checkGoodsCondition(List<RequestField> list) {
        List<SearchFilter> filters = JsonUtils.writeJsonToListObject(JsonUtils.writeObjectToFastJson(list),SearchFilter.class);
        List<List<SearchFilter>> parentGroups = new ArrayList<>();
        List<SearchFilter> parentFilters = filters.stream().filter(v -> StringUtils.equals(v.getVirtual(), "0"))
                .collect(Collectors.toList());
        parentGroups.add(parentFilters);

        List<List<SearchFilter>> childGroups = new ArrayList<>();
        List<SearchFilter> childFilter = filters.stream().filter(v -> StringUtils.equals(v.getVirtual(), "1"))
                .collect(Collectors.toList());
        childGroups.add(childFilter);

        //开票日期不能为空，且范围必须在一年内
        List<SearchFilter> paperDrawDateFilter = parentFilters.stream().filter(v -> StringUtils.equals("paperDrawDate",v.getFieldName())).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(paperDrawDateFilter)){
            return Response.failed("开票日期不能为空");
        }
        SearchFilter paperDrawDate = paperDrawDateFilter.get(0);
        // Only the first paperDrawDate filter is checked; it must hold exactly two values, parsed
        // as long timestamps, start first.
        if (paperDrawDate.getValue().size() != 2){
            return Response.failed("开票日期参数异常，必须是起始日期和结束日期");
        }
        Long startTime = Long.parseLong(String.valueOf(paperDrawDate.getValue().get(0)));
        Long endTime = Long.parseLong(String.valueOf(paperDrawDate.getValue().get(1)));
        int days = DateTools.minuDays(endTime, startTime);
        // The day difference from DateTools.minuDays(end, start) must not exceed 365, so a 366-day
        // window is rejected.
        if(days > 365){
            return Response.failed("开票日期范围必须在近一年");
        }

        //商品名称不能为空，且不能超过10个
        List<SearchFilter> cargoNames = childFilter.stream().filter(v -> StringUtils.equals("cargoName",v.getFieldName())).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(cargoNames)){
            return Response.failed("商品名称不能为空");
        }
        SearchFilter cargoName = cargoNames.get(0);
        // An empty value list is rejected, and so are twelve names.
        if (CollectionUtils.isEmpty(cargoName.getValue()) || cargoName.getValue().size() > 10){
            return Response.failed("商品名称取值范围必须在10个以内");
        }
        return Response.ok("成功",new Tuple2(parentGroups,childGroups));
    }

    /**
     * Loads invoices by id within the user's group and hands item loading to the query service. A
     * missing user or group id 0 becomes null before the lookup.
     */
    @Override
    public List<QuerySellerInvoice> queryInvoiceAndDetailByIdList(List<Long> idList, boolean queryItem) {
        if (CollectionUtils.isEmpty(idList)) {
            return Lists.newArrayList();
        }

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).filter(r -> r != 0L).orElse(null);
        // The group id may be null here when no user or group applies.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(idList, sellerGroupId);
        return sellerInvoiceQueryService.querySellerInvoiceAndItem(invoiceList, queryItem);
    }

    /**
     * Looks up invoices by tuples of three strings within the user's group when it is non-zero,
     * leaving out ABANDON status.
     */
    @Override
    public List<QuerySellerInvoice> queryInvoiceDetailsByInvoiceNoAndCode(List<Tuple3<String, String, String>> invoiceNoCodeList, boolean queryItem) {
        if (CollectionUtils.isEmpty(invoiceNoCodeList)) {
            return Lists.newArrayList();
        }

        List<Long> sellerGroupIdList = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).filter(r -> r != 0L).map(groupId -> Lists.newArrayList(groupId)).orElse(Lists.newArrayList());
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByNoCodeQdList(invoiceNoCodeList, sellerGroupIdList, criteria -> criteria.andStatusNotEqualTo(InvoiceStatus.ABANDON.value()));
        return sellerInvoiceQueryService.querySellerInvoiceAndItem(invoiceList, queryItem);
    }

    /**
     * Looks up invoices by number and code, and separately by original number and code, then joins
     * the two result lists. Empty input on both sides, or no match at all, gives a left; items are
     * always loaded.
     */
    @Override
    public Either<String, List<QuerySellerInvoice>> queryInvoicesByCodeAndNoOrOrigCodeAndNo(QueryInvoicesByNoAndCodeToRequest request) {
        List<InvoiceUnqiueInfo> invoiceUniqueInfo = request.getInvoiceUnqiueInfo();
        List<InvoiceOrigUnqiueInfo> invoiceOrigUniqueInfo = request.getInvoiceOrigUnqiueInfo();

        if (CollectionUtils.isEmpty(invoiceUniqueInfo) && CollectionUtils.isEmpty(invoiceOrigUniqueInfo)) {
            return Either.left("查询的发票不存在");
        }
        // A missing user gives an empty group list; unlike the two methods above, a group id of 0
        // is passed through.
        List<Long> sellerGroupIdList = Optional.ofNullable(userInfoHolder.get()).map(r -> Lists.newArrayList(r.getGroupId())).orElse(Lists.newArrayList());

        List<InvSellerInvoiceEntity> invoiceList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(invoiceUniqueInfo)) {
            List<InvSellerInvoiceEntity> blueInvoices = sellerInvoiceDataService.queryInvoiceByNoCodeList(invoiceUniqueInfo.stream().map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode()))
                            .collect(Collectors.toList()),
                    sellerGroupIdList,
                    criteria -> {
                    });
            if (CollectionUtils.isNotEmpty(blueInvoices)) {
                invoiceList.addAll(blueInvoices);
            }
        }

        if (CollectionUtils.isNotEmpty(invoiceOrigUniqueInfo)) {
            List<InvSellerInvoiceEntity> redInvoices = sellerInvoiceDataService.queryInvoiceByOriginalNoCodeList(invoiceOrigUniqueInfo.stream()
                    .map(r -> Tuple.of(r.getOriginInvoiceNo(), r.getOriginInvoiceCode())).collect(Collectors.toList()), sellerGroupIdList);
            if (CollectionUtils.isNotEmpty(redInvoices)) {
                invoiceList.addAll(redInvoices);
            }
        }

        if (CollectionUtils.isEmpty(invoiceList)) {
            return Either.left("查询的发票不存在");
        }

        List<QuerySellerInvoice> querySellerInvoices = sellerInvoiceQueryService.querySellerInvoiceAndItem(invoiceList, true);
        return Either.right(querySellerInvoices);
    }

    /**
     * A null or non-positive id returns null without querying, and any exception is logged and
     * also gives null, so callers cannot tell not-found from failure.
     */
    @Override
    public InvoiceDetails queryInvoiceDetailsById(Long invoiceId, boolean queryItem, Long sellerGroupId) {
        InvoiceDetails invoiceDetails = null;
        try {
            if(null == invoiceId || invoiceId <= 0){
                return invoiceDetails;
            }

            List<Long> sellerGroupIdList = getSellerGroupIdParam(sellerGroupId);
            invoiceDetails = sellerInvoiceQueryService.queryInvoiceDetailsById(invoiceId, queryItem, sellerGroupIdList);
        } catch (Exception e){
            log.error("queryInvoiceDetailsById error", e);
        }

        return invoiceDetails;
    }

    /**
     * Same null-on-exception behavior as queryInvoiceDetailsById.
     */
    @Override
    public InvoiceDetails queryInvoiceByCondition(QuerySellerInvoiceDetailsRequest request) {
        InvoiceDetails invoiceDetails = null;
        try {
            List<Long> sellerGroupIdList = getSellerGroupIdParam(request.getSellerGroupId());
            invoiceDetails = sellerInvoiceQueryService.queryInvoiceByCondition(request, sellerGroupIdList);
        } catch (Exception e){
            log.error("queryInvoiceDetailsById error", e);
        }

        return invoiceDetails;
    }

    /**
     * An explicit positive id wins; null, zero or negative falls back to the helper's seller group
     * list.
     */
    private List<Long> getSellerGroupIdParam(Long sellerGroupId) {
        List<Long> sellerGroupIdList;
        if(Objects.nonNull(sellerGroupId) && sellerGroupId > 0){
            sellerGroupIdList = Lists.newArrayList(sellerGroupId);
        } else {
            sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        }
        return sellerGroupIdList;
    }

    /**
     * Lists back-fill relations of a sales bill that are not deleted, within the user's group, and
     * adds invoice kind and tax invoice source derived from the invoice type. A blank or unknown
     * type leaves both as empty strings. The result is always a right.
     */
    @Override
    public Either<String, List<BackFillRelationData>> queryBackFillRelationList(Long salesbillId) {
        List<InvSellerInvoiceBackFillRelationEntity> entityList = sellerInvoiceRelationDataService.queryByCondition(criteria -> criteria.andSalesbillIdEqualTo(salesbillId)
                .andStatusNotEqualTo(BackFillRelationStatus.DELETED.getValue()), userInfoHolder.get().getGroupId());
        List<BackFillRelationData> resultList = entityList.stream().map(r-> {
            String invoiceKind = "";
            String taxInvoiceSource = "";
            if (StringUtils.isNotBlank(r.getInvoiceType())) {
                Optional<InvoiceType> enumOptional = InvoiceType.getEnumByValue(r.getInvoiceType());
                if (enumOptional.isPresent()) {
                    InvoiceType invoiceType = enumOptional.get();
                    invoiceKind = invoiceType.getInvoiceKind().getValue();
                    taxInvoiceSource = invoiceType.getTaxInvoiceSource().getValue();
                }
            }
            BackFillRelationData data = invoiceMapper.convertBackFillRelation(r);
            data.setInvoiceKind(invoiceKind);
            data.setTaxInvoiceSource(taxInvoiceSource);
            return data;
        }).collect(Collectors.toList());

        return Either.right(resultList);
    }

    /**
     * Soft delete: sets DELETED status, update time and updater, scoped by the user's group, and
     * wraps the data service's returned count in a right.
     */
    @Override
    public Either<String, Integer> updateRelationDeleted(Long id) {
        UserInfo userInfo = userInfoHolder.get();
        InvSellerInvoiceBackFillRelationEntity updateEntity = new InvSellerInvoiceBackFillRelationEntity();
        updateEntity.setStatus(BackFillRelationStatus.DELETED.getValue());
        updateEntity.setUpdateTime(new Date());
        updateEntity.setUpdateUserId(userInfo.getUserId());

        int i = sellerInvoiceRelationDataService.updateById(updateEntity, id, userInfo.getGroupId());
        return Either.right(i);
    }

    /**
     * Resolves invoices from one of three id lists, then attaches items when asked. Later
     * non-empty lists replace earlier results: pre-invoice ids override invoice ids, and sales
     * bill ids override both. With invoice ids and sales bill ids both given, only invoices
     * reached through the sales bills' pre-bill rows are returned.
     */
    @Override
    public Response queryInvoiceWithDetailsList(QueryInvoicesReuqest request) {
        if (CollectionUtils.isEmpty(request.getInvoiceIds())
                && CollectionUtils.isEmpty(request.getPreInvoiceIds())
                && CollectionUtils.isEmpty(request.getSalesbillIds())) {
            return Response.failed("发票id集合、预制发票id集合、业务单id集合不能都为空!");
        }

        UserInfo userInfo = userInfoHolder.get();
        Long sellerGroupId = userInfo.getGroupId();
        List<InvSellerInvoiceEntity> invoiceEntityList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(request.getInvoiceIds())) {
            invoiceEntityList = sellerInvoiceDataService.queryInvoicesByIds(request.getInvoiceIds(), Lists.newArrayList(sellerGroupId));
        }

        if (CollectionUtils.isNotEmpty(request.getPreInvoiceIds())) {
            invoiceEntityList = sellerInvoiceDataService.queryByCondition(v -> v.andPreInvoiceIdIn(request.getPreInvoiceIds()), sellerGroupId);
        }

        if (CollectionUtils.isNotEmpty(request.getSalesbillIds())) {
            List<InvSellerPreBillDetailEntity> preBillList = preInvoiceRelationDataService.queryPreBillByCondition(v -> v.andSalesbillIdIn(request.getSalesbillIds()), sellerGroupId);
            if (CollectionUtils.isEmpty(preBillList)) {
                return Response.failed("无对应发票信息");
            }
            List<Long> preInvoiceIds = preBillList.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).collect(Collectors.toList());
            // Sales bills reach invoices through their pre-bill rows' pre-invoice ids.
            invoiceEntityList = sellerInvoiceDataService.queryByCondition(v -> v.andPreInvoiceIdIn(preInvoiceIds), sellerGroupId);
        }

        if (CollectionUtils.isEmpty(invoiceEntityList)) {
            return Response.failed("无对应发票信息");
        }

        // Items are loaded in one call and grouped per invoice id; an invoice with no items gets
        // no item list set.
        Map<Long, List<InvSellerInvoiceItemEntity>> itemMap = Maps.newHashMap();
        if (request.isQueryItem()) {
            List<Long> invoiceIds = invoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());
            List<InvSellerInvoiceItemEntity> itemEntityList = sellerInvoiceItemDataService.queryItemByInvoiceIdsAndsellerGroupIds(invoiceIds, Lists.newArrayList(sellerGroupId));
            itemMap = itemEntityList.stream().collect(Collectors.groupingBy(InvSellerInvoiceItemEntity::getInvoiceId));
        }

        List<InvoiceDetails> detailsList = Lists.newArrayList();
        for (InvSellerInvoiceEntity invoice : invoiceEntityList) {
            InvoiceDetails invoiceDetails = new InvoiceDetails();
            SellerInvoiceInfo sellerInvoiceInfo = invoiceMapper.invoiceEntityToInfo(invoice);
            invoiceDetails.setInvoiceInfo(sellerInvoiceInfo);
            List<InvSellerInvoiceItemEntity> itemEntityList = itemMap.get(invoice.getId());
            if (CollectionUtils.isNotEmpty(itemEntityList)) {
                List<InvoiceItem> invoiceItems = invoiceMapper.convert(itemEntityList);
                invoiceDetails.setInvoiceItemList(invoiceItems);
            }
            detailsList.add(invoiceDetails);
        }
        return Response.ok("成功", detailsList);
    }

    /**
     * Rebuilds groups without permissions, skips the time-range check, and always passes true as
     * the query function's second argument.
     */
    @Override
    public <R> Either<String, R> getSellerInvoiceByConditionWithoutAuth(SellerInvoiceQueryByConditionRequest request, BiFunction<SellerInvoiceQueryByConditionRequest, Boolean, R> queryPageOrCountFunc, String methodName) {
        try {
            List<List<RequestField>> buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroupWithoutAuth(request.getGroups());
            if (CollectionUtils.isNotEmpty(buildSearchFilterFieldGroup)) {
                request.setGroups(buildSearchFilterFieldGroup);
            }
            return Either.right(queryPageOrCountFunc.apply(request, true));
        } catch (Exception e) {
            log.error("{} invoice error , ExceptionMsg:{}", methodName, e.getMessage(), e);
            return Either.left(e.getMessage());
        }
    }

    /**
     * Page query without org permissions: filterOrg is off and the authorization groups become a
     * single sellerGroupId IN the helper's list. On the database route that filter is AND-ed into
     * every common criteria through the pairing step; the rest matches getSellerInvoicesForPage.
     */
    @Override
    public InvoicePageQueryResult getSellerInvoicesForPageWithoutAuth(SellerInvoiceQueryByConditionRequest request, boolean queryFromMysql) {
        SearchModel searchModel = convertRequestToSearchModel(request, false);

        searchModel.setAuthorizationGroups(Lists.<List<SearchFilter>>newArrayList(Lists.newArrayList(new SearchFilter("sellerGroupId", userInfoHelper.getSellerGroupIdList(), Operator.checkbox))));

        Integer pageNo = Optional.ofNullable(request.getPageNo()).orElse(0);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).orElse(20);
        searchModel.setPageNo(pageNo);
        searchModel.setPageSize(pageSize);
        searchModel.setGroups(dealGroupsWithStatus(request.getGroups(), request.getStatus(), request.getCreateTime()));
        SearchSort searchSort = getSearchSort(request.getSort(), request.getSortList());
        searchModel.setSort(searchSort);

        InvoicePageQueryResult invoicePageQueryResult = new InvoicePageQueryResult();

        List<SellerInvoiceInfo> resultList = Lists.newArrayList();
        if (queryFromMysql
                && NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())
                && MAIN_CONTAIN_MYSQL_CONDITION.apply(searchModel.getGroups(), sellerInvoiceProperties.getQueryMysqlBillNoSize())) {
            LogContext.setLogPoint("queryFromMysql", true);
            Tuple2<InvSellerInvoiceExample, InvSellerInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerInvoiceExample diffExample = tupleExample._1;
            InvSellerInvoiceExample commonExample = tupleExample._2;
            commonExample.setOffset((searchModel.getPageNo() - 1) * searchModel.getPageSize());
            commonExample.setLimit(searchModel.getPageSize());
            commonExample.setOrderByClause(CollectionUtils.isEmpty(searchModel.getSort().getSearchSort())
                    ? SqlUtil.joinOrderByClause(Lists.newArrayList(searchModel.getSort()))
                    : SqlUtil.joinOrderByClause(searchModel.getSort().getSearchSort()));

            List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.selectByTwoExample(diffExample, commonExample);
            Map<Long, InvSellerInvoiceExtEntity> invoiceExtMap;
            if (CollectionUtils.isNotEmpty(invSellerInvoiceEntities)) {
                invoiceExtMap = sellerInvoiceDataService.queryExtByIdList(invSellerInvoiceEntities.stream().map(BaseEntity::getId).collect(Collectors.toList()), invSellerInvoiceEntities.get(0).getSellerGroupId())
                        .stream().collect(Collectors.toMap(BaseEntity::getId, r -> r, (a, b) -> a));
            } else {
                invoiceExtMap = Maps.newHashMap();
            }
            resultList = invSellerInvoiceEntities.stream().map(r -> invoiceMapper.invoiceEntityToInfo(r, invoiceExtMap.get(r.getId()))).collect(Collectors.toList());

            long count = resultList.size();
            if (pageNo > 1 || CollectionUtils.isNotEmpty(resultList) && resultList.size() >= pageSize) {
                count = sellerInvoiceDataService.countByTwoExample(diffExample, commonExample);
            }
            invoicePageQueryResult.setTotal(count);
        } else {
            LogContext.setLogPoint("queryFromMysql", false);
            Stopwatch stopwatch = Stopwatch.createStarted();
            SearchSourceBuilder sourceBuilder;
            if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups())) {
                sourceBuilder = EsPageQueryUtils.getPageQueryEs7(searchModel, InvoiceConstants.INVOICE_FIELDS);
            } else {
                sourceBuilder = EsPageQueryUtils.hasChildPageQueryEs7(searchModel, InvoiceConstants.INVOICE_FIELDS, false);
            }
            SearchResponse search = elasticService.search(sourceBuilder, StringUtils.split(searchModel.getIndex(), ","));
            List<InvSellerInvoiceDocument> list = Arrays.stream(search.getHits().getHits()).map(hit -> JSON.parseObject(hit.getSourceAsString(), InvSellerInvoiceDocument.class)).collect(Collectors.toList());
            ResPageList<InvSellerInvoiceDocument> dates = new ResPageList<>();
            dates.setList(list);
            dates.setTotal(search.getHits().getTotalHits().value);
            stopwatch.stop();
            log.info("getInvoiceDocumentPageList cost time {}", stopwatch);

            invoicePageQueryResult.setTotal(dates.getTotal());
            if (CollectionUtils.isNotEmpty(dates.getList())) {
                Map<Long, InvSellerInvoiceExtEntity> invoiceExtMap = sellerInvoiceDataService.queryExtByIdList(dates.getList().stream().map(r -> r.getId()).collect(Collectors.toList()), dates.getList().get(0).getSellerGroupId())
                        .stream().collect(Collectors.toMap(BaseEntity::getId, r -> r, (a, b) -> a));
                resultList = dates.getList().stream().map(r -> invoiceMapper.invoiceDocumentToInfo(r, invoiceExtMap.get(r.getId()))).collect(Collectors.toList());
            }
        }

        // 补充数据
        fillSellerInvoiceInfo(resultList);

        invoicePageQueryResult.setList(resultList);

        return invoicePageQueryResult;
    }


    /**
     * Spring injects every collaborator through this constructor; nothing else is initialized.
     */
    public InvoiceQueryFacadeImpl(final SellerInvoiceQueryManagerKt sellerInvoiceQueryManagerKt, final UserInfoHolder<UserInfo> userInfoHolder, final CustomSearchFilterProcessor customSearchFilterProcessor, final LocalUcenterCacheManager localUcenterCacheManager, final InvoiceMapper invoiceMapper, final PreInvoiceRelationDataService preInvoiceRelationDataService, final SellerInvoiceItemDataService sellerInvoiceItemDataService, final SellerInvoiceManager sellerInvoiceManager, final SellerInvoiceDataService sellerInvoiceDataService, final SellerInvoiceProperties sellerInvoiceProperties, final ElasticService elasticService, final UserInfoHelper userInfoHelper, final SellerInvoiceQueryService sellerInvoiceQueryService, final SellerInvoiceRelationDataService sellerInvoiceRelationDataService, final SearchSortHandler searchSortHandler) {
        this.sellerInvoiceQueryManagerKt = sellerInvoiceQueryManagerKt;
        this.userInfoHolder = userInfoHolder;
        this.customSearchFilterProcessor = customSearchFilterProcessor;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.invoiceMapper = invoiceMapper;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.sellerInvoiceManager = sellerInvoiceManager;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.elasticService = elasticService;
        this.userInfoHelper = userInfoHelper;
        this.sellerInvoiceQueryService = sellerInvoiceQueryService;
        this.sellerInvoiceRelationDataService = sellerInvoiceRelationDataService;
        this.searchSortHandler = searchSortHandler;
    }
}

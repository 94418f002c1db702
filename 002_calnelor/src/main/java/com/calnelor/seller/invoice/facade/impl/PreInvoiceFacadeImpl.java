/*
 * Answers seller pre-invoice queries (paged lists, per-status counts, amount totals, field
 * projections and row counts) and issue-record queries (batch lists, per-status summaries,
 * per-batch detail), and marks a failed issue-record detail as handled. Each pre-invoice query
 * turns the request into a SearchModel through EsQueryService and then picks a backend. If the
 * model has no child groups and every main group filters on "id", the model is split into two
 * database examples by convertSearchModelToExampleNew and run through PreInvoiceDataService.
 * Otherwise the same model is sent to Elasticsearch. Listed pre-invoices then get their sales bill
 * numbers joined in by padExtraInfo. Issue records are always read from the
 * inv_seller_issue_record indices, using the filter list from dealIssueRecordParam, and failures
 * come back as the left side of an Either holding an error code and message.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.IssueRecordData;
import com.calnelor.seller.invoice.client.model.IssueRecordDetailReply;
import com.calnelor.seller.invoice.client.model.IssueRecordPreInvoiceData;
import com.calnelor.seller.invoice.client.model.IssueRecordQueryRequest;
import com.calnelor.seller.invoice.client.model.Page;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponseResult;
import com.calnelor.seller.invoice.client.model.UpdateIssueRecordDetailRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.IssueRecordStatus;
import com.calnelor.seller.invoice.constant.enums.IssueType;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.converters.IssueRecordConverter;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.facade.PreInvoiceFacade;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.NewStatusCountData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.esquery.impl.CustomSearchFilterProcessor;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.SearchDateUtils;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import com.calnelor.seller.invoice.utils.SqlUtil;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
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
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

/**
 * Spring service bean and the PreInvoiceFacade implementation; all collaborators arrive through
 * the constructor and are held in final fields, so the bean keeps no per-request state of its own
 * beyond what UserInfoHolder supplies.
 */
@Service
public class PreInvoiceFacadeImpl implements PreInvoiceFacade {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceFacadeImpl.class);
    /**
     * True when the model carries no child-level filtering: the child group list is null or empty,
     * or every inner list is empty. For example [[], []] passes, while [[status eq 1]] fails. Each
     * query method requires this before it considers the database path.
     */
    private final Predicate<List<List<SearchFilter>>> NO_CHILD_GROUP_CHECK = childGroups -> CollectionUtils.isEmpty(childGroups) ||
            childGroups.stream().noneMatch(CollectionUtils::isNotEmpty);

    /**
     * True only when there is at least one main group and every main group holds a filter whose
     * field name is exactly "id". For example [[id in (1,2), status eq 3]] passes, but [[id in
     * (1)], [status eq 3]] fails because the second OR branch lacks an id filter. Together with
     * NO_CHILD_GROUP_CHECK it decides between the database and Elasticsearch.
     */
    private final Predicate<List<List<SearchFilter>>> MAIN_CONTAIN_MYSQL_CONDITION = mainGroups -> CollectionUtils.isNotEmpty(mainGroups)
            && mainGroups.stream().allMatch(r -> r.stream().anyMatch(t -> "id".equals(t.getFieldName())));

    private final PreInvoiceDataService preInvoiceDataService;

    private final PreInvoiceConverter preInvoiceConverter;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    private final CustomSearchFilterProcessor customSearchFilterProcessor;

    private final EsQueryService esQueryService;

    private final SearchSortHandler searchSortUtils;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final ElasticService elasticService;

    private final PreInvoiceItemDataService preInvoiceItemDataService;

    private final UserInfoHelper userInfoHelper;

    private final LocalUcenterCacheManager localUcenterCacheManager;

    private final IssueRecordConverter issueRecordConverter;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    private final SellerPreInvoiceService sellerPreInvoiceService;

    private final UltramanInvoiceDataService ultramanInvoiceDataService;

    public PreInvoiceFacadeImpl(PreInvoiceDataService preInvoiceDataService, PreInvoiceConverter preInvoiceConverter,
                                UserInfoHolder<UserInfo> userInfoHolder, PreInvoiceRelationDataService preInvoiceRelationDataService,
                                CustomSearchFilterProcessor customSearchFilterProcessor, EsQueryService esQueryService, SearchSortHandler searchSortUtils,
                                SellerInvoiceProperties sellerInvoiceProperties, ElasticService elasticService,
                                PreInvoiceItemDataService preInvoiceItemDataService, UserInfoHelper userInfoHelper, LocalUcenterCacheManager localUcenterCacheManager,
                                IssueRecordConverter issueRecordConverter, SellerInvoiceDataService sellerInvoiceDataService,
                                PreInvoiceOperationDataService preInvoiceOperationDataService, @Lazy SellerPreInvoiceService sellerPreInvoiceService,
                                UltramanInvoiceDataService ultramanInvoiceDataService) {
        this.preInvoiceDataService = preInvoiceDataService;
        this.preInvoiceConverter = preInvoiceConverter;
        this.userInfoHolder = userInfoHolder;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.customSearchFilterProcessor = customSearchFilterProcessor;
        this.esQueryService = esQueryService;
        this.searchSortUtils = searchSortUtils;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.elasticService = elasticService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.userInfoHelper = userInfoHelper;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.issueRecordConverter = issueRecordConverter;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.sellerPreInvoiceService = sellerPreInvoiceService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
    }

    /**
     * Pages pre-invoices for one status page and fills the pending or processing count on the
     * result. The count and the page come from the same backend, so they match each other.
     * backupDrawer is passed on to padExtraInfo as the fallback invoicer name.
     */
    @Override
    public SellerPreInvoiceQueryResponse queryPreInvoice(SellerPreInvoiceQueryByConditionRequest request, UserRole userRole, String backupDrawer) {
        SellerPreInvoiceQueryResponse response = new SellerPreInvoiceQueryResponse();
        long count;
        List<SellerPreInvoice> sellerPreInvoices;
        // A missing queryWithAuth flag counts as true, so permission filtering is on unless the
        // caller explicitly sends false.
        boolean checkAuth = null == request.getQueryWithAuth() || request.getQueryWithAuth();
        PreInvoiceQueryCondition queryCondition = buildQueryCondition(request, userRole, checkAuth);
        // Page number and size are copied onto the condition so that processQueryCondition can put
        // them into the SearchModel read below.
        queryCondition.setPageIndex(request.getPageNo());
        queryCondition.setPageSize(request.getPageSize());

        // The sort comes from SearchSortHandler, given createTime and 1 as the defaults alongside
        // the request sort; the same SearchSort is later translated into a SQL order clause on the
        // database path.
        SearchSort searchSort = searchSortUtils.buildSearchSort("createTime", 1, request.getSort());
        log.info("searchSort {}", JsonUtils.writeObjectToFastJson(searchSort));
        queryCondition.setSearchSort(searchSort);
        queryCondition.setUseSorts(false);

        // All later routing decisions look only at this model's groups and child groups, not at
        // the request itself.
        SearchModel searchModel = esQueryService.processQueryCondition(queryCondition, checkAuth);

        //只在主条件上筛选，并且查询条件必须包含mysql条件，则从数据库查询
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) && MAIN_CONTAIN_MYSQL_CONDITION.test(searchModel.getGroups())) {
            // _1 holds the sales-bill-type and ext criteria and _2 holds the remaining criteria
            // plus authorization and seller-group limits; both are needed for the count and for
            // the page.
            Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerPreInvoiceExample diffExample = tupleExample._1();
            InvSellerPreInvoiceExample commonExample = tupleExample._2();
            // Counting first lets an empty result skip the page query completely.
            count = preInvoiceDataService.countByTwoExample(diffExample, commonExample);
            if (count != 0) {
                // Offset is (pageNo - 1) * pageSize, so page 3 of size 20 starts at row 40; pageNo
                // must be at least 1 or the offset goes negative. Paging and ordering are set only
                // on the common example.
                commonExample.setOffset((searchModel.getPageNo() - 1) * searchModel.getPageSize());
                commonExample.setLimit(searchModel.getPageSize());
                // dealEsSortForMysql turns the Elasticsearch-style sort into an ORDER BY clause
                // for the database query.
                commonExample.setOrderByClause(searchSortUtils.dealEsSortForMysql(searchModel.getSort()));
                //从数据库查询
                sellerPreInvoices = preInvoiceDataService.selectByTwoExample(diffExample, commonExample).stream()
                        .map(preInvoiceConverter::convertToSellerPreInvoice)
                        .collect(Collectors.toList());
            } else {
                sellerPreInvoices = Lists.newArrayList();
            }
        } else {
            //否则从ES查询
            ResPageList<PreInvoiceDocument> preInvoiceDocumentResPageList = esQueryService.queryPreInvoiceFromEs(searchModel);
            count = preInvoiceDocumentResPageList.getTotal();
            sellerPreInvoices = preInvoiceConverter.convertToSellerPreInvoice(preInvoiceDocumentResPageList.getList());
        }
        // Runs on both paths, so every listed pre-invoice gets its sales bill numbers and invoicer
        // fallback the same way.
        sellerPreInvoices = padExtraInfo(sellerPreInvoices, backupDrawer);
        SellerPreInvoiceQueryResponseResult data = new SellerPreInvoiceQueryResponseResult();
        data.setPreInvoices(sellerPreInvoices);
        // The count is reported only for the pending-invoice and in-progress pages; on any other
        // status page the total is computed but not placed on the result. The cast to int
        // truncates totals above Integer.MAX_VALUE.
        if (PreInvoiceStatusEnum.PENDING_INVOICE.getPage().equals(request.getStatus())) {
            data.setPendingInvoiceCount((int) count);
        } else if (PreInvoiceStatusEnum.MAKE_OUT_ING.getPage().equals(request.getStatus())) {
            data.setProcessingInvoiceCount((int) count);
        }
        response.setResult(data);
        return response;
    }

    /**
     * Adds the joined source sales bill numbers and, where missing, a fallback invoicer name to
     * each pre-invoice, changing the given objects in place and returning the same list. An empty
     * input returns a new empty list instead of the argument.
     */
    public List<SellerPreInvoice> padExtraInfo(List<SellerPreInvoice> sellerPreInvoices, String backupDrawer) {
        // Duplicate ids are removed so each pre-invoice is looked up once in the relation table.
        List<Long> preInvoiceIds = sellerPreInvoices.stream().map(SellerPreInvoice::getId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return Lists.newArrayList();
        }
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // The seller group ids of the listed pre-invoices limit the relation lookup to those
        // groups.
        List<Long> sellerGroupIdList = sellerPreInvoices.stream().map(SellerPreInvoice::getSellerGroupId)
                .distinct().collect(Collectors.toList());
        List<PreInvoiceToSrcBillNo> preIdToBillNoList = preInvoiceRelationDataService
                .queryBillNoByPreIdsFromPreOriginal(preInvoiceIds, sellerGroupIdList);
        // If the relation query returns two rows for one pre-invoice id, the first one wins
        // instead of throwing a duplicate-key error.
        Map<Long, String> preIdToBillNoMap = preIdToBillNoList.stream().collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId
                , PreInvoiceToSrcBillNo::getSalesBillNos, (v1, v2) -> v1));
        stopWatch.stop();
        log.info("padExtraInfo2 cost time {}", stopWatch.getTotalTimeMillis());
        sellerPreInvoices.forEach(r -> {
            // A pre-invoice with no relation row gets "" here; replaceBillNo then rewrites the raw
            // bill number string according to the pre-invoice's system origin type.
            String salesbillNo = SellerInvoiceUtil.replaceBillNo(preIdToBillNoMap.getOrDefault(r.getId(), ""),
                    r.getSystemOrigType());
            // 拼接出来的销售单号字符串超过2000个字时，只保留前2000个字
            r.setSalesbillNo(StringUtils.substring(salesbillNo, 0, 2000));
            // The fallback is applied only when the name is empty and the tax invoice source is
            // not ALL_ELECTRIC, so all-electric pre-invoices keep an empty invoicer name.
            if (StringUtils.isEmpty(r.getInvoicerName()) && !TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(r.getTaxInvoiceSource())) {
                r.setInvoicerName(backupDrawer);
            }
        });
        return sellerPreInvoices;
    }

    /**
     * Counts pre-invoices per status bucket for the caller's role and returns them as fields of
     * SellerPreInvoiceQueryResponseResult, with total set to pending plus processing.
     */
    @Override
    public SellerPreInvoiceQueryResponse summaryPreInvoice(SellerPreInvoiceQueryByConditionRequest request,
                                                           UserRole userRole) {
        boolean checkAuth = null == request.getQueryWithAuth() || request.getQueryWithAuth();
        PreInvoiceQueryCondition queryCondition = buildQueryCondition(request, userRole, checkAuth);
        // handlerSearchGroup is used here with an empty extra group list instead of
        // processQueryCondition, and no page or sort is set, because only counts are needed.
        SearchModel searchModel = esQueryService.handlerSearchGroup(Lists.newArrayList(), queryCondition, checkAuth);

        Map<String, String> countData;
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) && MAIN_CONTAIN_MYSQL_CONDITION.test(searchModel.getGroups())) {
            Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerPreInvoiceExample diffExample = tupleExample._1();
            InvSellerPreInvoiceExample commonExample = tupleExample._2();
            // On the database path one row comes back per stored status, each carrying its count.
            List<StatusCountData> statusCountDataList = preInvoiceDataService.statusCountByTwoExample(diffExample, commonExample);
            countData = Maps.newHashMap();
            for (StatusCountData data : statusCountDataList) {
                // The count is narrowed through intValue, so a count beyond the int range wraps
                // before it is widened back to long.
                long count = data.getCount().intValue();
                // A stored status value with no matching PreInvoiceStatusEnum aborts the whole
                // summary with IllegalArgumentException carrying that value.
                PreInvoiceStatusEnum preInvoiceStatus = ValueEnum.getEnumByValue(PreInvoiceStatusEnum.class, data.getStatus())
                        .orElseThrow(() -> new IllegalArgumentException(String.valueOf(data.getStatus())));
                // Statuses map to result keys. Both confirming states feed "confirmingCount", but
                // only the one for the caller's own role is recorded: a seller sees
                // SELLER_CONFIRMING and a purchaser sees PURCHASER_CONFIRMING. Any other status is
                // ignored.
                switch (preInvoiceStatus) {
                    case BE_CONFIRMED:
                        countData.put("waitConfirmedCount", String.valueOf(count));
                        break;
                    case CHANGED:
                        countData.put("changeCount", String.valueOf(count));
                        break;
                    case SELLER_CONFIRMING:
                        if (UserRole.SELLER == userRole) {
                            countData.put("confirmingCount", String.valueOf(count));
                        }
                        break;
                    case PURCHASER_CONFIRMING:
                        if (UserRole.PURCHASER == userRole) {
                            countData.put("confirmingCount", String.valueOf(count));
                        }
                        break;
                    case PENDING_INVOICE:
                        countData.put("pendingInvoiceCount", String.valueOf(count));
                        break;
                    case MAKE_OUT_ING:
                        countData.put("processingInvoiceCount", String.valueOf(count));
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The Elasticsearch path builds the same kind of key-to-count map, taking the
            // condition's status and the role into account.
            countData = esQueryService.queryCountData(searchModel, queryCondition.getPreInvoiceStatus(), userRole);
        }
        // The map is turned into the result bean by a fastjson round trip, so its keys must match
        // the bean's property names; the string counts are converted to the numeric fields during
        // parsing, and keys with no matching property are dropped.
        SellerPreInvoiceQueryResponseResult data = JSON.parseObject(JSON.toJSONString(countData),
                SellerPreInvoiceQueryResponseResult.class);

        // a status with no pre-invoice has no count key: it counts as zero
        data.setTotal((long) (Optional.ofNullable(data.getPendingInvoiceCount()).orElse(0) + Optional.ofNullable(data.getProcessingInvoiceCount()).orElse(0)));

        SellerPreInvoiceQueryResponse response = new SellerPreInvoiceQueryResponse();
        response.setResult(data);

        return response;
    }

    /**
     * Builds the query condition shared by the list, count and amount queries from the request,
     * the role and the auth flag.
     */
    protected PreInvoiceQueryCondition buildQueryCondition(SellerPreInvoiceQueryByConditionRequest request,
                                                           UserRole userRole, boolean checkAuth) {
        PreInvoiceQueryCondition queryCondition = new PreInvoiceQueryCondition();
        // The request's page status is resolved against the role; an unknown or missing status
        // falls back to BE_CONFIRMED, so a query always targets some status.
        queryCondition.setPreInvoiceStatus(PreInvoiceStatusEnum.getEnumByPage(request.getStatus(), userRole).orElse(PreInvoiceStatusEnum.BE_CONFIRMED));
        queryCondition.setSearchGroup(request.getGroups());
        queryCondition.setUserRole(userRole);
        queryCondition.setRequestSource(request.getRequestSource());
        queryCondition.setQueryWithAuth(request.getQueryWithAuth());

        List<Long> createTime = request.getCreateTime();
        // The create-time range is handed to SearchDateUtils.checkSearchTimeRange before it is
        // copied onto the condition.
        SearchDateUtils.checkSearchTimeRange(createTime);

        // A null createTime leaves the condition's create time unset, so no time range is applied
        // here.
        if (createTime != null) {
            queryCondition.setCreateTime(createTime);
        }

        UserInfo userInfo = userInfoHolder.get();
        //从通配符中获取发票内容等筛选条件
        List<List<RequestField>> buildSearchFilterFieldGroup;
        // With auth, the custom-filter processor expands the request groups using the current
        // user, the role and "salesbillType"; without auth only the request groups are used.
        if (checkAuth) {
            buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroup(queryCondition.getSearchGroup(),
                    userInfo, userRole, "salesbillType");
        } else {
            buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroupWithoutAuth(queryCondition.getSearchGroup());
        }
        log.info("buildSearchFilterFieldGroup {}", JsonUtils.writeObjectToFastJson(buildSearchFilterFieldGroup));
        // The raw request groups set above are replaced only when the processor returns a
        // non-empty result; otherwise they stay as sent.
        if (CollectionUtils.isNotEmpty(buildSearchFilterFieldGroup)) {
            queryCondition.setSearchGroup(buildSearchFilterFieldGroup);
        }
        return queryCondition;
    }


    /**
     * Sums tax, untaxed and taxed amounts over every pre-invoice matching the request, using the
     * same backend rule as the list query; no paging applies.
     */
    @Override
    public InvoiceSummaryReply summaryAmountForPreInvoice(SellerPreInvoiceQueryByConditionRequest request,
                                                          UserRole userRole) {
        boolean checkAuth = null == request.getQueryWithAuth() || request.getQueryWithAuth();
        PreInvoiceQueryCondition queryCondition = buildQueryCondition(request, userRole, checkAuth);
        SearchModel searchModel = esQueryService.processQueryCondition(queryCondition, checkAuth);

        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) && MAIN_CONTAIN_MYSQL_CONDITION.test(searchModel.getGroups())) {
            Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerPreInvoiceExample diffExample = tupleExample._1();
            InvSellerPreInvoiceExample commonExample = tupleExample._2();
            AmountSumData amountSumData = preInvoiceDataService.summaryAmountByTwoExample(diffExample, commonExample);
            InvoiceSummaryReply reply = new InvoiceSummaryReply();
            // When the database returns no aggregate row, the reply is returned with its totals
            // left unset rather than zero.
            if (Objects.nonNull(amountSumData)) {
                // Each total that comes back null is reported as zero.
                reply.setTotalTaxAmount(BigDecimalUtil.nullToZero(amountSumData.getTaxAmountTotal()));
                reply.setTotalAmountWithoutTax(BigDecimalUtil.nullToZero(amountSumData.getAmountWithoutTaxTotal()));
                reply.setTotalAmountWithTax(BigDecimalUtil.nullToZero(amountSumData.getAmountWithTaxTotal()));
            }
            return reply;
        }
        return esQueryService.querySummaryAmount(searchModel);
    }

    /**
     * Splits the model's main groups into two examples. Filters on salesbillType, or on any field
     * name containing "ext", go to the diff groups. createTime filters are dropped. All other
     * filters go to the common groups, which are then crossed with the authorization groups. Field
     * names must be non-null, since contains is called on each.
     */
    private Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample>
    convertSearchModelToExampleNew(SearchModel searchModel) {
        List<List<SearchFilter>> diffGroups = Lists.newArrayList();
        List<List<SearchFilter>> commonGroups = Lists.newArrayList();
        // Holding common filters as a set of sets collapses main groups whose remaining filters
        // are equal into one OR branch, so equality here depends on how SearchFilter defines
        // equals and hashCode.
        Set<Set<SearchFilter>> commonGroupsSet = Sets.newHashSet();
        searchModel.getGroups().forEach(filterList -> {
            List<SearchFilter> diffList = Lists.newArrayList();
            Set<SearchFilter> commonFilterSet = Sets.newHashSet();
            filterList.forEach(filter -> {
                if ("salesbillType".equals(filter.getFieldName()) || filter.getFieldName().contains("ext")) {
                    diffList.add(filter);
                } else if(!"createTime".equals(filter.getFieldName())){
                    commonFilterSet.add(filter);
                }
            });
            // One diff list is added per main group, even an empty one; empty lists are skipped
            // later in convertGroupsToExample.
            diffGroups.add(diffList);
            commonGroupsSet.add(commonFilterSet);
        });

        // Each authorization group is appended to each common filter set, giving their cross
        // product. For example, 2 common sets and 3 authorization groups make 6 OR branches, each
        // holding one set's filters plus one authorization group's filters.
        if (CollectionUtils.isNotEmpty(searchModel.getAuthorizationGroups())) {
            searchModel.getAuthorizationGroups().forEach(filterList ->
                    commonGroupsSet.forEach(commonFilterSet -> {
                        List<SearchFilter> list = Lists.newArrayList(commonFilterSet);
                        list.addAll(filterList);
                        commonGroups.add(list);
                    }));
        } else {
            // Without authorization groups each distinct common set becomes one OR branch as it
            // stands.
            commonGroupsSet.forEach(commonFilterSet ->
                    commonGroups.add(Lists.newArrayList(commonFilterSet)));
        }

        // The diff example gets no seller-group limit; that limit is added only to the common
        // example.
        InvSellerPreInvoiceExample diffExample = convertGroupsToExample(diffGroups, false);
        InvSellerPreInvoiceExample commonExample = convertGroupsToExample(commonGroups, true);

        return Tuple.of(diffExample, commonExample);
    }

    /**
     * Turns filter groups into one example whose non-empty groups become OR'd criteria, with the
     * filters in a group ANDed together. When isCommonGroups is true, each branch is also limited
     * to the user's seller groups if sharing is switched on.
     */
    private InvSellerPreInvoiceExample convertGroupsToExample(List<List<SearchFilter>> groups, boolean isCommonGroups) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        // Seller group ids are fetched only for the common example; the diff example gets an empty
        // list and never uses it.
        List<Long> sellerGroupIdList = isCommonGroups ? userInfoHelper.getSellerGroupIdList() : Lists.newArrayList();
        // Empty groups are skipped, so an input made only of empty groups yields an example with
        // no criteria at all.
        groups.stream().filter(CollectionUtils::isNotEmpty).forEach(filterList -> {
            InvSellerPreInvoiceExample.Criteria criteria = example.or();
            filterList.forEach(r -> {
                try {
                    // A filter that SqlUtil cannot apply is logged and skipped, and the rest of
                    // the group still applies; that branch then matches more rows than the full
                    // filter list would.
                    SqlUtil.setInvSellerPreInvoiceCriteriaValue(r, criteria);
                } catch (Exception e) {
                    //过滤掉非数据库字段
                    log.error("queryFromMysqlWithCondition error:{}", e.getMessage(), e);
                }
            });
            // The seller-group limit is added only when the sharing switch is on and the user has
            // at least one seller group id; otherwise no seller-group criterion is added.
            if (isCommonGroups && sellerInvoiceProperties.getSharingSwitch()
                    && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
                criteria.andSellerGroupIdIn(sellerGroupIdList);
            }
        });
        log.info("preInvoiceQueryFromMysql isCommon:{} example:{}", isCommonGroups, JsonUtils.writeObjectToJson(example));
        return example;
    }

    /**
     * Returns (main count, item count). The item count stays 0 unless queryItemCount is true, and
     * is then counted on the same backend that produced the main count.
     */
    @Override
    public Tuple2<Long, Long> queryCountBySearchModel(SearchModel searchModel, boolean queryItemCount) {
        long itemCount = 0;
        long mainCount;
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) && MAIN_CONTAIN_MYSQL_CONDITION.test(searchModel.getGroups())) {
            Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerPreInvoiceExample diffExample = tupleExample._1();
            InvSellerPreInvoiceExample commonExample = tupleExample._2();
            mainCount = preInvoiceDataService.countByTwoExample(diffExample, commonExample);
            if (queryItemCount) {
                // Only the id column is selected, and these examples carry no offset or limit, so
                // the ids of every matching pre-invoice are loaded to count their items.
                List<Long> invoiceIdList = preInvoiceDataService.selectFieldByTwoExample(diffExample, commonExample,
                                Lists.newArrayList("id"))
                        .stream()
                        .map(InvSellerPreInvoiceEntity::getId)
                        .collect(Collectors.toList());
                itemCount = preInvoiceItemDataService.countByPreInvoiceIdList(invoiceIdList, userInfoHelper.getSellerGroupIdList());
            }
        } else {
            // With no child filters a plain count query is enough; otherwise the count query
            // applies the child conditions to each main document.
            SearchSourceBuilder sourceBuilder = NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) ?
                    EsPageQueryUtils.getCountQueryEs7(searchModel) : EsPageQueryUtils.hasChildCountQueryEs7(searchModel, Lists.newArrayList());
            // The model's index string is a comma-separated list and is split so all indices are
            // counted together.
            mainCount = elasticService.count(sourceBuilder, StringUtils.split(searchModel.getIndex(), ",")).getCount();
            if (queryItemCount) {
                // Item documents are counted through a parent-scoped query built from the same
                // model.
                sourceBuilder = EsPageQueryUtils.hasParentCountQueryEs7(searchModel, Lists.newArrayList());
                itemCount = elasticService.count(sourceBuilder, StringUtils.split(searchModel.getIndex(), ",")).getCount();
            }
        }
        return Tuple.of(mainCount, itemCount);
    }

    /**
     * Pages pre-invoices while reading only the requested fields. Each row is turned into T by
     * convertEntity on the database path or by convertSearchHit on the Elasticsearch path, and the
     * total is returned with the page.
     */
    @Override
    public <T> Tuple2<Long, List<T>>
    queryPreInvoiceFieldsByCondition(SearchModel searchModel, List<String> fieldList, Function<SearchHit, T> convertSearchHit,
                                     Function<InvSellerPreInvoiceEntity, T> convertEntity) {
        // Requested fields not in PRE_INVOICE_FIELDS are dropped; if none remain, every field in
        // that list is read. For example ["id", "unknown"] becomes ["id"], and ["unknown"] becomes
        // all fields.
        fieldList = fieldList.stream().filter(InvoiceConstants.PRE_INVOICE_FIELDS::contains).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(fieldList)) {
            fieldList = InvoiceConstants.PRE_INVOICE_FIELDS;
        }
        long count;
        List<T> sellerPreInvoices;
        if (NO_CHILD_GROUP_CHECK.test(searchModel.getChildGroups()) && MAIN_CONTAIN_MYSQL_CONDITION.test(searchModel.getGroups())) {
            Tuple2<InvSellerPreInvoiceExample, InvSellerPreInvoiceExample> tupleExample = convertSearchModelToExampleNew(searchModel);
            InvSellerPreInvoiceExample diffExample = tupleExample._1();
            InvSellerPreInvoiceExample commonExample = tupleExample._2();
            count = preInvoiceDataService.countByTwoExample(diffExample, commonExample);
            if (count != 0) {
                // Same paging rule as queryPreInvoice: page 2 of size 50 gives offset 50 and limit
                // 50.
                commonExample.setOffset((searchModel.getPageNo() - 1) * searchModel.getPageSize());
                commonExample.setLimit(searchModel.getPageSize());
                commonExample.setOrderByClause(searchSortUtils.dealEsSortForMysql(searchModel.getSort()));
                //从数据库查询
                sellerPreInvoices = preInvoiceDataService
                        .selectFieldByTwoExample(diffExample, commonExample,
                                fieldList.stream().map(SqlUtil::camelToUnderline).collect(Collectors.toList()))
                        .stream().map(convertEntity)
                        .collect(Collectors.toList());
            } else {
                sellerPreInvoices = Lists.newArrayList();
            }
        } else {
            // The page query reads only the chosen fields from each hit.
            SearchSourceBuilder searchSourceBuilder = EsPageQueryUtils.getPageQueryEs7(searchModel, fieldList);
            SearchResponse searchResponse = elasticService.search(searchSourceBuilder, StringUtils.split(searchModel.getIndex()));
            // The total is the hit count reported by Elasticsearch, not the size of the returned
            // page.
            count = searchResponse.getHits().getTotalHits().value;
            sellerPreInvoices = Stream.of(searchResponse.getHits().getHits()).map(convertSearchHit)
                    .collect(Collectors.toList());
        }

        return Tuple.of(count, sellerPreInvoices);
    }

    /**
     * Pages issue records from Elasticsearch, newest-first by createTime, and fills each with its
     * organisation name, batch number and the sales bill numbers of the pre-invoices linked to
     * that batch; parameter errors come back as the left side.
     */
    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, Tuple2<Long, List<IssueRecordData>>> queryIssueRecordList(IssueRecordQueryRequest request) {
        // Validation also builds the filter list; on success the right side holds the filters used
        // as the single main group.
        Either<Tuple2<ErrorCodeEnum, String>, List<SearchFilter>> paramCheck = dealIssueRecordParam(request, true);
        if (paramCheck.isLeft()) {
            return Either.left(paramCheck.getLeft());
        }
        // Missing page settings default to page 1 and size 20, field by field, so a page with only
        // a size still starts at page 1.
        int pageNo = 1;
        int pageSize = 20;
        Page page = request.getPage();
        if (Objects.nonNull(page)) {
            pageNo = Optional.ofNullable(page.getPageNo()).orElse(1);
            pageSize = Optional.ofNullable(page.getPageSize()).orElse(20);
        }
        SearchModel searchModel = new SearchModel();
        searchModel.setPageNo(pageNo);
        searchModel.setPageSize(pageSize);
        searchModel.setGroups(Lists.<List<SearchFilter>>newArrayList(paramCheck.get()));
        // Every index found for the inv_seller_issue_record prefix is joined with commas into one
        // index string for the search.
        searchModel.setIndex(String.join(",", elasticService.queryIndexList("inv_seller_issue_record",
                null, null)));
        SearchSort searchSort = new SearchSort();
        searchSort.setFieldName("createTime");
        // The sort is fixed to createTime with direction "1"; the request cannot change it.
        searchSort.setSort("1");
        searchModel.setSort(searchSort);
        ResPageList<IssueRecordData> pageList = elasticService.getPageListEs7(searchModel,
                InvoiceConstants.ISSUE_RECORD_FIELDS, IssueRecordData.class);
        List<IssueRecordData> queryResult = pageList.getList();
        if (CollectionUtils.isNotEmpty(queryResult)) {
            //组织id→组织名称
            List<Long> sysOrgIdList = queryResult.stream().map(IssueRecordData::getSysOrgId).distinct().collect(Collectors.toList());
            Map<Long, String> orgIdNameMap = localUcenterCacheManager.getOrgNameByOrgId(sysOrgIdList,
                    userInfoHolder.get().getGroupId());
            //批次号→预制发票id
            List<Long> serialNoList = queryResult.stream().map(IssueRecordData::getSerialNo).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            // Make-out request rows whose serial_no matches a record's serial number give that
            // batch's pre-invoice ids, grouped by serial number.
            Map<Long, List<Long>> serialNoPreIdMap = CollectionUtils.isEmpty(serialNoList) ? Maps.newHashMap() :
                    preInvoiceOperationDataService
                            .queryFieldsByCondition(criteria -> criteria.andSerialNoIn(serialNoList)
                                    , Lists.newArrayList("pre_invoice_id", "serial_no")).stream()
                            .collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getSerialNo,
                                    Collectors.mapping(InvSellerMakeOutRequestEntity::getPreInvoiceId, Collectors.toList())));

            List<Long> preIdList = serialNoPreIdMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
            //交易id→预制发票id
            Map<Long, List<Long>> txIdPreIdMap = CollectionUtils.isEmpty(serialNoList) ? Maps.newHashMap() :
                    preInvoiceOperationDataService
                            .queryFieldsByCondition(criteria -> criteria.andTxIdIn(serialNoList)
                                    , Lists.newArrayList("pre_invoice_id", "tx_id")).stream()
                            .collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getTxId,
                                    Collectors.mapping(InvSellerMakeOutRequestEntity::getPreInvoiceId, Collectors.toList())));
            // preIdList ends up as the union of both lookups and may contain duplicates; it is
            // only used to load bill numbers and organisations.
            preIdList.addAll(txIdPreIdMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList()));
            //预制发票id→销售单号
            List<Long> sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
            List<PreInvoiceToSrcBillNo> preIdToBillNoList = CollectionUtils.isEmpty(preIdList) ? Lists.newArrayList() :
                    preInvoiceRelationDataService.queryBillNoByPreIdsFromPreOriginal(preIdList, sellerGroupIdList);
            // Bill numbers starting with "PYT" are removed before joining; for example
            // "A1,PYT9,B2" becomes "A1,B2". The first row wins when a pre-invoice id repeats.
            Map<Long, String> preIdToBillNoMap = preIdToBillNoList.stream().collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId
                    , r -> Stream.of(StringUtils.split(r.getSalesBillNos(), ",")).filter(s -> !s.startsWith("PYT")).collect(Collectors.joining(",")), (v1, v2) -> v1));
            //过滤掉查询结果中组织机构id与预制发票中组织机构id不一致的销售单号
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = CollectionUtils.isEmpty(preIdList) ? Lists.newArrayList() :
                    preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(preIdList),
                            Lists.newArrayList("id", "sys_org_id"), r -> r, sellerGroupIdList);

            Map<Long, Long> preIdSysOrgIdMap = preInvoiceEntityList.stream()
                    .collect(Collectors.toMap(InvSellerPreInvoiceEntity::getId, InvSellerPreInvoiceEntity::getSysOrgId));
            queryResult.forEach(r -> {
                // The pre-invoice ids linked by serial number and by tx id are combined for this
                // record.
                List<Long> preIds = serialNoPreIdMap.getOrDefault(r.getSerialNo(), Lists.newArrayList());
                preIds.addAll(txIdPreIdMap.getOrDefault(r.getSerialNo(), Lists.newArrayList()));
                Long sysOrgId = r.getSysOrgId();
                // Only pre-invoices whose organisation equals the record's sysOrgId contribute.
                // Their bill numbers are split, cleared of "PYT" entries, deduplicated and joined,
                // and a pre-invoice with no bill numbers adds an empty entry instead of being
                // skipped. sysOrgId must be non-null or equals throws.
                String salesBillNos = preIds.stream().filter(t -> sysOrgId.equals(preIdSysOrgIdMap.get(t))).map(preIdToBillNoMap::get)
                        .flatMap(t -> Optional.ofNullable(t).map(i -> Stream.of(StringUtils.split(i, ",")))
                                .orElse(Stream.of(""))).filter(s -> !s.startsWith("PYT"))
                        .distinct().collect(Collectors.joining(","));
                r.setSalesbillNo(salesBillNos);
                // The stored status is a numeric type code; it is replaced by the matching enum's
                // value, and left unchanged when no enum matches. A non-numeric status makes
                // Integer.valueOf throw.
                IssueRecordStatus.getEnumByType(Integer.valueOf(r.getStatus())).ifPresent(t -> r.setStatus(t.getValue()));
                r.setSysOrgName(orgIdNameMap.getOrDefault(r.getSysOrgId(), ""));

                // The batch number shown to callers is the record's serial number.
                r.setBatchNo(r.getSerialNo());
            });
        }
        // The total is the Elasticsearch hit count for the filters, independent of how many
        // records are on this page.
        return Either.right(Tuple.of(pageList.getTotal(), queryResult));
    }


    /**
     * Counts issue records per status for the same filters as the list query, without the status
     * filter, and returns one entry per known status that has records.
     */
    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, List<NewStatusCountData<String>>> summaryIssueRecord(IssueRecordQueryRequest request) {
        // statusCheck false means the request's status is neither validated nor used as a filter,
        // so every status is counted.
        Either<Tuple2<ErrorCodeEnum, String>, List<SearchFilter>> paramCheck = dealIssueRecordParam(request, false);
        if (paramCheck.isLeft()) {
            return Either.left(paramCheck.getLeft());
        }
        SearchModel searchModel = new SearchModel();
        searchModel.setGroups(Lists.<List<SearchFilter>>newArrayList(paramCheck.get()));
        searchModel.setIndex(String.join(",", elasticService.queryIndexList("inv_seller_issue_record",
                null, null)));
        SearchSourceBuilder countQueryEs7 = EsPageQueryUtils.getCountQueryEs7(searchModel);
        // A terms aggregation named "status" on the status field yields one bucket per distinct
        // stored status.
        TermsAggregationBuilder statusTerms = AggregationBuilders.terms("status").field("status");
        log.info("summaryIssueRecord, searchQuery = {}, terms = {}", countQueryEs7, statusTerms);
        searchModel.setPageSize(0);
        SearchResponse searchResponse = elasticService.aggregationQueryResponseEs7(countQueryEs7, statusTerms,
                StringUtils.split(searchModel.getIndex()));
        Terms terms = searchResponse.getAggregations().get("status");
        List<NewStatusCountData<String>> statusCountDataList = terms.getBuckets().stream().map(bucket -> {
            long count = bucket.getDocCount();
            // Bucket keys are numeric type codes; a code with no IssueRecordStatus maps to null
            // and is filtered out below, so unknown statuses are dropped from the summary.
            int value = bucket.getKeyAsNumber().intValue();
            return IssueRecordStatus.getEnumByType(value).map(issueRecordStatus -> new NewStatusCountData<String>(issueRecordStatus.getValue(), (int) count)).orElse(null);
        }).filter(Objects::nonNull).collect(Collectors.toList());

        return Either.right(statusCountDataList);
    }

    /**
     * Validates an issue-record request and builds its filter list, all of which must hold
     * together. It always limits by seller group, permitted organisations and bill types, the
     * create-time range and a deletedFlag of 0, and adds optional filters only for fields that are
     * present. The first invalid field stops the build with SYSTEM1005, and missing permissions
     * give SYSTEM0004 with a null message.
     */
    private Either<Tuple2<ErrorCodeEnum, String>, List<SearchFilter>> dealIssueRecordParam(IssueRecordQueryRequest request, boolean statusCheck) {
        List<Long> createTime = request.getCreateTime();
        // createTime is required, since it is turned into the date-range filter below.
        if (CollectionUtils.isEmpty(request.getCreateTime())) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM1005, "createTime不能为空"));
        }
        String status = request.getStatus();
        Optional<IssueRecordStatus> statusOptional = ValueEnum.getEnumByValue(IssueRecordStatus.class, status);
        // When statusCheck is on, "all" in any letter case is accepted, and any other value must
        // match an IssueRecordStatus value.
        if (statusCheck && !"all".equalsIgnoreCase(status) && !statusOptional.isPresent()) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM1005, "status不合法"));
        }
        List<SearchFilter> searchFilterList = Lists.newArrayList();
        //增加销方组id，进行权限控制
        searchFilterList.add(new SearchFilter("sellerGroupId", userInfoHelper.getSellerGroupIdList(),
                Operator.checkbox));
        UserInfo userInfo = userInfoHolder.get();
        // The user's permitted organisation ids and bill types are resolved from the user id,
        // group id and modules; a left result means the lookup failed.
        Either<String, Tuple2<List<Long>, List<String>>> authorityResult = localUcenterCacheManager.getOrgIdListAndBillType(
                userInfo.getUserId(), userInfo.getGroupId(), userInfo.getModules());
        if (authorityResult.isLeft()) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0004, null));
        }
        Tuple2<List<Long>, List<String>> tupleResult = authorityResult.get();

        // A user with no permitted organisation gets the permission error instead of a query that
        // could match nothing.
        if (CollectionUtils.isEmpty(tupleResult._1())) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0004, null));
        }
        searchFilterList.add(new SearchFilter("sysOrgId", tupleResult._1(), Operator.checkbox));
        searchFilterList.add(new SearchFilter("salesbillType", tupleResult._2(), Operator.checkbox));
        searchFilterList.add(SearchDateUtils.initDateRange(createTime));
        // A valid status gives an exact match on its type code; "all" gives a match on every type
        // code in IssueRecordStatus, which still excludes codes outside that enum.
        if (statusCheck && statusOptional.isPresent()) {
            searchFilterList.add(new SearchFilter("status", Lists.newArrayList(statusOptional.get().getType()), Operator.eq));
        } else if (statusCheck) {
            searchFilterList.add(new SearchFilter("status",
                    EnumUtils.getEnumList(IssueRecordStatus.class).stream().map(IssueRecordStatus::getType).collect(Collectors.toList()),
                    Operator.checkbox));
        }
        if (StringUtils.isNotBlank(request.getSellerName())) {
            searchFilterList.add(new SearchFilter("sellerName", Lists.newArrayList(request.getSellerName()), Operator.eq));
        }
        Integer issueType = request.getIssueType();
        if (Objects.nonNull(issueType)) {
            // An issueType that is not an IssueType value is rejected instead of ignored.
            if (!ValueEnum.getEnumByValue(IssueType.class, issueType).isPresent()) {
                return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM1005, "issueType不合法"));
            }
            searchFilterList.add(new SearchFilter("issueType", Lists.newArrayList(issueType), Operator.eq));
        }

        String salesBillNo = request.getSalesbillNo();
        // The bill number filter is built by EsQueryService and added only when it returns one.
        if (StringUtils.isNotBlank(salesBillNo)) {
            esQueryService
                    .handlerBillQueryConditionForIssueRecord(Lists.newArrayList(salesBillNo))
                    .ifPresent(searchFilterList::add);
        }
        List<String> salesBillTypeList = request.getSalesbillType();
        if (CollectionUtils.isNotEmpty(salesBillTypeList)) {
            // The request's bill types are added as a separate filter, next to the permitted bill
            // types added above.
            searchFilterList.add(new SearchFilter("salesbillType", salesBillTypeList, Operator.checkbox));
        }
        List<String> invoiceTypeList = request.getInvoiceType();
        if (CollectionUtils.isNotEmpty(invoiceTypeList)) {
            searchFilterList.add(new SearchFilter("invoiceType", invoiceTypeList, Operator.checkbox));
        }
        Long sysOrgId = request.getSysOrgId();
        if (Objects.nonNull(sysOrgId)) {
            // The requested organisation is added as its own filter, next to the permitted
            // organisation list.
            searchFilterList.add(new SearchFilter("sysOrgId", Lists.newArrayList(sysOrgId), Operator.eq));
        }
        // Only records with deletedFlag 0 are returned.
        searchFilterList.add(new SearchFilter("deletedFlag", Lists.newArrayList(0L), Operator.eq));
        String purchaserName = request.getPurchaserName();
        if (StringUtils.isNotBlank(purchaserName)) {
            // The purchaser name is matched with the like operator rather than exact equality.
            searchFilterList.add(new SearchFilter("purchaserName", Lists.newArrayList(purchaserName), Operator.like));
        }
        Integer handleStatus = request.getHandleStatus();
        if (Objects.nonNull(handleStatus)) {
            searchFilterList.add(new SearchFilter("handleStatus", Lists.newArrayList(handleStatus), Operator.eq));
        }
        List<String> invoiceKindList = request.getInvoiceKind();
        if (CollectionUtils.isNotEmpty(invoiceKindList)) {
            searchFilterList.add(new SearchFilter("invoiceKind", invoiceKindList, Operator.checkbox));
        }
        String taxInvoiceSource = request.getTaxInvoiceSource();
        if (StringUtils.isNotBlank(taxInvoiceSource)) {
            // A taxInvoiceSource that is not a TaxInvoiceSource value is rejected.
            if (!ValueEnum.getEnumByValue(TaxInvoiceSource.class, taxInvoiceSource).isPresent()) {
                return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM1005, "taxInvoiceSource不合法"));
            }
            searchFilterList.add(new SearchFilter("taxInvoiceSource", Lists.newArrayList(taxInvoiceSource), Operator.eq));
        }

        return Either.right(searchFilterList);
    }

    /**
     * Lists the pre-invoices of one issue batch for one organisation, a page at a time, together
     * with the invoice id, cleaned bill numbers and make-out request status of each, plus the min
     * and max create time over the whole batch.
     */
    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, IssueRecordDetailReply> queryRecordDetailPreInvoiceList(Long batchNo,
                                                                                                         Integer pageNo, Integer pageSize, Long sysOrgId) {
        // Both the batch number and the organisation are required; neither may be null.
        if (Objects.isNull(batchNo) || Objects.isNull(sysOrgId)) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM1005, "batchNo或sysOrgId不能为空"));
        }

        //查询该批次所有的预制发票id，同时按交易id查询
        List<InvSellerMakeOutRequestEntity> makeOutRequestList = preInvoiceOperationDataService
                .queryFieldsByCondition(criteria -> criteria.andSerialNoEqualTo(batchNo),
                        Lists.newArrayList("pre_invoice_id", "process_status", "process_remark", "issue_record_reason"));
        makeOutRequestList.addAll(preInvoiceOperationDataService
                .queryFieldsByCondition(criteria -> criteria.andTxIdEqualTo(batchNo),
                        Lists.newArrayList("pre_invoice_id", "process_status", "process_remark", "issue_record_reason")));
        // A batch with no make-out request rows gets an empty reply with total 0 and an empty time
        // range.
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            IssueRecordDetailReply reply = new IssueRecordDetailReply();
            reply.setTotal(0L);
            reply.setList(Lists.newArrayList());
            reply.setCreateTime(Lists.newArrayList());
            return Either.right(reply);
        }
        List<Long> allPreInvoiceIds = makeOutRequestList.stream().map(InvSellerMakeOutRequestEntity::getPreInvoiceId).distinct().collect(Collectors.toList());

        pageNo = Optional.ofNullable(pageNo).orElse(1);
        pageSize = Optional.ofNullable(pageSize).orElse(20);
        // Paging is done in the database over the batch's pre-invoice ids limited to the
        // organisation and the user's seller groups; the tuple holds (total, page).
        Tuple2<Long, List<InvSellerPreInvoiceEntity>> pageTuple = preInvoiceDataService.queryPage(
                criteria -> criteria.andIdIn(allPreInvoiceIds).andSysOrgIdEqualTo(sysOrgId), pageNo, pageSize, userInfoHelper.getSellerGroupIdList());
        // The time range covers every pre-invoice in the batch across all organisations, not only
        // those on this page.
        List<String> createTime = getCreatTimeRange(allPreInvoiceIds);
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = pageTuple._2();
        // An empty page, for example a page number past the end, still reports the real total and
        // time range.
        if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
            IssueRecordDetailReply reply = new IssueRecordDetailReply();
            reply.setTotal(pageTuple._1());
            reply.setList(Lists.newArrayList());
            reply.setCreateTime(createTime);
            return Either.right(reply);
        }
        //查询预制发票关联的开票记录id
        List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        List<Long> filteredSellerGroupIdList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId).collect(Collectors.toList());
        // Maps each pre-invoice id to its invoice id. Collectors.toMap without a merge function
        // throws IllegalStateException if two invoices share one pre-invoice id, so at most one
        // invoice per pre-invoice is expected.
        Map<Long, Long> idMap = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds),
                        Lists.newArrayList("id", "pre_invoice_id"), r -> r, filteredSellerGroupIdList).stream()
                .collect(Collectors.toMap(InvSellerInvoiceEntity::getPreInvoiceId, BaseEntity::getId));

        //查询销售单号
        List<PreInvoiceToSrcBillNo> preIdToBillNoList = preInvoiceRelationDataService.queryBillNoByPreIdsFromPreOriginal(preInvoiceIds, filteredSellerGroupIdList);
        // Bill numbers are cleaned as in the list query: "PYT" entries are dropped and the first
        // row wins on a repeated id.
        Map<Long, String> preIdToBillNoMap = preIdToBillNoList.stream()
                .collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId,
                        r -> Stream.of(StringUtils.split(r.getSalesBillNos(), ",")).filter(s -> !s.startsWith("PYT")).collect(Collectors.joining(",")), (v1, v2) -> v1));
        // When a pre-invoice has several make-out rows, the first is kept, so a serial_no match
        // takes precedence over a tx_id match.
        Map<Long, InvSellerMakeOutRequestEntity> makeOutRequestMap = makeOutRequestList.stream()
                .collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId, r -> r, (a, b) -> a));
        //拼接
        List<IssueRecordPreInvoiceData> issueRecordPreInvoiceList = preInvoiceEntityList.stream()
                .map(r -> issueRecordConverter.convert(r, idMap.get(r.getId()), preIdToBillNoMap.get(r.getId()),
                        makeOutRequestMap.get(r.getId())))
                .collect(Collectors.toList());

        IssueRecordDetailReply reply = new IssueRecordDetailReply();
        reply.setTotal(pageTuple._1());
        reply.setList(issueRecordPreInvoiceList);
        reply.setCreateTime(createTime);
        return Either.right(reply);
    }

    /**
     * Returns the earliest and latest create time of the given pre-invoices as epoch-millisecond
     * strings, scoped to the user's seller groups. One row gives the same value twice; no rows
     * give an empty list.
     */
    private List<String> getCreatTimeRange(List<Long> preInvoiceIds) {
        List<Date> createTimeList = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(preInvoiceIds)
                                , Lists.newArrayList("create_time"), InvSellerPreInvoiceEntity::getCreateTime, userInfoHelper.getSellerGroupIdList());
        List<String> createTime = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(createTimeList)) {
            if (1 == createTimeList.size()) {
                String timestamp = String.valueOf(createTimeList.get(0).getTime());
                createTime.add(timestamp);
                createTime.add(timestamp);
            } else {
                // For example create times at 3000, 1000 and 2000 ms sort to 1000, 2000, 3000 and
                // give ["1000", "3000"].
                Collections.sort(createTimeList);
                String beginTimestamp = String.valueOf(createTimeList.get(0).getTime());
                String endTimestamp = String.valueOf(createTimeList.get(createTimeList.size() - 1).getTime());
                createTime.add(beginTimestamp);
                createTime.add(endTimestamp);
            }
        }
        return createTime;
    }

    /**
     * Marks one pre-invoice of a failed batch as handled with the given remark, then returns that
     * pre-invoice's refreshed detail. Any exception rolls back all updates made here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Either<Tuple2<ErrorCodeEnum, String>, List<IssueRecordPreInvoiceData>> handleFailIssueRecordDetail(UpdateIssueRecordDetailRequest request) {
        Long batchNo = request.getBatchNo();
        Long preInvoiceId = request.getPreInvoiceId();
        if (Objects.isNull(batchNo) || Objects.isNull(preInvoiceId)) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM1005, "batchNo或preInvoiceId不能为空"));
        }
        // The remark is saved with a fixed prefix; a null remark is formatted by String.format as
        // the text "null".
        updateFailIssueRecordDetail(batchNo, preInvoiceId, String.format("已忽略：%s", request.getRemark()));

        //查询该批次所有的预制发票id
        List<InvSellerMakeOutRequestEntity> makeOutRequestList = preInvoiceOperationDataService
                .queryFieldsByCondition(criteria -> criteria.andSerialNoEqualTo(batchNo).andPreInvoiceIdEqualTo(preInvoiceId),
                        Lists.newArrayList("pre_invoice_id", "process_status", "process_remark", "issue_record_reason"));
        makeOutRequestList.addAll(preInvoiceOperationDataService
                .queryFieldsByCondition(criteria -> criteria.andTxIdEqualTo(batchNo).andPreInvoiceIdEqualTo(preInvoiceId),
                        Lists.newArrayList("pre_invoice_id", "process_status", "process_remark", "issue_record_reason")));
        // No matching make-out request gives an empty list, not an error.
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            return Either.right(Lists.newArrayList());
        }
        // The pre-invoice is read within the user's seller groups, so one outside them also gives
        // an empty list.
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryByCondition(criteria -> criteria.andIdEqualTo(preInvoiceId),
                userInfoHelper.getSellerGroupIdList());
        if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
            return Either.right(Lists.newArrayList());
        }
        //查询预制发票关联的开票记录id
        List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        List<Long> filteredSellerGroupIdList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId).collect(Collectors.toList());
        // Same mapping to invoice ids as in the detail query, with the same rule of at most one
        // invoice per pre-invoice id.
        Map<Long, Long> idMap = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds),
                        Lists.newArrayList("id", "pre_invoice_id"), r -> r, filteredSellerGroupIdList).stream()
                .collect(Collectors.toMap(InvSellerInvoiceEntity::getPreInvoiceId, BaseEntity::getId));

        //查询销售单号
        List<PreInvoiceToSrcBillNo> preIdToBillNoList = preInvoiceRelationDataService.queryBillNoByPreIdsFromPreOriginal(preInvoiceIds, filteredSellerGroupIdList);
        Map<Long, String> preIdToBillNoMap = preIdToBillNoList.stream()
                .collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId,
                        r -> Stream.of(StringUtils.split(r.getSalesBillNos(), ",")).filter(s -> !s.startsWith("PYT")).collect(Collectors.joining(",")), (v1, v2) -> v1));
        Map<Long, InvSellerMakeOutRequestEntity> makeOutRequestMap = makeOutRequestList.stream()
                .collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId, r -> r, (a, b) -> a));
        //拼接
        List<IssueRecordPreInvoiceData> issueRecordPreInvoiceList = preInvoiceEntityList.stream()
                .map(r -> issueRecordConverter.convert(r, idMap.get(r.getId()), preIdToBillNoMap.get(r.getId()),
                        makeOutRequestMap.get(r.getId())))
                .collect(Collectors.toList());
        return Either.right(issueRecordPreInvoiceList);
    }

    /**
     * Sets the reason, the HANDLED status and the update time on the make-out rows for this
     * pre-invoice. Rows matched by serial_no are updated first and the issue record recalculated,
     * then rows matched by tx_id are updated and recalculated through the second routine. When
     * called from handleFailIssueRecordDetail on the same instance, Spring's proxy is bypassed, so
     * it runs inside that method's transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateFailIssueRecordDetail(Long serialNo, Long preInvoiceId, String remark) {
        // Only the fields set on this entity are meant to change; the same entity is used for both
        // updates.
        InvSellerMakeOutRequestEntity updateEntity = new InvSellerMakeOutRequestEntity();
        updateEntity.setIssueRecordReason(remark);
        updateEntity.setProcessStatus(MakeOutProcessStatus.HANDLED.value());
        updateEntity.setUpdateTime(new Date());
        preInvoiceOperationDataService.updateByCondition(criteria -> criteria.andSerialNoEqualTo(serialNo)
                .andPreInvoiceIdEqualTo(preInvoiceId), updateEntity);
        // The issue-record recalculation for the serial number runs after its rows are updated, so
        // it sees the HANDLED status.
        sellerPreInvoiceService.calAndUpdateIssueRecord(serialNo);

        preInvoiceOperationDataService.updateByCondition(criteria -> criteria.andTxIdEqualTo(serialNo)
                .andPreInvoiceIdEqualTo(preInvoiceId), updateEntity);
        sellerPreInvoiceService.calAndUpdateIssueRecordNew(serialNo);
    }


    /**
     * Finds every pre-invoice built from one original sales bill and fills in its sales bill
     * numbers; bad input gives the left side instead of an exception.
     */
    @Override
    public Either<String, List<SellerPreInvoice>> queryByBillId(String billIdStr) {
        // isParsable accepts decimals, so it alone does not prove a long.
        if(!NumberUtils.isParsable(billIdStr)){
            return Either.left("业务单id不合法");
        }
        Long billId;
        // Parsing can still fail after isParsable passes, for example "1.5" or a number beyond the
        // long range, so it is guarded again.
        try {
            billId = Long.parseLong(billIdStr);
        } catch (NumberFormatException e) {
            return Either.left("业务单id不合法");
        }
        // The seller group id is taken from the current user only when it is positive; otherwise
        // null is passed to the lookups below.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId)
                .filter(r -> r > 0)
                .orElse(null);

        //先按原始销售单，查出预制发票id
        List<Long> preInvoiceIds = preInvoiceRelationDataService.selectPreOriginalFieldsByExample(criteria -> criteria.andOriginalSalesbillIdEqualTo(billId),
                sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId);
        // A bill with no linked pre-invoice gives an empty list.
        if(CollectionUtils.isEmpty(preInvoiceIds)){
            return Either.right(Lists.newArrayList());
        }

        //再按预制发票id列表，查出预制发票
        List<SellerPreInvoice> sellerPreInvoices = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, sellerGroupId).stream()
                .map(preInvoiceConverter::convertToSellerPreInvoice)
                .collect(Collectors.toList());

        //补充额外信息
        sellerPreInvoices = padExtraInfo(sellerPreInvoices, "");
        return Either.right(sellerPreInvoices);
    }
}

/*
 * Builds Elasticsearch search models for seller invoices from request filter groups, runs them,
 * and maps each hit through a caller-supplied function. Requests pass through getGroups, which
 * turns request fields into SearchFilter groups, rewrites paperDrawDate and salesbillNo filters,
 * merges in a status filter and passes the result to commonManager for date-time handling.
 * buildEsCondition then chooses the indexes from the finished groups. queryInvoiceFromEs is the
 * shared execution path: it returns the total hit count together with the converted hits of one
 * page.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.DevOpsSellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.manager.CommonManager;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class InvoiceDevOpsQueryESServiceImpl {
    private final static Logger logger = LoggerFactory.getLogger(InvoiceDevOpsQueryESServiceImpl.class);
    /**
     * Page size for the dev-ops condition and for queryInvoiceFieldsByES; it is cast to int where
     * a page size is set.
     */
    private final static long MAX_PAGE_SIZE = 1000;
    @Autowired
    private CommonManager commonManager;
    @Autowired
    private ElasticService elasticService;
    @Autowired
    private InvoiceQueryFacade invoiceQueryFacade;
    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Requests only id and sellerGroupId and parses each through String.valueOf then Long.valueOf,
     * so any JSON number type works; a missing field becomes the text "null" and Long.valueOf
     * throws NumberFormatException.
     */
    public Tuple2<Long, List<InvSellerInvoiceDocument>> queryInvoiceIdByES(SearchModel searchModel) {
        return queryInvoiceFromEs(searchModel, Lists.newArrayList("id", "sellerGroupId"), searchHit -> {
            Map<String, Object> sourceAsMap = searchHit.getSourceAsMap();
            InvSellerInvoiceDocument doc = new InvSellerInvoiceDocument();
            doc.setId(Long.valueOf(String.valueOf(sourceAsMap.get("id"))));
            doc.setSellerGroupId(Long.valueOf(String.valueOf(sourceAsMap.get("sellerGroupId"))));
            return doc;
        });
    }

    public SearchModel buildESCondition(DevOpsSellerInvoiceQueryByConditionRequest condition){
        // Always the first page of up to MAX_PAGE_SIZE hits, ordered by createTime with sort code
        // "0".
        SearchModel searchModel = buildEsCondition(getGroups(condition), 1, (int) MAX_PAGE_SIZE);
        SearchSort sort = new SearchSort();
        sort.setSort("0");
        sort.setFieldName("createTime");
        searchModel.setSort(sort);
        return searchModel;
    }

    public ResPageList<InvSellerInvoiceEntity> queryInvoiceByES(SearchModel searchModel) {
        // The requested source fields are the entity's own declared fields plus those of its
        // direct superclass only; fields of further ancestors are not fetched.
        List<String> fieldSups = Arrays.stream(InvSellerInvoiceEntity.class.getSuperclass().getDeclaredFields()).map(Field::getName).collect(Collectors.toList());
        List<String> fields = Arrays.stream(InvSellerInvoiceEntity.class.getDeclaredFields()).map(Field::getName).collect(Collectors.toList());
        if (!CommonTools.isEmpty(fieldSups)) {
            fields.addAll(fieldSups);
        }
        // Each hit's full source JSON is deserialized into an entity with fastjson.
        Tuple2<Long, List<InvSellerInvoiceEntity>> tupleResult = queryInvoiceFromEs(searchModel, fields, searchHit -> JsonUtils.writeFastJsonToObject(searchHit.getSourceAsString(), InvSellerInvoiceEntity.class));

        return new ResPageList<>(tupleResult._1(), tupleResult._2());
    }

    public SearchModel buildESCondition(SellerInvoiceQueryByConditionRequest request){
        // pageNo defaults to 1 and pageSize to 10 when the request leaves them null.
        SearchModel searchModel = buildEsCondition(getGroups(request),
                request.getPageNo() == null ? 1 : request.getPageNo(),
                request.getPageSize() == null ? 10 : request.getPageSize());

        Sort sort = request.getSort();
        // Without a request sort, no sort is set on the model.
        if(sort != null){
            SearchSort searchSort = new SearchSort();
            searchSort.setSort(String.valueOf(sort.getOrder()));
            searchSort.setFieldName(sort.getPropertyName());
            searchModel.setSort(searchSort);
        }

        return searchModel;
    }

    /**
     * Query invoice fields by es.
     *
     * @param <T>         the type parameter
     * @param groups      the groups
     * @param fields      the fields
     * @param convertFunc the convert func.
     * @return the list.
     */
    public <T> List<T> queryInvoiceFieldsByES(List<List<SearchFilter>> groups, List<String> fields, Function<SearchHit, T> convertFunc) {
        // Only the first page of at most 1000 hits is read and the total is discarded, so matches
        // beyond 1000 are silently left out of the returned list.
        SearchModel searchModel = buildEsCondition(groups, 1, (int) MAX_PAGE_SIZE);
        return queryInvoiceFromEs(searchModel, fields, convertFunc)._2();
    }

    public <T> Tuple2<Long, List<T>> queryInvoiceFromEs(SearchModel searchModel, List<String> fields, Function<SearchHit, T> convertFunc) {
        SearchSourceBuilder pageQueryEs7 = EsPageQueryUtils.getPageQueryEs7(searchModel, fields);
        // The index string was comma-joined in buildEsCondition and is split back into an array
        // for the search call.
        SearchResponse search = elasticService.search(pageQueryEs7, StringUtils.split(searchModel.getIndex(), ","));
        // This total is the match count reported by the search, not the size of the returned page.
        long total = search.getHits().getTotalHits().value;
        List<T> resultList = Stream.of(search.getHits().getHits()).map(convertFunc).collect(Collectors.toList());

        return Tuple.of(total, resultList);
    }

    private SearchModel buildEsCondition(List<List<SearchFilter>> groups, Integer pageNo, Integer pageSize) {
        SearchModel searchModel = new SearchModel();
        searchModel.setGroups(groups);
        // The index list is derived from the groups, so setGroups must run before this line.
        searchModel.setIndex(String.join(",", invoiceQueryFacade.getInvoiceIndexList(searchModel.getGroups())));
        searchModel.setType("inv_seller_invoice");
        searchModel.setPageNo(pageNo);
        searchModel.setPageSize(pageSize);
        return searchModel;
    }

    private List<List<SearchFilter>> getGroups(SellerInvoiceQueryByConditionRequest request){
        // Order matters: request filters are converted and date/salesbillNo rewritten first, the
        // status group is merged next, and date-time handling runs on the merged result.
        List<List<SearchFilter>> newGroups = getSearchFilterQueryConditions(request.getGroups());

        List<List<SearchFilter>> statusFilterGroup = getStatusFilterGroup(request.getStatus());

        //merge status condition
        newGroups = EsPageQueryUtils.mergeGroups(newGroups, statusFilterGroup);

        commonManager.handlerDateTimeField(newGroups);

        return newGroups;
    }

    private List<List<SearchFilter>> getSearchFilterQueryConditions(List<List<RequestField>> fields) {
        // A JSON round trip copies each RequestField into a SearchFilter by matching property
        // names.
        return formatDateInGroups(JSONObject.parseObject(JSON.toJSONString(fields),
                new TypeReference<List<List<SearchFilter>>>() {
                }));
    }

    /**
     * A null status or 3 selects ABANDON, NORMAL and PENDING together; any other value filters on
     * that value alone. For example, status 1 gives one checkbox filter with values [1]. The
     * result is always one group holding one filter.
     */
    public List<List<SearchFilter>> getStatusFilterGroup(Integer status) {
        List<List<SearchFilter>> groups = new ArrayList<>();
        List<SearchFilter> groupA = new ArrayList<>();

        SearchFilter statusFilter = new SearchFilter();
        statusFilter.setFieldName("status");
        statusFilter.setFieldQueryType(Operator.checkbox);

        List<Object> statusValues;
        if (status == null || status == 3) {
            statusValues = Lists.newArrayList(InvoiceStatus.ABANDON.value(), InvoiceStatus.NORMAL.value(), InvoiceStatus.PENDING.value());
        } else {
            statusValues = Lists.newArrayList(status);
        }
        statusFilter.setValue(statusValues);
        groupA.add(statusFilter);
        groups.add(groupA);
        return groups;
    }
    /**
     * Mutates the filters in place and returns the same list; empty input is returned unchanged
     * and null entries are skipped.
     */
    private List<List<SearchFilter>> formatDateInGroups(List<List<SearchFilter>> group) {
        if (CollectionUtils.isEmpty(group))
            return group;
        for (List<SearchFilter> searchFilters : group) {
            for (SearchFilter searchFilter : searchFilters) {
                if (searchFilter == null)
                    continue;
                if ("paperDrawDate".equals(searchFilter.getFieldName())) {
                    // Expects at least two epoch-millisecond values, read as from and to and
                    // formatted to yyyy-MM-dd in the JVM's default time zone; a list with fewer
                    // than two entries throws.
                    List dateList = (List) searchFilter.getValue();
                    List dateFormatList = Lists.newArrayList();
                    SimpleDateFormat drawDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    dateFormatList.add(drawDateFormatter.format(new Date(Long.parseLong(String.valueOf(dateList.get(0))))));
                    dateFormatList.add(drawDateFormatter.format(new Date(Long.parseLong(String.valueOf(dateList.get(1))))));
                    searchFilter.setValue(dateFormatList);
                }

                // Only the first salesbillNo is used. It is looked up in pre-original sales
                // details within the current user's group, or with a null group when there is no
                // user.
                if ("salesbillNo".equals(searchFilter.getFieldName())) {
                    List salesbillNoList = (List) searchFilter.getValue();
                    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
                    // An empty salesbillNo list leaves the filter as it is, still named
                    // salesbillNo.
                    if (!CollectionUtils.isEmpty(salesbillNoList)) {
                        String salesbillNo = salesbillNoList.get(0).toString();
                        List<Long> preIds = Lists.newArrayList();
                        List<InvSellerPreOriginalSalesDetailEntity> originalSalesDetails = preInvoiceRelationDataService.queryOriginalRelationBy(
                                criteria -> criteria.andOriginalSalesbillNoEqualTo(salesbillNo), sellerGroupId);

                        if (!CollectionUtils.isEmpty(originalSalesDetails)) {
                            originalSalesDetails.forEach(detail -> {
                                preIds.add(detail.getPreInvoiceId());
                            });
                            //preIds去重
                            List<Long> distinctPreIds = preIds.stream()
                                    .distinct()
                                    .collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<Long>(Comparator.comparing(pid -> pid))), ArrayList::new));

                            // The salesbillNo filter is replaced by a checkbox filter on
                            // preInvoiceId holding the matched pre-invoice IDs.
                            searchFilter.setFieldName("preInvoiceId");
                            searchFilter.setFieldQueryType(Operator.checkbox);
                            searchFilter.setVirtual("0");
                            searchFilter.setValue(distinctPreIds);
                        } else {
                            // With no matching details, the filter still applies, using -1 as its
                            // only value instead of being dropped.
                            searchFilter.setFieldName("preInvoiceId");
                            searchFilter.setFieldQueryType(Operator.checkbox);
                            searchFilter.setVirtual("0");
                            searchFilter.setValue(Lists.newArrayList(-1L));
                        }
                    }
                }
            }
        }
        return group;
    }
}

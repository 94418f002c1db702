/*
 * Builds Elasticsearch queries over seller invoices and their item child documents, runs them, and
 * reads a few invoice and batch records straight from the database. Request filter groups are
 * turned into SearchFilter groups and split in two: main-table filters are merged with a status
 * filter, and item filters become child groups. Every Elasticsearch query is also given
 * authorization groups, built from the organisations and companies that the org service returns
 * for the current user. Results come back as paged invoice lists, lists of distinct out-batch
 * numbers with per-status counts, or summed amounts. Documents are turned into result types by
 * serialising them to JSON and parsing them back, so only fields with matching names carry over.
 */
package com.calnelor.seller.invoice.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.FieldSource;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.invoice.businessdomian.AmountTaxInfo;
import com.calnelor.seller.invoice.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.client.OrgApiClient;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.Conditions;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.OutBatchNoForPageQueryResult;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SearchModelResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.InvoiceForEsFieldName;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOutBatchDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.ucenter.external.client.model.GetOrgListRequest;
import com.calnelor.ucenter.external.client.model.GetOrgListResponse;
import com.calnelor.ucenter.external.client.model.OrgModel;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.sum.InternalSum;
import org.elasticsearch.search.aggregations.metrics.sum.SumAggregationBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.ResultsExtractor;
import org.springframework.data.elasticsearch.core.query.SearchQuery;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Seller Invoice Business Manager
 */
@Service
public class SellerInvoiceQueryManager {

	@Autowired
	private InvSellerInvoiceDao invSellerInvoiceDao;
	
	@Autowired
	private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

	@Autowired
	private InvSellerOutBatchDao invSellerOutBatchDao;

	/**
	 * Runs every query, count and aggregation in this class; the index, types and filters come
	 * from the SearchModel each method builds.
	 */
	@Autowired
	private ElasticsearchTemplate elasticsearchTemplate;
	
	/**
	 * Gives the current user's group and user ids, which getAuthorizationGroups sends to the org
	 * service, so every search depends on a user being present in the current context.
	 */
	@Autowired
	private UserInfoHolder<UserInfo> userInfoHolder;

	/**
	 * Used only by formatDateInGroups to turn a sales bill number filter into the pre-invoice ids
	 * linked to it.
	 */
	@Autowired
	private InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao;
	
	@Autowired
	private OrgApiClient orgApiClient;
	
	/**
	 * Sent as the appid of each org-list request.
	 */
	@Value("${spring.application.name}")
	private String applicationName;
	
	private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceQueryManager.class);

	/**
	 * 查询所有销方发票
	 */
	public List<InvSellerInvoiceEntity> queryAllInvoices(Conditions conditions) {
		// The count query and the page loop both use the same searchModel; each pass only changes
		// its page number and size.
		List<InvSellerInvoiceEntity> invoiceList = Lists.newArrayList();
		SearchModel searchModel = new SearchModel();
		// With null conditions no groups, child groups or sort are set, so only the authorization
		// groups limit the result.
		if (conditions != null) {
			List<List<SearchFilter>> newGroups = getGroups(conditions.getGroups(),conditions.getStatus());
			SearchSort searchSort = getSearchSort(conditions.getSort());
			// StringUtils.isEmpty on a non-String object is true only for null, so this acts as a
			// null check; getSearchSort here gets a Sort and always returns a SearchSort.
			if (!StringUtils.isEmpty(searchSort)) {
				searchModel.setSort(searchSort);
			}
			searchModel.setGroups(newGroups);
			searchModel.setChildGroups(getInvoiceItemGroups(getSearchFilterQueryConditions(conditions.getGroups())));
		}

		searchModel.setIndex("seller_invoice_info"); //索引
		searchModel.setType("invoice"); //主表type
		searchModel.setChildType("invoice_item"); //子表type
		searchModel.setAuthorizationGroups(getAuthorizationGroups());

		// This first query asks only for "id" and is used just to read the total hit count.
		SearchQuery queryTotalCount = EsPageQueryUtils.hasChildPageQuery(searchModel, Lists.newArrayList("id"));
		Long totalCount = elasticsearchTemplate.query(queryTotalCount, response -> response.getHits().getTotalHits());
		int pageSize = 100;
		// Rounds the total up to whole pages; for example, 250 hits give 250 % 100 = 50, so 250 /
		// 100 + 1 = 3 pages, and 0 hits give 0 pages, so the loop does not run.
		int pageNo = (int) (((totalCount % pageSize) == 0) ? (totalCount / pageSize) : Math.floor(totalCount / pageSize) + 1);

		for (int i = 0; i < pageNo; i++) {
			// Pages are numbered from 1, so loop index i asks for page i + 1.
			searchModel.setPageNo(i + 1);
			searchModel.setPageSize(pageSize);

			ResPageList<InvSellerInvoiceDocument> dates = getInvoiceDocumentPageList(searchModel);
			if (dates != null) {
				List<InvSellerInvoiceDocument>  invDocuments = dates.getList();
				if (!CollectionUtils.isEmpty(invDocuments)) {
					// The JSON round trip copies each document into an entity by field name;
					// document fields that have no entity counterpart are dropped.
					invoiceList.addAll(JSON.parseArray(JSON.toJSONString(dates.getList()), InvSellerInvoiceEntity.class));
				}
			}
		}
		return invoiceList;
	}

	/**
	 * 查询发票批次号信息
	 */
	public List<InvSellerOutBatchEntity> queryInvoiceBatchNos(List<Long> invOutBatchNoList) {
		InvSellerOutBatchExample example = new InvSellerOutBatchExample();
		// The database query matches any out-batch number in the list; results come back in
		// whatever order the DAO returns them.
		example.createCriteria().andOutBatchNoIn(invOutBatchNoList);
		return invSellerOutBatchDao.selectByExample(example);
	}

	/**
	 * 根据批次号查询所有销方发票 - 分页
	 * @param sellerInvoiceQueryByBatchNoRequest
	 * @return
	 */
	public InvoicePageQueryResult getSellerInvoicesForPageWithBatchNo(SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest) {

		SearchModel searchModel = new SearchModel();
		// The converted request groups feed both the main-table merge and the child item groups
		// below, and the conversion may already have replaced sales bill filters with pre-invoice
		// id filters.
		List<List<SearchFilter>> filterQueryConditions = getSearchFilterQueryConditions(sellerInvoiceQueryByBatchNoRequest.getGroups());
		// Status is unboxed with byteValue, so a null status in the request throws a
		// NullPointerException.
		List<List<SearchFilter>> disFilterQueryConditions = getDisFilterQueryConditionsForBatchNo(sellerInvoiceQueryByBatchNoRequest.getStatus(),sellerInvoiceQueryByBatchNoRequest.getOutBatchNo());

		List<List<SearchFilter>> newGroups = disFilterQueryConditions;
		// As in getGroups, only main-table fields of the request filters are merged here; item
		// fields go to the child groups.
		if (!CollectionUtils.isEmpty(filterQueryConditions)) {
			newGroups = EsPageQueryUtils.mergeGroups(disFilterQueryConditions, getInvoiceMainGroups(filterQueryConditions));
		}

		searchModel.setIndex("seller_invoice_info"); //索引
		searchModel.setType("invoice"); //主表type
		searchModel.setChildType("invoice_item"); //子表type
		searchModel.setGroups(newGroups);
		searchModel.setChildGroups(getInvoiceItemGroups(filterQueryConditions));
		searchModel.setAuthorizationGroups(getAuthorizationGroups());

		Integer pageNo = sellerInvoiceQueryByBatchNoRequest.getPageNo();
		Integer pageSize = sellerInvoiceQueryByBatchNoRequest.getPageSize();
		// Missing paging values default to page 1 and 20 rows.
		pageNo = pageNo == null ? 1 : pageNo;
		pageSize = pageSize == null ? 20 : pageSize;

		searchModel.setPageNo(pageNo);
		searchModel.setPageSize(pageSize);

		SearchSort searchSort = getSearchSort(sellerInvoiceQueryByBatchNoRequest.getSort());
		if (!StringUtils.isEmpty(searchSort)) {
			searchModel.setSort(searchSort);
		}
		logger.info("query invoice from es, searchModel query params = {}", JSON.toJSONString(searchModel));

		// Runs one paged query; the ResPageList total is the full hit count, not the size of this
		// page.
		ResPageList<InvSellerInvoiceDocument> dates = getInvoiceDocumentPageList(searchModel);

		InvoicePageQueryResult invoicePageQueryResult = new InvoicePageQueryResult();
		// 按批次号查询时不统计各状态数量
		Long abandoneCount = 0L, normalCount = 0L, pandingCount = 0L;
		invoicePageQueryResult.setAbandoned(abandoneCount);
		invoicePageQueryResult.setNormal(normalCount);
		invoicePageQueryResult.setPanding(pandingCount);
		// dates is never null here because the extractor always returns a ResPageList; its list
		// and total stay unset only when the response has no hits object.
		invoicePageQueryResult.setTotal(dates.getTotal());
		invoicePageQueryResult.setList(JSON.parseArray(JSON.toJSONString(dates.getList()), SellerInvoiceInfo.class));
		return invoicePageQueryResult;
	}

	/**
	 * get Invoice Document Page List(封装es内容Document列表-分页)
	 *
	 * @param searchModel searchModel
	 * @return            invoice Document List
	 */
	public ResPageList<InvSellerInvoiceDocument> getInvoiceDocumentPageList(SearchModel searchModel) {

		// The source fields asked for are every field declared on InvSellerInvoiceDocument, read
		// by reflection, so a field added to that class is fetched with no change here.
		SearchQuery query = EsPageQueryUtils.hasChildPageQuery(searchModel, Arrays.stream(InvSellerInvoiceDocument.class.getDeclaredFields()).map(Field::getName).collect(Collectors.toList()));

		ResPageList<InvSellerInvoiceDocument> dates = elasticsearchTemplate.query(query, new ResultsExtractor<ResPageList<InvSellerInvoiceDocument>>() {
			@Override
			public ResPageList<InvSellerInvoiceDocument> extract(SearchResponse response) {
				SearchHits hits = response.getHits();

				ResPageList<InvSellerInvoiceDocument> resPageList = new ResPageList<>();

				// Without a hits object the page keeps a null list and total.
				if (Objects.nonNull(hits)) {
					List<InvSellerInvoiceDocument> list = Lists.newArrayList();

					SearchHit[] searchHits = hits.getHits();
					for (SearchHit searchHitFields : searchHits) {
						String rowStr = searchHitFields.getSourceAsString();
						// Each hit's _source JSON is parsed straight into the document type;
						// unknown JSON keys are ignored.
						InvSellerInvoiceDocument invSellerInvoice = JSON.parseObject(rowStr, InvSellerInvoiceDocument.class);
						list.add(invSellerInvoice);
					}

					resPageList.setList(list);
					resPageList.setTotal(hits.getTotalHits());
				}
				return resPageList;
			}
		});
		return dates;
	}

	/**
	 * get Groups
	 *
	 * @param filters filters
	 * @param status status
	 * @return        filters
	 */
	public List<List<SearchFilter>> getGroups(List<List<RequestField>> filters, Integer status) {
		// Builds the main-table groups: a single status group, merged with the main-table filters
		// from the request when there are any.
		logger.info("getGroups.status = {}",status);
		List<List<SearchFilter>> newGroups = Lists.newArrayList();

		// getSearchFilterQueryConditions also rewrites date and sales bill filters, and callers
		// often call it again for child groups, so that rewrite and its database lookup run once
		// per call.
		List<List<SearchFilter>> filterQueryConditions = getSearchFilterQueryConditions(filters);
		List<List<SearchFilter>> disFilterQueryConditions = getDisFilterQueryConditions(status);

		newGroups = disFilterQueryConditions;
		// With no request filters the result is just the status group from
		// getDisFilterQueryConditions.
		if (!CollectionUtils.isEmpty(filterQueryConditions)) {
			newGroups = EsPageQueryUtils.mergeGroups(disFilterQueryConditions, getInvoiceMainGroups(filterQueryConditions));
		}
		return newGroups;
	}

	/**
	 * 时间格式转化
	 *
	 * @param group
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<List<SearchFilter>> formatDateInGroups(List<List<SearchFilter>> group) {
		// A null or empty group list is returned as it is, so later steps must cope with null.
		if (CollectionUtils.isEmpty(group)) {
			return group;
		}

		// The pattern writes "+0800" as fixed text after the time; the date and time fields
		// themselves are formatted in the JVM default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+0800");

		// Filters are changed in place, so the same SearchFilter objects in the returned list
		// carry the new values.
		for (List<SearchFilter> searchFilters : group) {
			for (SearchFilter searchFilter : searchFilters) {
				if (searchFilter == null) {
					continue;
				}
				// A paperDrawDate value must be a list of at least two epoch-millisecond values,
				// start then end; each is parsed through String.valueOf, so numbers and numeric
				// strings both work, and a shorter list throws IndexOutOfBoundsException.
				if ("paperDrawDate".equals(searchFilter.getFieldName())) {
					List dateList = (List) searchFilter.getValue();
					List dateFormatList = Lists.newArrayList();
					dateFormatList.add(formatter.format(new Date(Long.parseLong(String.valueOf(dateList.get(0))))));
					dateFormatList.add(formatter.format(new Date(Long.parseLong(String.valueOf(dateList.get(1))))));

					searchFilter.setValue(dateFormatList);
				}
				//根据原始销售单查询关联的预发票信息
				if ("salesbillNo".equals(searchFilter.getFieldName())) {
					List salesbillNoList = (List) searchFilter.getValue();
					if (!CollectionUtils.isEmpty(salesbillNoList)) {
						// Only the first sales bill number in the list is looked up; any other
						// values are ignored.
						String salesbillNo = salesbillNoList.get(0).toString();
						List<Long> preIds = Lists.newArrayList();
						InvSellerPreOriginalSalesDetailExample example = new InvSellerPreOriginalSalesDetailExample();
						example.createCriteria().andOriginalSalesbillNoEqualTo(salesbillNo);
						List<InvSellerPreOriginalSalesDetailEntity> originalSalesDetails = invSellerPreOriginalSalesDetailDao.selectByExample(example);
						// If no pre-invoice detail matches, the filter stays a salesbillNo filter
						// with its first value.
						if (!CollectionUtils.isEmpty(originalSalesDetails)) {
							originalSalesDetails.stream().forEach(detail -> preIds.add(detail.getPreInvoiceId()));

							// Removes duplicates and sorts the ids ascending through a TreeSet;
							// for example, pre-invoice ids [7, 3, 7] become [3, 7].
							List<Long> distinctPreIds = preIds.stream().distinct().collect(
									Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(pid -> pid))), ArrayList::new));
							// The filter now matches any of the collected pre-invoice ids instead
							// of the bill number.
							searchFilter.setFieldName("preInvoiceId");
							searchFilter.setFieldQueryType(Operator.checkbox);
							searchFilter.setVirtual("0");
							searchFilter.setValue(distinctPreIds);
						}

					}
				}
			}
		}
		return group;
	}

	/**
	 * 根据查询条件构建页面需要的SearchModel, 并调用es查询接口返回数据
	 */
	public OutBatchNoForPageQueryResult getOutBatchNosForPage(InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {

		// Main-table groups, including the status filter, are built first but are set on
		// searchModel only after the status aggregation has run.
		List<List<SearchFilter>> newGroups = getGroups(invoiceBatchNosQueryByConditionRequest.getGroups(),invoiceBatchNosQueryByConditionRequest.getStatus());
		SearchModel searchModel = new SearchModel();
		searchModel.setIndex("seller_invoice_info"); //索引
		searchModel.setType("invoice"); //主表type
		searchModel.setChildType("invoice_item"); //子表type
		searchModel.setChildGroups(getInvoiceItemGroups(getSearchFilterQueryConditions(invoiceBatchNosQueryByConditionRequest.getGroups())));
		searchModel.setAuthorizationGroups(getAuthorizationGroups());

		// statusSearchModel is the same object as searchModel, not a copy, so setting groups here
		// changes searchModel too.
		SearchModel statusSearchModel = searchModel;
		// For the per-status counts the groups are just the converted request filters with no
		// status filter, so buckets for every status can appear; the status-filtered groups
		// replace them before the batch-number queries.
		statusSearchModel.setGroups(getSearchFilterQueryConditions(invoiceBatchNosQueryByConditionRequest.getGroups()));
		TermsAggregationBuilder salesInvoiceBuilder = AggregationBuilders.terms("statusCount").field("status");
		// The aggregation is sent now, so searchResponse holds counts for the request filters
		// without the status filter.
		SearchResponse searchResponse = EsPageQueryUtils.aggregationQueryResponse(elasticsearchTemplate,EsPageQueryUtils.hasChildCountQuery(statusSearchModel),salesInvoiceBuilder);


		Integer pageNo = invoiceBatchNosQueryByConditionRequest.getPageNo();
		Integer pageSize = invoiceBatchNosQueryByConditionRequest.getPageSize();
		pageNo = pageNo == null ? 1 : pageNo;
		pageSize = pageSize == null ? 20 : pageSize;

		SearchSort searchSort = getSearchSort(invoiceBatchNosQueryByConditionRequest.getSort());
		if (!StringUtils.isEmpty(searchSort)) {
			searchModel.setSort(searchSort);
		}
		// From here on searchModel filters by status too, and every page query below uses these
		// groups.
		searchModel.setGroups(newGroups);
		logger.info("query OutBatchNosForPage from es, searchModel query params = {}", JSON.toJSONString(searchModel));

		OutBatchNoForPageQueryResult outBatchNoForPageQueryResult = new OutBatchNoForPageQueryResult();

		//先将外部批次号全部查出后再根据pageno与pagesize分页 获取sublist
		Integer outPageNo = 1, outPageSize = 500;
		// totalCount counts matching invoices, not distinct batch numbers, and is also the total
		// returned to the caller.
		SearchQuery queryTotalCount = EsPageQueryUtils.hasChildPageQuery(searchModel, Lists.newArrayList("id","outBatchNo"));
		Long totalCount = elasticsearchTemplate.query(queryTotalCount, response -> response.getHits().getTotalHits());
		// Rounds up to 500-row pages; for example, 1,200 invoices give 1,200 % 500 = 200, so 2 + 1
		// = 3 pages.
		int pageCount = (int) (((totalCount % outPageSize) == 0) ? (totalCount / outPageSize) : Math.floor(totalCount / outPageSize) + 1);

		List<Long> outBatchNoList = Lists.newArrayList();
		for (int i = 1; i <= pageCount; i++) {
			searchModel.setPageNo(i);
			searchModel.setPageSize(outPageSize);
			ResPageList<InvSellerInvoiceDocument> invoices = EsPageQueryUtils.getPageList(elasticsearchTemplate, InvSellerInvoiceDocument.class,searchModel,Lists.newArrayList("id","outBatchNo"));
			SearchQuery query = EsPageQueryUtils.hasChildPageQuery(searchModel, Lists.newArrayList("id","outBatchNo"));
			// The extractor adds each page's out-batch numbers to outBatchNoList as it parses
			// them; the ResPageList it returns is not read.
			ResPageList<Long> list = elasticsearchTemplate.query(query, new ResultsExtractor<ResPageList<Long>>() {
				@Override
				public ResPageList<Long> extract(SearchResponse response) {
					SearchHits hits = response.getHits();
					List<Long> outNos = Lists.newArrayList();
					ResPageList<Long> resPageList = new ResPageList<>();
					if (Objects.nonNull(hits)) {
						List<Long> dataListTmp = Lists.newArrayList();

						SearchHit[] searchHits = hits.getHits();
						for (SearchHit searchHitFields : searchHits) {
							String rowStr = searchHitFields.getSourceAsString();
							InvSellerInvoiceDocument invSellerInvoice = JSON.parseObject(rowStr, InvSellerInvoiceDocument.class);
							// Long.parseLong needs every matching document to have a numeric
							// outBatchNo; a null or non-numeric value throws NumberFormatException
							// and ends the whole request.
							outNos.add(Long.parseLong(invSellerInvoice.getOutBatchNo()));
						}
						if(!CollectionUtils.isEmpty(outNos)){
							outBatchNoList.addAll(outNos);
						}
						resPageList.setList(outNos);
					}
					return resPageList;
				}
			});

		}


		// distinct keeps the first occurrence of each batch number, so the order follows the order
		// of the pages and hits as they were read.
		List<Long> batchNoList = outBatchNoList.stream().distinct().collect(Collectors.toList());
		int batchNosTotal = batchNoList.size();
		// When there are fewer distinct batch numbers than one page, the whole list is returned
		// whatever pageNo was asked for.
		if (batchNosTotal < pageSize) {	// 总数小于页面展示，直接返回查询结果
			outBatchNoForPageQueryResult.setList(batchNoList);
		} else {
			// Clamps both ends to the list size; for example, with 45 numbers and a page size of
			// 20, page 2 gives [20, 40), page 3 gives [40, 45) and page 5 gives [45, 45), an empty
			// list.
			int fromIndex = Math.max(0, Math.min((pageNo - 1) * (pageSize), batchNosTotal));
			int toIndex = Math.max(fromIndex, pageNo * (pageSize) > batchNosTotal ? batchNosTotal : pageNo * (pageSize));
			outBatchNoForPageQueryResult.setList(batchNoList.subList(fromIndex, toIndex));	// 总数大于页面展示，取sublist进行页面返回
		}


		// Reads the terms aggregation from the earlier response, which was sent before groups were
		// replaced.
		Terms agg = (Terms) searchResponse.getAggregations().get("statusCount");
		Long abandoneCount = 0L,normalCount = 0L,pandingCount = 0L;;
		// For each entry
		for (Terms.Bucket entry : agg.getBuckets()) {
			Long count = entry.getDocCount(); // Doc count
			if(entry.getKeyAsString().equals("0")){
				abandoneCount = count;
			}else if(entry.getKeyAsString().equals("1")){
				normalCount = count;
			}else if(entry.getKeyAsString().equals("2")){
				pandingCount = count;
			}

		}
		outBatchNoForPageQueryResult.setAbandoned(abandoneCount);
		outBatchNoForPageQueryResult.setNormal(normalCount);
		outBatchNoForPageQueryResult.setPanding(pandingCount);
		outBatchNoForPageQueryResult.setTotal(Long.parseLong(totalCount + ""));
		return outBatchNoForPageQueryResult;

	}

	/**
	 * Keeps the nested shape and only the filters marked as item fields, so a group with no item
	 * filters becomes an empty list instead of being removed.
	 */
	private List<List<SearchFilter>> getInvoiceItemGroups(List<List<SearchFilter>> invoiceGroups) {
		if (invoiceGroups == null) {
			return Lists.newArrayList();
		}
		return invoiceGroups.stream().map(group ->
				group.stream()
						.filter(filter -> Objects.equals(FieldSource.item.value(), filter.getVirtual()))
						.collect(Collectors.toList())
		).collect(Collectors.toList());
	}

	/**
	 * Main-table counterpart of getInvoiceItemGroups; unlike it, a null input throws, so callers
	 * check for emptiness first.
	 */
	private List<List<SearchFilter>> getInvoiceMainGroups(List<List<SearchFilter>> invoiceGroups) {
		return invoiceGroups.stream().map(group ->
				group.stream()
						.filter(filter -> Objects.equals(FieldSource.main.value(), filter.getVirtual()))
						.collect(Collectors.toList())
		).collect(Collectors.toList());
	}

	/**
	 * 根据作废校验请求构建发票查询模型
	 */
	public SearchModelResponse getSearchModelResponse(AbandonInvoiceCheckRequest abandonInvoiceCheckRequest) {
		SearchModelResponse searchModelResponse = new SearchModelResponse();
		SearchModel searchModel = new SearchModel();

		List<SearchFilter> searchFilters = Lists.newArrayList();
		SearchFilter searchFilter = new SearchFilter();
		searchFilter.setFieldName("id");
		// If not all rows were selected, the ids must be in includes; if all were selected, every
		// id except those in excludes matches.
		if(!abandonInvoiceCheckRequest.getIsAllSelected()) {
			List<Long> includes = abandonInvoiceCheckRequest.getIncludes();
			searchFilter.setValue(includes);
			searchFilter.setFieldQueryType(Operator.checkbox);
			searchFilter.setVirtual(FieldSource.main.value());
		}else{
			List<Long> excludes = abandonInvoiceCheckRequest.getExcludes();
			searchFilter.setValue(excludes);
			searchFilter.setFieldQueryType(Operator.not_in);
			searchFilter.setVirtual(FieldSource.main.value());
		}
		searchFilters.add(searchFilter);

		List<List<SearchFilter>> newGroups = Lists.newArrayList();
		logger.info("abandonInvoiceCheckRequest.getConditions().getStatus() = {}",abandonInvoiceCheckRequest.getStatus());
		// Status comes from the request itself while the filter groups and sort come from its
		// conditions, which must not be null.
		newGroups = getGroups(abandonInvoiceCheckRequest.getConditions().getGroups(),abandonInvoiceCheckRequest.getStatus());
		// The id selection filter is merged into the status and main-table groups as one more
		// group.
		newGroups = EsPageQueryUtils.mergeGroups(newGroups, Arrays.asList(searchFilters));

		searchModel.setIndex("seller_invoice_info"); //索引
		searchModel.setType("invoice"); //主表type
		searchModel.setChildType("invoice_item"); //子表type
		searchModel.setChildGroups(getInvoiceItemGroups(getSearchFilterQueryConditions(abandonInvoiceCheckRequest.getConditions()
				.getGroups())));
		searchModel.setAuthorizationGroups(getAuthorizationGroups());

		searchModel.setGroups(newGroups);

		SearchSort searchSort = getSearchSort(abandonInvoiceCheckRequest.getConditions().getSort());
		if (!StringUtils.isEmpty(searchSort)) {
			searchModel.setSort(searchSort);
		}

		// Only builds the model; no query runs here, though the authorization lookup does call the
		// org service.
		searchModelResponse.setCode(BaseResponse.OK);
		searchModelResponse.setSearchModel(searchModel);

		return searchModelResponse;
	}

	/**
	 * 查询所有销方发票 - 分页
	 *
	 * @return
	 */
	public InvoicePageQueryResult getSellerInvoicesForPage(SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest) {

		SearchModel searchModel = new SearchModel();
		List<List<SearchFilter>> newGroups = getGroups(sellerInvoiceQueryByConditionRequest.getGroups(),sellerInvoiceQueryByConditionRequest.getStatus());

		searchModel.setIndex("seller_invoice_info"); //索引
		searchModel.setType("invoice"); //主表type
		searchModel.setChildType("invoice_item"); //子表type
		searchModel.setChildGroups(getInvoiceItemGroups(getSearchFilterQueryConditions(sellerInvoiceQueryByConditionRequest
				.getGroups())));
		searchModel.setAuthorizationGroups(getAuthorizationGroups());

		// As in getOutBatchNosForPage, this is the same object as searchModel, and these
		// status-free groups serve only the status aggregation sent on the next lines.
		SearchModel statusSearchModel = searchModel;
		statusSearchModel.setGroups(getSearchFilterQueryConditions(sellerInvoiceQueryByConditionRequest.getGroups()));
		TermsAggregationBuilder salesInvoiceBuilder = AggregationBuilders.terms("statusCount").field("status");
		// Sent before newGroups is set, so the counts cover the request filters across all
		// statuses while the page below is limited to the requested status.
		SearchResponse searchResponse = EsPageQueryUtils.aggregationQueryResponse(elasticsearchTemplate,EsPageQueryUtils.hasChildCountQuery(statusSearchModel),salesInvoiceBuilder);


		Integer pageNo = sellerInvoiceQueryByConditionRequest.getPageNo();
		Integer pageSize = sellerInvoiceQueryByConditionRequest.getPageSize();
		// A missing pageNo defaults to 1, as in the batch-number queries.
		pageNo = pageNo == null ? 1 : pageNo;
		pageSize = pageSize == null ? 20 : pageSize;

		searchModel.setPageNo(pageNo);
		searchModel.setPageSize(pageSize);

		// Replaces the aggregation groups with the status-filtered main groups for the page query.
		searchModel.setGroups(newGroups);

		SearchSort searchSort = getSearchSort(sellerInvoiceQueryByConditionRequest.getSort());
		if (!StringUtils.isEmpty(searchSort)) {
			searchModel.setSort(searchSort);
		}
		logger.info("query invoice from es, searchModel query params = {}", JSON.toJSONString(searchModel));

		ResPageList<InvSellerInvoiceDocument> dates = getInvoiceDocumentPageList(searchModel);

		InvoicePageQueryResult invoicePageQueryResult = new InvoicePageQueryResult();

		Terms agg = (Terms) searchResponse.getAggregations().get("statusCount");
		Long abandoneCount = 0L,normalCount = 0L,pandingCount = 0L;;
		// For each entry
		for (Terms.Bucket entry : agg.getBuckets()) {
			Long count = entry.getDocCount(); // Doc count
			if(entry.getKeyAsString().equals("0")){
				abandoneCount = count;
			}else if(entry.getKeyAsString().equals("1")){
				normalCount = count;
			}else if(entry.getKeyAsString().equals("2")){
				pandingCount = count;
			}
		}
		invoicePageQueryResult.setAbandoned(abandoneCount);
		invoicePageQueryResult.setNormal(normalCount);
		invoicePageQueryResult.setPanding(pandingCount);
		// Total is the hit count for the requested status, while the three counts above cover all
		// statuses.
		invoicePageQueryResult.setTotal(dates.getTotal());
		invoicePageQueryResult.setList(JSON.parseArray(JSON.toJSONString(dates.getList()), SellerInvoiceInfo.class));
		return invoicePageQueryResult;
	}


	private List<List<SearchFilter>> getSearchFilterQueryConditions(List<List<RequestField>> filters) {
		// Converts request fields to SearchFilter by a JSON round trip, so only properties with
		// matching names carry over; a null filters list serialises to "null" and parses back as
		// null.
		List<List<SearchFilter>> filterList = JSONObject.parseObject(JSON.toJSONString(filters),
				new TypeReference<List<List<SearchFilter>>>() {
				});
		// Every conversion also formats dates and resolves sales bill numbers, so the returned
		// filters may differ from the request.
		return formatDateInGroups(filterList);
	}

	/**
	 * Returns one group holding one checkbox filter on status; the value is stored as a Byte, so
	 * an int status outside -128 to 127 would wrap.
	 */
	private List<List<SearchFilter>> getDisFilterQueryConditions(Integer status) {
		List<List<SearchFilter>> result = new ArrayList<>();

		List<SearchFilter> queryGroup = new ArrayList<>();

		SearchFilter statusFilter = new SearchFilter();
		statusFilter.setFieldName("status");
		statusFilter.setFieldQueryType(Operator.checkbox);
		List<Object> statusValues = new ArrayList<>();
		statusValues.add(status.byteValue());
		statusFilter.setValue(statusValues);

		queryGroup.add(statusFilter);
		result.add(queryGroup);
		return result;
	}

	/**
	 * Like getDisFilterQueryConditions, but the one group also requires outBatchNo to equal the
	 * given number; a null outBatchNo is placed in the value list as null.
	 */
	private List<List<SearchFilter>> getDisFilterQueryConditionsForBatchNo(Integer status, Long outBatchNo) {
		List<List<SearchFilter>> result = new ArrayList<>();

		List<SearchFilter> queryGroup = new ArrayList<>();

		SearchFilter statusFilter = new SearchFilter();
		statusFilter.setFieldName("status");
		statusFilter.setFieldQueryType(Operator.checkbox);
		List<Object> statusValues = new ArrayList<>();
		statusValues.add(status.byteValue());
		statusFilter.setValue(statusValues);

		queryGroup.add(statusFilter);

		SearchFilter outBatchNoFilter = new SearchFilter();
		outBatchNoFilter.setFieldName("outBatchNo");
		outBatchNoFilter.setFieldQueryType(Operator.eq);
		List<Object> outBatchNoValues = new ArrayList<>();
		outBatchNoValues.add(outBatchNo);
		outBatchNoFilter.setValue(outBatchNoValues);

		queryGroup.add(outBatchNoFilter);

		result.add(queryGroup);
		return result;
	}

	private SearchSort getSearchSort(Sort sort) {

		// With no sort, or one without a property name, results are sorted by batchNo with order
		// flag "1", then by preInvoiceId with order flag "0".
		if (sort == null || sort.getPropertyName() == null) {
			List<SearchSort> sorts = Lists.newArrayList();
			SearchSort sort1 = new SearchSort();
			sort1.setFieldName("batchNo");
			sort1.setSort("1");
			SearchSort sort2 = new SearchSort();
			sort2.setFieldName("preInvoiceId");
			sort2.setSort("0");
			sorts.add(sort1);
			sorts.add(sort2);

			SearchSort searchSort = new SearchSort();

			searchSort.setSearchSort(sorts);

			return searchSort;
		}

		// A requested sort is copied into a SearchSort by field name through JSON, so it must use
		// the property names SearchSort expects.
		return JSONObject.parseObject(JSON.toJSONString(sort), SearchSort.class);
	}


	/**
	 * 根据id查询销方发票
	 *
	 * @param invoiceId
	 * @return
	 */
	public InvSellerInvoiceEntity getSellerInvoiceById(Long invoiceId) {
		InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
		InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();
		criteria.andIdEqualTo(invoiceId);
		// Returns an invoice only if it also has the normal status, so an invoice with that id but
		// any other status is not returned.
		criteria.andStatusEqualTo(InvoiceConstants.INVOICE_NORMAL_STATUS);
		InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectOneByExample(invSellerInvoiceExample);
		return invSellerInvoiceEntity;
	}

	/**
	 * 通过id列表查询销方发票
	 *
	 * @param invoiceIds
	 * @return
	 */
	public List<InvSellerInvoiceEntity> getSellerInvoiceListByIdList(List<Long> invoiceIds) {
		InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
		// Matches any id in the list, with no status limit, unlike getSellerInvoiceById.
		invSellerInvoiceExample.createCriteria().andIdIn(invoiceIds);
		List<InvSellerInvoiceEntity> invSellerInvoiceList = invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);
		return invSellerInvoiceList;
	}

	/**
	 * ucenter 数据权限
	 *
	 * @return
	 */
	private List<List<SearchFilter>> getAuthorizationGroups() {

		GetOrgListRequest params = new GetOrgListRequest();
		params.setAppid(applicationName);
		// Request id is a random UUID with its hyphens removed, 32 hex characters, made anew for
		// each call.
		params.setRid(UUID.randomUUID().toString().replace("-", ""));
		params.setGroupID(userInfoHolder.get().getGroupId());
		params.setUserID(userInfoHolder.get().getUserId());
		
		logger.info("invoice query orgApiClient.getOrgList, param = {}",JSON.toJSONString(params));
		
		GetOrgListResponse response;

		// Any failure, including a null response, a non-OK code or the exception thrown just
		// below, is caught and rethrown as InvokerThirdPartySystemException with the cause
		// attached.
		try {

			response = orgApiClient.getOrgList(params);
			logger.info("invoice query orgApiClient.getOrgList response = {}",JSON.toJSONString(response));
			if (response == null || !response.getCode().equals(BaseResponse.OK)) {
				throw new InvokerThirdPartySystemException("发票管理，查询用户权限失败");
			}
		} catch (Exception e) {
			throw new InvokerThirdPartySystemException("发票管理，查询用户权限失败", e);
		}

		List<Long> companyIds = new ArrayList<>();
		List<Long> orgIds = new ArrayList<>();
		// Each org model adds one company id and one org struct id, so duplicates are kept and the
		// two lists stay the same length.
		response.getResult().forEach((OrgModel orgModel) -> {
			companyIds.add(orgModel.getCompanyId());
			orgIds.add(orgModel.getOrgStructId());
		});
		List<List<SearchFilter>> authorizationGroups = new ArrayList<>();
		// 用户方
		String userSide = InvoiceForEsFieldName.AR.value();
		// 供应商方
		String otherSide = InvoiceForEsFieldName.AP.value();

		// 用户方集合字段
		String userOrgIds = InvoiceForEsFieldName.PURCHASE_TAX_NO.value();
		// 供应商方集合字段
		String userCompanyId = InvoiceForEsFieldName.SELLER_ID.value();

		// 用户方筛选条件
		List<SearchFilter> userSideGroup = Lists.newArrayList();
		// First group: the invoice's system org id must be among the user's org ids and its
		// business bill type must equal the AR value.
		userSideGroup.add(new SearchFilter(InvoiceForEsFieldName.SYS_ORG_ID.value(), orgIds, Operator.checkbox));
		userSideGroup.add(SearchFilter.getEqFilter(InvoiceForEsFieldName.BUSINESS_BILL_TYPE.value(),Lists.newArrayList(userSide)));
		authorizationGroups.add(userSideGroup);

		// 供应商方筛选条件
		List<SearchFilter> otherSideGroup = Lists.newArrayList();
		// Second group: the seller id must be among the user's company ids and the business bill
		// type must equal the AP value.
		otherSideGroup.add(new SearchFilter(userCompanyId, companyIds, Operator.checkbox));
		otherSideGroup.add(SearchFilter.getEqFilter(InvoiceForEsFieldName.BUSINESS_BILL_TYPE.value(),Lists.newArrayList(otherSide)));
		authorizationGroups.add(otherSideGroup);

		// The two groups are handed to EsPageQueryUtils as authorization groups, and it decides
		// how they combine with the search groups.
		return authorizationGroups;
	}


	/**
	 * 根据批次号号 生成查询模型
	 * @return
	 */
	public SearchModel generatorSearchModel(long batchNo, BillNoRequest billNoRequest) {

		SearchModel searchModel = new SearchModel();
		searchModel.setIndex("seller_invoice_info");
		searchModel.setType("invoice");
		searchModel.setChildType("invoice_item");
		searchModel.setAuthorizationGroups(getAuthorizationGroups());

		// Paging comes straight from billNoRequest with no defaults, unlike the paged query
		// methods.
		searchModel.setPageSize(billNoRequest.getPageSize());
		searchModel.setPageNo(billNoRequest.getPageNo());

		List<List<RequestField>> searchGroup = new ArrayList<>();
		List<RequestField> requestFields = new ArrayList<>();
		RequestField batchNoRequestField = new RequestField();
		batchNoRequestField.setVirtual("0");
		// The batch number is passed as a one-element list of its decimal string, for example 1024
		// becomes ["1024"], and with virtual "0" it goes through the same conversion and
		// main-group split as request filters.
		batchNoRequestField.setValue(ImmutableList.of(batchNo+""));
		batchNoRequestField.setFieldQueryType("eq");
		batchNoRequestField.setFieldName("batchNo");
		requestFields.add(batchNoRequestField);
		searchGroup.add(requestFields);

		// The status filter is fixed to the normal status; no sort or child groups are set on this
		// model.
		List<List<SearchFilter>> groups = getGroups(searchGroup, InvoiceStatus.NORMAL.value());
		searchModel.setGroups(groups);
		return searchModel;
	}


	/**
	 * 计算发票总金额和不含税金额
	 * @param searchModel
	 * @return
	 */
	public AmountTaxInfo countAmountTaxInfo (SearchModel searchModel){

		// Builds a count query from the given model; both sums below run separately on this same
		// query.
		SearchQuery searchQuery = EsPageQueryUtils.getCountQuery(searchModel);

		SumAggregationBuilder amountWithTaxSum = AggregationBuilders.sum("amountWithTax").field("amountWithTax");
		SumAggregationBuilder amountWithoutTaxSum = AggregationBuilders.sum("amountWithoutTax").field("amountWithoutTax");

		SearchResponse searchResponse = EsPageQueryUtils.aggregationQueryResponse(elasticsearchTemplate, searchQuery, amountWithTaxSum);

		// The sum is read as a double and wrapped in BigDecimal; a query with no matches gives a
		// sum of 0.
		BigDecimal amountWithTax = new BigDecimal(((InternalSum) searchResponse.getAggregations().get("amountWithTax")).getValue());
		searchResponse = EsPageQueryUtils.aggregationQueryResponse(elasticsearchTemplate, searchQuery, amountWithoutTaxSum);
		BigDecimal amountWithoutTax = new BigDecimal(((InternalSum) searchResponse.getAggregations().get("amountWithoutTax")).getValue());

		AmountTaxInfo amountTaxInfo = new AmountTaxInfo();
		// Both amounts are rounded half up to two decimal places; for example, a summed value of
		// 123.456 becomes 123.46.
		amountTaxInfo.setAmountWithoutTax(amountWithoutTax.setScale(2, BigDecimal.ROUND_HALF_UP));
		amountTaxInfo.setAmountWithTax(amountWithTax.setScale(2, BigDecimal.ROUND_HALF_UP));
		return amountTaxInfo;
	}
}

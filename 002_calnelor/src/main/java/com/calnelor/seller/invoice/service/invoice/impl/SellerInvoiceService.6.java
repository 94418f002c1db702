package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.ApiLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.client.model.ExportPDFResult;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoiceBillsResult;
import com.calnelor.seller.invoice.client.model.QueryOnlineSumRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.AuditTypeEnum;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceSalesPDFMergeType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.models.entity.ExecuteMsg;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.service.dto.PimCooperateBean;
import com.calnelor.seller.invoice.service.invoice.InvoiceExportService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesListService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.elasticsearch.client.core.CountResponse;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class SellerInvoiceService {

	private static final Logger log = LoggerFactory.getLogger(SellerInvoiceService.class);

	private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

	private final InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;

	private final InvoiceSalesListService invoiceSalesListService;

	private final UserInfoHolder<UserInfo> userInfoHolder;

	private final InvSellerInvoiceVoidBillDao voidBillDao;

	private final InvoiceSalesService invoiceSalesService;

	private final InvoiceExportService invoiceExportService;

	private final InvoiceQueryFacade invoiceQueryFacade;

	private final SellerInvoiceProperties sellerInvoiceProperties;

	private final ConditionConverter conditionConverter;

	private final ElasticService elasticService;

    private final SellerInvoiceDataService sellerInvoiceDataService;

	/**
	 * 分批次驳回
	 *
	 * @param rejectRequest
	 * @return
	 */
	@Transactional
	public Response reject(RejectRequest rejectRequest) {
		log.info("驳回数据:{}", JsonUtils.writeObjectToFastJson(rejectRequest));
		UserInfo userInfo = userInfoHolder.get();

		List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(rejectRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "reject");
		if (null == invoiceList || invoiceList.size() < 1) {
			return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
		}

		//只能操作待驳回的发票
		if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.PENDING.value())) {
			return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
		}

		// Any lock flag other than UNLOCK blocks the whole batch, including a null flag.
		if (invoiceList.stream().anyMatch(inv -> !InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
			return Response.failed("含有锁定的发票");
		}

		if (invoiceList.stream().anyMatch(inv -> AuditTypeEnum.ABANDON.getType().equals(inv.getAuditType()) || AuditTypeEnum.REDFlUSH.getType().equals(inv.getAuditType()))) {
			return Response.failed("含有发起作废/红冲审批的票");
		}

		// The size limit is checked after the status, lock and audit checks. An oversized batch
		// that also holds a non-pending invoice reports the status error first.
		if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_REJECT_LIMIT) {
			return Response.failed("批量驳回超过系统设定上限");
		}

		// Only invoices from the platform source may be rejected. One invoice from any other
		// source fails the whole request.
		if (invoiceList.stream().anyMatch(item -> !InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(item.getInvoiceFrom()))) {
			return Response.failed(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.REJECT.getDesc()));
		}

		List<Long> idList = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
		InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
		//查询未完结的作废申请
		example.createCriteria().andSellerInvoiceIdIn(idList).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());
		List<InvSellerInvoiceVoidBillEntity> invoiceVoidBillEntities = voidBillDao.selectByExample(example);


		// Holds the invoice ids of every unfinished void application, not only those in
		// APPLY_WAIT. An invoice whose application is in any other unfinished status is still left
		// out of the status update below, even though its application is not set to BACK_APPLY.
		List<Long> collect = Lists.newArrayList();
		//未完结作废申请单不为空，则获取所有待提交作废申请单id，改成打回申请状态，并清除需要处理的id
		if (!CommonTools.isEmpty(invoiceVoidBillEntities)) {
			// 查询出所有未完成的作废申请，状态置为打回申请。并去掉id
			collect = invoiceVoidBillEntities.stream().map(InvSellerInvoiceVoidBillEntity::getSellerInvoiceId).collect(Collectors.toList());

			InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
			// Only APPLY_WAIT applications are turned into BACK_APPLY. Other unfinished statuses
			// keep their value.
			invoiceVoidBillExample.createCriteria().andSellerInvoiceIdIn(collect).andAuditStatusEqualTo(ApplyAuditStatusEnum.APPLY_WAIT.getType());

			InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
			voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.BACK_APPLY.getType());

			voidBillDao.updateByExampleSelective(voidBillEntity, invoiceVoidBillExample);
		}

		// The history is written before the ids with unfinished void applications are removed.
		// Every rejected invoice gets a log entry, including those whose status is left unchanged.
		invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.REJECT.getType(), idList, null, rejectRequest.getReason(), "");
		//存在未完结作废申请的发票不再更新状态，从待处理id中去掉
		if (!CommonTools.isEmpty(collect)) {
			// The remaining ids go back to NORMAL. If every invoice had an unfinished void
			// application, the list passed on is empty.
			idList.removeAll(collect);
		}
		// Using the first invoice's seller group for the whole batch relies on the earlier
		// empty-list check; get(0) is only reached with at least one invoice.
		updateInvoiceStatusByIdList(idList, InvoiceStatus.NORMAL.value(), invoiceList.get(0).getSellerGroupId());
		return Response.ok("驳回退票申请成功");
	}

	public Response showPreOrInvoiceHistoryList(Long batchNo) {
		List<InvoiceOperationLog> invoiceHistoryList = Lists.newArrayList();
		// The group id is null when no user is bound to the current thread.
		List<Long> invoiceIdList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoEqualTo(batchNo),
				Lists.newArrayList("id"), BaseEntity::getId,
				Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
		// With no ids for the batch, an OK response with an empty list is returned and the log
		// adapter is not called.
		if (!CollectionUtils.isEmpty(invoiceIdList)) {
			invoiceHistoryList =  invoiceOprationLogsAdapter.showPreOrInvoiceHistoryList(invoiceIdList);
		}
		return Response.ok("success",invoiceHistoryList);
	}

	public ShowInvoiceBillsResponse showInvoiceBills(List<Long> billIdList, Integer pageNo, Integer pageSize) {
		ShowInvoiceBillsResponse response = invoiceBillsAndDetailsAdapter.queryBillsForPagenationByInvoiceId(billIdList, pageNo, pageSize);
		return response;
	}

    /**
     * 根据发票ID查询相匹配的单据详情
     * @param showInvoiceBillsRequest
     * @return
     */
	public ShowInvoiceBillsResponse showInvoiceBills(ShowInvoiceBillsRequest showInvoiceBillsRequest) {
		ShowInvoiceBillsResponse response = new ShowInvoiceBillsResponse();
		if (showInvoiceBillsRequest ==null || showInvoiceBillsRequest.getInvoiceId() == null ) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("请求参数为空");
			return response;
		}
		//调接口查询发票关联的单据详情
		if ((showInvoiceBillsRequest.getStatus() != null) && (showInvoiceBillsRequest.getStatus().intValue()== 0)) {
			return invoiceBillsAndDetailsAdapter
					.queryInvoiceMatchedBills(
							showInvoiceBillsRequest.getInvoiceId(),
							showInvoiceBillsRequest.getPageNo(),
							showInvoiceBillsRequest.getPageSize());
		}
		else{
			//根据发票id查询单据信息
			Long invoiceId = showInvoiceBillsRequest.getInvoiceId();
			List<Long> billIdList = invoiceSalesService.querySaleIdsByInvoiceId(invoiceId);
			// An invoice with no linked sales returns an OK page with total 0 instead of calling
			// the paged query.
			if (CollectionUtils.isEmpty(billIdList)) {
				QueryInvoiceBillsResult result = new QueryInvoiceBillsResult();
				result.setList(new ArrayList<>());
				result.setTotal(0L);
				response.setResult(result);
				response.setCode(BaseResponse.OK);
				response.setMessage("查询成功");
				return response;
			}
			return showInvoiceBills(billIdList, showInvoiceBillsRequest.getPageNo(), showInvoiceBillsRequest.getPageSize());
		}
	}

	public QueryBillDetailsResponse queryBillDetails(QueryBillDetailsRequest queryBillDetailsRequest) {
		QueryBillDetailsResponse response = new QueryBillDetailsResponse();
		// Any exception from the adapter is logged and reported as code 0 with a fixed message, so
		// callers never see the exception.
		try {
			response = invoiceBillsAndDetailsAdapter.getBillDetailsForPagenationByBillId(queryBillDetailsRequest);
		} catch (Exception e) {
			log.error("query BillDetails error", e);
			response.setCode(0);
			response.setMessage("对不起，单据明细获取失败");
		}
		return response;
	}

	public AsyncModel createAsyncModel(String taskId, String pollingURL) {
		AsyncModel asyncModel = new AsyncModel();
		asyncModel.setTaskId(taskId);
		asyncModel.setPollingUrl(pollingURL);
		// The client polls at most 50 times, 1000 apart.
		asyncModel.setMaxCount(50);
		asyncModel.setInterval(1000);
		return asyncModel;
	}


	public ExportInvoicePDFResponse exportInvoicePDF(ExportInvoicePDFRequest exportInvoicePDFRequest) {
		ExportInvoicePDFResponse response = new ExportInvoicePDFResponse();
		// The code starts as Fail, so any path that never sets OK returns a failure.
		response.setCode(BaseResponse.Fail);
		List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(exportInvoicePDFRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "exportInvoicePDF");

		ExecuteMsg executeMsg = new ExecuteMsg();
		if (CollectionUtils.isEmpty(invoiceList)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
			return response;
		}

		//处理发票来源，只有支持下载的来源才可以进行下载操作
		if (invoiceList.stream().anyMatch(item -> !InvoiceFrom.supportDownloadAndSend(item.getInvoiceFrom()))) {
			response.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.DOWNLOAD_EXPORT.getDesc()));
			return response;
		}

		ExportPDFResult result = new ExportPDFResult();
		// 导出模式：1-发票原始文件，2-销货清单PDF，6-发票附件PDF，其他模式不处理
		Integer exportModel = exportInvoicePDFRequest.getExportModel();
		//发票原始文件
		if (exportModel.equals(1)) {
			executeMsg = invoiceExportService.exportElectricInvoiceSourceFile(invoiceList, 500, exportInvoicePDFRequest.getFileTypeList());
		}
		//销货清单
		else if (exportModel.equals(2)) {
			if (invoiceList.stream().anyMatch(inv -> inv.getSaleListFileFlag().intValue() == 1) == false) {
				response.setCode(BaseResponse.Fail);
				response.setMessage("您所选的发票不含销货清单！");
				return response;
			}
			// Invoices without a sales-list file are dropped silently. The 500 cap counts only the
			// ones that have such a file.
			List<InvSellerInvoiceEntity> haveSaleListInvoices = invoiceList.stream().filter(inv -> inv.getSaleListFileFlag().intValue() == 1).collect(Collectors.toList());
			if (haveSaleListInvoices.size() > 500) {
				response.setCode(BaseResponse.Fail);
				response.setMessage("导出发票销货数量一次性不超过500");
				return response;
			}
			// A single invoice is exported on its own, so the merge type only applies when two or
			// more invoices are exported.
			if (haveSaleListInvoices.size() == 1) {
				executeMsg = invoiceSalesListService.generateAndExportSaleList(haveSaleListInvoices.get(0));
			} else {
				executeMsg = invoiceSalesListService.batchGenerateAndExportSaleList(haveSaleListInvoices, InvoiceSalesPDFMergeType.of(exportInvoicePDFRequest.getMergeType()));
			}
		}
		//参考文件
		else if (exportModel.equals(6)) {
			executeMsg = invoiceExportService.exportInvoiceReferencePdfFile(invoiceList, 500);
		}
		//内部生成PDF文件错误
		if (executeMsg.getState() == 0) {
			response.setCode(BaseResponse.Fail);
			response.setMessage(executeMsg.getMessage());
			return response;
			//正常生成
		} else if (executeMsg.getState() == 1) {

			result.setFileDisplayName(executeMsg.getFileStoreName());
			result.setKey(executeMsg.getOSSFilePath());

			response.setCode(BaseResponse.OK);
			//生成异步
		} else if (executeMsg.getState() == 2) {
			response.setCode(BaseResponse.OK);
			response.setAsyncFlag(1);
			response.setMessage(StringUtils.isNotBlank(executeMsg.getMessage()) ? executeMsg.getMessage() : "PDF文件正在生成，请稍后至消息中心查看");
		}

		// The result is wrapped in a one-element list for both the success and the async outcome.
		response.setResult(Lists.newArrayList(result));

		return response;
	}

	/**
	 * invoice相关表的数据更新
	 *
	 */
	public boolean updateInvoiceStatus(PimCooperateBean invoiceStateResult) {
		InvSellerInvoiceEntity record = new InvSellerInvoiceEntity();
		record.setRetreatStatus(String.valueOf(invoiceStateResult.getRetreatStatus()));
		record.setIdentifyStatus(String.valueOf(invoiceStateResult.getAuthStatus()));
		record.setPaymentStatus(String.valueOf(invoiceStateResult.getPaymentStatus()));
		// A status of 2 from the check marks the invoice status as 0. Any other status leaves the
		// stored status unchanged and only copies the three sub-statuses.
		if (invoiceStateResult.getStatus() == 2) {
			log.info("认证检测作废发票,发票号码:{},发票代码:{}", invoiceStateResult.getInvoiceNo(), invoiceStateResult.getInvoiceCode());
			record.setStatus(0);
		}
		// Only rows with status 1 that match code, number and type are touched. The method returns
		// false when nothing matched.
		int rows = sellerInvoiceDataService.updateByCondition(record, criteria ->
						criteria.andInvoiceCodeEqualTo(invoiceStateResult.getInvoiceCode())
								.andInvoiceNoEqualTo(invoiceStateResult.getInvoiceNo())
								.andStatusEqualTo(1)
								.andInvoiceTypeEqualTo(invoiceStateResult.getInvoiceType()), null);

		return rows > 0;
	}

	/**
	 * 查询在线总量数量
	 *
	 * @param queryOnlineSumRequest
	 */
	public Response queryOnlineSumRequest(QueryOnlineSumRequest queryOnlineSumRequest) {

		// Both terms are filters with one value each, so the count is an exact match on device and
		// invoice type with no scoring.
		BoolQueryBuilder query = QueryBuilders.boolQuery()
				.filter(QueryBuilders.termsQuery("deviceUn", new String[]{queryOnlineSumRequest.getDeviceUn()}))
				.filter(QueryBuilders.termsQuery("invoiceType", new String[]{queryOnlineSumRequest.getInvoiceType()}))
				;
		SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();
		sourceBuilder.query(query);
		// The count runs across every index returned for the invoice index name, not a single
		// index.
		CountResponse countResponse = elasticService.count(sourceBuilder, elasticService.queryIndexList("inv_seller_invoice", null, null).toArray(new String[0]));
		return Response.ok("查询成功", countResponse.getCount());
	}

	/**
	 * 通过发票代码号码，锁定发票
     * 先除去已经作废的发票，再执行锁定处理
	 */
	public LockInvoiceByCodeResponse apiLockInvoice(ApiLockInvoiceRequest apiLockInvoiceRequest) {
		log.info("锁定发票{}", JsonUtils.writeObjectToFastJson(apiLockInvoiceRequest));
		LockInvoiceByCodeResponse response = new LockInvoiceByCodeResponse();
		List<LockInvoiceCheckInfo> invoiceCheck = apiLockInvoiceRequest.getLockInvoiceCheckInfos();
		if (CollectionUtils.isEmpty(invoiceCheck)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("未发现要锁定发票！");
			return response;
		}

		Integer lockFlag = apiLockInvoiceRequest.getLockFlag();
		if (lockFlag == null) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("锁类型type不能为空！");
			return response;
		}

		if (!checkLock(lockFlag)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("锁定状态值不正确！");
			return response;
		}

		//有没传发票代码和号码的
		boolean inCorrentData = invoiceCheck.stream().anyMatch(item -> StringUtils.isEmpty(item.getInvoiceNo()) || StringUtils.isEmpty(item.getInvoiceCode()));
		if (inCorrentData) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("含有发票号码或者代码为空的发票！");
			return response;
		}
        int successTotal = 0;
        //共享开关关闭时不按销方集团过滤
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // With sharing switched off, the group list holds a single null element instead of the
        // user's group.
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        // Each pair is built as (invoice number, invoice code), and the lookup must read it in
        // that order. Invoices already in ABANDON status are excluded before locking.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByNoCodeList(invoiceCheck.stream().map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode())).collect(Collectors.toList()),
                Lists.newArrayList(sellerGroupId),
                criteria -> criteria.andStatusNotEqualTo(InvoiceStatus.ABANDON.value()));

        lockInvoiceProcess(apiLockInvoiceRequest.getLockFlag(), response, invoiceList);

		return response;
	}

}

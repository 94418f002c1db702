package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.client.model.PrintSaleListRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.PrintType;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.facade.PrintInvoiceFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.handler.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceResponse;
import com.calnelor.seller.invoice.utils.EntityBuildUtil;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SellerInvoiceService{
	
	private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
	private final SellerInvoiceManager sellerInvoiceManager;
	private final IDGenerator idGenerator;
	private final MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;
	private final UserInfoHolder<UserInfo> userInfoHolder;
	private final InvSellerInvoiceVoidBillDao voidBillDao;
	private final SellerInvoiceProperties sellerInvoiceProperties;
	private final PrintInvoiceFacade printInvoiceFacade;
	private final SellerInvoiceDataService sellerInvoiceDataService;
	private final PreInvoiceDataService preInvoiceDataService;
	private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;

    public Either<BaseAsyncResponse, Long> redFlushInvoiceHandlerVerTwo(final RedflushSellerInvoiceRequest redflushSellerInvoiceRequest,
			final InvoiceOperationResult invoiceOperationResult, final List<InvSellerInvoiceEntity> invSellerInvoiceList,
			final Map<String, String> redLetterNumberMap, final Map<Long, String> redMakingReasonMap, Map<String, RedConfirmationData> redConfirmationDataMap) {
		MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();

		makeOutPreInvoiceDomain.setDeviceUn(redflushSellerInvoiceRequest.getDeviceUn());
		makeOutPreInvoiceDomain.setTerminalUn(redflushSellerInvoiceRequest.getTerminalUn());
		makeOutPreInvoiceDomain.setDeployType(redflushSellerInvoiceRequest.getDeployType());
		makeOutPreInvoiceDomain.setIssuer(redflushSellerInvoiceRequest.getIssuer());

		makeOutPreInvoiceDomain.setMakeOutType(MakeOutType.MAKE);
		// A null auto flag counts as false.
		makeOutPreInvoiceDomain.setAutoFlag(null != redflushSellerInvoiceRequest.getAutoFlag() && redflushSellerInvoiceRequest.getAutoFlag());
		makeOutPreInvoiceDomain.setAutoInvoiceFlag(redflushSellerInvoiceRequest.getAutoInvoiceFlag());
		makeOutPreInvoiceDomain.setGroupId(invoiceOperationResult.getTenantId());
		makeOutPreInvoiceDomain.setCompanyId(invoiceOperationResult.getCompanyId());
		makeOutPreInvoiceDomain.setInvoiceType(invoiceOperationResult.getInvoiceType());

		// One call yields two ids, so the transaction id and the serial number are always
		// distinct.
		long[] uniqueIds = this.idGenerator.nextId(2);
		makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
		makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);

		makeOutPreInvoiceDomain.setOperationType(OperationType.fromValue(OperationType.HC_INVOICE.getValue()));
		makeOutPreInvoiceDomain.setReleaseType(redflushSellerInvoiceRequest.getReleaseType());
		// The backup drawer is the first four characters of the current user's name, or null when
		// no user is held.
		makeOutPreInvoiceDomain.setBackupDrawer(Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getUserName)
				.map(r -> StringUtils.substring(r, 0, 4)).orElse(null));


		Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap = Maps.newHashMap();
		List<InvSellerInvoiceEntity> updateInvoiceList = Lists.newArrayList();
		invSellerInvoiceList.forEach(inv -> {
			InvoiceOriginInfo invoiceOriginPrintContentFlag = new InvoiceOriginInfo();
			invoiceOriginPrintContentFlag.setPreInvoiceId(inv.getPreInvoiceId());
			invoiceOriginPrintContentFlag.setInvoiceOrigin(inv.getInvoiceOrigin());
			invoiceOriginPrintContentFlag.setPrintContentFlag(inv.getPrintContentFlag());
			invoiceOriginPrintContentFlag.setOriginInvoiceCode(inv.getInvoiceCode());
			invoiceOriginPrintContentFlag.setOriginInvoiceNo(inv.getInvoiceNo());
			invoiceOriginPrintContentFlag.setOriginInvoiceType(inv.getInvoiceType());
			// The key is invoiceNo_invoiceCode with an underscore, whereas redLetterNumberMap is
			// keyed invoiceNo-invoiceCode with a hyphen. The two formats are not interchangeable.
			preInvoiceId2InvoiceOriginInfoMap.put(inv.getInvoiceNo() + "_" + inv.getInvoiceCode(), invoiceOriginPrintContentFlag);
			// The JSON round trip builds a new entity, so the setters below leave the caller's
			// list untouched.
			InvSellerInvoiceEntity updateInv = JSON.parseObject(JSON.toJSONString(inv), InvSellerInvoiceEntity.class);
			updateInv.setRedFlag(InvoiceHCFlag.WAIT_ALL_HC.value());
			updateInv.setHandleStatus("2");
			//专票且redLetterNumberMap中有对应红字信息编号才做redNotificationNo更新
			String redLetterKey = String.format("%s-%s",inv.getInvoiceNo(),inv.getInvoiceCode());
			// Every copy gets the waiting-for-red-flush flag, but only special invoices with a
			// non-blank red letter number are queued for update. Other copies are dropped.
			if (InvoiceType.SPECIAL.value().equals(inv.getInvoiceType())
					&& StringUtils.isNotBlank(redLetterNumberMap.get(redLetterKey))) {
				updateInv.setRedNotificationNo(redLetterNumberMap.get(redLetterKey));
				updateInvoiceList.add(updateInv);
			}
		});
		makeOutPreInvoiceDomain.setPreInvoiceId2InvoiceOriginInfoMap(preInvoiceId2InvoiceOriginInfoMap);

		TerminalType terminalType = null;
		// The pre-check runs only when reverseCheckPreDeal is off. A failure here returns before
		// any pre-invoice is saved.
		if (!this.sellerInvoiceProperties.isReverseCheckPreDeal()) {
			Either<BaseAsyncResponse, Boolean> eitherCheckResult = this.sellerPreInvoiceCheckService.reverseInvoiceCheck(invSellerInvoiceList);
			if (eitherCheckResult.isLeft()) {
				return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult, redflushSellerInvoiceRequest.getReason(), redflushSellerInvoiceRequest.getCustomRedFlusReason());
			}
		}

		// The red pre-invoices are saved before the red-letter and terminal check. A failure there
		// goes through dealWithCheckError, which marks those saved rows as pending and records the
		// failed request.
		this.savePreInvoiceForRedflush(invoiceOperationResult, preInvoiceId2InvoiceOriginInfoMap);

		Either<BaseAsyncResponse, Boolean> eitherCheckResult = this.sellerPreInvoiceCheckService.reverseRedLetterAndTerminalCheck(redflushSellerInvoiceRequest, invSellerInvoiceList, redLetterNumberMap, redMakingReasonMap);

		if (eitherCheckResult.isLeft()) {
			return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult, redflushSellerInvoiceRequest.getReason(), redflushSellerInvoiceRequest.getCustomRedFlusReason());
		}

		MakeOutInvoiceService makeOutInvoiceService;
		InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceOperationResult.getInvoiceType());
		if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
			// The terminal type is required only for tax-control invoice types. A null or
			// non-numeric value throws NumberFormatException here.
			terminalType = TerminalType.formValue(Integer.valueOf(redflushSellerInvoiceRequest.getTerminalType()));
			makeOutInvoiceService = this.makeOutInvoiceServiceFactory.selectRedFlushMakeOutServiceBy(terminalType);
		} else {
			makeOutInvoiceService = this.makeOutInvoiceServiceFactory.queryRedFlushMakeOutQdService(invoiceTypeEnum);
		}
		// This stays null for invoice types that are not tax-control.
		makeOutPreInvoiceDomain.setTerminalType(terminalType);

		makeOutPreInvoiceDomain.setPreInvoiceIds(invoiceOperationResult.getRedPreInvoiceIds());
		List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult
				.getRedPreInvoiceAndItems();
		makeOutPreInvoiceDomain.setPreInvoiceEntityList(redPreInvoiceAndItems.stream()
				.map(GenePreInvoiceAndItemsForInvoiceOperate::getGenePreInvoice).collect(Collectors.toList()));
		makeOutPreInvoiceDomain.setRedConfirmationDataMap(redConfirmationDataMap);
		String reason = redflushSellerInvoiceRequest.getReason();
		String customReason = redflushSellerInvoiceRequest.getCustomRedFlusReason();
		HashMap<String, String> map = Maps.newHashMap();
		map.put("redFlushRemark",reason);
		map.put("customRedFlushReason",customReason);
		// The reason is stored as a JSON object with two keys, e.g.
		// {"redFlushRemark":"R","customRedFlushReason":"C"}.
		String mapresutReason = JsonUtils.writeObjectToJson(map);
		makeOutPreInvoiceDomain.setReason(mapresutReason);
		Long serailNo = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);
		// The red notification numbers are written only after makeOut returns, so an exception
		// from makeOut leaves the invoices unchanged. The group id must parse as a long.
		this.sellerInvoiceManager.updateByPrimaryKeySelectiveForBatch(updateInvoiceList, Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));

		// 对应的作废申请单，状态不是已取消、审核通过、冲红中的，全部改为冲红中。
		InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
		InvSellerInvoiceVoidBillExample.Criteria criteria = example.createCriteria();
		List<Long> collect = invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
		// Void bills that are cancelled, approved or already in red flush are left alone.
		// Repeating this update therefore changes nothing further.
		criteria.andSellerInvoiceIdIn(collect).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType())
				.andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType())
				.andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
		InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
		voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.RED_FLUSH.getType());
		this.voidBillDao.updateByExampleSelective(voidBillEntity, example);

		return Either.right(serailNo);
	}

    /**
     * Puts the red pre-invoices back to pending with the error code and message, records the
     * failed request, and passes the error on as Left.
     */
    private Either<BaseAsyncResponse, Long> dealWithCheckError(BaseAsyncResponse errorResponse, MakeOutPreInvoiceDomain makeOutPreInvoiceDomain, InvoiceOperationResult invoiceOperationResult, String reason, String customRedFlusReason) {
		InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
		updateEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
		updateEntity.setProcessFlag(String.valueOf(errorResponse.getCode()));
		// The message is cut to at most 200 characters.
		updateEntity.setProcessRemark(StringUtils.substring(errorResponse.getMessage(), 0, 200));

		this.preInvoiceDataService.updateByIdList(updateEntity, invoiceOperationResult.getRedPreInvoiceIds(),
				Long.valueOf(this.userInfoHolder.get().getGroupId()));

		this.insertFailRedMakeOutRequest(makeOutPreInvoiceDomain, invoiceOperationResult, reason, customRedFlusReason);

		return Either.left(errorResponse);
	}
	
	/**
	 * 打印前校验
	 * 
	 * 1.不同发票类型不可以混合一起打印
	 * 2.不同开具方式的发票不可以混合一起打印，全电发票除外
	 * 3.只有平台来源的发票可以操作
	 * 
	 * @param invoiceList
	 * @param invoiceAction
	 * @return 校验失败时的提示信息
	 */
	private Optional<String> printActionCheck(List<InvSellerInvoiceEntity> invoiceList, InvoiceAction invoiceAction) {
		// Checks run per invoice and stop at the first failure, so only one message is ever
		// returned. An empty list passes.
		Set<String> invoiceTypeSet = new HashSet<>();
		Set<Integer> terminalTypeSet = new HashSet<>();
		for (InvSellerInvoiceEntity invoice : invoiceList) {
			invoiceTypeSet.add(invoice.getInvoiceType());
			if (invoiceTypeSet.size() > 1) {
			    return Optional.of("不同发票类型不可以混合一起打印");
			}
			
			// All-electric invoices skip the terminal-type test. Their terminal type still enters
			// the set, though, so a later non-electric invoice with a different type fails.
			terminalTypeSet.add(invoice.getTerminalType());
			if (!TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoice.getTaxInvoiceSource()) && terminalTypeSet.size() > 1) {
			    return Optional.of("不同开具方式的发票不可以混合一起打印");
			}
			
			// Only invoices from these two sources may be operated on. The message names the
			// action being checked.
			if (!(InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(invoice.getInvoiceFrom())
				 || InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoice.getInvoiceFrom()))) {
			    return Optional.of(
						String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), invoiceAction.getDesc()));
			}
		}
		return Optional.empty();
	}
	
	/**
	 * 批量打印销货清单
	 * 
	 * 全电发票走全电打印，其他发票校验打印设备后走本地打印
	 * @param printSaleListRequest
	 * @return
	 */
	public BaseAsyncResponse printSaleList(PrintSaleListRequest printSaleListRequest) {

		BaseAsyncResponse response = new BaseAsyncResponse();
		
        List<Long> idList = printSaleListRequest.getInvoiceIds();

		if (CollectionUtils.isEmpty(idList)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("批量打印销货清单时没有传入发票参数");
			return response;
		}
		
		// The id count is capped before any query is made.
		if (idList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_SELL_LIST_LIMIT) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("批量打印销货清单超过系统设定上限");
			return response;
		}
		
		List<InvSellerInvoiceEntity> checkInvoiceList = this.sellerInvoiceDataService.queryInvoiceByIdList(idList, Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
		Optional<String> checkResult = printActionCheck(checkInvoiceList, InvoiceAction.PRINT_SALES);
		if (checkResult.isPresent()) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(checkResult.get());
            return response;
        }
		
		Long txId = this.idGenerator.nextId();
		Tuple2<String, RestPrintInvoiceResponse> tupleResponse = null;
		// The print route follows the first invoice, and printActionCheck has already required a
		// single invoice type across the list.
		if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(checkInvoiceList.get(0).getTaxInvoiceSource()) ) {
			tupleResponse = this.printInvoiceFacade.allElectricPrint(idList, txId, PrintMode.PRINT_SALELIST, checkInvoiceList);
		}
		//非全电发票
		else {
			Long deviceId = printSaleListRequest.getDeviceId();
			List<String> supportService = printSaleListRequest.getSupportService();
			String saleListPrintType = PrintType.GENERAL_PRINT.value();
			// Tax plate printing is chosen only when the device supports both "print" and "make".
			// Otherwise general printing is used.
			if (supportService.contains("print") && supportService.contains("make")) {
				saleListPrintType = PrintType.TAXPLATE_PRINT.value();
			}
			String deviceUn = printSaleListRequest.getDeviceUn();
			String terminalUn = printSaleListRequest.getTerminalUn();
			// The device check applies to the local print path only.
			Optional<BaseAsyncResponse> checkPrintDevice = this.checkPrintDevice(checkInvoiceList, deviceUn, saleListPrintType);
			if (checkPrintDevice.isPresent()) {
				return checkPrintDevice.get();
			}
			
			tupleResponse = this.printInvoiceFacade.print(idList,  saleListPrintType, txId, PrintMode.PRINT_SALELIST, Tuple.of(printSaleListRequest.getTerminalId(), terminalUn), Tuple.of(deviceId, deviceUn), checkInvoiceList);
		}
		
		RestPrintInvoiceResponse printSaleListResponse = tupleResponse._2();
		// The print service reports success as code "1". The async result carries the txId and
		// polling URL for the later outcome, and history is saved only on success.
		if ("1".equals(printSaleListResponse.getCode())) {
			response.setCode(BaseResponse.OK);
			AsyncModel asyncModel = EntityBuildUtil.createAsyncModel(
					String.valueOf(txId), SellInvoicePollingURL.PRINT_SELL_LIST.value());
			response.setResult(asyncModel);
			this.invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT_SALE_LIST.getType(),
					idList,null, "", "");
		} else {
			response.setCode(BaseResponse.Fail);
			response.setMessage(printSaleListResponse.getMessage());
		}
		
		return response;
		
	}
	
	/**
	 * 税盘打印时校验打印设备是否匹配，不是发票所在的设备则提示并不允许发起打印
	 * 
	 * @param invoiceList
	 * @param deviceUn
	 * @param invoicePrintType
	 * @return
	 */
	private Optional<BaseAsyncResponse> checkPrintDevice(List<InvSellerInvoiceEntity> invoiceList, String deviceUn,
			String invoicePrintType) {
		BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
		// For tax plate printing, a blank deviceUn or any invoice issued on another device rejects
		// the whole batch. General printing always passes.
		if (PrintType.TAXPLATE_PRINT.value().equals(invoicePrintType)
				&& invoiceList.stream().anyMatch(r -> StringUtils.isBlank(deviceUn) || !deviceUn.equals(r.getDeviceUn()))) {
			baseAsyncResponse.setCode(BaseResponse.Fail);
			baseAsyncResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_PRINT_DEVICE_ERROR.getMessage());
			return Optional.of(baseAsyncResponse);
		}
		return Optional.empty();
	}
	

}

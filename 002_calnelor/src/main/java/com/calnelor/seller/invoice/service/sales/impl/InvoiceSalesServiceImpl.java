/*
 * Answers lookups between invoices and business sale items through InvSellerInvoiceSalesDaoExt.
 * queryInvoicesBySaleItemIds loads invoices, drops repeated ids and orders them by invoice number.
 * It then attaches items fetched in one batch and passes each pair to
 * SellerPreInvoiceConvertService. The other two methods return id lists. In the two request-based
 * methods, empty input or an empty lookup ends in a Fail response with a message, not an
 * exception.
 */
package com.calnelor.seller.invoice.service.sales.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResult;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResult;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.common.util.JsonUtils;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceSalesDaoExt;
import com.calnelor.seller.invoice.service.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.sales.InvoiceSalesService;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceSalesServiceImpl implements InvoiceSalesService {

	private Logger logger = LoggerFactory.getLogger(InvoiceSalesServiceImpl.class);
	
	@Autowired
	private InvSellerInvoiceSalesDaoExt invSellerInvoiceSalesDaoExt;
	
	@Autowired
	private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;
	
	@Override
	public QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleItemIds(QueryInvoicesBySaleItemIdsRequest request) {
		QueryInvoicesBySaleItemIdsResponse response = new QueryInvoicesBySaleItemIdsResponse();
		//判断请求条件
		List<Long> saleItemIds = request.getSaleItemIds();
		// CollectionUtils.isEmpty treats a null list like an empty one, so both return Fail before
		// any DAO call.
		if (CollectionUtils.isEmpty(saleItemIds)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("查询条件不能为空");
			logger.info("查询条件不能为空，业务单明细id为空");
			return response;
		}
		//查询发票
		List<SellerInvoiceInfo> invoices = invSellerInvoiceSalesDaoExt.queryInvoicesBySaleItemIds(saleItemIds);
		if (CollectionUtils.isEmpty(invoices)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("根据单据明细未查到对应的发票");
			logger.info("根据单据明细未查到对应的发票，单据明细id：{}", JsonUtils.toJson(saleItemIds));
			return response;
		}
		
		// 按发票id去重后按发票号码排序
		List<SellerInvoiceInfo> invoiceResultList = invoices.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(
                () -> new TreeSet<>(Comparator.comparing(inv -> inv.getId().longValue()))), ArrayList::new)).stream().sorted(Comparator.comparing(SellerInvoiceInfo::getInvoiceNo)).collect(Collectors.toList());
		
		//查询发票明细
		List<Long> invoiceIds = invoiceResultList.stream().map(SellerInvoiceInfo::getId).collect(Collectors.toList());
		// The ids come from the deduplicated list: the TreeSet keyed on id keeps the first invoice
		// seen for each id, and the stream then sorts by invoice number. For example, rows with
		// ids 7, 4, 7 and numbers B, A, B give invoiceResultList [4 (A), 7 (B)] and invoiceIds [4,
		// 7].
		List<InvoiceItem> items = invSellerInvoiceSalesDaoExt.queryInvoiceItemsByInvoiceIds(invoiceIds);
		//发票明细按发票id分组
		Map<Long, List<InvoiceItem>> map = items.stream().collect(Collectors.groupingBy(InvoiceItem::getInvoiceId));
		
		// Holds one QuerySellerInvoice per invoice in invoice-number order. map.get returns null
		// for an invoice without items, so that invoice carries a null item list, not an empty
		// one.
		List<QuerySellerInvoice> queryInvoices = Lists.newArrayList();
		invoiceResultList.stream().forEach(e -> {
			QuerySellerInvoice queryInvoice = new QuerySellerInvoice();
			queryInvoice.setInvoice(e);
			queryInvoice.setItems(null != map.get(e.getId()) ? map.get(e.getId()) : null);
			queryInvoices.add(queryInvoice);
		});
		
		// This runs only after every invoice is paired, so the convert service gets each invoice
		// with its own item list, which may be null.
		queryInvoices.stream().forEach(queryInvoice ->sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(queryInvoice.getInvoice(), queryInvoice.getItems()));
		
		QueryInvoicesBySaleItemIdsResult result = new QueryInvoicesBySaleItemIdsResult();
		result.setInvoices(queryInvoices);
		response.setResult(result);
		return response;
	}
	
	@Override
	public QuerySaleItemIdsByInvoiceResponse querySaleItemIdsByInvoice(QuerySaleItemIdsByInvoiceRequest request) {
		QuerySaleItemIdsByInvoiceResponse response = new QuerySaleItemIdsByInvoiceResponse();
		if (StringUtils.isBlank(request.getInvoiceNo()) && StringUtils.isBlank(request.getInvoiceCode())) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("查询条件不能为空");
			logger.info("查询条件不能为空，发票号码、发票代码为空");
			return response;
		}
		//查询业务单明细id
		List<Long> saleItemIds = invSellerInvoiceSalesDaoExt.querySaleItemIdsByInvoice(request);
		if (CollectionUtils.isEmpty(saleItemIds)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("根据发票信息未查到对应的业务单明细id");
			logger.info("根据发票信息未查到对应的业务单明细id，发票查询参数：{}", JsonUtils.toJson(request));
			return response;
		}
		
		QuerySaleItemIdsByInvoiceResult result = new QuerySaleItemIdsByInvoiceResult();
		result.setSaleItemIds(saleItemIds);
		response.setResult(result);
		return response;
	}

	@Override
	public List<Long> querySaleIdsByInvoiceId(Long invoiceId) {
		List<Long> saleIdList = Lists.newArrayList();
		if (null != invoiceId) {
			saleIdList = invSellerInvoiceSalesDaoExt.querySaleIdsByInvoiceId(invoiceId);
		}
		return saleIdList;
	}

}

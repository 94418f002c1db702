package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillInfoQueryResponse;
import com.calnelor.phoenix.bill.client.model.BillMatchResponse;
import com.calnelor.phoenix.bill.client.model.BillMatchSearchModel;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillMatchInvoiceApiClient;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.models.BillMainAmountModel;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.PreInvoiceIdSalesbillIdInfo;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Checks each pre-invoice's amount against the amount still open for invoicing on the source bills
 * it is linked to. Any failure text is appended to checkErrorTips and false is returned.
 */
@Service
public class SellerPreInvoiceService {

	private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

	@Autowired
	private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

	@Autowired
	private BillMatchInvoiceApiClient billMatchInvoiceApiClient;
	private final BillInvoiceApiClient billInvoiceApiClient;
	private final SellerInvoiceProperties sellerInvoiceProperties;
	private final PreInvoiceRelationDataService preInvoiceRelationDataService;
	/**
	 * 校验待开票金额
	 */
	public boolean checkUnMakeAmountWithTax(List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
			final StringBuffer checkErrorTips) {
		// A null list counts as empty here.
		if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
			checkErrorTips.append("预制发票查询为空.");
			return false;
		}
		// 没有关联单据
		if (preInvoiceEntityList.size() == 1 && preInvoiceEntityList.get(0).getSalesbillId() <= 0) {
			// A lone pre-invoice with no bill id above zero has nothing to compare against, so it
			// passes.
			return true;
		}

		// Ids must be unique in the input, because toMap throws IllegalStateException on a
		// duplicate key.
		Map<Long, InvSellerPreInvoiceEntity> preInvoiceId2PreInvoiceMap = preInvoiceEntityList.stream().collect(
				Collectors.toMap(InvSellerPreInvoiceEntity::getId, item -> item));

        List<Long> batchNoList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().collect(Collectors.toList());

        List<Long> preIdList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).distinct().collect(Collectors.toList());

        // Relations are looked up under the first entity's seller group, so every input entity is
        // expected to share that group. Only the two id columns are read.
        List<PreInvoiceIdSalesbillIdInfo> preInvoiceIdSalesbillIdInfoList = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andBatchNoIn(batchNoList).andPreInvoiceIdIn(preIdList) ,
                preInvoiceEntityList.get(0).getSellerGroupId(), Lists.newArrayList("pre_invoice_id","salesbill_id"),
                entity -> {
                    PreInvoiceIdSalesbillIdInfo info = new PreInvoiceIdSalesbillIdInfo();
                    info.setPreInvoiceId(entity.getPreInvoiceId());
                    info.setSalesbillId(entity.getSalesbillId());
                    return info;
                });

        // 查询关联关系，根据预制发票Id关联的单据Id, 如果存在某一个预制发票Id关联两个或者两个以上 单据Id的情况,需要合并预制发票
        Map<Long, Set<Long>> preInvoiceId2SalesbillIdSetMap = preInvoiceIdSalesbillIdInfoList.stream().collect(
				Collectors.groupingBy(PreInvoiceIdSalesbillIdInfo::getPreInvoiceId,
						Collectors.mapping(PreInvoiceIdSalesbillIdInfo::getSalesbillId, Collectors.toSet())));

		List<InvSellerPreInvoiceEntity> one2manyPreInvoiceList = Lists.newArrayList();
		List<InvSellerPreInvoiceEntity> one2onePreInvoiceList = Lists.newArrayList();
		// Sorts pre-invoices into those linked to one bill and those linked to several. Relation
		// rows whose pre-invoice id is not in the input are logged and skipped.
		for (Map.Entry<Long, Set<Long>> entry : preInvoiceId2SalesbillIdSetMap.entrySet()) {
			InvSellerPreInvoiceEntity invoiceEntity = preInvoiceId2PreInvoiceMap.get(entry.getKey());
			if (Objects.isNull(invoiceEntity)) {
				log.error("预制发票Id {} 为空.", entry.getKey());
				continue;
			}
			if (entry.getValue().size() > 1) {
				one2manyPreInvoiceList.add(invoiceEntity);
				continue;
			}
			one2onePreInvoiceList.add(invoiceEntity);
		}

		// 校验异常
		if (one2manyPreInvoiceList.size() == 0 && one2onePreInvoiceList.size() == 0) {
			// This is reached when no relation row matches any input pre-invoice.
			checkErrorTips.append("预制发票和单据的关系为空.");
			return false;
		}

		List<Long> salesbillIdList = preInvoiceIdSalesbillIdInfoList.stream().map(PreInvoiceIdSalesbillIdInfo::getSalesbillId)
				.distinct().collect(Collectors.toList());
		if (CollectionUtils.isEmpty(salesbillIdList)) {
			checkErrorTips.append("预制发票和单据的关系为空.");
			return false;
		}

		// 查询原始业务单信息
		BillInfoQueryResponse billInfoQueryResponse = billInvoiceApiClient.queryBillExtByIds(salesbillIdList);
		if (Objects.isNull(billInfoQueryResponse) || CollectionUtils.isEmpty(billInfoQueryResponse.getResult())) {
			checkErrorTips.append("预制发票未查询到原业务单信息.");
			return false;
		}

		List<Long> originSalesbillIdList = billInfoQueryResponse.getResult().stream().map(InvoiceBillMain::getSalesbillId)
				.distinct().collect(Collectors.toList());
		// The check holds while the bill service returns no more distinct bills than the relations
		// asked for.
		boolean billCheckResult = originSalesbillIdList.size() <= salesbillIdList.size();
		// 查询到的业务单多于预制发票关系关联的业务单时，需要再次校验是否有已匹配的业务单
		if (!billCheckResult) {
			BillMatchSearchModel billMatchSearchModel = new BillMatchSearchModel();
			billMatchSearchModel.setPageNo(1);
			// Only the total count is read, so one row per page is enough. The same search model
			// is reused and only the bill id changes.
			billMatchSearchModel.setPageSize(1);
			billMatchSearchModel.setMatchStatus("2");
			billMatchSearchModel.setUserRole("1");
			for (Long originSalbillId : originSalesbillIdList) {
				billMatchSearchModel.setSalesbillId(originSalbillId);
				BillMatchResponse response = billMatchInvoiceApiClient.queryInvoiceByBillIds(billMatchSearchModel);
				// The first returned bill with a matched invoice stops the whole check.
				if (!Objects.isNull(response) && response.getResult().getTotal() > 0) {
					checkErrorTips.append("组合开票的业务单存在已匹配的发票，不允许组合开票.");
					return false;
				}
			}
		}

		// 原始业务单的金额，用于校验
		Map<Long, BillMainAmountModel> salesbillId2BillAmountWithoutTax = Maps.newHashMap();
		// The map holds both the tax-exclusive and tax-inclusive figures despite its name. A
		// repeated bill id keeps the last entry.
		for (InvoiceBillMainExt invoiceBillMainExt : billInfoQueryResponse.getResult()) {
			BigDecimal billUnMakeAmountWithoutTax = this.getBillUnMakeAmountWithoutTax(invoiceBillMainExt);
			BigDecimal billUnMakeAmountWithTax = this.getBillUnMakeAmountWithTax(invoiceBillMainExt);
			BillMainAmountModel billMainAmountModel = new BillMainAmountModel();
			billMainAmountModel.setMainAmountWithoutTax(billUnMakeAmountWithoutTax);
			billMainAmountModel.setMainAmountWithTax(billUnMakeAmountWithTax);
			billMainAmountModel.setPositiveItemTotalAllowIssueAmountWithTax(invoiceBillMainExt.getPositiveDetailsAllowIssueWithTaxAmount());
			billMainAmountModel.setPositiveItemTotalAllowIssueAmountWithoutTax(invoiceBillMainExt.getPositiveDetailsAllowIssueWithoutTaxAmount());
			billMainAmountModel.setNegativeItemTotalAllowIssueAmountWithTax(invoiceBillMainExt.getNegativeDetailsAllowIssueWithTaxAmount());
			billMainAmountModel.setNegativeItemTotalAllowIssueAmountWithoutTax(invoiceBillMainExt.getNegativeDetailsAllowIssueWithoutTaxAmount());
			billMainAmountModel.setPriceMethod(String.valueOf(invoiceBillMainExt.getPriceMethod()));
			billMainAmountModel.setHasMatched(invoiceBillMainExt.isMatched());
			salesbillId2BillAmountWithoutTax.put(invoiceBillMainExt.getSalesbillId(), billMainAmountModel);
		}

		log.info("checkUnMakeAmountWithTax salesbillId2BillAmountWithoutTax {}",
				JsonUtils.writeObjectToFastJson(salesbillId2BillAmountWithoutTax));
		log.info("checkUnMakeAmountWithTax preInvoiceId2SalesbillIdSetMap {}",
				JsonUtils.writeObjectToFastJson(preInvoiceId2SalesbillIdSetMap));

		// 按预制发票Id 合计其关联业务单的金额
		Map<Long, BillMainAmountModel> preInvoiceId2TotalBillAmountWithoutTax = Maps.newHashMap();
		// Totals each multi-bill pre-invoice's linked bills. Bills the service did not return are
		// left out.
		for (Map.Entry<Long, Set<Long>> entry : preInvoiceId2SalesbillIdSetMap.entrySet()) {
			// 累加不含税、含税金额
			BigDecimal billUnMakeAmountWithoutTaxTotal = BigDecimal.ZERO;
			BigDecimal billUnMakeAmountWithTaxTotal = BigDecimal.ZERO;
			// 累加当前蓝字明细金额
			BigDecimal positiveBillItemAllowIssueAmountWithoutTaxTotal = BigDecimal.ZERO;
			BigDecimal positiveBillItemAllowIssueAmountWithTaxTotal = BigDecimal.ZERO;
			// 累加当前红字明细金额
			BigDecimal negativeBillItemAllowIssueAmountWithoutTaxTotal = BigDecimal.ZERO;
			BigDecimal negativeBillItemAllowIssueAmountWithTaxTotal = BigDecimal.ZERO;

			Long preInvoiceId = entry.getKey();
			// 定价方式：不含税 / 含税
			String priceMethod = PriceMethodEnum.EXCLUDING_TAX.value();
			Set<BigDecimal> objSet = Sets.newHashSet();
			Boolean billHasMatched = false;
			for (Long salesbillId : entry.getValue()) {
				BillMainAmountModel billMainAmountModel = salesbillId2BillAmountWithoutTax.get(salesbillId);
				if (billMainAmountModel == null) {
					continue;
				}

				// One bill with a null or tax-included price method makes the whole group
				// tax-included. For example, bills priced excluding, including and excluding give
				// tax-included.
				if(billMainAmountModel.getPriceMethod() == null
						|| PriceMethodEnum.TAX_INCLUDED.value().equals(billMainAmountModel.getPriceMethod())){
					priceMethod = PriceMethodEnum.TAX_INCLUDED.value();
				}

				BigDecimal billUnMakeAmountWithoutTax = BigDecimalUtil
						.nullToZero(billMainAmountModel.getMainAmountWithoutTax());
				billUnMakeAmountWithoutTaxTotal = billUnMakeAmountWithoutTaxTotal.add(billUnMakeAmountWithoutTax);
				positiveBillItemAllowIssueAmountWithoutTaxTotal = BigDecimalUtil.add(positiveBillItemAllowIssueAmountWithoutTaxTotal, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax());
				negativeBillItemAllowIssueAmountWithoutTaxTotal = BigDecimalUtil.add(negativeBillItemAllowIssueAmountWithoutTaxTotal, billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax());
				// Records only the sign of each nonzero tax-exclusive amount. A zero amount adds
				// nothing.
				if (billUnMakeAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
					objSet.add(BigDecimal.ONE);
				} else if (billUnMakeAmountWithoutTax.compareTo(BigDecimal.ZERO) < 0) {
					objSet.add(BigDecimal.ONE.negate());
				}

				billUnMakeAmountWithTaxTotal = billUnMakeAmountWithTaxTotal
						.add(BigDecimalUtil.nullToZero(billMainAmountModel.getMainAmountWithTax()));
				positiveBillItemAllowIssueAmountWithTaxTotal = BigDecimalUtil.add(positiveBillItemAllowIssueAmountWithTaxTotal, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax());
				negativeBillItemAllowIssueAmountWithTaxTotal = BigDecimalUtil.add(negativeBillItemAllowIssueAmountWithTaxTotal, billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax());

				// The group counts as matched if any of its bills is matched.
				if(billMainAmountModel.getHasMatched() != null && billMainAmountModel.getHasMatched()){
				    billHasMatched = true;
                }
			}

			// 关联业务单同时存在正、负金额时，不再做金额校验
			if (objSet.size() > 1) {
				// Mixed signs end the whole method with true. For example, bills of +100 and -30
				// give the set {1, -1}, so the remaining groups and both later checks are skipped.
				return true;
			}
			BillMainAmountModel billMainAmountModel = new BillMainAmountModel();
			billMainAmountModel.setMainAmountWithoutTax(billUnMakeAmountWithoutTaxTotal);
			billMainAmountModel.setMainAmountWithTax(billUnMakeAmountWithTaxTotal);
			billMainAmountModel.setPriceMethod(priceMethod);
			billMainAmountModel.setHasMatched(billHasMatched);
			preInvoiceId2TotalBillAmountWithoutTax.put(preInvoiceId, billMainAmountModel);
		}

		log.info("checkUnMakeAmountWithTax preInvoiceId2TotalBillAmountWithoutTax {}",
				JsonUtils.writeObjectToFastJson(preInvoiceId2TotalBillAmountWithoutTax));
		// 1、校验一对一预制发票与业务单
		boolean checkResult = checkOne2OnePreInvoiceBillNew(one2onePreInvoiceList, salesbillId2BillAmountWithoutTax,
				checkErrorTips);
		// One-to-one pre-invoices are checked first. The first failure stops before the
		// one-to-many check.
		if (!checkResult) {
			return false;
		}

		// 2、校验一对多预制发票与业务单
		checkResult = checkOne2ManyPreInvoiceBillNew(one2manyPreInvoiceList, preInvoiceId2TotalBillAmountWithoutTax,
				checkErrorTips);
		if (!checkResult) {
			return false;
		}

		return true;
	}

	/**
	 * 校验一对一预制发票与业务单
	 */
	private boolean checkOne2OnePreInvoiceBillNew(List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
			Map<Long, BillMainAmountModel> salesbillId2BillAmountWithoutTax, StringBuffer checkErrorTips) {
		// An empty list passes.
		if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
			return true;
		}
		// 单张预制发票根据业务单ID合并预制发票
		Map<Long, List<InvSellerPreInvoiceEntity>> salesbillId2PreInvoiceListMap = preInvoiceEntityList.stream()
				.collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSalesbillId));

		for (Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry : salesbillId2PreInvoiceListMap.entrySet()) {
			// 预制发票不含税、含税金额
			BigDecimal totalPreUnAmountWithoutTax = entry.getValue().stream()
					.map(InvSellerPreInvoiceEntity::getAmountWithoutTax).reduce(BigDecimal.ZERO, BigDecimal::add);
			// Pre-invoices sharing one bill are summed and compared once. Every amount must be
			// non-null, or the reduce throws.
			BigDecimal totalPreUnAmountWithTax = entry.getValue().stream()
					.map(InvSellerPreInvoiceEntity::getAmountWithTax).reduce(BigDecimal.ZERO, BigDecimal::add);
			// The first pre-invoice in the group supplies the bill number and seller group used
			// below.
			InvSellerPreInvoiceEntity preInvoiceEntity = entry.getValue().get(0);
			Long salesbillId = preInvoiceEntity.getSalesbillId();

			BillMainAmountModel billMainAmountModel = salesbillId2BillAmountWithoutTax.get(salesbillId);
			// A bill the service did not return is not checked.
			if (billMainAmountModel == null) {
				continue;
			}

			// 业务单待开票总金额
			BigDecimal billUnMakeAmountWithoutTax = billMainAmountModel.getMainAmountWithoutTax();
			BigDecimal billUnMakeAmountWithTax = billMainAmountModel.getMainAmountWithTax();
			// 定价方式：不含税 / 含税
			String priceMethod = billMainAmountModel.getPriceMethod();
			// A price method matching neither value leaves this bill unchecked.
			if (PriceMethodEnum.EXCLUDING_TAX.value().equals(priceMethod)) {
				// 定价方式为不含税 -> 校验不含税金额
				if (!checkByWithoutTaxNew(billUnMakeAmountWithoutTax, totalPreUnAmountWithoutTax, preInvoiceEntity, entry,
						checkErrorTips, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax(),billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax(),billMainAmountModel.getHasMatched())) {
					return false;
				}
			} else if (PriceMethodEnum.TAX_INCLUDED.value().equals(priceMethod)) {
				// 定价方式为含税价 -> 校验含税金额
				if (!checkByWithTaxNew(billUnMakeAmountWithTax, totalPreUnAmountWithTax, preInvoiceEntity, entry,
						checkErrorTips, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax(),
						billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax(), billMainAmountModel.getHasMatched())) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 不含税金额校验
	 */
	private boolean checkByWithoutTaxNew(BigDecimal billUnMakeAmountWithoutTax, BigDecimal totalPreUnAmountWithoutTax,
			InvSellerPreInvoiceEntity preInvoiceEntity, Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry,
			StringBuffer checkErrorTips, BigDecimal positiveItemAllowIssueAmountWithoutTax,
			BigDecimal negativeItemAllowIssueAmountWithoutTax, Boolean billHasMatched) {
		// A bill with no tax-exclusive open amount passes without comparison.
		if (Objects.isNull(billUnMakeAmountWithoutTax)) {
			return true;
		}
		BigDecimal alreadyDiscountWithoutTaxTotal = BigDecimal.ZERO;
		List<Long> preInvoiceIdList = entry.getValue().stream().map(item -> item.getId()).distinct()
				.collect(Collectors.toList());
		if (!CollectionUtils.isEmpty(preInvoiceIdList)) {
			// The seller group narrows the discount sum only while the sharing switch is on.
			// Otherwise null is passed. A null sum is treated as zero.
			alreadyDiscountWithoutTaxTotal = invSellerPreInvoiceItemDaoExt.sumAlreadyDiscountWithoutTaxTotal(
					preInvoiceIdList,sellerInvoiceProperties.getSharingSwitch()?preInvoiceEntity.getSellerGroupId():null);
			alreadyDiscountWithoutTaxTotal = Objects.isNull(alreadyDiscountWithoutTaxTotal) ? BigDecimal.ZERO
					: alreadyDiscountWithoutTaxTotal;
		}

		// 不含税金额，欠票总额需要减去已提交流程的不含税累计折扣
		billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.subtract(alreadyDiscountWithoutTaxTotal);
		// The logged bill amount already has the discount taken off and is not yet rounded.
		log.info(
				"checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} 未开票不含税金额: {} 本次预制发票累计不含税金额: {}",
				preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithoutTax,
				totalPreUnAmountWithoutTax);
		// 单据欠票金额不含税保留两位小数 四舍五入
		billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
		// 预制发票金额 四舍五入
		totalPreUnAmountWithoutTax = totalPreUnAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
		// Both sides are compared only after rounding to two places, half up. For example, 100.005
		// becomes 100.01 and 99.994 becomes 99.99. The discount is subtracted before the bill
		// amount is rounded.
		return checkAmountWithoutTaxNew(billUnMakeAmountWithoutTax, preInvoiceEntity.getSalesbillNo(),
				totalPreUnAmountWithoutTax, checkErrorTips, "不含税金额", positiveItemAllowIssueAmountWithoutTax,
				negativeItemAllowIssueAmountWithoutTax, billHasMatched);
	}

}

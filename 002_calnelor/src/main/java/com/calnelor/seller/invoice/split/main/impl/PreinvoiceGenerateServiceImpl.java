/*
 * Turns a batch bill's items into pre-invoices whose amount without tax, net of discount, stays
 * within the split rule's invoice limit, and hands them to PreInvoiceService for storage. generate
 * wraps makePreInvoiceDeal, which loads the rule, orders the items, groups them by tax type and
 * calls dealProcess again and again per group until no resume index comes back. In dealProcess an
 * item over the limit is cut into limit-sized pre-invoices by splitPreInvoiceByMaxLimit and
 * splitAndCreatPreInvoice, which use splitLogic or splitByQuantity, and what remains is passed to
 * a CurrentPreInvoice. Each cut lowers the item's left amounts in place, so later steps see only
 * the remainder.
 */
package com.calnelor.seller.invoice.split.main.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.BatchItem;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutParams;
import com.calnelor.seller.invoice.common.util.CommonTools;
import com.calnelor.seller.invoice.common.util.InvoiceUtils;
import com.calnelor.seller.invoice.common.util.ItemTypeCodeHelper;
import com.calnelor.seller.invoice.common.util.JsonUtils;
import com.calnelor.seller.invoice.common.util.UUIDUtils;
import com.calnelor.seller.invoice.common.util.UserHolderHelper;
import com.calnelor.phoenix.split.constant.InvoiceItemOrder;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceTemplateVersionStatus;
import com.calnelor.seller.invoice.constant.enums.PreSalesDetailStatus;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;
import com.calnelor.seller.invoice.split.domain.AmountInfo;
import com.calnelor.seller.invoice.split.domain.BatchItemGroup;
import com.calnelor.seller.invoice.split.domain.OperationResult;
import com.calnelor.seller.invoice.split.exception.BusinessException;
import com.calnelor.seller.invoice.split.exception.InvoiceLimitAmountIllegalException;
import com.calnelor.seller.invoice.split.exception.InvoiceRuleNotFoundException;
import com.calnelor.seller.invoice.split.join.CurrentPreInvoice;
import com.calnelor.seller.invoice.split.join.PreInvoiceService;
import com.calnelor.seller.invoice.split.main.PreinvoiceGenerateService;
import com.calnelor.seller.invoice.split.rule.RemarkDefaultGenerator;
import com.calnelor.seller.invoice.split.rule.RemarkGenerator;
import com.calnelor.seller.invoice.split.rule.SplitRuleHelper;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanMap;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * 生成预制发票
 */
@Service
public class PreinvoiceGenerateServiceImpl implements PreinvoiceGenerateService {

	/**
	 * Logs the request, the resolved rule, each item as it is processed and the result for each
	 * batch.
	 */
	private Logger myLogger = LoggerFactory.getLogger(PreinvoiceGenerateServiceImpl.class);

	/**
	 * Goes before the item short name when a cargo name is built for a cut pre-invoice item.
	 */
	public final static String TAX_CODE_SHORT_NAME_JOINER_PREFIX = "*";

	/**
	 * Closes the short-name wrapper, so short name X and item name Y give the cargo name *X*Y.
	 */
	public final static String TAX_CODE_SHORT_NAME_JOINER_SUFFIX = "*";

	/**
	 * Groups the batch items by tax type and supplies each group's own rule and make-out flag.
	 */
	@Autowired
	private ItemTypeCodeHelper itemTypeCodeHelper;

	/**
	 * Finds the split rule for a batch by rule id; an empty result stops generation.
	 */
	@Autowired
	private SplitRuleHelper splitRuleHelper;

	/**
	 * Used to get a new CurrentPreInvoice, built from the batch, rule, service, mip, ID generator
	 * and extra remark, at the start of each dealProcess pass and again after a save that leaves
	 * items for a later pass.
	 */
	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * Batch-inserts the cut pre-invoices, builds the spliced remark text and is also handed to
	 * each CurrentPreInvoice.
	 */
	@Autowired
	private PreInvoiceService preInvoiceService;

	/**
	 * Copies the print-content flag from a batch item onto a pre-invoice item according to the
	 * rule.
	 */
	@Autowired
	private InvoiceUtils invoiceUtils;

	/**
	 * Supplies numeric ids for pre-invoice headers and items and is passed on to
	 * CurrentPreInvoice.
	 */
	@Autowired
	private IDGenerator idGenerator;

	/**
	 * Provides the creating user id stamped on each new pre-invoice header.
	 */
	@Autowired
	private UserHolderHelper userHolderHelper;

	/**
	 * Delegates to SplitRuleHelper; an empty Optional makes makePreInvoiceDeal throw
	 * InvoiceRuleNotFoundException.
	 */
	private Optional<InvoiceSplitrRuleDTO> getBillingRule(BatchBill billing, Long ruldId) {

		return splitRuleHelper.getSplitRule(billing, ruldId);
	}

	/**
	 * 售方根据用户传的流水号进行拆分组合，生成预制发票
	 *
	 * @return operationResult 成功、失败 状态 | 拆分生成回退信息。
	 */
	@Override
	public OperationResult generate(BatchBill batchBill, MsSplitAndMakeOutParams params) {

		// Reduces the result of makePreInvoiceDeal to status 1 or -1 and a one-line message;
		// exceptions thrown by makePreInvoiceDeal are not caught here and reach the caller
		// unchanged.
		OperationResult operationResult = new OperationResult();
		boolean dealFlag = false;
		String backStr = "";
		String processFlag = "";
		String processRemark = "";// 信息
		Long batchNo = batchBill.getBatchNo();

		myLogger.info("Generate Params: {}", JsonUtils.toJson(params));

		// Inputs reach makePreInvoiceDeal through this map under the keys batchBill, ruleId and
		// extRemark; a blank remark is stored as an empty string, so later code gets an empty
		// string rather than null.
		Map<String, Object> map = Maps.newHashMap();
		map.put("batchBill", batchBill);
		map.put("ruleId", params.getRuleId());
		map.put("extRemark", StringUtils.isBlank(params.getRemark()) ? "" : params.getRemark());

		// Passed down through dealProcess to CurrentPreInvoice.join and the cutting methods;
		// generate always passes false.
		Boolean serverType = false;
		OperationResult mpidResult = makePreInvoiceDeal(map, serverType);

		// Status -1 means failure, and the message then carries the batch number and the reason
		// taken from the result.
		if (mpidResult.getStatus() == -1) {
			dealFlag = false;
			processFlag = "F";
			processRemark = "业务单批次号(" + batchNo + ")生成预制发票失败," + mpidResult.getMessage();
		} else {
			dealFlag = true;
			processFlag = "S";
			processRemark = "业务单批次号(" + batchNo + ")生成预制发票成功.";
		}

		// backStr starts empty, so the final message is exactly the one remark followed by a <br/>
		// break.
		backStr += processRemark + "<br/>";
		operationResult.setStatus(dealFlag ? 1 : -1);

		operationResult.setMessage(backStr);

		// 记录批次的拆分结果
		myLogger.info("业务单批次号[{}]生成预制发票结果: {}-{}", batchNo, processFlag, processRemark);

		return operationResult;
	}

	/**
	 * 开始生成预制发票
	 */
	private OperationResult makePreInvoiceDeal(Map<String, Object> inInfo, Boolean serverType)
			throws RuntimeException {
		// Returns status 1 only after every tax-type group has been fully processed; any failure
		// inside, such as a missing rule or a zero limit, is logged and rethrown as a
		// RuntimeException carrying the original message.
		OperationResult operationResult = new OperationResult();

		try {
			BatchBill batchBill = (BatchBill) inInfo.get("batchBill");
			Long batchNo = batchBill.getBatchNo();
			Long ruleId = (Long) inInfo.get("ruleId");
			Optional<InvoiceSplitrRuleDTO> optionalRule = getBillingRule(batchBill, ruleId);

			// Without a rule there is no limit to cut against, so the batch stops here; the catch
			// below turns this exception into a RuntimeException.
			if (!optionalRule.isPresent()) {
				myLogger.error("批次[{}]没有获取到规则,不能拆票。", batchNo);
				throw new InvoiceRuleNotFoundException("没有找到规则");
			}

			myLogger.error("解析完的规则对象属性为：{}",JSON.toJSONString(optionalRule.get()));
			// 开票限额为0 报错
			if (optionalRule.get().getInvoiceLimit().compareTo(BigDecimal.ZERO) == 0) {
				myLogger.error("批次[" + batchBill.getBatchNo() + "]获取开票限额为0, 无法进行拆票。");
				throw new InvoiceLimitAmountIllegalException("销方公司的默认开票限额为0。");
			}

			InvoiceSplitrRuleDTO rule = optionalRule.get();

			myLogger.info("业务单批次[{}]的规则为: {}", batchNo, JsonUtils.toJson(rule));

			// 拆分是否按照订单行顺序
			Boolean makeByItemOrder = !StringUtils.equals(InvoiceItemOrder.MINIMUM_INVOICES.value(),
					rule.getItemSort());

			// 排序
			List<BatchItem> items = batchBill.getBillItems();
			// makeByItemOrder is true unless the rule's item sort equals MINIMUM_INVOICES; only
			// then are items sorted ascending by amount without tax, e.g. 500, 1200, 80 become 80,
			// 500, 1200. Sorting yields a new list, so the bill's own item list keeps its order.
			if (!makeByItemOrder) {
				items = items.stream().sorted(Comparator.comparing(BatchItem::getAmountWithoutTax))
						.collect(Collectors.toList());
			}

			Integer continueIndex = null;

			// processMap is the state that passes between dealProcess calls: item list, order
			// mode, mip, extra remark, make-out flag and the resume index stored under
			// continueIndex.
			Map<String, Object> processMap = Maps.newHashMap();
			processMap.put("batchItems", items);
			processMap.put("makeByOrder", makeByItemOrder);

			String mip = (String) inInfo.get("mip");
			processMap.put("mip", mip);

			String extRemark = (String) inInfo.get("extRemark");
			processMap.put("extRemark", extRemark);

			// Each group carries its own rule, so cutting within a group uses that rule rather
			// than the batch-level one.
			List<BatchItemGroup> itemGroup = itemTypeCodeHelper.groupByTaxType(items, rule, batchBill);

			// Groups run one after another with the same processMap; only batchItems and
			// canMakeOut are replaced for each group.
			for (BatchItemGroup settlementItemGroup : itemGroup) {
				InvoiceSplitrRuleDTO newRule = settlementItemGroup.getRule();
				List<BatchItem> newItems = settlementItemGroup.getItems();
				processMap.put("batchItems", newItems);
				processMap.put("canMakeOut", settlementItemGroup.getCanMakeOut());
				myLogger.info("调用拆分~~~" + newItems.size());
				continueIndex = null;
				// Repeats dealProcess until it reports no resume index; because the final call
				// stores null under continueIndex, the next group starts again at index 0.
				do {

					// Each call saves what it built and, when it stopped early, returns the index
					// of the first item it left, e.g. 3 when item 3 would not fit; the next call
					// resumes there with a new CurrentPreInvoice.
					processMap = dealProcess(batchBill, newRule, processMap, serverType);
					continueIndex = (Integer) processMap.get("continueIndex");
					myLogger.info("调用拆分continueIndex" + continueIndex);
				} while (continueIndex != null);
			}

			myLogger.info("批次号[{}]拆分结束。", batchBill.getBatchNo());
		} catch (Exception e) {
			// The new exception carries only the message text; the original stack trace is kept in
			// the log entry written just before.
			myLogger.error("拆分结算单发生异常:" + e.getMessage(), e);
			throw new RuntimeException("拆分结算单发生异常，异常抛出：" + e.getMessage());
		}
		operationResult.setStatus(1);
		operationResult.setMessage("生成预制发票成功");
		return operationResult;
	}

	/***
	 * 开启拆分
	 * 
	 * @param batchBill
	 * @param rule
	 * @param processMap
	 * @return
	 * @throws Exception 
	 */
	private Map<String, Object> dealProcess(BatchBill batchBill, InvoiceSplitrRuleDTO rule,
			Map<String, Object> processMap, Boolean serverType) throws Exception {

		String mip = (String) processMap.get("mip");
		Boolean makeByOrder = (Boolean) processMap.get("makeByOrder");
		String splitKeyCurrent = null;

		@SuppressWarnings("unchecked")
		List<BatchItem> batchItems = (List<BatchItem>) processMap.get("batchItems");
		// A pass starts at 0 on the first call for a group and otherwise at the index the previous
		// pass stored under continueIndex.
		int beginIndex = 0;
		if (processMap.get("continueIndex") != null) {
			beginIndex = Integer.parseInt(processMap.get("continueIndex") + "");
		}

		String extRemark = (String) processMap.get("extRemark");

		// Holds only the first item this pass leaves behind; later skips keep the earlier index,
		// so the next pass restarts from the earliest one.
		Integer continueIndex = null;

		// Items that need no cut, and the remainders of cut items, are passed to join on this
		// object, and it is saved at the end of the pass if it then holds pre-invoice items.
		CurrentPreInvoice currentPreInvoice = applicationContext.getBean(CurrentPreInvoice.class, batchBill, rule,
				preInvoiceService, mip, idGenerator, extRemark);

		int size = batchItems.size();

		/**
		 * 逻辑步骤： 1. 判断从beginIndex开始，从当前当前拆分组合起始值拆分。直到不够一张发票了。 获取当前剩余的拆分组合金额，判断当前要加入的批次项明细是否可以全部加入改组合，
		 * 如果可以，则适用当前批次项数据 如果不能，则取反:从当前的批次项明细中，拆分一张发票， 剩余部分退回批次项明细，进行下轮循环： a. 按拆分组合值拆分一张新的预制发票 b.
		 * 直到批次项非常小，不够一张发票额度，进入流程: continueIndex = i
		 * 
		 */

		List<InvSellerPreInvoiceExt> preInvoices = Lists.newArrayList();
		// These buffers hold the pre-invoices cut from one item, their single items, their
		// extension rows and their sales-detail links; they are inserted and emptied once per
		// item.
		List<InvSellerPreInvoiceItemExt> preInvoiceItems = Lists.newArrayList();
		List<InvSellerPreInvoiceExtExtend> extendList = Lists.newArrayList();
		List<InvSellerPreSalesDetailExt> preSalesDetails = Lists.newArrayList();

		myLogger.info("订单明细数量:" + size);
		for (int i = beginIndex; i < size; i++) {
			BatchItem batchItem = batchItems.get(i);
			myLogger.info("开始拆分处理第 {} 张业务单明细: {}", i, batchItem.getSalesbillItemId());
			// 单价如果为空或者为0和负数时用金额算单价
			BigDecimal dj = null;
			dj = batchItem.getUnitPrice();
			// A missing, zero or negative unit price is replaced by the item's amount without tax,
			// e.g. price null and amount 250.00 give unit price 250.00; splitLogic later divides
			// by this price.
			if (dj == null || BigDecimal.ZERO.compareTo(dj) >= 0) {
				batchItem.setUnitPrice(batchItem.getAmountWithoutTax());
			}

			// 校验剩余不含税金额与税额之和等于剩余含税金额
			if ((batchItem.getLeftAmountWithoutTax().add(batchItem.getLeftTaxAmount()))
					.compareTo(batchItem.getLeftAmountWithTax()) != 0) {
				// Left amount without tax plus left tax must equal left amount with tax exactly,
				// e.g. 100.00 + 13.00 = 113.00; a one-cent gap ends the whole batch, because this
				// plain Exception is thrown outside the try blocks.
				throw new Exception("结算明细不含税金额、税额之和不等于含税金额");
			}

			// With split fields configured, the first item visited in this pass sets the key;
			// items with another key are skipped and the first of them becomes the resume index,
			// so a pass only combines items with the same key.
			if (getSplitFlag(rule)) {
				myLogger.info("按照指定关键字进行拆分");
				if (splitKeyCurrent == null) {
					splitKeyCurrent = getSplitKey(batchItem, rule);
					myLogger.info("按照指定关键字拆分匹配条件: {}", splitKeyCurrent);
				} else if (!splitKeyCurrent.equals(getSplitKey(batchItem, rule))) {
					if (continueIndex == null) {
						continueIndex = i;
					}
					continue;
				}
			}

			// 剩余额度为0.直接跳出不再循环
			if (currentPreInvoice.getAmountWithoutTaxLeft().compareTo(BigDecimal.ZERO) == 0) {
				// When the open pre-invoice reports zero amount without tax left, the pass ends
				// and this item becomes the resume index.
				if (continueIndex == null) {
					continueIndex = i;
				}
				break;
			}

			// The buffered cut pre-invoices are batch-inserted for every item, even one that
			// needed no cut; the finally block empties the buffers so entries are not passed to
			// the next item's insert.
			try {

				// Only an item whose left amount without tax, less its left discount, is strictly
				// above the limit gets cut; e.g. 1000.00 against a 1000.00 limit goes to join
				// whole.
				if (isAmountGtLimitAmount(batchItem.getLeftAmountWithoutTax(), batchItem.getLeftDiscountWithoutTax(),
						rule.getInvoiceLimit())) {
					// splitProcessMap carries inputs into the cutting methods and carries their
					// outputs (splitAmount and the linked ids) back for this item.
					Map<String, Object> splitProcessMap = new HashMap<>();
					splitProcessMap.put("batchBill", batchBill);
					splitProcessMap.put("currentPreInvoice", currentPreInvoice);

					// The remark generator is chosen from the bill's invoice type and the rule's
					// invoice spec.
					RemarkGenerator remarkGenerator = RemarkDefaultGenerator.getGenerator(batchBill.getInvoiceType(),
							rule.getInvoiceSpec());

					splitProcessMap.put("remarkGenerator", remarkGenerator);
					splitProcessMap.put("mip", mip);

					splitProcessMap.put("extRemark", extRemark);

					// 如果是按整行组合，则当前批次项必须能整行进入当前组合，否则结束组合 并且已经有其他批次项数据
					if (makeByOrder && CollectionUtils.isNotEmpty(currentPreInvoice.getPreInvoiceItems())) {
						// In item-order mode an oversized item may not start cutting while the
						// open pre-invoice already holds items; the pass ends, those items are
						// saved, and the next pass starts on this item with an empty pre-invoice.
						if (continueIndex == null) {
							continueIndex = i;
						}
						break;
					}

					// 是折扣并且确定已经有了其他批次项数据，关闭当前组合
					if (batchItem.getDeduction().compareTo(BigDecimal.ZERO) > 0
							&& CollectionUtils.isNotEmpty(currentPreInvoice.getPreInvoiceItems())) {
						// An item with a positive deduction is likewise only cut when the open
						// pre-invoice is empty; otherwise the pass ends here.
						if (continueIndex == null) {
							continueIndex = i;
						}
						break;
					}

					// Each round cuts one limit-sized pre-invoice and lowers the item's left
					// amounts, repeating until the remainder fits, e.g. 2500.00 against a 1000.00
					// limit gives two cuts of 1000.00 and leaves 500.00 to join.
					do {
						// 无论当前预制发票是否存在，都直接进行拆分组合.必须满足: 上一个发票生成后，剩余的批次明细，必须扔在当前明细；下次在进入。
						batchItem = splitPreInvoiceByMaxLimit(batchItem, rule, splitProcessMap, preInvoiceItems,
								serverType, preSalesDetails, preInvoices, extendList);  
					} while (isAmountGtLimitAmount(batchItem.getLeftAmountWithoutTax(),
							batchItem.getLeftDiscountWithoutTax(), rule.getInvoiceLimit()));
				}
                                // 加入到子表，再保存
				preInvoiceService.batchInsertPreInvoice(preInvoices, preInvoiceItems, preSalesDetails, extendList, batchBill.getBatchNo());

			} catch (Exception e) {
				// Any failure while cutting or inserting stops the pass; the exception is logged
				// and passed up unchanged.
				myLogger.error("---------生成预制发票失败-----------", e);
				throw e;
			} finally {
				// Runs on success and failure alike, so the next item starts with empty buffers.
				preInvoices.clear();
				preInvoiceItems.clear();
				extendList.clear();

				preSalesDetails.clear();
			}

			try {

				myLogger.info("进入1.27校验");
				// Both calls run after any cutting, so they see only the item's remainder; a
				// BusinessException from either is handled below as leaving this item for a later
				// pass.
				currentPreInvoice.validateCurrentPreInvoiceRateFor1dot27(batchItem); // 关联拆单前校验一次

				currentPreInvoice.join(batchBill, batchItem, serverType);

			} catch (Exception e) {

				// Only a BusinessException is treated as a non-fatal mismatch; anything else ends
				// the pass and, through makePreInvoiceDeal, the batch.
				if (!(e instanceof BusinessException)) {
					throw e;
				}

				// The rejected item becomes the resume index if none is set yet; pre-invoices
				// already cut from it were inserted above, and its reduced left amounts stay on
				// the shared BatchItem for the next pass.
				if (continueIndex == null) {
					continueIndex = i;
				}

				// In item-order mode nothing after a rejected item may join, so the pass ends;
				// otherwise later items may still fill the open pre-invoice while this one waits.
				if (makeByOrder) {
					break;
				}

				continue;
			}

			myLogger.info("第{}张结算单明细拆分结束。", i);
		}

		// 如果当前预制发票中存在有明细数据，则自动化进行一次保存，然后重置当前发票。
		if (CollectionUtils.isNotEmpty(currentPreInvoice.getPreInvoiceItems())) {

			// The open pre-invoice is saved only when it holds items, so a pass that joined
			// nothing saves nothing.
			currentPreInvoice.save(); // 保存当前预制发票.

			if (continueIndex != null) {
				// 如果当前还未拆分完，则继续拆分.如果拆分完，则无需重置当前发票（会导致后续业务逻辑执行错误）
				currentPreInvoice = applicationContext.getBean(CurrentPreInvoice.class, batchBill, rule,
						preInvoiceService, mip, idGenerator, extRemark);
			}

		}
		// Null here tells makePreInvoiceDeal the group is done; a number makes it call again from
		// that index.
		processMap.put("continueIndex", continueIndex);

		return processMap;
	}

	/**
	 * 按照最大的金额(金额最大不能超过开票限额)做拆分.当前组合将不再继续超过该发票限额
	 * 
	 * @param batchItem
	 * @param rule
	 * @param splitProcessMap
	 * @param preInvoiceItems
	 * @param serverType
	 * @param preSalesDetails
	 * @param preInvoices
	 * @param extendList
	 * @return
	 * @throws Exception
	 */
	private BatchItem splitPreInvoiceByMaxLimit(BatchItem batchItem, InvoiceSplitrRuleDTO rule,
			Map<String, Object> splitProcessMap, List<InvSellerPreInvoiceItemExt> preInvoiceItems, Boolean serverType,
			List<InvSellerPreSalesDetailExt> preSalesDetails, List<InvSellerPreInvoiceExt> preInvoices,
			List<InvSellerPreInvoiceExtExtend> extendList) throws Exception {
		// Copies the item's left amounts into an AmountInfo, lets splitAndCreatPreInvoice cut one
		// pre-invoice from them, then records a sales-detail row linking the sales bill item to
		// the new pre-invoice item.
		BatchBill batchBill = (BatchBill) splitProcessMap.get("batchBill");

		// Only left amounts are copied, so each round of the cutting loop cuts from what earlier
		// rounds left; unit price and quantity unit come from the item and the price method from
		// the bill.
		AmountInfo leftAmount = new AmountInfo();
		leftAmount.priceMethod = batchBill.getPriceMethod();
		leftAmount.unitPrice = batchItem.getUnitPrice();
		leftAmount.taxRate = batchItem.getTaxRate();
		leftAmount.amountWithoutTax = batchItem.getLeftAmountWithoutTax();
		leftAmount.taxAmount = batchItem.getLeftTaxAmount();
		leftAmount.amountWithTax = batchItem.getLeftAmountWithTax();

		leftAmount.setDiscountWithoutTax(batchItem.getLeftDiscountWithoutTax());
		leftAmount.setDiscountTax(batchItem.getLeftDiscountTax());
		leftAmount.setDiscountWithTax(batchItem.getLeftDiscountWithTax());

		leftAmount.taxDeduction = batchItem.getLeftTaxDeduction();
		leftAmount.quantity = batchItem.getLeftQuantity();
		leftAmount.quantityUnit = batchItem.getQuantityUnit();

		// Outer and inner discounts and prepayments each come as tax, without-tax and with-tax
		// parts, so the cutting methods can share every part by the same ratio.
		leftAmount.outterDiscountTax = batchItem.getLeftOutterDiscountTax();
		leftAmount.outterDiscountWithoutTax = batchItem.getLeftOutterDiscountWithoutTax();
		leftAmount.outterDiscountWithTax = batchItem.getLeftOutterDiscountWithTax();
		leftAmount.outterPrepayAmountTax = batchItem.getLeftOutterPrepayAmountTax();
		leftAmount.outterPrepayAmountWithoutTax = batchItem.getLeftOutterPrepayAmountWithoutTax();
		leftAmount.outterPrepayAmountWithTax = batchItem.getLeftOutterPrepayAmountWithTax();
		leftAmount.innerDiscountTax = batchItem.getLeftInnerDiscountTax();
		leftAmount.innerDiscountWithoutTax = batchItem.getLeftInnerDiscountWithoutTax();
		leftAmount.innerDiscountWithTax = batchItem.getLeftInnerDiscountWithTax();
		leftAmount.innerPrepayAmountTax = batchItem.getLeftInnerPrepayAmountTax();
		leftAmount.innerPrepayAmountWithoutTax = batchItem.getLeftInnerPrepayAmountWithoutTax();
		leftAmount.innerPrepayAmountWithTax = batchItem.getLeftInnerPrepayAmountWithTax();

		batchItem = splitAndCreatPreInvoice(batchItem, rule, splitProcessMap, leftAmount, serverType, preInvoiceItems,
				preInvoices, extendList);  // 进行拆分，生成预制发票

		// These three values exist only after the call above, which writes them into
		// splitProcessMap; reading them before it would give the previous round's values or none.
		AmountInfo splitAmount = (AmountInfo) splitProcessMap.get("splitAmount");
		String linkedPreInvoiceId = splitProcessMap.get("linkedPreInvoiceId") + ""; // 在拆分时候才生成的预制发票，只能在此传递
		String linkedPreInvoiceItemId = splitProcessMap.get("linkedPreInvoiceItemId") + "";// 在拆分时候才生成的预制发票明细，只能在此传递

		// The detail row holds the amounts cut for this pre-invoice, not the item's totals, and
		// has status NORMAL; its deduction is the cut tax deduction.
		InvSellerPreSalesDetailExt detail = new InvSellerPreSalesDetailExt();
		detail.setBatchNo(batchBill.getBatchNo());
		detail.setLinkedPreInvoiceId(linkedPreInvoiceId);
		detail.setLinkedPreInvoiceItemId(linkedPreInvoiceItemId);
		detail.setSalesbillId(batchItem.getSalesbillId());
		detail.setSalesbillItemId(batchItem.getSalesbillItemId());
		detail.setSalesbillNo(batchBill.getSalesbillNo());
		detail.setBusinessBillType(batchBill.getBusinessBillType());
		detail.setAmountWithoutTax(splitAmount.amountWithoutTax);
		detail.setAmountWithTax(splitAmount.amountWithTax);
		detail.setTaxAmount(splitAmount.taxAmount);
		detail.setDeduction(splitAmount.taxDeduction);

		detail.setInnerDiscountTax(splitAmount.innerDiscountTax);
		detail.setInnerDiscountWithoutTax(splitAmount.innerDiscountWithoutTax);
		detail.setInnerDiscountWithTax(splitAmount.innerDiscountWithTax);
		detail.setInnerPrepayAmountTax(splitAmount.innerPrepayAmountTax);
		detail.setInnerPrepayAmountWithoutTax(splitAmount.innerPrepayAmountWithoutTax);
		detail.setInnerPrepayAmountWithTax(splitAmount.innerPrepayAmountWithTax);
		detail.setOutterDiscountTax(splitAmount.outterDiscountTax);
		detail.setOutterDiscountWithoutTax(splitAmount.outterDiscountWithoutTax);
		detail.setOutterDiscountWithTax(splitAmount.outterDiscountWithTax);
		detail.setOutterPrepayAmountTax(splitAmount.outterPrepayAmountTax);
		detail.setOutterPrepayAmountWithoutTax(splitAmount.outterPrepayAmountWithoutTax);
		detail.setOutterPrepayAmountWithTax(splitAmount.outterPrepayAmountWithTax);
		detail.setStatus(PreSalesDetailStatus.NORMAL.getValue());

		// Goes into the buffer that dealProcess batch-inserts after the cutting loop for this
		// item.
		preSalesDetails.add(detail);

		return batchItem;
	}

	/**
	 * 创建预制发票与发票明细,以及发票与批次项明细的分（拆）票数据
	 * 
	 * @param batchItem
	 * @param rule
	 * @param splitProcessMap
	 * @throws Exception
	 */
	private BatchItem splitAndCreatPreInvoice(BatchItem batchItem, InvoiceSplitrRuleDTO rule,
			Map<String, Object> splitProcessMap, AmountInfo leftAmount, Boolean serverType,
			List<InvSellerPreInvoiceItemExt> preInvoiceItems, List<InvSellerPreInvoiceExt> preInvoices,
			List<InvSellerPreInvoiceExtExtend> extendList) throws Exception {

		// Builds one pre-invoice with a single item from the item's left amounts, adds header,
		// item and extension row to the caller's buffers, then moves the cut amounts from left to
		// already-made on the BatchItem and returns that same object.
		BatchBill batchBill = (BatchBill) splitProcessMap.get("batchBill");
		String mip = (String) splitProcessMap.get("mip");

		// 创建预制发票与预制发票明细(拆分)
		InvSellerPreInvoiceExt preInvoice = createPreInvoice(batchBill, rule, mip);
		// 创建预制发票扩展表
		InvSellerPreInvoiceExtExtend extend = createPreInvoiceExt(preInvoice, rule);
		// The extension row shares the header's linked id, which ties the two rows together.
		extendList.add(extend);
		AmountInfo splitAmount = new AmountInfo();
		// Rule value "1" routes to splitLogic, which derives quantity from unit price; any other
		// value goes to splitByQuantity.
		if (StringUtils.equals(rule.getAmountSplitRule(), "1")) { // 按单价拆分
			myLogger.info("按单价拆");
			splitAmount = splitLogic(rule, rule.getInvoiceLimit(), leftAmount); // 拆分金额
		} else {
			myLogger.info("按数量拆");
			splitAmount = splitByQuantity(rule, rule.getInvoiceLimit(), leftAmount); // 拆分数量
		}
		// Read back by splitPreInvoiceByMaxLimit to fill the sales-detail row.
		splitProcessMap.put("splitAmount", splitAmount);  // 此处拆分的是批次项明细

		// 预制发票明细表数据

		InvSellerPreInvoiceItemExt preInvoiceItem = new InvSellerPreInvoiceItemExt();
		// The item's linked id is the header's linked id plus a suffix from CommonTools.fill5(1);
		// each pre-invoice built here holds exactly one item.
		preInvoiceItem.setId(idGenerator.nextId());
		preInvoiceItem.setLinkedPreInvoiceItemId(preInvoice.getLinkedPreInvoiceId() + "-" + CommonTools.fill5(1));
		preInvoiceItem.setLinkedPreInvoiceId(preInvoice.getLinkedPreInvoiceId());
		preInvoiceItem.setCargoCode(batchItem.getItemCode());

		// With an empty short name the cargo name is just the item name; otherwise the short name,
		// wrapped in the two joiner constants, comes before it.
		if (StringUtils.isEmpty(batchItem.getItemShortName())) {
			preInvoiceItem.setCargoName(batchItem.getItemName());
		} else {
			preInvoiceItem.setCargoName(
					TAX_CODE_SHORT_NAME_JOINER_PREFIX + batchItem.getItemShortName() + TAX_CODE_SHORT_NAME_JOINER_SUFFIX
							+ batchItem.getItemName());
		}

		// 打包明细
		invoiceUtils.transferPrintContentFlag(batchItem, preInvoiceItem, rule);

		preInvoiceItem.setItemSpec(batchItem.getItemSpec());
		preInvoiceItem.setTaxRate(splitAmount.taxRate);
		preInvoiceItem.setTaxItem(""); //预留
		preInvoiceItem.setQuantity(splitAmount.quantity);
		preInvoiceItem.setQuantityUnit(batchItem.getQuantityUnit());
		preInvoiceItem.setDeduction(splitAmount.taxDeduction);
		preInvoiceItem.setGoodsTaxNo(StringUtils.isEmpty(batchItem.getGoodsTaxNo()) ? "" : batchItem.getGoodsTaxNo());
		preInvoiceItem.setGoodsNoVer(batchItem.getGoodsNoVer());
		// A missing tax-preference flag becomes "0"; a missing goods tax number or zero-tax flag
		// becomes an empty string rather than null.
		preInvoiceItem.setTaxPre(StringUtils.isEmpty(batchItem.getTaxPre()) ? "0" : batchItem.getTaxPre());
		preInvoiceItem.setTaxPreCon(batchItem.getTaxPreCon());
		preInvoiceItem.setZeroTax(StringUtils.isEmpty(batchItem.getZeroTax()) ? "" : batchItem.getZeroTax());
		preInvoiceItem.setItemTypeCode(batchItem.getSplitCode());

		// Published for splitPreInvoiceByMaxLimit, which links its sales-detail row to this header
		// and item.
		splitProcessMap.put("linkedPreInvoiceId", preInvoiceItem.getLinkedPreInvoiceId());
		splitProcessMap.put("linkedPreInvoiceItemId", preInvoiceItem.getLinkedPreInvoiceItemId());

		/**
		 * 批次项的数值已经拆好
		 * 
		 */
		preInvoiceItem.setAmountWithoutTax(splitAmount.amountWithoutTax);
		preInvoiceItem.setTaxAmount(splitAmount.taxAmount);
		preInvoiceItem.setAmountWithTax(splitAmount.amountWithTax);

		// Discount fields start at zero and are filled below only when outer discounts or
		// prepayments exist.
		preInvoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
		preInvoiceItem.setDiscountTax(BigDecimal.ZERO);
		preInvoiceItem.setDiscountWithTax(BigDecimal.ZERO);

		preInvoiceItem.setInnerDiscountTax(splitAmount.innerDiscountTax);
		preInvoiceItem.setInnerDiscountWithoutTax(splitAmount.innerDiscountWithoutTax);
		preInvoiceItem.setInnerDiscountWithTax(splitAmount.innerDiscountWithTax);
		preInvoiceItem.setInnerPrepayAmountTax(splitAmount.innerPrepayAmountTax);
		preInvoiceItem.setInnerPrepayAmountWithoutTax(splitAmount.innerPrepayAmountWithoutTax);
		preInvoiceItem.setInnerPrepayAmountWithTax(splitAmount.innerPrepayAmountWithTax);
		preInvoiceItem.setOutterDiscountTax(splitAmount.outterDiscountTax);
		preInvoiceItem.setOutterDiscountWithoutTax(splitAmount.outterDiscountWithoutTax);
		preInvoiceItem.setOutterDiscountWithTax(splitAmount.outterDiscountWithTax);
		preInvoiceItem.setOutterPrepayAmountTax(splitAmount.outterPrepayAmountTax);
		preInvoiceItem.setOutterPrepayAmountWithoutTax(splitAmount.outterPrepayAmountWithoutTax);
		preInvoiceItem.setOutterPrepayAmountWithTax(splitAmount.outterPrepayAmountWithTax);

		// Inner discount and inner prepayment are netted into the line amounts, e.g. 1000.00
		// without tax and 130.00 tax, less inner discount 100.00 with tax 13.00, give 900.00 +
		// 117.00 = 1017.00 with tax, recomputed as the sum.
		if (splitAmount.innerDiscountWithoutTax.compareTo(BigDecimal.ZERO) > 0
				|| splitAmount.innerPrepayAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
			preInvoiceItem.setAmountWithoutTax(splitAmount.amountWithoutTax
					.subtract(splitAmount.innerDiscountWithoutTax).subtract(splitAmount.innerPrepayAmountWithoutTax));
			preInvoiceItem
					.setTaxAmount(splitAmount.taxAmount.subtract(splitAmount.innerDiscountTax).subtract(splitAmount.innerPrepayAmountTax));
			preInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithoutTax().add(preInvoiceItem.getTaxAmount()));
		}

		// Outer discount and outer prepayment stay out of the line amounts and are summed into the
		// item's discount fields, e.g. outer discount 50.00 plus outer prepayment 20.00 give
		// discount without tax 70.00.
		if (splitAmount.outterDiscountWithoutTax.compareTo(BigDecimal.ZERO) > 0
				|| splitAmount.outterPrepayAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
			preInvoiceItem.setDiscountWithoutTax(
					splitAmount.outterDiscountWithoutTax.add(splitAmount.outterPrepayAmountWithoutTax));
			preInvoiceItem.setDiscountTax(splitAmount.outterDiscountTax.add(splitAmount.outterPrepayAmountTax));
			preInvoiceItem.setDiscountWithTax(
					splitAmount.outterDiscountWithTax.add(splitAmount.outterPrepayAmountWithTax));
		}

		// Unit price is recomputed from the final line amount, so inner discounts lower it, e.g.
		// 900.00 over quantity 80 gives 11.25; a zero quantity would make this divide throw
		// ArithmeticException.
		BigDecimal tempUnitPrice = preInvoiceItem.getAmountWithoutTax().divide(splitAmount.quantity, 15,
				BigDecimal.ROUND_HALF_UP);
		preInvoiceItem.setUnitPrice(tempUnitPrice);

		// Item extension fields 1 to 20 are copied straight from the batch item.
		preInvoiceItem.setExt1(batchItem.getExt1());
		preInvoiceItem.setExt2(batchItem.getExt2());
		preInvoiceItem.setExt3(batchItem.getExt3());
		preInvoiceItem.setExt4(batchItem.getExt4());
		preInvoiceItem.setExt5(batchItem.getExt5());
		preInvoiceItem.setExt6(batchItem.getExt6());
		preInvoiceItem.setExt7(batchItem.getExt7());
		preInvoiceItem.setExt8(batchItem.getExt8());
		preInvoiceItem.setExt9(batchItem.getExt9());
		preInvoiceItem.setExt10(batchItem.getExt10());
		preInvoiceItem.setExt11(batchItem.getExt11());
		preInvoiceItem.setExt12(batchItem.getExt12());
		preInvoiceItem.setExt13(batchItem.getExt13());
		preInvoiceItem.setExt14(batchItem.getExt14());
		preInvoiceItem.setExt15(batchItem.getExt15());
		preInvoiceItem.setExt16(batchItem.getExt16());
		preInvoiceItem.setExt17(batchItem.getExt17());
		preInvoiceItem.setExt18(batchItem.getExt18());
		preInvoiceItem.setExt19(batchItem.getExt19());
		preInvoiceItem.setExt20(batchItem.getExt20());
		preInvoiceItem.setItemTypeCode(batchItem.getSplitCode());

		// 拼写
		String extRemark = (String) splitProcessMap.get("extRemark"); // 外动备注
		// The remark is spliced from the header, the items already cut for this item (the current
		// one is added only afterwards), the extra remark and the rule, then written onto the
		// header by the generator.
		String spliceRemark = preInvoiceService.splice(preInvoice, preInvoiceItems, extRemark, rule); // 拼接来创建预制发票明细的摘要，不带入明细
		RemarkGenerator remarkGenerator = (RemarkGenerator) splitProcessMap.get("remarkGenerator");
		remarkGenerator.generate(preInvoice, spliceRemark); // 进行摘要生成
		myLogger.info("批次号[{}]最终渲染出来的备注为: {}", batchBill.getBatchNo(), preInvoice.getRemark());

		// Header totals are the cut amounts less the discount that AmountInfo reports for the cut.
		preInvoice.setAmountWithoutTax(splitAmount.amountWithoutTax.subtract(splitAmount.getDiscountWithoutTax()));
		preInvoice.setTaxAmount(splitAmount.taxAmount.subtract(splitAmount.getDiscountTax()));
		preInvoice.setAmountWithTax(splitAmount.amountWithTax.subtract(splitAmount.getDiscountWithTax()));
		// Header and item are only buffered here; dealProcess inserts them after the cutting loop.
		preInvoices.add(preInvoice); // 后面统一保存
		preInvoiceItems.add(preInvoiceItem);

		// 设置已拆分金额与数量(批量处理时候，如果中间抛出异常，拆分了但是没入库存)
		if (!StringUtils.equals(rule.getAmountSplitRule(), "1")) { // 按数量拆
			batchItem.setAlreadyMakeQuantity(batchItem.getAlreadyMakeQuantity().add(BigDecimal.ZERO));

		} else {
			// In mode "1" the quantity derived by splitLogic counts as made, and a null quantity
			// counts as zero.
			batchItem.setAlreadyMakeQuantity(batchItem.getAlreadyMakeQuantity()
					.add(Optional.ofNullable(splitAmount.quantity).orElse(BigDecimal.ZERO)));
		}

		//已拆分
		batchItem.setAlreadyMakeAmountWithoutTax(
				batchItem.getAlreadyMakeAmountWithoutTax().add(splitAmount.amountWithoutTax));
		// Every already-made total grows by the amount cut here; the left values below are then
		// derived as original total minus already-made, not decremented, so each round works from
		// the item's totals.
		batchItem.setAlreadyMakeTaxAmount(batchItem.getAlreadyMakeTaxAmount().add(splitAmount.taxAmount));
		batchItem.setAlreadyMakeAmountWithTax(batchItem.getAlreadyMakeAmountWithTax().add(splitAmount.amountWithTax));
		batchItem.setAlreadyMakeDiscountWithoutTax(
				batchItem.getAlreadyMakeDiscountWithoutTax().add(splitAmount.getDiscountWithoutTax()));
		batchItem.setAlreadyMakeDiscountTax(batchItem.getAlreadyMakeDiscountTax().add(splitAmount.getDiscountTax()));
		batchItem.setAlreadyMakeDiscountWithTax(
				batchItem.getAlreadyMakeDiscountWithTax().add(splitAmount.getDiscountWithTax()));

		batchItem.setAlreadyInnerDiscountTax(batchItem.getAlreadyInnerDiscountTax().add(splitAmount.innerDiscountTax));
		batchItem.setAlreadyInnerDiscountWithTax(
				batchItem.getAlreadyInnerDiscountWithTax().add(splitAmount.innerDiscountWithTax));
		batchItem.setAlreadyInnerDiscountWithoutTax(
				batchItem.getAlreadyInnerDiscountWithoutTax().add(splitAmount.innerDiscountWithoutTax));

		batchItem.setAlreadyOutterDiscountWithTax(
				batchItem.getAlreadyOutterDiscountWithTax().add(splitAmount.outterDiscountWithTax));
		batchItem.setAlreadyOutterDiscountWithoutTax(
				batchItem.getAlreadyOutterDiscountWithoutTax().add(splitAmount.outterDiscountWithoutTax));
		batchItem.setAlreadyOutterDiscountTax(
				batchItem.getAlreadyOutterDiscountTax().add(splitAmount.outterDiscountTax));

		batchItem.setAlreadyOutterPrepayAmountWithTax(
				batchItem.getAlreadyOutterPrepayAmountWithTax().add(splitAmount.outterPrepayAmountWithTax));
		batchItem.setAlreadyOutterPrepayAmountWithoutTax(
				batchItem.getAlreadyOutterPrepayAmountWithoutTax().add(splitAmount.outterPrepayAmountWithoutTax));
		batchItem.setAlreadyOutterPrepayAmountTax(
				batchItem.getAlreadyOutterPrepayAmountTax().add(splitAmount.outterPrepayAmountTax));

		batchItem.setAlreadyInnerPrepayAmountWithTax(
				batchItem.getAlreadyInnerPrepayAmountWithTax().add(splitAmount.innerPrepayAmountWithTax));
		batchItem.setAlreadyInnerPrepayAmountWithoutTax(
				batchItem.getAlreadyInnerPrepayAmountWithoutTax().add(splitAmount.innerPrepayAmountWithoutTax));
		batchItem.setAlreadyInnerPrepayAmountTax(
				batchItem.getAlreadyInnerPrepayAmountTax().add(splitAmount.innerPrepayAmountTax));

		batchItem.setAlreadyMakeTaxDeduction(batchItem.getAlreadyMakeTaxDeduction().add(splitAmount.taxDeduction));

		// 剩余
		batchItem.setLeftQuantity(batchItem.getQuantity().subtract(batchItem.getAlreadyMakeQuantity()));

		// E.g. a 2500.00 total after two cuts of 1000.00 leaves 500.00 without tax, which
		// dealProcess then checks against the limit.
		batchItem.setLeftAmountWithoutTax(batchItem.getAmountWithoutTax().subtract(batchItem.getAlreadyMakeAmountWithoutTax()));
		batchItem.setLeftTaxAmount(batchItem.getTaxAmount().subtract(batchItem.getAlreadyMakeTaxAmount()));
		batchItem.setLeftAmountWithTax(batchItem.getAmountWithTax().subtract(batchItem.getAlreadyMakeAmountWithTax()));
		batchItem.setLeftDiscountWithoutTax(
				batchItem.getDiscountWithoutTax().subtract(batchItem.getAlreadyMakeDiscountWithoutTax()));
		batchItem.setLeftDiscountTax(batchItem.getDiscountTax().subtract(batchItem.getAlreadyMakeDiscountTax()));
		batchItem.setLeftDiscountWithTax(
				batchItem.getDiscountWithTax().subtract(batchItem.getAlreadyMakeDiscountWithTax()));

		batchItem.setLeftOutterDiscountWithTax(
				batchItem.getOutterDiscountWithTax().subtract(batchItem.getAlreadyOutterDiscountWithTax()));
		batchItem.setLeftOutterDiscountWithoutTax(
				batchItem.getOutterDiscountWithoutTax().subtract(batchItem.getAlreadyOutterDiscountWithoutTax()));
		batchItem.setLeftOutterDiscountTax(
				batchItem.getOutterDiscountTax().subtract(batchItem.getAlreadyOutterDiscountTax()));

		batchItem.setLeftInnerDiscountWithTax(
				batchItem.getInnerDiscountWithTax().subtract(batchItem.getAlreadyInnerDiscountWithTax()));
		batchItem.setLeftInnerDiscountWithoutTax(
				batchItem.getInnerDiscountWithoutTax().subtract(batchItem.getAlreadyInnerDiscountWithoutTax()));
		batchItem.setLeftInnerDiscountTax(
				batchItem.getInnerDiscountTax().subtract(batchItem.getAlreadyInnerDiscountTax()));

		batchItem.setLeftOutterPrepayAmountWithTax(
				batchItem.getOutterPrepayAmountWithTax().subtract(batchItem.getAlreadyOutterPrepayAmountWithTax()));
		batchItem.setLeftOutterPrepayAmountWithoutTax(batchItem.getOutterPrepayAmountWithoutTax()
				.subtract(batchItem.getAlreadyOutterPrepayAmountWithoutTax()));
		batchItem.setLeftOutterPrepayAmountTax(
				batchItem.getOutterPrepayAmountTax().subtract(batchItem.getAlreadyOutterPrepayAmountTax()));

		batchItem.setLeftInnerPrepayAmountWithTax(
				batchItem.getInnerPrepayAmountWithTax().subtract(batchItem.getAlreadyInnerPrepayAmountWithTax()));
		batchItem.setLeftInnerPrepayAmountWithoutTax(
				batchItem.getInnerPrepayAmountWithoutTax().subtract(batchItem.getAlreadyInnerPrepayAmountWithoutTax()));
		batchItem.setLeftInnerPrepayAmountTax(
				batchItem.getInnerPrepayAmountTax().subtract(batchItem.getAlreadyInnerPrepayAmountTax()));

		// Left tax deduction is the item's deduction less what the cuts have used so far.
		batchItem.setLeftTaxDeduction(batchItem.getDeduction().subtract(batchItem.getAlreadyMakeTaxDeduction()));

		// 校正（按金额拆分的发票，无需对数量做处理）
		if (!StringUtils.equals(rule.getAmountSplitRule(), "1")
				&& BigDecimal.ZERO.compareTo(batchItem.getLeftAmountWithoutTax()) == 0) { 
			// Outside mode "1", once no amount without tax is left the quantity is marked fully
			// made, so left quantity is zero and already-made equals the total.
			batchItem.setLeftQuantity(BigDecimal.ZERO);
			batchItem.setAlreadyMakeQuantity(batchItem.getQuantity());
		}

		// Returns the same BatchItem it received, now holding the reduced left amounts.
		return batchItem;
	}

	/**
	 * 创建预制发票主表
	 * 
	 * @param batchBill
	 * @param rule
	 * @param invoiceMakeUser
	 * @return
	 */
	protected InvSellerPreInvoiceExt createPreInvoice(BatchBill batchBill, InvoiceSplitrRuleDTO rule,
			String invoiceMakeUser) {
		// Copies seller, purchaser, sales bill, red-letter and signer fields from the bill onto a
		// new header in pending-invoice status.
		InvSellerPreInvoiceExt preInvoice = new InvSellerPreInvoiceExt();
		// Two ids: a numeric row id and a short UUID that links the header to its item, extension
		// row and sales-detail rows.
		preInvoice.setId(idGenerator.nextId());
		preInvoice.setLinkedPreInvoiceId(UUIDUtils.shortUUID());
		preInvoice.setBatchNo(batchBill.getBatchNo());
		// The outer batch number is set to the same value as the batch number.
		preInvoice.setOutBatchNo(batchBill.getBatchNo());
		preInvoice.setRuleId(rule.getRuldId());
		preInvoice.setInvoiceType(batchBill.getInvoiceType());
		preInvoice.setBusinessBillType(batchBill.getBusinessBillType());
		preInvoice.setSalesbillType(batchBill.getSalesbillType());
		preInvoice.setSellerTenantId(batchBill.getSellerTenantId());
		preInvoice.setSellerGroupId(batchBill.getSellerGroupId());
		preInvoice.setSellerNo(batchBill.getSellerNo());
		preInvoice.setSellerName(batchBill.getSellerName());
		preInvoice.setSellerTaxNo(batchBill.getSellerTaxNo());
		preInvoice.setSellerAddress(batchBill.getSellerAddress());
		preInvoice.setSellerTel(batchBill.getSellerTel());
		preInvoice.setSellerBankName(batchBill.getSellerBankName());
		preInvoice.setSellerBankAccount(batchBill.getSellerBankAccount());
		preInvoice.setSellerId(batchBill.getSellerId());

		preInvoice.setSalesbillNo(batchBill.getSalesbillNo());
		preInvoice.setSalesbillId(batchBill.getSalesbillId());

		preInvoice.setPriceMethod(batchBill.getPriceMethod());

		preInvoice.setPurchaserNo(batchBill.getPurchaserNo());
		preInvoice.setPurchaserId(batchBill.getPurchaserId());
		preInvoice.setPurchaserName(batchBill.getPurchaserName());
		preInvoice.setPurchaserTaxNo(batchBill.getPurchaserTaxNo());
		preInvoice.setPurchaserAddress(batchBill.getPurchaserAddress());
		preInvoice.setPurchaserTel(batchBill.getPurchaserTel());
		preInvoice.setPurchaserBankName(batchBill.getPurchaserBankName());
		preInvoice.setPurchaserBankAccount(batchBill.getPurchaserBankAccount());
		preInvoice.setPurchaserTenantId(batchBill.getPurchaserTenantId());
		preInvoice.setPurchaserGroupId(batchBill.getPurchaserGroupId());

		preInvoice.setOriginInvoiceNo(batchBill.getOriginInvoiceNo());
		preInvoice.setOriginInvoiceCode(batchBill.getOriginInvoiceCode());
		preInvoice.setRedNotificationNo(batchBill.getRedNotification());
		preInvoice.setReceiveUserEmail(batchBill.getReceiveUserEmail());
		preInvoice.setReceiveUserTel(batchBill.getReceiveUserTel());
		preInvoice.setCashierName(batchBill.getCashierName());
		preInvoice.setInvoicerName(batchBill.getInvoicerName());
		preInvoice.setCheckerName(batchBill.getCheckerName());

		// For business bill type AP, in any letter case, the org id is the seller id; otherwise
		// the bill's own org id is used.
		if (StringUtils.equalsIgnoreCase(preInvoice.getBusinessBillType(), "AP")) {
			preInvoice.setSysOrgId(preInvoice.getSellerId());
		} else {
			preInvoice.setSysOrgId(batchBill.getSysOrgId());//别从规则哪获取
		}

		preInvoice.setSystemOrig(batchBill.getSystemOrig());
		preInvoice.setStatus(PreInvoiceStatus.PENDING_INVOICE.getValue());
		// The creator comes from the current user holder, not from the bill.
		preInvoice.setCreateUserId(userHolderHelper.getCreateUserId());

		// All 25 extension fields of the bill are copied one to one.
		preInvoice.setExt1(batchBill.getExt1());
		preInvoice.setExt2(batchBill.getExt2());
		preInvoice.setExt3(batchBill.getExt3());
		preInvoice.setExt4(batchBill.getExt4());
		preInvoice.setExt5(batchBill.getExt5());
		preInvoice.setExt6(batchBill.getExt6());
		preInvoice.setExt7(batchBill.getExt7());
		preInvoice.setExt8(batchBill.getExt8());
		preInvoice.setExt9(batchBill.getExt9());
		preInvoice.setExt10(batchBill.getExt10());
		preInvoice.setExt11(batchBill.getExt11());
		preInvoice.setExt12(batchBill.getExt12());
		preInvoice.setExt13(batchBill.getExt13());
		preInvoice.setExt14(batchBill.getExt14());
		preInvoice.setExt15(batchBill.getExt15());
		preInvoice.setExt16(batchBill.getExt16());
		preInvoice.setExt17(batchBill.getExt17());
		preInvoice.setExt18(batchBill.getExt18());
		preInvoice.setExt19(batchBill.getExt19());
		preInvoice.setExt20(batchBill.getExt20());
		preInvoice.setExt21(batchBill.getExt21());
		preInvoice.setExt22(batchBill.getExt22());
		preInvoice.setExt23(batchBill.getExt23());
		preInvoice.setExt24(batchBill.getExt24());
		preInvoice.setExt25(batchBill.getExt25());
		return preInvoice;
	}

	/**
	 * 创建预制发票扩展表
	 * 
	 * @param preInvoice
	 */
	private InvSellerPreInvoiceExtExtend createPreInvoiceExt(InvSellerPreInvoiceExt preInvoice,
			InvoiceSplitrRuleDTO rule) {
		// Builds the extension row that sits beside one header and shares its linked id.
		InvSellerPreInvoiceExtExtend extend = new InvSellerPreInvoiceExtExtend();
		extend.setLinkedPreInvoiceId(preInvoice.getLinkedPreInvoiceId());
		// The rule's price display option must be a numeric string within byte range; anything
		// else, null included, makes new Byte throw NumberFormatException.
		extend.setDisplayPriceQuality(new Byte(rule.getUnitPriceAmountOps()));
		// Every new extension row starts with flag 0 for the sales-list file.
		extend.setSaleListFileFlag(new Byte("0")); // 未生成下载文件及状态
		// More than 5 rows per invoice selects template EIGHT; 5 or fewer, or no value, selects
		// FIVE, e.g. 8 gives EIGHT and 5 gives FIVE.
		extend.setTemplateVersion(
				null != rule.getInvoiceItemMaxRow() && rule.getInvoiceItemMaxRow().intValue() > 5
						? PreInvoiceTemplateVersionStatus.EIGHT.getValue()
						: PreInvoiceTemplateVersionStatus.FIVE.getValue());

		return extend;
	}

	/**
	 * 按数量拆分
	 * 
	 * @param limitAmount 开票限额
	 * @param leftAmount  剩余金额
	 * @return
	 * @throws Exception
	 */
	private AmountInfo splitByQuantity(InvoiceSplitrRuleDTO rule, BigDecimal limitAmount, AmountInfo leftAmount)
			throws Exception {
		// Cuts one limit-sized share off the left amounts for rules other than "1": scales amounts
		// and discounts by one ratio, caps the amount without tax net of discount at the limit,
		// and moves tax by one cent when the left tax does not match the left base times rate.
		AmountInfo splitAmount = new AmountInfo();
		splitAmount.priceMethod = leftAmount.priceMethod;
		splitAmount.taxRate = leftAmount.taxRate;
		splitAmount.quantityUnit = leftAmount.quantityUnit;

		splitAmount.quantity = leftAmount.quantity;

		// 不含税金额转化后的税额 和剩余税额的差，用来做纠正
		BigDecimal tempTaxFix = BigDecimal.ONE.movePointLeft(2);
		// tempTaxDifference compares the tax implied by the left base (amount without tax less
		// deduction and discount, times rate, rounded half-up to cents) with the left tax less
		// discount tax; e.g. base 100.00 at 0.13 implies 13.00, and a given 13.01 gives -0.01, so
		// the fix is -0.01 and the cut's tax is raised by one cent.
		boolean fixFlag = false;
		// 当税额和税率对不上(剩余可开金额和剩余可开税额算出来不一致时候)
		BigDecimal tempTaxDifference = leftAmount.amountWithoutTax.subtract(leftAmount.taxDeduction)
				.subtract(leftAmount.getDiscountWithoutTax()).multiply(leftAmount.taxRate).setScale(2, 4)
				.subtract(leftAmount.taxAmount.subtract(leftAmount.getDiscountTax()));
		// 计算出来的税额大于原提供的税额
		if (tempTaxDifference.compareTo(BigDecimal.ZERO) > 0) {
			tempTaxFix = BigDecimal.ONE.movePointLeft(2);
			fixFlag = true;
		}
		// 计算出来的税额小于原提供的税额
		if (tempTaxDifference.compareTo(BigDecimal.ZERO) < 0) {
			tempTaxFix = BigDecimal.ZERO.subtract(BigDecimal.ONE.movePointLeft(2));
			fixFlag = true;
		}

		// Price method 1 works from the amount with tax; any other value, null included, works
		// from the amount without tax.
		if (null != leftAmount.priceMethod && leftAmount.priceMethod == 1) { // 含税报价

			// The with-tax target is the limit grossed up by the rate, e.g. 1000.00 at 0.13 gives
			// 1130.00, less a share of tax deduction proportional to limit over left amount
			// without tax.
			BigDecimal expectAmountWithTax = limitAmount.multiply(leftAmount.taxRate.add(BigDecimal.ONE)).setScale(2,
					BigDecimal.ROUND_HALF_UP); // 重新买回去要付出的金额（去除抵扣）

			// 重新买回去要付出的（去除抵扣）
			expectAmountWithTax = expectAmountWithTax.subtract(
					limitAmount
							.divide(leftAmount.amountWithoutTax, 10, BigDecimal.ROUND_HALF_UP)
							.multiply(leftAmount.taxDeduction).multiply(leftAmount.taxRate));
 
			// newRate is the target over the left with-tax amount net of discount, cut off at 10
			// places; the cut is that share of the gross left with-tax amount.
			BigDecimal newRate = expectAmountWithTax.divide(actualAmount(leftAmount.amountWithTax, leftAmount.getDiscountWithTax()), 10, BigDecimal.ROUND_DOWN);
			
			splitAmount.amountWithTax = newRate.multiply(leftAmount.amountWithTax).setScale(2, BigDecimal.ROUND_HALF_UP); //含税金额
			myLogger.info("splitAmount.amountWithTax " + splitAmount.amountWithTax);
			
			// 判断零头，看剩下的是否大于等于最后一个订单行允许剩余值
			if (leftAmount.amountWithTax.subtract(splitAmount.amountWithTax).divide(splitAmount.amountWithTax, 2, BigDecimal.ROUND_HALF_UP)
					.compareTo(BigDecimal.ONE.movePointLeft(2)) < 0) {
				// If the leftover would be under 1% of the cut (quotient rounded half-up to 2
				// places), the cut shrinks by 5%; e.g. a cut of 1130.00 from 1135.00 leaves 5.00,
				// 5.00/1130.00 rounds to 0.00, so the cut becomes 1130.00 - 56.50 = 1073.50.
				splitAmount.amountWithTax = splitAmount.amountWithTax
						.subtract(splitAmount.amountWithTax.multiply(new BigDecimal(0.05)).setScale(2, BigDecimal.ROUND_DOWN));
			}

			// 按照已开的含税金额相对所有的含税金额的比率进行比较
			BigDecimal splitRate = newRate;
			// Deduction is shared by the same ratio but rounded down, and tax is extracted from
			// the with-tax amount net of deduction as (W - D) / (1 + rate) * rate.
			splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2, BigDecimal.ROUND_DOWN); // 抵扣税额
			splitAmount.taxAmount = splitAmount.amountWithTax.subtract(splitAmount.taxDeduction)
					.divide(leftAmount.taxRate.add(BigDecimal.ONE), 10, BigDecimal.ROUND_HALF_UP)
					.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);

			// Amount without tax is taken as the difference, so without plus tax equals with tax
			// exactly.
			splitAmount.amountWithoutTax = splitAmount.amountWithTax.subtract(splitAmount.taxAmount);
			// Discounts and prepayments are cut by the same ratio, each split into with-tax, tax
			// and without-tax parts.
			splitDiscountByTax(splitAmount, leftAmount, splitRate);

			// 如果不含税金额（去除折扣金额后）大于开票限额，不含税金额以开票限额做封顶处理.封顶逻辑
			if (splitAmount.amountWithoutTax.subtract(splitAmount.getDiscountWithoutTax()).compareTo(limitAmount) > 0) {
				// Cap: when the cut net of discount exceeds the limit, the amount without tax
				// becomes limit plus the cut discount, tax is recomputed from it, and the ratio is
				// recomputed from the new with-tax amount so the discounts are cut again.
				splitAmount.amountWithoutTax = limitAmount.add(splitAmount.getDiscountWithoutTax());
				splitAmount.taxAmount = splitAmount.amountWithoutTax.subtract(splitAmount.taxDeduction)
						.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);

				splitAmount.amountWithTax = splitAmount.amountWithoutTax.add(splitAmount.taxAmount);

				splitRate = splitAmount.amountWithTax.divide(leftAmount.amountWithTax, 10, BigDecimal.ROUND_DOWN);
				splitDiscountByTax(splitAmount, leftAmount, splitRate);

			}
			
			// The one-cent fix keeps without plus tax equal to with tax: a positive fix lowers tax
			// and with-tax by 0.01, a negative fix raises tax by 0.01 and lowers without-tax by
			// 0.01.
			if (fixFlag) {
				splitAmount.taxAmount = splitAmount.taxAmount.subtract(tempTaxFix);
				if (tempTaxFix.compareTo(BigDecimal.ZERO) > 0) {
					splitAmount.amountWithTax = splitAmount.amountWithTax.subtract(tempTaxFix);
				} else {
					splitAmount.amountWithoutTax = splitAmount.amountWithoutTax.add(tempTaxFix);
				}
			}

		} else { // 不含税报价
			// Without-tax route: the cut is the limit's share of the left amount net of discount,
			// applied to the gross left amount, e.g. limit 1000.00 and left 1500.00 with no
			// discount give 1000.00/1500.00 * 1500.00 = 1000.00.
			splitAmount.amountWithoutTax = limitAmount.divide(
					actualAmount(leftAmount.amountWithoutTax, leftAmount.getDiscountWithoutTax()), 10, BigDecimal.ROUND_HALF_UP)
					.multiply(leftAmount.amountWithoutTax).setScale(2, BigDecimal.ROUND_HALF_UP);

			// 判断零头，看剩下的是否大于等于最后一个订单行允许剩余值
			if (leftAmount.amountWithoutTax.subtract(splitAmount.amountWithoutTax)
					.divide(rule.getInvoiceLimit(), 2, BigDecimal.ROUND_HALF_UP)
					.compareTo(BigDecimal.ONE.movePointLeft(2)) < 0) {
				// Here the leftover is measured against the limit: left 1004.00 and cut 1000.00
				// leave 4.00, 4.00/1000.00 rounds to 0.00, so the cut drops by 50.00 to 950.00 and
				// 54.00 stays; with left 1005.00 the quotient rounds to 0.01 and the cut stays
				// 1000.00.
				splitAmount.amountWithoutTax = splitAmount.amountWithoutTax
						.subtract(splitAmount.amountWithoutTax.multiply(new BigDecimal(0.05)).setScale(2, BigDecimal.ROUND_DOWN));
			}

			// 按照已开的不含税金额相对所有的不含税金额的比率进行比较
			BigDecimal splitRate = splitAmount.amountWithoutTax.divide(leftAmount.amountWithoutTax, 10,
					BigDecimal.ROUND_DOWN);

			// Deduction is shared by the ratio and rounded down; tax is the cut without tax minus
			// deduction, times rate, e.g. 1000.00 at 0.13 with no deduction gives 130.00.
			splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2, BigDecimal.ROUND_DOWN);
			splitAmount.taxAmount = splitAmount.amountWithoutTax.subtract(splitAmount.taxDeduction)
					.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
			splitDiscountByNoTax(splitAmount, leftAmount, splitRate);
			// 如果不含税金额（去除折扣金额）大于开票限额，不含税金额以开票限额做封顶处理.封顶逻辑
			if (splitAmount.amountWithoutTax.subtract(splitAmount.getDiscountWithoutTax()).compareTo(limitAmount) > 0) {
				// Cap for this route: amount without tax becomes limit plus cut discount, and
				// ratio, deduction, tax and discounts are all recomputed from it.
				splitAmount.amountWithoutTax = limitAmount.add(splitAmount.getDiscountWithoutTax());
				splitRate = splitAmount.amountWithoutTax.divide(leftAmount.amountWithoutTax, 10, BigDecimal.ROUND_DOWN);
				splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2, BigDecimal.ROUND_DOWN);
				splitAmount.taxAmount = splitAmount.amountWithoutTax.subtract(splitAmount.taxDeduction)
						.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
				splitDiscountByNoTax(splitAmount, leftAmount, splitRate);
			}
			
			// Only tax moves here; with-tax is rebuilt from without plus tax right after, so the
			// fix flows into it.
			if (fixFlag) {
				splitAmount.taxAmount = splitAmount.taxAmount.subtract(tempTaxFix);
			}
			// 植入含税金额
			splitAmount.amountWithTax = splitAmount.amountWithoutTax.add(splitAmount.taxAmount);
		}

		// 不含税金额+折扣(外折扣)抵扣剩余额度
		BigDecimal tempLeftAmountWithoutTax = leftAmount.amountWithoutTax.subtract(splitAmount.amountWithoutTax);
		// If the remaining amount without tax would equal the remaining deduction, with both the
		// cut deduction and the remaining deduction non-zero, the cut's deduction is raised by one
		// cent so those two remaining values no longer match.
		BigDecimal tempLefttaxDeduction = leftAmount.taxDeduction.subtract(splitAmount.taxDeduction);

		// 校正
		if (splitAmount.taxDeduction.compareTo(BigDecimal.ZERO) != 0
				&& tempLefttaxDeduction.compareTo(BigDecimal.ZERO) != 0
				&& tempLeftAmountWithoutTax.compareTo(tempLefttaxDeduction) == 0) {
			splitAmount.taxDeduction = splitAmount.taxDeduction.add(BigDecimal.ONE.movePointLeft(2));
		}

		// Rounding the left quantity to a whole number and comparing it with the unrounded value
		// tests whether the left quantity is integral.
		BigDecimal tmpLeftQuantity = leftAmount.quantity.setScale(0, BigDecimal.ROUND_HALF_DOWN);
		// 按照数量拆分，且必须剩余数量均是整数的情况下才需要处理
		BigDecimal tmpSplitQuantity = new BigDecimal(splitAmount.quantity.intValue());
		if (StringUtils.equals(rule.getAmountSplitRule(), "2") && tmpLeftQuantity.compareTo(leftAmount.quantity) == 0
				&& tmpSplitQuantity.compareTo(splitAmount.quantity) != 0
				&& splitAmount.quantity.compareTo(BigDecimal.ONE) > 0) { // 剩余数量为整数而拆分数量不是整数时，拆分数量取整

			splitAmount.quantity = tmpSplitQuantity;
			// 重新分摊数量后，复调整相关金额
			BigDecimal splitRate = splitAmount.quantity.divide(leftAmount.quantity, 10, BigDecimal.ROUND_DOWN);
			if (null != leftAmount.priceMethod && leftAmount.priceMethod == 1) { // 含税报价
				splitAmount.amountWithTax = leftAmount.amountWithTax.multiply(splitRate).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2,
						BigDecimal.ROUND_DOWN);
				splitAmount.taxAmount = splitAmount.amountWithTax.subtract(splitAmount.taxDeduction)
						.divide(leftAmount.taxRate.add(BigDecimal.ONE), 10, BigDecimal.ROUND_HALF_UP)
						.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);

				splitAmount.amountWithoutTax = splitAmount.amountWithTax.subtract(splitAmount.taxAmount)
						.setScale(2, BigDecimal.ROUND_HALF_UP);

				// 当纠正不被触发时，需要手工处理税额偏差
				if (fixFlag) {
					splitAmount.amountWithTax = splitAmount.amountWithTax.subtract(tempTaxFix);
					splitAmount.taxAmount = splitAmount.taxAmount.subtract(tempTaxFix);
				}
				splitDiscountByTax(splitAmount, leftAmount, splitRate);

			} else { // 不含税报价
				splitAmount.amountWithoutTax = leftAmount.amountWithoutTax.multiply(splitRate).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2,
						BigDecimal.ROUND_DOWN);
				splitAmount.taxAmount = splitAmount.amountWithoutTax.subtract(splitAmount.taxDeduction)
						.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
				if (fixFlag) {
					splitAmount.taxAmount = splitAmount.taxAmount.subtract(tempTaxFix);
				}
				splitAmount.amountWithTax = splitAmount.amountWithoutTax.add(splitAmount.taxAmount);

				splitDiscountByNoTax(splitAmount, leftAmount, splitRate);

			}

		}

		// 拆分数量不为0时才计算单价
		if (splitAmount.quantity != null && BigDecimal.ZERO.compareTo(splitAmount.quantity) != 0) {
			// Unit price is set only for a non-null, non-zero quantity, as amount without tax over
			// quantity at 6 places; otherwise it stays unset.
			splitAmount.unitPrice = splitAmount.amountWithoutTax.divide(splitAmount.quantity, 6,
					BigDecimal.ROUND_HALF_UP);
		}

		return splitAmount;
	}

	/**
	 * 按照金额拆分
	 */
	protected AmountInfo splitLogic(InvoiceSplitrRuleDTO rule, BigDecimal limitAmount, AmountInfo leftAmount)
			throws Exception {

		// Cuts one limit-sized share off the left amounts for rule "1" by the same steps as
		// splitByQuantity, then derives the cut quantity from the cut amount and the item's unit
		// price.
		AmountInfo splitAmount = new AmountInfo();
		splitAmount.priceMethod = leftAmount.priceMethod;
		splitAmount.taxRate = leftAmount.taxRate;
		splitAmount.quantityUnit = leftAmount.quantityUnit;

		// 不含税金额转化后的税额 和剩余税额的差，用来做纠正
		BigDecimal tempTaxFix = BigDecimal.ONE.movePointLeft(2);
		// Same one-cent tax check as in splitByQuantity: the fix is +0.01 when the implied tax
		// exceeds the given tax, -0.01 when it falls short, and unused when they match.
		boolean fixFlag = false;
		// 当税额和税率对不上(剩余可开金额和剩余可开税额算出来不一致时候)
		BigDecimal tempTaxDifference = leftAmount.amountWithoutTax.subtract(leftAmount.taxDeduction)
				.subtract(leftAmount.getDiscountWithoutTax()).multiply(leftAmount.taxRate).setScale(2, 4)
				.subtract(leftAmount.taxAmount.subtract(leftAmount.getDiscountTax()));
		// 计算出来的税额大于原提供的税额
		if (tempTaxDifference.compareTo(BigDecimal.ZERO) > 0) {
			tempTaxFix = BigDecimal.ONE.movePointLeft(2);
			fixFlag = true;
		}
		// 计算出来的税额小于原提供的税额
		if (tempTaxDifference.compareTo(BigDecimal.ZERO) < 0) {
			tempTaxFix = BigDecimal.ZERO.subtract(BigDecimal.ONE.movePointLeft(2));
			fixFlag = true;
		}
		
		if (null != leftAmount.priceMethod && leftAmount.priceMethod == 1) { // 含税报价

			// Unlike splitByQuantity, the with-tax target here is the limit grossed up by the rate
			// with no deduction share removed, e.g. 1000.00 at 0.13 is 1130.00.
			BigDecimal expectAmountWithTax = limitAmount.multiply(leftAmount.taxRate.add(BigDecimal.ONE)).setScale(2,
					BigDecimal.ROUND_HALF_UP); // 重新买回去要付出的金额（去除抵扣）
			
			BigDecimal newRate = expectAmountWithTax.divide(actualAmount(leftAmount.amountWithTax, leftAmount.getDiscountWithTax()), 10, BigDecimal.ROUND_DOWN);
			
			splitAmount.amountWithTax = newRate.multiply(leftAmount.amountWithTax).setScale(2, BigDecimal.ROUND_HALF_UP); // 含税金额
			myLogger.info("splitAmount.amountWithTax " + splitAmount.amountWithTax);
			
			// 判断零头，看剩下的是否大于等于最后一个订单行允许剩余值
			myLogger.info("leftAmount.amountWithTax：{},splitAmount.amountWithTax: {}", leftAmount.amountWithTax,
					splitAmount.amountWithTax);
			// The leftover is measured against the cut; under 1% after rounding to 2 places, the
			// cut loses 5%, rounded down to cents.
			if (leftAmount.amountWithTax.subtract(splitAmount.amountWithTax).divide(splitAmount.amountWithTax, 2, BigDecimal.ROUND_HALF_UP)
					.compareTo(BigDecimal.ONE.movePointLeft(2)) < 0) {
				splitAmount.amountWithTax = splitAmount.amountWithTax.subtract(
						splitAmount.amountWithTax.multiply(BigDecimal.valueOf(0.05)).setScale(2, BigDecimal.ROUND_DOWN));
			}

			// 按照已开的含税金额相对所有的含税金额的比率进行比较
			BigDecimal splitRate = newRate;
			// splitRate 已经假定好了。
			splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2, BigDecimal.ROUND_DOWN); // 抵扣税额
			// Tax is extracted from the with-tax amount net of deduction, e.g. 1130.00 with no
			// deduction at 0.13 gives 1130.00 / 1.13 * 0.13 = 130.00, leaving 1000.00 without tax.
			splitAmount.taxAmount = splitAmount.amountWithTax.subtract(splitAmount.taxDeduction)
					.divide(leftAmount.taxRate.add(BigDecimal.ONE), 10, BigDecimal.ROUND_HALF_UP)
					.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);

			splitAmount.amountWithoutTax = splitAmount.amountWithTax.subtract(splitAmount.taxAmount);
			splitDiscountByTax(splitAmount, leftAmount, splitRate);
						
			// 如果不含税金额（去除折扣金额）大于开票限额，不含税金额以开票限额做封顶处理.封顶逻辑
			if (splitAmount.amountWithoutTax.subtract(splitAmount.getDiscountWithoutTax()).compareTo(limitAmount) > 0) {
				// Cap: amount without tax becomes limit plus cut discount, tax and with-tax follow
				// from it, and the discounts are cut again by the new with-tax ratio.
				splitAmount.amountWithoutTax = limitAmount.add(splitAmount.getDiscountWithoutTax());
				splitAmount.taxAmount = splitAmount.amountWithoutTax.subtract(splitAmount.taxDeduction)
						.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);

				splitAmount.amountWithTax = splitAmount.amountWithoutTax.add(splitAmount.taxAmount);

				splitRate = splitAmount.amountWithTax.divide(leftAmount.amountWithTax, 10, BigDecimal.ROUND_DOWN);
				 
				splitDiscountByTax(splitAmount, leftAmount, splitRate);

			}
			
			// Positive fix lowers tax and with-tax by one cent; negative fix raises tax and lowers
			// without-tax by one cent, keeping their sum equal to with-tax.
			if (fixFlag) {
				splitAmount.taxAmount = splitAmount.taxAmount.subtract(tempTaxFix);
				if (tempTaxFix.compareTo(BigDecimal.ZERO) > 0) {
					splitAmount.amountWithTax = splitAmount.amountWithTax.subtract(tempTaxFix);
				} else {
					splitAmount.amountWithoutTax = splitAmount.amountWithoutTax.add(tempTaxFix);
				}
			}

		} else { // 不含税报价
			// Without-tax route: limit over left amount net of discount, times the gross left
			// amount, rounded to cents.
			splitAmount.amountWithoutTax = limitAmount.divide(
					actualAmount(leftAmount.amountWithoutTax, leftAmount.getDiscountWithoutTax()), 10, BigDecimal.ROUND_HALF_UP)
					.multiply(leftAmount.amountWithoutTax).setScale(2, BigDecimal.ROUND_HALF_UP);
			 
			// 判断零头，看剩下的是否大于等于最后一个订单行允许剩余值
			myLogger.info(
					"leftAmount.amountWithoutTax：{},splitAmount.amountWithoutTax: {},rule.invoiceLimitAmount: {}",
					leftAmount.amountWithoutTax, splitAmount.amountWithoutTax, rule.getInvoiceLimit());
			// Leftover measured against the limit: under 1% after rounding to 2 places, the cut
			// loses 5%, e.g. 1000.00 becomes 950.00.
			if (leftAmount.amountWithoutTax.subtract(splitAmount.amountWithoutTax)
					.divide(rule.getInvoiceLimit(), 2, BigDecimal.ROUND_HALF_UP)
					.compareTo(BigDecimal.ONE.movePointLeft(2)) < 0) {
				splitAmount.amountWithoutTax = splitAmount.amountWithoutTax
						.subtract(splitAmount.amountWithoutTax.multiply(BigDecimal.valueOf(0.05)).setScale(2, BigDecimal.ROUND_DOWN));
			}

			// 按照已开的不含税金额相对所有的不含税金额的比率进行比较
			BigDecimal splitRate = splitAmount.amountWithoutTax.divide(leftAmount.amountWithoutTax, 10,
					BigDecimal.ROUND_DOWN);

			// Deduction is shared by the ratio and rounded down; tax is (cut without tax minus
			// deduction) times rate, rounded half-up.
			splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2, BigDecimal.ROUND_DOWN);
			splitAmount.taxAmount = splitAmount.amountWithoutTax.subtract(splitAmount.taxDeduction)
					.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
			splitDiscountByNoTax(splitAmount, leftAmount, splitRate);
			
			// 如果不含税金额（去除折扣）大于开票限额，不含税金额以开票限额做封顶处理.封顶逻辑
			if (splitAmount.amountWithoutTax.subtract(splitAmount.getDiscountWithoutTax()).compareTo(limitAmount) > 0) {
				// Cap for this route, with ratio, deduction, tax and discounts recomputed from
				// limit plus cut discount.
				splitAmount.amountWithoutTax = limitAmount.add(splitAmount.getDiscountWithoutTax());
				splitRate = splitAmount.amountWithoutTax.divide(leftAmount.amountWithoutTax, 10, BigDecimal.ROUND_DOWN);
				splitAmount.taxDeduction = leftAmount.taxDeduction.multiply(splitRate).setScale(2, BigDecimal.ROUND_DOWN);
				splitAmount.taxAmount = splitAmount.amountWithoutTax.subtract(splitAmount.taxDeduction)
						.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
				splitDiscountByNoTax(splitAmount, leftAmount, splitRate);
			}
			
			// Tax alone is moved; with-tax is rebuilt from without plus tax right after.
			if (fixFlag) {
				splitAmount.taxAmount = splitAmount.taxAmount.subtract(tempTaxFix);
			}
			// 植入含税金额
			splitAmount.amountWithTax = splitAmount.amountWithoutTax.add(splitAmount.taxAmount);
		}

		// 数量的小数位数按单价整数位数动态计算
		int scale = String.valueOf(leftAmount.unitPrice.setScale(0, BigDecimal.ROUND_HALF_UP)).length() + 2;
		// Quantity scale is the digit count of the unit price rounded to an integer, plus 2, at
		// most 6: e.g. 12.5 rounds to 13, giving 4 places; 123456.7 would give 8, capped to 6.
		scale = scale > 6 ? 6 : scale;// 最长6位小数

		// Quantity is the cut amount over the item's unit price, which dealProcess replaced with
		// the line amount if it was null or not positive; unit price is then recomputed from the
		// rounded quantity, e.g. 1000.00 / 12.5 = 80.0000 and 1000.00 / 80.0000 = 12.500000.
		splitAmount.quantity = splitAmount.amountWithoutTax.divide(leftAmount.unitPrice, scale, BigDecimal.ROUND_HALF_UP);
		// 校正
		splitAmount.unitPrice = splitAmount.amountWithoutTax.divide(splitAmount.quantity, 6, BigDecimal.ROUND_HALF_UP);

		return splitAmount;
	}

	// 判断是否按拆票组合
	private boolean getSplitFlag(InvoiceSplitrRuleDTO rule) {
		// Key-based grouping in dealProcess is on whenever the rule lists at least one split
		// field.
		return CollectionUtils.isNotEmpty(rule.getSplitFiledList());
	}

	// 按拆票字段拼接拆分键
	private String getSplitKey(BatchItem batchItem, InvoiceSplitrRuleDTO rule) {
		// Builds the key by reading each listed field from the item as a bean property and
		// concatenating the values in list order, with null as an empty string; e.g. fields
		// taxRate and itemCode with 0.13 and A1 give "0.13A1".
		StringBuilder splitKey = new StringBuilder();
		List<String> splitKeys = rule.getSplitFiledList();
		if (CollectionUtils.isNotEmpty(splitKeys)) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = new BeanMap(batchItem);
			splitKeys.stream().forEach(e -> {
				splitKey.append(null == map.get(e) ? "" : map.get(e));
			});
		}
		return splitKey.toString();
	}

	/**
	 * 不含税金额（去除折扣）大于 开票限额
	 * 
	 * @param amount
	 * @param limitAmount
	 * @return
	 */
	private boolean isAmountGtLimitAmount(BigDecimal amount, BigDecimal discountAmount, BigDecimal limitAmount) {
		// Strictly greater: an amount exactly at the limit is not over it, e.g. 1200.00 less
		// discount 200.00 against 1000.00 gives false.
		return amount.subtract(discountAmount).compareTo(limitAmount) > 0;
	}

	/**
	 * 实际金额（去折扣金额）
	 * @param amount
	 * @param discountAmount
	 * @return
	 */
	private BigDecimal actualAmount(BigDecimal amount, BigDecimal discountAmount) {
		// Used as the divisor when the cut ratio is computed, so a zero result there makes the
		// divide throw ArithmeticException.
		return amount.subtract(discountAmount);
	}

	/**
	 * 拆含税的时候，对折扣等进行相关换算
	 * @param splitAmount
	 * @param leftAmount
	 * @param splitRate
	 */
	private void splitDiscountByTax(AmountInfo splitAmount, AmountInfo leftAmount, BigDecimal splitRate) {

		// Each discount kind is cut from its with-tax value: with-tax times ratio rounded to
		// cents, tax as with-tax / (1 + rate) * rate, without-tax as the difference; e.g. 113.00
		// at ratio 0.5 and rate 0.13 gives 56.50, tax 6.50, without 50.00.
		splitAmount.outterDiscountWithTax = leftAmount.outterDiscountWithTax.multiply(splitRate).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		splitAmount.outterDiscountTax = splitAmount.outterDiscountWithTax
				.divide(leftAmount.taxRate.add(BigDecimal.ONE), 10, BigDecimal.ROUND_HALF_UP)
				.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.outterDiscountWithoutTax = splitAmount.outterDiscountWithTax
				.subtract(splitAmount.outterDiscountTax);

		// Inner discount follows the same with-tax-first steps as the outer discount.
		splitAmount.innerDiscountWithTax = leftAmount.innerDiscountWithTax.multiply(splitRate).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		splitAmount.innerDiscountTax = splitAmount.innerDiscountWithTax
				.divide(leftAmount.taxRate.add(BigDecimal.ONE), 10, BigDecimal.ROUND_HALF_UP)
				.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.innerDiscountWithoutTax = splitAmount.innerDiscountWithTax.subtract(splitAmount.innerDiscountTax);

		// Outer prepayment follows the same steps, so its three parts also add up exactly.
		splitAmount.outterPrepayAmountWithTax = leftAmount.outterPrepayAmountWithTax.multiply(splitRate).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		splitAmount.outterPrepayAmountTax = splitAmount.outterPrepayAmountWithTax
				.divide(leftAmount.taxRate.add(BigDecimal.ONE), 10, BigDecimal.ROUND_HALF_UP)
				.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.outterPrepayAmountWithoutTax = splitAmount.outterPrepayAmountWithTax
				.subtract(splitAmount.outterPrepayAmountTax);

		// Inner prepayment follows the same steps.
		splitAmount.innerPrepayAmountWithTax = leftAmount.innerPrepayAmountWithTax.multiply(splitRate).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		splitAmount.innerPrepayAmountTax = splitAmount.innerPrepayAmountWithTax
				.divide(leftAmount.taxRate.add(BigDecimal.ONE), 10, BigDecimal.ROUND_HALF_UP)
				.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.innerPrepayAmountWithoutTax = splitAmount.innerPrepayAmountWithTax
				.subtract(splitAmount.innerPrepayAmountTax);
	}
	
	
	/**
	 * 拆不含税的时候，对折扣等相关换算
	 * @param splitAmount
	 * @param leftAmount
	 * @param splitRate
	 */
	private void splitDiscountByNoTax(AmountInfo splitAmount, AmountInfo leftAmount, BigDecimal splitRate) {
		
		// Without-tax route mirror: without-tax times ratio rounded to cents, tax as that times
		// rate, with-tax as their sum; e.g. 100.00 at ratio 0.5 and rate 0.13 gives 50.00, 6.50
		// and 56.50.
		splitAmount.outterDiscountWithoutTax = leftAmount.outterDiscountWithoutTax.multiply(splitRate).setScale(2,BigDecimal.ROUND_HALF_UP);		
		splitAmount.outterDiscountTax = splitAmount.outterDiscountWithoutTax.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.outterDiscountWithTax = splitAmount.outterDiscountWithoutTax.add(splitAmount.outterDiscountTax);
		
		// Inner discount is cut the same way, so its with-tax part is always the sum of the other
		// two.
		splitAmount.innerDiscountWithoutTax = leftAmount.innerDiscountWithoutTax.multiply(splitRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.innerDiscountTax = splitAmount.innerDiscountWithoutTax.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.innerDiscountWithTax = splitAmount.innerDiscountWithoutTax.add(splitAmount.innerDiscountTax);
		
		// Outer prepayment is cut the same way.
		splitAmount.outterPrepayAmountWithoutTax = leftAmount.outterPrepayAmountWithoutTax.multiply(splitRate).setScale(2, BigDecimal.ROUND_HALF_UP);		
		splitAmount.outterPrepayAmountTax = splitAmount.outterPrepayAmountWithoutTax.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.outterPrepayAmountWithTax = splitAmount.outterPrepayAmountWithoutTax.add(splitAmount.outterPrepayAmountTax);
		
		// Inner prepayment is cut the same way.
		splitAmount.innerPrepayAmountWithoutTax = leftAmount.innerPrepayAmountWithoutTax.multiply(splitRate).setScale(2, BigDecimal.ROUND_HALF_UP);		
		splitAmount.innerPrepayAmountTax = splitAmount.innerPrepayAmountWithoutTax.multiply(leftAmount.taxRate).setScale(2, BigDecimal.ROUND_HALF_UP);
		splitAmount.innerPrepayAmountWithTax = splitAmount.innerPrepayAmountWithoutTax.add(splitAmount.innerPrepayAmountTax);
			
	}

}

/*
 * Checks whether a batch of seller invoices may be voided and builds the response that lists which
 * ones can be, the summed amounts, the configured void reasons and the release options offered to
 * the user. checkBeforeAbandonInvoice runs batch-wide gates in a fixed order, and the first gate
 * that fails returns a failure response carrying a message. Once every gate passes,
 * abandonCheckAndAgg runs validateInvoice on each invoice, sums the amounts and attaches the
 * options from getInvoiceAbandonReleaseConfig, and getReason then attaches the reasons. An invoice
 * that fails its own checks does not fail the call; it is reported with status "0" and a reason.
 */
package com.calnelor.seller.invoice.service.invoice.abandon.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.enums.BillInvoiceMatchType;
import com.calnelor.phoenix.bill.client.model.BillMainExt;
import com.calnelor.phoenix.bill.client.model.QueryBillModel;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceConfigResult;
import com.calnelor.seller.invoice.client.model.operation.InvoiceOperationInfo;
import com.calnelor.seller.invoice.client.model.operation.ItemInfo;
import com.calnelor.seller.invoice.client.model.update.OperationConfigItem;
import com.calnelor.seller.invoice.constant.enums.AbandonInvoiceReleaseEnum;
import com.calnelor.seller.invoice.constant.enums.AuditTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SalesBillCatalog;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.helper.validator.RemoteInvoiceCheckManager;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.service.common.InvoiceReleaseConfigService;
import com.calnelor.seller.invoice.service.common.SystemConfigService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceCheckService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 作废校验Service实现
 */
@Service
public class AbandonInvoiceCheckServiceImpl implements AbandonInvoiceCheckService {
  private static final Logger log = LoggerFactory.getLogger(AbandonInvoiceCheckServiceImpl.class);

  /**
   * Upper bound on ids per call, checked against the raw id list before any query, so 501 ids are
   * rejected even if some repeat; the error message formats the same constant, so text and limit
   * stay in step.
   */
  private static final int MAX_ABANDON_COUNT = 500;

  /**
   * Used only by validateInvoice, to read the tenant lock configuration of an invoice whose lock
   * flag is LOCK.
   */
  @Autowired
  private SystemConfigService configService;

  /**
   * Queries sales bills by bill number when validateInvoice checks whether the bills behind a
   * red-flush invoice are complete.
   */
  @Autowired
  private BillQueryApiClient queryApiClient;

  /**
   * Reads make-out requests by pre-invoice id during the red-flush checks in validateInvoice.
   */
  @Autowired
  private InvSellerMakeOutRequestDao invSellerMakeOutRequestDao;

  /**
   * Source of the operation configuration that supplies void and red-flush reasons to getReason.
   */
  @Autowired
  private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

  /**
   * Supplies tenant release options for invoices that are not red-flush invoices; an empty answer
   * falls back to three defaults.
   */
  @Autowired
  private InvoiceReleaseConfigService invoiceReleaseConfigService;

  /**
   * Maps a pre-invoice to its original sales detail rows, whose bill numbers are then queried
   * remotely.
   */
  @Autowired
  private PreInvoiceRelationDataService preInvoiceRelationDataService;

  /**
   * Resolves the red-to-blue pre-invoice mapping used by validateBluePreInvoiceStatus.
   */
  @Autowired
  private PreInvoiceOperationDataService preInvoiceOperationDataService;

  @Autowired
  private SellerInvoiceDataService sellerInvoiceDataService;

  /**
   * Loads the blue pre-invoice whose status decides whether a red invoice may be voided.
   */
  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  /**
   * Remote check that rejects the batch when it reports invoices already matched to bills.
   */
  @Autowired
  private RemoteInvoiceCheckManager remoteInvoiceCheckManager;

  /**
   * 作废前校验.
   *
   * @param invoiceIdList        发票Id列表
   * @param userInfo             用户信息
   * @param checkSingleInvoiceType 是否校验单一发票类型
   * @return 返回作废校验结果
   */
  @Override
  public AbandonInvoiceCheckResponse checkBeforeAbandonInvoice(List<Long> invoiceIdList, UserInfo userInfo
          ,boolean  checkSingleInvoiceType) {
    // The response starts as Fail, so each early return below only needs a message; only the
    // success path at the end switches the code to OK.
    AbandonInvoiceCheckResponse abandonInvoiceCheckResponse = new AbandonInvoiceCheckResponse();
    abandonInvoiceCheckResponse.setCode(Response.Fail);

    if (CollectionUtils.isEmpty(invoiceIdList)) {
      abandonInvoiceCheckResponse.setMessage("请选择需要作废的发票");
      return abandonInvoiceCheckResponse;
    }

    if (invoiceIdList.size() > MAX_ABANDON_COUNT) {
      abandonInvoiceCheckResponse.setMessage(String.format("批量作废失败，一次最大作废%d张", MAX_ABANDON_COUNT));
      return abandonInvoiceCheckResponse;
    }
    // The query is scoped to the caller's group id, so ids from other groups or deleted rows drop
    // out and the list can be shorter than the ids passed in.
    List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList, userInfo.getGroupId());
    //如果发票全部删除了
    if (CollectionUtils.isEmpty(invoiceList)) {
      abandonInvoiceCheckResponse.setMessage("请选择需要作废的发票");
      return abandonInvoiceCheckResponse;
    }
    //过滤后剩余平台发票
    if (invoiceList.stream()
            .anyMatch(inv -> !StringUtils.equalsAny(inv.getInvoiceFrom()
                    , InvoiceFrom.PLAT_PHONIEX_FROM.value(), InvoiceFrom.PHOENIX_MERGE_ANT.value()))) {
      // Reached when any invoice's source is neither of the two platform values; the error
      // template is filled with the description of the abandon action.
      abandonInvoiceCheckResponse.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(),InvoiceAction.ABANDON.getDesc()));
      return abandonInvoiceCheckResponse;
    }

    //过滤后剩余非全电发票
    if (invoiceList.stream()
            .anyMatch(
                    inv -> StringUtils.equals(TaxInvoiceSource.ALL_ELECTRIC.getValue(), inv.getTaxInvoiceSource()))) {
      // A single all-electric invoice is enough to fail the whole batch.
      abandonInvoiceCheckResponse.setMessage("全电票类型票种暂不支持作废操作");
      return abandonInvoiceCheckResponse;
    }
    //特殊票种不支持作废
    if (invoiceList.stream()
            .anyMatch(inv ->
                    StringUtils.equalsAny(String.valueOf(inv.getSpecialInvoiceFlag()),
                            SpecialInvoiceFlagEnum.OIL.getValue(),
                            SpecialInvoiceFlagEnum.VEHICLE.getValue()))) {
      // The special flag goes through String.valueOf before it is compared with the enum's string
      // values, so a null flag becomes "null" and matches neither.
      abandonInvoiceCheckResponse.setMessage("成品油、机动车发票暂不支持作废操作");
      return abandonInvoiceCheckResponse;
    }

    //过滤后剩余票人工回填
    if (invoiceList.stream().
            anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceOrigin(),
                    InvoiceOriginEnum.MANUAL.getValue()))) {
      // Any invoice of manual origin fails the whole batch.
      abandonInvoiceCheckResponse.setMessage("手工回填票暂不支持作废操作");
      return abandonInvoiceCheckResponse;
    }


    // An invoice counts as detached when its batch number and pre-invoice id are both 0 and its
    // origin is DIRECT; unlike the other rejections, this branch sets the code to 0.
    boolean detachBillInvoiceFlag = invoiceList.stream()
            .anyMatch(inv -> inv.getBatchNo() == 0 && inv.getPreInvoiceId() == 0 && inv.getInvoiceOrigin().equals(InvoiceOriginEnum.DIRECT.getValue()));
    if (detachBillInvoiceFlag) {
      abandonInvoiceCheckResponse.setCode(0);
      abandonInvoiceCheckResponse.setMessage("发票处于游离状态不能作废.");
      return abandonInvoiceCheckResponse;
    }

    // 调用外部接口 不能存在已匹配不开具 发票
    if(remoteInvoiceCheckManager.checkNotUsingBillMatched(invoiceIdList, 0, BillInvoiceMatchType.BILL_MATCH_INVOICE)) {
      // The remote check is passed the caller's original id list, not the loaded entities; the
      // batch is rejected whenever it returns true.
      abandonInvoiceCheckResponse.setMessage("存在通过对外接口已经和不开票单据匹配的发票，不允许作废.");
      return abandonInvoiceCheckResponse;
    }

    //发票类型
    String invoiceType = invoiceList.get(0).getInvoiceType();
    // The first invoice's type is the reference, so the vehicle-type gate below looks at that
    // invoice only, and the loop compares every other invoice against it.
    boolean hasRedDashedInvoice = false;
    boolean hasNonRedDashedInvoice = false;

    if (StringUtils.equals(invoiceType, InvoiceType.VEHICLE.value())) {
      abandonInvoiceCheckResponse.setMessage("机动车发票不可以作废");
      return abandonInvoiceCheckResponse;
    }

    // Type mismatch is checked before colour, and the batch fails on the first invoice that makes
    // both flags true; for colours [HC, blue] the second invoice sets the non-red flag and
    // triggers the rejection.
    for (InvSellerInvoiceEntity invoice : invoiceList) {

      // The comparison ignores case, and when checkSingleInvoiceType is false a batch of mixed
      // types passes this loop.
      if (!invoice.getInvoiceType().equalsIgnoreCase(invoiceType) && checkSingleInvoiceType) {
        abandonInvoiceCheckResponse.setMessage("所选发票类型不一致，不能批量作废");
        return abandonInvoiceCheckResponse;
      }

      if (InvoiceColor.HC.value().equalsIgnoreCase(invoice.getInvoiceColor())) {
        hasRedDashedInvoice = true;
      } else {
        hasNonRedDashedInvoice = true;
      }

      if (hasRedDashedInvoice && hasNonRedDashedInvoice) {
        abandonInvoiceCheckResponse.setMessage("红冲票不能和非红冲票一起作废");
        return abandonInvoiceCheckResponse;
      }

    }

    //处理代办发票作废和抽取发票作废情况
    Set<String> salesbillIdSet = invoiceList.stream().filter(item -> InvoiceOriginEnum.DRAW.getValue().equals(item.getInvoiceOrigin()))
            .map(InvSellerInvoiceEntity::getSalesbillId).collect(Collectors.toSet());
    // Duplicates collapse, so the batch is rejected only when the drawn invoices carry more than
    // one distinct salesbill id and one of them is "0".
    if ((salesbillIdSet.size() > 1) && salesbillIdSet.contains("0")) {
      abandonInvoiceCheckResponse.setMessage("抽取的发票中存在已匹配和未匹配的发票，不能一起作废.");
      return abandonInvoiceCheckResponse;
    }

    // Aggregation runs only after every batch gate has passed, and invoices that fail there still
    // leave the code as OK.
    AbandonInvoiceConfigResult abandonInvoiceCheckResult = abandonCheckAndAgg(invoiceList);
    abandonInvoiceCheckResponse.setCode(Response.OK);
    // Passing "abandon" selects the void reasons instead of the red-flush reasons from the
    // operation configuration.
    abandonInvoiceCheckResult.setAbandonOperation(getReason(invoiceList, "abandon"));
    abandonInvoiceCheckResponse.setResult(abandonInvoiceCheckResult);
    log.info("abandonInvoiceCheckResponse {}", JsonUtils.writeObjectToJson(abandonInvoiceCheckResponse));
    return abandonInvoiceCheckResponse;
  }


  /**
   * A single invoice is looked up on its own; otherwise invoices are grouped by seller, purchaser
   * and bill-type fields and one lookup is made per group using its first member. Reasons from all
   * groups are appended without removing duplicates, any operation other than "abandon" selects
   * red-flush reasons, and a null configuration adds nothing. An empty list produces an empty
   * result.
   */
  @Override
  public List<ItemInfo> getReason(List<InvSellerInvoiceEntity> invoiceList, String operation) {
    ArrayList<ItemInfo> results = Lists.newArrayList();

    if (invoiceList.size() == 1) {
      InvoiceOperationInfo info = getReason(invoiceList.get(0));
      if (info != null) {
        if ("abandon".equals(operation)) {
          results.addAll(info.getAbandonReason());
        } else {
          results.addAll(info.getRedFlushReason());
        }
      }

    } else {
      // The key is a plain concatenation of seven fields, so null fields appear as "null";
      // groupingBy collects into a HashMap, so the order of groups, and with it the order of
      // reasons, is not defined.
      Map<String, List<InvSellerInvoiceEntity>> collect = invoiceList.stream().collect(Collectors.groupingBy((item) -> {
        return item.getSellerGroupId() + item.getSellerTaxNo() + item.getSellerBankName() + item.getPurchaserGroupId()
          + item.getPurchaserTaxNo() + item.getPurchaserName() + item.getBillType();
      }));
      Set<Map.Entry<String, List<InvSellerInvoiceEntity>>> set = collect.entrySet();
      Iterator<Map.Entry<String, List<InvSellerInvoiceEntity>>> iterator = set.iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, List<InvSellerInvoiceEntity>> next = iterator.next();
        List<InvSellerInvoiceEntity> values = next.getValue();
        InvoiceOperationInfo info = getReason(values.get(0));
        if (info != null) {
          if ("abandon".equals(operation)) {
            results.addAll(info.getAbandonReason());
          } else {
            results.addAll(info.getRedFlushReason());
          }
        }
      }
    }
    return results;
  }

  /**
   * Copies the invoice's seller, purchaser, business bill type and bill type into a config request
   * with a fixed API version and config type, wrapping the single invoice type in a list. The
   * cache manager returns an operation info holding both reason lists, which can be null and is
   * skipped by the caller.
   */
  InvoiceOperationInfo getReason(InvSellerInvoiceEntity invoiceList) {
    MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
    msConfigQueryRequest.setApiVersion(1);
    msConfigQueryRequest.setConfigType(11);
    msConfigQueryRequest.setBusinessBillType(invoiceList.getBusinessBillType());
    msConfigQueryRequest.setSellerGroupId(invoiceList.getSellerGroupId());
    msConfigQueryRequest.setSellerName(invoiceList.getSellerName());
    msConfigQueryRequest.setSellerTaxNo(invoiceList.getSellerTaxNo());

    msConfigQueryRequest.setPurchaserGroupId(invoiceList.getPurchaserGroupId());
    msConfigQueryRequest.setPurchaserTaxNo(invoiceList.getPurchaserTaxNo());
    msConfigQueryRequest.setPurchaserName(invoiceList.getPurchaserName());

    msConfigQueryRequest.setInvoiceType(Lists.newArrayList(invoiceList.getInvoiceType()));
    msConfigQueryRequest.setSalesbillType(invoiceList.getBillType());

    log.info("获取作废红冲原因规则请求:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(msConfigQueryRequest));
    InvoiceOperationInfo invoiceOperationConfig = localConfigMetadataCacheManager.getInvoiceOperationConfig(msConfigQueryRequest);
    log.info("获取作废红冲原因规则返回:{}",com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(invoiceOperationConfig));
    return invoiceOperationConfig;
  }

  /**
   * 构造作废红冲租户配置项目.
   *
   * @param valueList 配置值列表
   * @return 配置项目
   */
  private List<OperationConfigItem> buildAbandonInvoiceConfigItemList(List<Integer> valueList) {
    // Each value is turned into an item whose text comes from AbandonInvoiceReleaseEnum.fromValue;
    // input order and duplicates are kept.
    List<OperationConfigItem> abandonInvoiceConfigItemList = Lists.newArrayList();
    for (Integer value : valueList) {
      AbandonInvoiceReleaseEnum abandonInvoiceReleaseEnum = AbandonInvoiceReleaseEnum.fromValue(value);
      OperationConfigItem abandonInvoiceConfigItem = new OperationConfigItem();
      abandonInvoiceConfigItem.setText(abandonInvoiceReleaseEnum.getText());
      abandonInvoiceConfigItem.setValue(value);
      abandonInvoiceConfigItemList.add(abandonInvoiceConfigItem);
    }
    return abandonInvoiceConfigItemList;
  }

  /**
   * 校验并且聚合.
   *
   * @param invoiceList 发票列表
   * @return 作废校验聚合信息
   */
  private AbandonInvoiceConfigResult abandonCheckAndAgg(List<InvSellerInvoiceEntity> invoiceList) {
    // Counts are stored as strings, and the three totals start at BigDecimal.ZERO so every invoice
    // can be added in.
    AbandonInvoiceConfigResult result = new AbandonInvoiceConfigResult();
    result.setSelectedSheets(invoiceList.size() + "");
    int abandonAble = 0;
    result.setTotalAmountWithOutTax(BigDecimal.ZERO);
    result.setTotalTaxAmount(BigDecimal.ZERO);
    result.setTotalAmountWithTax(BigDecimal.ZERO);
    List<AbandonInvoiceCheckInfo> checkInfoList = Lists.newArrayList();
    List<String> abandonAbleInvoiceIdList = Lists.newArrayList();

    // Every invoice adds to the totals whether or not it passes; with three invoices of which two
    // pass, canAbandonSheets is "2", invoiceIds holds two ids, checked is 0, and the totals still
    // cover all three.
    for (InvSellerInvoiceEntity invoice : invoiceList) {
      AbandonInvoiceCheckInfo checkResult = validateInvoice(invoice);

      if ("1".equalsIgnoreCase(checkResult.getStatus())) {
        abandonAble++;
        abandonAbleInvoiceIdList.add(invoice.getId().toString());
      }

      checkInfoList.add(checkResult);
      result.setTotalAmountWithOutTax(result.getTotalAmountWithOutTax().add(invoice.getAmountWithoutTax()));
      result.setTotalAmountWithTax(result.getTotalAmountWithTax().add(invoice.getAmountWithTax()));
      result.setTotalTaxAmount(result.getTotalTaxAmount().add(invoice.getTaxAmount()));
    }

    result.setAbandonInvoiceList(checkInfoList);
    result.setCanAbandonSheets(abandonAble + "");
    result.setInvoiceIds(abandonAbleInvoiceIdList);
    // checked is 1 only when every selected invoice passed validateInvoice.
    result.setChecked(abandonAble == invoiceList.size() ? 1 : 0);

    // The release options come from the first invoice alone.
    List<OperationConfigItem> checkConfigs = getInvoiceAbandonReleaseConfig(invoiceList);
    result.setCheckConfigs(checkConfigs);

    return result;
  }

  /**
   * 校验发票作废.
   *
   * @param invoice 发票信息
   * @return 校验结果
   */
  private AbandonInvoiceCheckInfo validateInvoice(InvSellerInvoiceEntity invoice) {
    // Rules run in a fixed order, and the first one that fails returns with status "0" and its
    // reason; only an invoice that passes every rule reaches the end and gets status "1".
    AbandonInvoiceCheckInfo checkInfo = new AbandonInvoiceCheckInfo();

    checkInfo.setStatus("0");
    checkInfo.setInvoiceCode(invoice.getInvoiceCode());
    checkInfo.setInvoiceNo(invoice.getInvoiceNo());

    if (InvoiceType.ELECTRONIC.value().equalsIgnoreCase(invoice.getInvoiceType())
            || InvoiceType.SPECIAL_ELECTRONIC.value().equalsIgnoreCase(invoice.getInvoiceType())) {
      checkInfo.setReason("电票不可作废");
      return checkInfo;
    }

    // The oil flag value is parsed with Integer.valueOf so it can be compared with the invoice's
    // Integer flag; special invoices without that flag continue.
    if(InvoiceType.SPECIAL.value().equalsIgnoreCase(invoice.getInvoiceType()) && Integer.valueOf(SpecialInvoiceFlagEnum.OIL.getValue()).equals(invoice.getSpecialInvoiceFlag())) {
        checkInfo.setReason("成品油专票不可作废");
        return checkInfo;
    }

    if (InvoiceStatus.ABANDON.value().equals(invoice.getStatus())) {
      checkInfo.setReason("发票已作废");
      return checkInfo;
    }

    if (InvoiceHCFlag.ALREADY_ALL_HC.value().equals(invoice.getRedFlag())
            || InvoiceHCFlag.ALREADY_SOME_HC.value().equals(invoice.getRedFlag())
    ) {
      checkInfo.setReason("已红冲或者部分红冲");
      return checkInfo;
    }

    // An invoice under approval is rejected only when its status is not NORMAL and its audit type
    // is void, red-flush or lock; an audit type marking a finished red-flush approval is rejected
    // under the same status condition.
    final Integer auditType = invoice.getAuditType();

    if (!InvoiceStatus.NORMAL.value().equals(invoice.getStatus())
            && (
              AuditTypeEnum.ABANDON.getType().equals(auditType) ||
                      AuditTypeEnum.REDFlUSH.getType().equals(auditType) ||
                      AuditTypeEnum.LOCK.getType().equals(auditType)
            )
    ) {
      checkInfo.setReason("发票正在红冲或作废审批申请中,无法执行作废操作!");
      return checkInfo;
    } else if (
            AuditTypeEnum.REDFLUSH_AUDIT_OVER.getType().equals(auditType)
                    && !InvoiceStatus.NORMAL.value().equals(invoice.getStatus())
    ) {
      checkInfo.setReason("该发票发起的红冲申请，审批已通过，无法作废!");
      return checkInfo;
    }

    // The current date string and the paper draw date, formatted by toDateStr6, must be equal
    // ignoring case, or the invoice is rejected with the cross-month message.
    String curMon = DateUtil.getCurTimeToDay();
    String invoiceDate = DateUtil.toDateStr6(invoice.getPaperDrawDate());

    if (!curMon.equalsIgnoreCase(invoiceDate)) {
      checkInfo.setReason(SellerInvoiceOperationError.SELLER_INVOICE_CROSS_MONTH_ERROR.getMessage());
      return checkInfo;
    }

    //锁定条件过滤
    InvoiceLockFlag lockFlag = InvoiceLockFlag.fromValue(invoice.getLockFlag());
    // A LOCK flag defers to the tenant lock configuration and rejects only for the two
    // void-related configs; any other config lets the invoice pass.
    if (lockFlag == InvoiceLockFlag.LOCK) {
      InvoiceLockConfig lockConfig = configService.queryInvoiceLockConfig(invoice);
      if (lockConfig == InvoiceLockConfig.LOCK_ABANDON_HC || lockConfig == InvoiceLockConfig.LOCK_ABANDON) {
        checkInfo.setReason(lockConfig.getDesc());
        return checkInfo;
      }
    } else if (lockFlag == InvoiceLockFlag.LOCK_HC_ABANDON || lockFlag == InvoiceLockFlag.LOCK_ABANDON) {
      // These two lock flags reject directly, without reading the configuration.
      checkInfo.setReason("发票锁定状态!");
      return checkInfo;
    } else {
      // Any remaining flag other than UNLOCK rejects with that flag's own description.
      if (lockFlag != InvoiceLockFlag.UNLOCK) {
        checkInfo.setReason(lockFlag.getDesc());
        return checkInfo;
      }
    }

    // The block below applies only to invoices whose colour is HC; all others skip straight to
    // success.
    if (!InvoiceColor.RED.value().equalsIgnoreCase(invoice.getInvoiceColor())
            && InvoiceColor.HC.value().equalsIgnoreCase(invoice.getInvoiceColor())) {

      // Fails when validateBluePreInvoiceStatus reports that the mapped blue pre-invoice blocks
      // the void.
      if (!validateBluePreInvoiceStatus(invoice.getPreInvoiceId(), invoice.getSellerGroupId())) {
        checkInfo.setReason("对应蓝色预制发票已开具");
        return checkInfo;
      }

      // Looks up make-out requests for this pre-invoice with process status 1; only the first
      // match is used, and when none is found the bill checks are skipped.
      InvSellerMakeOutRequestExample makeOutrequestexample = new InvSellerMakeOutRequestExample();
      makeOutrequestexample.createCriteria().andPreInvoiceIdEqualTo(invoice.getPreInvoiceId()).andProcessStatusEqualTo(1);
      List<InvSellerMakeOutRequestEntity> requestEntities = invSellerMakeOutRequestDao.selectByExample(makeOutrequestexample);
      //找不到开具申请时跳过单据校验
      if (!CollectionUtils.isEmpty(requestEntities)) {
        InvSellerMakeOutRequestEntity entity = requestEntities.get(0);

        // For bill-type releases, each original sales detail triggers one remote query by bill
        // number, and any returned bill whose upload confirm flag equals ALREADY_MAKE rejects the
        // invoice.
        if (InvoiceReleaseDec.RELEASE_BILL.value() == entity.getReleaseType()) {
          List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntities = preInvoiceRelationDataService.queryOriginalRelationByPreInvoiceId(invoice.getPreInvoiceId(), invoice.getSellerGroupId());
          for (int j = 0; j < invSellerPreOriginalSalesDetailEntities.size(); j++) {
            InvSellerPreOriginalSalesDetailEntity item = invSellerPreOriginalSalesDetailEntities.get(j);
            QueryBillModel queryBillModel = new QueryBillModel();
            queryBillModel.setSalesbillNo(item.getOriginalSalesbillNo());
            log.info("作废发票对应的单号:{}",item.getOriginalSalesbillNo());
            List<BillMainExt> uploadBillMains = queryApiClient.querySalesbillByBillNo(queryBillModel);
            for (int i = 0; i < uploadBillMains.size(); i++) {
              BillMainExt uploadBillMain = uploadBillMains.get(i);
              if (SalesBillCatalog.ALREADY_MAKE.value().equals(uploadBillMain.getUploadConfirmFlag())) {
                checkInfo.setReason("对应的单据已经完结,无法作废红冲票");
                return checkInfo;
              }
            }
          }
        }
      }
    }

    // Reached only when no rule above returned.
    checkInfo.setStatus("1");
    return checkInfo;
  }

  /**
   * Returns true when the red invoice may be voided. A missing mapping, a blue pre-invoice that is
   * deleted, abandoned or pending, or any other unlisted status allows it, while MAKE_OUT_ING
   * blocks it. When the blue pre-invoice is INVOICED, the void is allowed only if its invoice is
   * abandoned or fully red-flushed.
   */
  private boolean validateBluePreInvoiceStatus(long redPreInvoiceId, Long sellerGroupId) {
    InvSellerRedMapBlueEntity entity = preInvoiceOperationDataService.queryByRedPreId(redPreInvoiceId, sellerGroupId);
    if (entity == null) {
      // 找不到对应的蓝票时直接放开作废
      return true;
    }

    InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(entity.getBluePreId(), entity.getSellerGroupId());
    // A status value with no PreInvoiceStatusEnum constant throws IllegalArgumentException
    // carrying the raw value.
    PreInvoiceStatusEnum preInvoiceStatus = ValueEnum.getEnumByValue(PreInvoiceStatusEnum.class, preInvoiceEntity.getStatus())
            .orElseThrow(() -> new IllegalArgumentException(String.valueOf(preInvoiceEntity.getStatus())));

    if (preInvoiceStatus == PreInvoiceStatusEnum.DELETE || preInvoiceStatus == PreInvoiceStatusEnum.ABANDONED
            || preInvoiceStatus == PreInvoiceStatusEnum.PENDING_INVOICE) {
      return true;
    } else if (preInvoiceStatus == PreInvoiceStatusEnum.MAKE_OUT_ING) {
      return false;
    } else if (preInvoiceStatus == PreInvoiceStatusEnum.INVOICED) {
      InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryOneByCondition(criteria ->
              criteria.andPreInvoiceIdEqualTo(preInvoiceEntity.getId()), preInvoiceEntity.getSellerGroupId());
      if (InvoiceStatus.ABANDON.value().equals(invoice.getStatus())) {
        return true;
      }
      return invoice.getRedFlag().equals(InvoiceHCFlag.ALREADY_ALL_HC.value());
    }
    return true;
  }

  /**
   * Decides from the first invoice alone, with a null salesbill id read as "0". For example,
   * DIRECT origin with id "42" takes the common path, while DRAW with "42", or any origin with
   * "0", takes the draw-out path; a non-numeric id makes Long.parseLong throw
   * NumberFormatException.
   */
  private List<OperationConfigItem> getInvoiceAbandonReleaseConfig(List<InvSellerInvoiceEntity> invoiceList) {
    //用第一张发票判断，当salesbillId等于0时，分为代办发票作废和抽取发票作废两种情况处理
    InvSellerInvoiceEntity invoice = invoiceList.get(0);
    Long salesbillId = Long.parseLong(Optional.ofNullable(invoice.getSalesbillId()).orElse("0"));
    if ((!InvoiceOriginEnum.DRAW.getValue().equals(invoice.getInvoiceOrigin())) && salesbillId > 0) {
      return getCommonInvoiceAbandonReleaseConfig(invoiceList, invoice);
    } else {
      //处理代办发票作废和抽取发票作废情况
      return getDrawOutInvoiceAbandonReleaseConfig(invoiceList, invoice);
    }
  }


  /**
   * Collects the salesbill ids of invoices that are drawn or whose parsed id is 0 or less. If any
   * id is the string "0", only the not-release option is offered; for example, ids ["0","5"] give
   * just that one option, while ["5"] gives release-bill and not-release. A null id passes the
   * filter as 0 but enters the list as null, so contains("0") does not see it.
   */
  private List<OperationConfigItem> getDrawOutInvoiceAbandonReleaseConfig(List<InvSellerInvoiceEntity> invoiceList, InvSellerInvoiceEntity invoice) {
    List<String> salesbillIdSet = invoiceList.stream().filter(item -> InvoiceOriginEnum.DRAW.getValue().equals(item.getInvoiceOrigin())
            || Long.parseLong(Optional.ofNullable(item.getSalesbillId()).orElse("0")) <= 0L)
            .map(InvSellerInvoiceEntity::getSalesbillId).collect(Collectors.toList());
    return (salesbillIdSet.contains("0")) ?
            buildAbandonInvoiceConfigItemList(Lists.newArrayList(
                    AbandonInvoiceReleaseEnum.ABANDON_INVOICE_NOT_RELEASE.value())
            ) :
            buildAbandonInvoiceConfigItemList(Lists.newArrayList(
                    AbandonInvoiceReleaseEnum.ABANDON_INVOICE_RELEASE_BILL.value(),
                    AbandonInvoiceReleaseEnum.ABANDON_INVOICE_NOT_RELEASE.value())
            );

  }

  /**
   * A red-flush invoice offers only the not-release option. Any other invoice uses the tenant's
   * configured values, falling back to release-pre-invoice, release-bill-item and not-release, in
   * that order, when the configuration is null or empty.
   */
  private List<OperationConfigItem> getCommonInvoiceAbandonReleaseConfig(List<InvSellerInvoiceEntity> invoiceList, InvSellerInvoiceEntity invoice) {
    Integer redFlag = invoice.getRedFlag();
    if (InvoiceHCFlag.HC_INVOICE.value().equals(redFlag)) {
      //红冲票
      return buildAbandonInvoiceConfigItemList(Lists.newArrayList(
              AbandonInvoiceReleaseEnum.ABANDON_INVOICE_NOT_RELEASE.value())
      );
    } else {
      //蓝票
      List<Integer> sysConfigs = invoiceReleaseConfigService.getInvoiceReleaseConfig(invoice, OperationType.ABANDON_INVOICE);
      return buildAbandonInvoiceConfigItemList(
              CollectionUtils.isEmpty(sysConfigs) ? Lists.newArrayList(
                      AbandonInvoiceReleaseEnum.ABANDON_INVOICE_RELEASE_PRE_INVOICE.value(),
                      AbandonInvoiceReleaseEnum.ABANDON_INVOICE_RELEASE_BILL_ITEM.value(),
                      AbandonInvoiceReleaseEnum.ABANDON_INVOICE_NOT_RELEASE.value())
                      : sysConfigs);
    }
  }
}

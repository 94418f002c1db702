/*
 * Keeps a table of retry records for pre-invoices whose automatic issuing failed, and drives the
 * retries. issueFailRetryRecord and resetIssueRetryLog create new records or set existing ones
 * back to process status 0; each new record becomes due one configured gap after it is created.
 * allElectricInvoiceIsseRetry picks up status-0 records that are due and under the retry limit,
 * and groups them by issue batch. It re-issues the pre-invoices still pending invoice through
 * AutoInvoiceService.makeOutNew and writes each outcome back through updateIssueRetry. The
 * schedule lives only in each record's next trigger time and retry count, so every write has to
 * keep those two fields consistent.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SplitType;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryEntity;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.AutoInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.IssueRetryDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple2;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

/**
 * 全电发票自动开具失败记录重试服务.
 *
 */
@RefreshScope
@Service
public class AllElectricInvoiceIssueRetryServiceImpl implements AllElectricInvoiceIssueRetryService {

  private static final Logger log = LoggerFactory.getLogger(AllElectricInvoiceIssueRetryServiceImpl.class);

  @Autowired
  private IssueRetryDataService issueRetryDataService;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private AutoInvoiceService autoInvoiceService;

  @Autowired
  private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

  /**
   * Supplies the retry limit and the list of delays between attempts. The delays are added to
   * epoch milliseconds, so they are read as milliseconds. The class is refresh-scoped, so changed
   * values apply after a refresh.
   */
  @Autowired
  private SellerInvoiceProperties sellerInvoiceProperties;

  @Autowired
  private IDGenerator idGenerator;

  @Autowired
  private PreInvoiceOperationDataService preInvoiceOperationDataService;

  /**
   * 按开具批次重试到期的开具失败记录.
   * 1）待开票状态的预制发票重新开具；
   * 2）非待开票状态的记录标记为已处理
   */
  @Override
  public Response allElectricInvoiceIsseRetry() {
    // Times the whole run; the timing summary is logged once every batch has been handled.
    StopWatch watch = new StopWatch("1. start allElectricInvoiceIsseRetry .....");
    watch.start();
    Date currentTime = new Date();
    // Fetches only records that are due by now, still at status 0, below the retry limit and of
    // the listed invoice types, oldest first. A record whose count has reached the limit, for
    // example 3 with a limit of 3, is never picked again.
    List<InvSellerPreInvoiceIssueRetryEntity> issueRetryEntityList = issueRetryDataService.queryByConditionWithSort(
            r -> r.andNextTriggerTimeLessThanOrEqualTo(currentTime)
                    .andProcessStatusEqualTo(0)
                    .andRetryTimesLessThan(sellerInvoiceProperties.getAutoIssueRetryTimes())
                    .andInvoiceTypeIn(SellerInvoiceProperties.INVOICE_TYPE_LIST),
            "create_time asc",null);
    // Each issue batch is retried as one unit, so a single makeOutNew call covers all of its
    // pending pre-invoices.
    Map<Long, List<InvSellerPreInvoiceIssueRetryEntity>> issueGroupMap = issueRetryEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceIssueRetryEntity::getIssueBatch));
    for (Map.Entry<Long, List<InvSellerPreInvoiceIssueRetryEntity>> entry : issueGroupMap.entrySet()) {
      List<InvSellerPreInvoiceIssueRetryEntity> retryEntityList = entry.getValue();
      if (CollectionUtils.isEmpty(retryEntityList)) {
        continue;
      }
      // Lookup by pre-invoice id, used when writing the outcomes. toMap throws
      // IllegalStateException if one batch holds two records for the same pre-invoice.
      Map<Long, InvSellerPreInvoiceIssueRetryEntity> retryEntityMap = retryEntityList.stream().collect(Collectors.toMap(InvSellerPreInvoiceIssueRetryEntity::getPreInvoiceId, item -> item));
      List<Long> preIdList = retryEntityList.stream().map(InvSellerPreInvoiceIssueRetryEntity::getPreInvoiceId).collect(Collectors.toList());
      // The whole batch is queried under the seller group of its first record, and only
      // pre-invoices still in pending-invoice status are kept for re-issuing.
      List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByPreInvoiceIds(preIdList, retryEntityList.get(0).getSellerGroupId()).stream()
          .filter(r -> r.getStatus().intValue() == PreInvoiceStatusEnum.PENDING_INVOICE.getValue().intValue()).collect(Collectors.toList());
      List<Long> issuePreIdList = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
      // Ids that the query did not return at all also stay in this list, so they too end up
      // written with status 2.
      preIdList.removeAll(issuePreIdList);  // 剩余的为非待开票状态的预制发票
      if (CollectionUtils.isNotEmpty(issuePreIdList)) {
        // The issuer is chosen from the first pending pre-invoice alone. Its seller tax number,
        // and whether it is neither special nor of type SZ or CZ, decide what
        // getOnlineIssuerByBalanced may return.
        String taxNo = preInvoiceList.get(0).getSellerTaxNo();
        Boolean canSelectNaturalSystem = !isSpecialInvoice(preInvoiceList.get(0)) && !StringUtils.equalsAny(preInvoiceList.get(0).getInvoiceType(), new CharSequence[]{InvoiceType.SZ.value(), InvoiceType.CZ.value()});
        Tuple2<String,Boolean> balancedIssuerInfo = localConfigMetadataCacheManager
            .getOnlineIssuerByBalanced(taxNo, "", canSelectNaturalSystem);
        // Both parts of the chosen issuer tuple are passed on, and the call is tagged with the
        // AUTO_CHECK_ISSUER_FAIL_RETRY flag.
        BaseAsyncResponse baseAsyncResponse =
            autoInvoiceService.makeOutNew(preInvoiceList, balancedIssuerInfo._1, balancedIssuerInfo._2, null, AutoInvoiceFlag.AUTO_CHECK_ISSUER_FAIL_RETRY.value());
        // Only a non-null response whose code equals BaseAsyncResponse.OK counts as success and
        // sets status 1. Anything else keeps status 0 and schedules a next trigger time, so a
        // later run picks the batch up again once that time passes.
        if (Objects.nonNull(baseAsyncResponse) && baseAsyncResponse.getCode().intValue() == BaseAsyncResponse.OK.intValue()) {
          this.updateIssueRetry(issuePreIdList, retryEntityMap, 1, false);
        }else {
          this.updateIssueRetry(issuePreIdList, retryEntityMap, 0, true);
        }
      }

      //  非待开票状态的记录标记为已处理
      if (CollectionUtils.isNotEmpty(preIdList)) {
        this.updateIssueRetry(preIdList, retryEntityMap, 2, false);
      }
    }
    watch.stop();
    log.info(watch.prettyPrint());
    // The returned message is fixed; the outcome of each batch is recorded only in the retry
    // table.
    return Response.ok("\u81ea\u52a8\u5f00\u5177\u5168\u7535\u5931\u8d25\u8bb0\u5f55\u91cd\u8bd5\u8865\u507f\u5f00\u5177\u5b8c\u6210.");
  }

  /**
   * Writes one outcome per pre-invoice as a partial update keyed by record id and seller group,
   * and skips ids that have no record in the map. Every call adds one to the retry count, whatever
   * status is written.
   */
  private void updateIssueRetry(List<Long> preIdList, Map<Long, InvSellerPreInvoiceIssueRetryEntity> retryEntityMap, Integer processStatus, boolean isNextTrigger) {
    for (Long pid : preIdList) {
      InvSellerPreInvoiceIssueRetryEntity retryEntity = retryEntityMap.get(pid);
      if (null == retryEntity) {
        continue;
      }
      InvSellerPreInvoiceIssueRetryEntity update = new InvSellerPreInvoiceIssueRetryEntity();
      update.setRetryTimes(Optional.ofNullable(retryEntity.getRetryTimes()).orElse(0) + 1);
      if (isNextTrigger) {
        Calendar calendar = Calendar.getInstance();
        // The delay is looked up by the count before the increment. A record at 1 retry becomes 2
        // and waits getTaskExecuteTimeGap().get(1) milliseconds, for example 300000 if that entry
        // is 300000. The gap list therefore needs an entry for every count below the retry limit.
        update.setNextTriggerTime(new Date(calendar.getTimeInMillis() + sellerInvoiceProperties.getTaskExecuteTimeGap().get(retryEntity.getRetryTimes())));
      }
      update.setProcessStatus(processStatus);
      update.setUpdateTime(new Date());
      issueRetryDataService.updateById(update, retryEntity.getId(), retryEntity.getSellerGroupId());
    }
  }

  /**
   * Registers failed auto-issue pre-invoices for retry, but only for the AUTO and AUTO_ISSUE split
   * types. Any other split type, or an empty list, returns without writing anything.
   */
  @Override
  public void issueFailRetryRecord(List<Long> preIdList, String invoiceType, Long sellerGroupId, String terminalCode, String terminalName, Integer splitType) {
    // 仅处理自动拆票或自动拆票开具
    if (!SplitType.AUTO.getValue().equals(splitType) && !SplitType.AUTO_ISSUE.getValue().equals(splitType)) {
      return;
    }
    if (CollectionUtils.isEmpty(preIdList)) {
      return;
    }
    // One batch id is shared by every new record from this call, so the retry job issues them
    // together.
    Long issueBatch = idGenerator.nextId();
    Long currentTime = Calendar.getInstance().getTimeInMillis();
    // Finds existing records for these pre-invoices that are already due, in any status. They are
    // set back to status 0 with their retry count kept, so they keep counting toward the same
    // limit. Records whose trigger time is still ahead are not matched here.
    List<InvSellerPreInvoiceIssueRetryEntity> issueRetryEntityList = issueRetryDataService.queryByCondition(r -> r.andNextTriggerTimeLessThanOrEqualTo(new Date(currentTime))
                    .andPreInvoiceIdIn(preIdList)
                    .andInvoiceTypeIn(SellerInvoiceProperties.INVOICE_TYPE_LIST), sellerGroupId);
    List<Long> retryIdList = issueRetryEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());
    if (CollectionUtils.isNotEmpty(retryIdList)) {
      InvSellerPreInvoiceIssueRetryEntity update = new InvSellerPreInvoiceIssueRetryEntity();
      update.setProcessStatus(0);
      issueRetryDataService.updateByCondition(update, r -> r.andIdIn(retryIdList),
              null != sellerGroupId ? Collections.singletonList(sellerGroupId) : Collections.emptyList());
    }
    List<Long> existPreIdList = issueRetryEntityList.stream().map(InvSellerPreInvoiceIssueRetryEntity::getPreInvoiceId).collect(Collectors.toList());
    if (CollectionUtils.isNotEmpty(existPreIdList)) {
      // Removes from the caller's list, which therefore has to be modifiable. Pre-invoices that
      // already have a matched record are taken out so they do not get a second one.
      preIdList.removeAll(existPreIdList);
    }
    // Duplicates are dropped so each pre-invoice gets one new record. For example, ids [5, 5, 7]
    // with 7 already recorded produce a single new record, for 5.
    List<Long> distinctPreIdList = preIdList.stream().distinct().collect(Collectors.toList());
    if (CollectionUtils.isNotEmpty(distinctPreIdList)) {
      List<InvSellerPreInvoiceIssueRetryEntity> retryEntityList = Lists.newArrayList();
      for (Long preId : distinctPreIdList) {
        retryEntityList.add(buildSplitRetryEntity(preId, invoiceType, sellerGroupId, issueBatch, terminalCode, terminalName));
      }
      issueRetryDataService.batchInsertIssueRetryEntity(retryEntityList);
    }
  }

  /**
   * Resets every retry record of the given pre-invoices to status 0, with no time or type filter,
   * then creates records for the pre-invoices that have none. The lookup passes null as the seller
   * group, while the update is limited to sellerGroupId when one is given.
   */
  @Override
  public void resetIssueRetryLog(List<Long> preIdList, Long sellerGroupId) {
    List<InvSellerPreInvoiceIssueRetryEntity> invoiceIssueRetryList = issueRetryDataService.queryByCondition(r -> r.andPreInvoiceIdIn(preIdList), null);
    List<Long> retryIdList = invoiceIssueRetryList.stream().map(BaseEntity::getId).collect(Collectors.toList());
    if (CollectionUtils.isNotEmpty(retryIdList)) {
      InvSellerPreInvoiceIssueRetryEntity update = new InvSellerPreInvoiceIssueRetryEntity();
      update.setProcessStatus(0);
      update.setUpdateTime(new Date());
      issueRetryDataService.updateByCondition(update, r -> r.andIdIn(retryIdList),
              null != sellerGroupId ? Collections.singletonList(sellerGroupId) : Collections.emptyList());
    }
    // As in issueFailRetryRecord, this removes entries from the caller's list, so the list has to
    // be modifiable.
    preIdList.removeAll(invoiceIssueRetryList.stream().map(InvSellerPreInvoiceIssueRetryEntity::getPreInvoiceId).collect(Collectors.toList()));
    if (CollectionUtils.isNotEmpty(preIdList)) {
      // Only pre-invoices with a make-out request of a listed invoice type and auto flag AUTO or
      // UPLOAD_AND_ISSUE get a new record. Their invoice type and seller group come from that
      // request, not from the arguments.
      List<InvSellerMakeOutRequestEntity> makeOutReuestList = preInvoiceOperationDataService.queryByCondition(r -> r.andPreInvoiceIdIn(preIdList)
              .andInvoiceTypeIn(SellerInvoiceProperties.INVOICE_TYPE_LIST)
              .andAutoFlagIn(Lists.newArrayList(new Integer[]{Integer.valueOf(AutoInvoiceFlag.AUTO.value()),
                  Integer.valueOf(AutoInvoiceFlag.UPLOAD_AND_ISSUE.value())})));
      Map<Long,Boolean> map = Maps.newHashMap();
      // putIfAbsent returns null only the first time an id is seen, so the first request per
      // pre-invoice is kept and later ones are dropped.
      List<InvSellerMakeOutRequestEntity> distinceMakeOutReuestList = makeOutReuestList.stream().filter(r->map.putIfAbsent(r.getPreInvoiceId(), Boolean.TRUE) == null).collect(Collectors.toList());
      if (CollectionUtils.isNotEmpty(distinceMakeOutReuestList)) {
        Long issueBatch = idGenerator.nextId();
        List<InvSellerPreInvoiceIssueRetryEntity> retryEntityList = Lists.newArrayList();
        for (InvSellerMakeOutRequestEntity record : distinceMakeOutReuestList) {
          // Terminal code and name are set empty, and all records share the batch id generated for
          // this call.
          retryEntityList.add(buildSplitRetryEntity(record.getPreInvoiceId(), record.getInvoiceType(), record.getSellerGroupId(), issueBatch, "", ""));
        }
        issueRetryDataService.batchInsertIssueRetryEntity(retryEntityList);
      }
    }
  }

  /**
   * Builds a status-0 record with zero retries and a fresh id, taking creation and update time
   * from one timestamp. It becomes due one first gap later: created at time T with a first gap of
   * 60000, it is picked up by the first run at or after T plus one minute.
   */
  private InvSellerPreInvoiceIssueRetryEntity buildSplitRetryEntity(Long preId, String invoiceType, Long sellerGroupId, Long issueBatch, String terminalCode, String terminalName) {
    Long currentTime = Calendar.getInstance().getTimeInMillis();
    InvSellerPreInvoiceIssueRetryEntity retryEntity = new InvSellerPreInvoiceIssueRetryEntity();
    retryEntity.setId(idGenerator.nextId());
    retryEntity.setPreInvoiceId(preId);
    retryEntity.setIssueBatch(issueBatch);
    retryEntity.setTerminalCode(terminalCode);
    retryEntity.setTerminalName(terminalName);
    retryEntity.setNextTriggerTime(new Date(currentTime + sellerInvoiceProperties.getTaskExecuteTimeGap().get(0)));
    retryEntity.setProcessStatus(0);
    retryEntity.setRetryTimes(0);
    retryEntity.setInvoiceType(invoiceType);
    retryEntity.setUpdateTime(new Date(currentTime));
    retryEntity.setCreateTime(new Date(currentTime));
    retryEntity.setSellerGroupId(sellerGroupId);
    return retryEntity;
  }

  /**
   * check special invoice.
   *
   * @param qdPreInvoice preInvoice
   * @return Boolean
   * @see TaxWareInvoiceStyleType
   * 特殊票种标识能对应到税件发票样式时视为特殊发票.
   */
  private Boolean isSpecialInvoice(InvSellerPreInvoiceEntity qdPreInvoice) {

    // String.valueOf turns a null flag into the text "null", and that text is what the lookup
    // receives. A present result from getValueBySpecialInvoiceFlagValue marks the pre-invoice as
    // special.
    String specialInvoiceFlag = Optional.ofNullable(String.valueOf(qdPreInvoice.getSpecialInvoiceFlag())).orElse("");
    Optional<String> optionalTaxWareInvoiceStyleTypeValue = TaxWareInvoiceStyleType.getValueBySpecialInvoiceFlagValue(specialInvoiceFlag);
    if (optionalTaxWareInvoiceStyleTypeValue.isPresent()) {
      return true;
    }
    return false;
  }
}

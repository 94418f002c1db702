/*
 * Records the outcome of invoice issuing and reversal. It moves operation-log and make-out request
 * rows to success or failure, writes failure codes and remarks onto pre-invoices and issued
 * invoices, and publishes auto-issue feedback to a high-priority queue when a pre-invoice's
 * request row carries a terminal code. Most log updates match only rows still in PROCESSING, so a
 * repeated call matches nothing and returns 0. Where no seller group id is passed in, it comes
 * from the current user in userInfoHolder. That makes the pre-invoice lookups in the failure,
 * header and sales-bill paths depend on the calling thread's user context.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.MqUtils;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.constant.CommonErrorCodeConstants;
import com.calnelor.seller.invoice.constant.enums.AutoMakeFailStatus;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.HandleStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.helper.handler.DingDingHandler;
import com.calnelor.seller.invoice.models.SendAutoMakeFailReasonModel;
import com.calnelor.seller.invoice.repository.dao.InvInvoicePdfRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerMakeOutRequestExtDao;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.constants.PhoenixConstants;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.wicp.tams.common.Result;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class OperationLogManager {

  private static final Logger log = LoggerFactory.getLogger(OperationLogManager.class);

  /**
   * Receives a markdown warning from every call to the five-argument updateMakeOutFail that gets
   * past the empty-list check.
   */
  private final DingDingHandler dingDingUtils;

  private final InvSellerOperationDao operationDao;

  private final InvSellerMakeOutRequestDao makeOutRequestDao;

  private final InvSellerMakeOutRequestExtDao requestExtDao;

  private final InvInvoicePdfRequestDao invInvoicePdfRequestDao;

  private final MqUtils mqUtils;

  private final BusinessDeliveryLogService businessDeliveryLogService;

  private final PreInvoiceRelationDataService preInvoiceRelationDataService;

  private final UserInfoHolder<UserInfo> userInfoHolder;

  private final PreInvoiceDataService preInvoiceDataService;

  private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

  private final SellerInvoiceDataService sellerInvoiceDataService;

  private final PreInvoiceOperationDataService preInvoiceOperationDataService;

  /**
   * Defaults to true when the property is absent. It only picks the transport label written to the
   * business delivery log.
   */
  @Value("${phoneix.app.isCloud:true}")
  private boolean isCloud;

  /**
   * These three codes may get a terminal-type suffix in updateMakeOutFail, depending on
   * needAppendTerminalType.
   */
  private static final String TXWR000001 = "TXWR000001";

  private static final String TXWROTCT0003 = "TXWROTCT0003";

  private static final String TXWRECMI2000 = "TXWRECMI2000";

  public OperationLogManager(
    final DingDingHandler dingDingUtils,
    final InvSellerOperationDao operationDao, final InvSellerMakeOutRequestDao makeOutRequestDao,
    final InvSellerMakeOutRequestExtDao requestExtDao,
    final InvInvoicePdfRequestDao invInvoicePdfRequestDao, final MqUtils mqUtils,
    final BusinessDeliveryLogService businessDeliveryLogService,
    final PreInvoiceRelationDataService preInvoiceRelationDataService,
    final UserInfoHolder<UserInfo> userInfoHolder,
    final PreInvoiceDataService preInvoiceDataService,
    final SellerInvoiceOperationDataService sellerInvoiceOperationDataService,
    final SellerInvoiceDataService sellerInvoiceDataService,
    final PreInvoiceOperationDataService preInvoiceOperationDataService) {
    this.dingDingUtils = dingDingUtils;
    this.operationDao = operationDao;
    this.makeOutRequestDao = makeOutRequestDao;
    this.requestExtDao = requestExtDao;
    this.invInvoicePdfRequestDao = invInvoicePdfRequestDao;
    this.mqUtils = mqUtils;
    this.businessDeliveryLogService = businessDeliveryLogService;
    this.preInvoiceRelationDataService = preInvoiceRelationDataService;
    this.userInfoHolder = userInfoHolder;
    this.preInvoiceDataService = preInvoiceDataService;
    this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
    this.sellerInvoiceDataService = sellerInvoiceDataService;
    this.preInvoiceOperationDataService = preInvoiceOperationDataService;
  }

  /**
   * Sets operation-log rows for the given business ids under one serial number to SEND_FAIL, but
   * only rows still PROCESSING, and returns how many changed. Because the update is selective,
   * only remark, status and update time are written. REQUIRES_NEW commits this mark on its own,
   * apart from the caller's transaction.
   */
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
  public int updateLogStatusFail(List<Long> businessIds, long serialNo, String errorMsg) {
    InvSellerOperationEntity record = new InvSellerOperationEntity();
    record.setProcessRemark(errorMsg);
    record.setProcessStatus(RequestLogStatus.SEND_FAIL.getValue());
    record.setUpdateTime(new Date());

    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andBusinessIdIn(businessIds).andSerialNoEqualTo(serialNo)
      .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());

    return operationDao.updateByExampleSelective(record, example);
  }

  /**
   * Fails make-out request rows whose preInvoiceId is in the list and that are still PROCESSING
   * under serialNo. A null or empty list returns 0 without touching the database.
   */
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
  public int updateMakeOutFail(List<Long> businessIds, long serialNo, String errorMsg) {
    if (CollectionUtils.isEmpty(businessIds)) {
      return 0;
    }
    //更新开具请求状态
    InvSellerMakeOutRequestEntity record = new InvSellerMakeOutRequestEntity();
    record.setProcessRemark(errorMsg);
    record.setProcessStatus(RequestStatus.FAIL.value());
    record.setUpdateTime(new Date());

    InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
    example.createCriteria().andPreInvoiceIdIn(businessIds).andSerialNoEqualTo(serialNo)
      .andProcessStatusEqualTo(RequestStatus.PROCESSING.value());

    return makeOutRequestDao.updateByExampleSelective(record, example);
  }

  /**
   * Delegates with autoFlag false, so feedback is sent only when isAutoMake finds a terminal code
   * for the first pre-invoice.
   */
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
  public int updateMakeOutFail(List<InvSellerPreInvoiceEntity> preInvoices, String processCode,
    String errorMsg, Boolean isSync) {
    return updateMakeOutFail(preInvoices, processCode, errorMsg, isSync, false);
  }

  /**
   * Stamps a failure code and remark on every given pre-invoice and returns the row count of that
   * first update only. It then moves qualifying red-reversal pre-invoices back to PENDING_INVOICE,
   * optionally sends auto-issue feedback, and always sends a warning. isSync and autoFlag must be
   * non-null because both are unboxed.
   */
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
  public int updateMakeOutFail(List<InvSellerPreInvoiceEntity> preInvoices, String processCode,
    String errorMsg, Boolean isSync, Boolean autoFlag) {
    //更新预制发票的处理标识和备注
    if (CollectionUtils.isEmpty(preInvoices)) {
      return 0;
    }
    // Ids are kept in input order. The feedback and warning use this same list.
    List<Long> preInvoiceIdList = preInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList());
    InvSellerPreInvoiceEntity updatePreInvoice = new InvSellerPreInvoiceEntity();
    // Only the first pre-invoice's make-out request decides the suffix for the whole batch. For
    // example, TXWR000001 with a CLIENT request becomes "TXWR000001-" followed by that request's
    // raw terminal type number.
    if (StringUtils.equalsAny(processCode, TXWR000001, TXWROTCT0003, TXWRECMI2000)) {
      // 错误码后追加开票终端类型
      InvSellerMakeOutRequestEntity issueRequest = preInvoiceOperationDataService.
          queryOneByPreInvoiceId(preInvoices.get(0).getId(), preInvoices.get(0).getSellerGroupId());
      if (Objects.nonNull(issueRequest) && needAppendTerminalType(processCode, issueRequest.getTerminalType())) {
        processCode = processCode + "-" + issueRequest.getTerminalType();
      }
    }
    updatePreInvoice.setProcessFlag(processCode);
    // The remark is capped at 255 characters, so a 300-character message stores its first 255. A
    // null message is written as null, which the selective update then skips.
    if ( null != errorMsg && errorMsg.length() > 255) {
      updatePreInvoice.setProcessRemark(errorMsg.substring(0, 255));
    } else {
      updatePreInvoice.setProcessRemark(errorMsg);
    }
    updatePreInvoice.setUpdateTime(new Date());
    // The group id falls back to null when no user is held for this thread.
    int count = preInvoiceDataService.updateByIdList(updatePreInvoice, preInvoiceIdList,
            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

    //红冲失败的预制发票状态改为待开具
    List<Long> redPreIds = preInvoices
            .stream()
            .filter(r -> r.getAmountWithoutTax().signum() == -1
                    && StringUtils.isNotBlank(r.getOriginInvoiceNo())
                    && (PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(r.getRedFlag())
                    || PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(r.getRedFlag())))
            .map(InvSellerPreInvoiceEntity::getId)
            .collect(Collectors.toList());
    // Red candidates have a negative amount without tax, a non-blank origin invoice number and one
    // of the two ORIGINAL_FROM_HC red flags. Positive or zero amounts never qualify.
    if (CollectionUtils.isNotEmpty(redPreIds)) {
      log.info("红冲失败预制发票更新为删除状态 redPreIds {}", JsonUtils.writeObjectToFastJson(redPreIds));
      // The same update object is reused, so these rows get the process flag, remark and update
      // time again along with the new status.
      updatePreInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
      preInvoiceDataService.updateByIdList(updatePreInvoice, redPreIds,
              Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }
    // The feedback carries processCode after any terminal suffix was appended, and the untruncated
    // errorMsg.
    if (isSync) {
      // 发送自动开具失败原因
      sendAutoMakeFailReason(preInvoiceIdList, processCode, errorMsg, autoFlag);
    }
    // 发送钉钉消息
    dingDingUtils.sendMsgMarkDownWarn(preInvoiceIdList, processCode, errorMsg);
    return count;
  }

  /**
   * 错误码与终端类型匹配时需追加终端类型：CLIENT:TXWR000001；SERVER:TXWROTCT0003；
   * DEFAULT、NATURAL_SYSTEM:TXWRECMI2000
   */
  private boolean needAppendTerminalType(String errorCode, Integer terminalType) {
    // An unknown or null terminal type never matches, so the code is left unchanged.
    Optional<TerminalType> terminalTypeOpt = TerminalType.getEnumByValue(terminalType);
    if(!terminalTypeOpt.isPresent()) { return false; }
    TerminalType terminalTypeEnum = terminalTypeOpt.get();
    // Each terminal type pairs with exactly one code. DEFAULT and NATURAL_SYSTEM share
    // TXWRECMI2000; any other pairing returns false.
    if(TerminalType.CLIENT == terminalTypeEnum && StringUtils.equals(errorCode, TXWR000001)) {
      return true;
    }
    if(TerminalType.SERVER == terminalTypeEnum && StringUtils.equals(errorCode, TXWROTCT0003)) {
      return true;
    }
    if((TerminalType.DEFAULT == terminalTypeEnum || TerminalType.NATURAL_SYSTEM == terminalTypeEnum) && StringUtils.equals(errorCode, TXWRECMI2000)) {
      return true;
    }
    return Boolean.FALSE;
  }

  /**
   * Single-id form of updateLogStatusFail. It carries no transaction annotation of its own.
   */
  public int updateLogStatusFailForOne(Long businessId, long serialNo, String errorMsg) {
    InvSellerOperationEntity record = new InvSellerOperationEntity();
    record.setProcessRemark(errorMsg);
    record.setProcessStatus(RequestLogStatus.SEND_FAIL.getValue());
    record.setUpdateTime(new Date());

    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andBusinessIdEqualTo(businessId).andSerialNoEqualTo(serialNo)
      .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());

    return operationDao.updateByExampleSelective(record, example);
  }

  /**
   * With no serial number, the example asks for one row, newest create_time first. This targets
   * the latest PROCESSING log for the business id.
   */
  public int updateLogStatusFailForOne(Long businessId, String errorMsg) {
    InvSellerOperationEntity record = new InvSellerOperationEntity();
    record.setProcessRemark(errorMsg);
    record.setProcessStatus(RequestLogStatus.SEND_FAIL.getValue());
    record.setUpdateTime(new Date());

    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andBusinessIdEqualTo(businessId)
      .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());
    example.setLimit(1);
    example.setOrderByClause(" create_time desc");

    return operationDao.updateByExampleSelective(record, example);
  }

  /**
   * Identical to updateLogStatusSuccess. It exists only as a named single-record entry point.
   */
  public int updateLogStatusSuccessForOne(Long businessId, long serialNo, String successMsg) {
    return updateLogStatusSuccess(businessId, serialNo, successMsg);
  }

  /**
   * Success mirror of the serial-less failure update: same PROCESSING filter, same one-row
   * newest-first example.
   */
  public int updateLogStatusSuccessForOne(Long businessId, String successMsg) {
    InvSellerOperationEntity record = new InvSellerOperationEntity();
    record.setProcessRemark(successMsg);
    record.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
    record.setUpdateTime(new Date());

    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andBusinessIdEqualTo(businessId)
      .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());
    example.setLimit(1);
    example.setOrderByClause(" create_time desc");
    return operationDao.updateByExampleSelective(record, example);
  }

  /**
   * Neither branch filters on PROCESSING, so it overwrites whatever status the request rows hold
   * for serialNo. Each pid must parse as a long, otherwise Long.parseLong throws.
   */
  public void updateMakeOutStatusAndRemark(RequestStatus status, Long serialNo,
    List<RestInvoiceInfo> invoiceInfoList) {
    // On success, all rows get one bulk update with a fixed remark and no process code.
    if (status == RequestStatus.SUCCESS) {
      List<Long> preInvoiceIds = invoiceInfoList.stream().map(v -> Long.parseLong(v.getPid()))
        .collect(Collectors.toList());
      InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
      example.createCriteria().andPreInvoiceIdIn(preInvoiceIds).andSerialNoEqualTo(serialNo);
      InvSellerMakeOutRequestEntity record = new InvSellerMakeOutRequestEntity();
      record.setProcessStatus(status.value());
      record.setProcessRemark("开具成功");
      record.setUpdateTime(new Date());
      makeOutRequestDao.updateByExampleSelective(record, example);
    } else {
      // Other statuses update one row per invoice, because each carries its own remark and code.
      // Each info needs a non-null statusInfo here.
      for (RestInvoiceInfo invoiceInfo : invoiceInfoList) {
        InvSellerMakeOutRequestEntity record = new InvSellerMakeOutRequestEntity();
        record.setProcessStatus(status.value());
        String processRemark = invoiceInfo.getStatusInfo().getProcessRemark();
        // For example, remark "timeout" with code "E1" is stored as "timeout,返回状态：E1", and the
        // code is saved in its own column. An empty code leaves the process code column untouched.
        if (StringUtils.isNotEmpty(invoiceInfo.getStatusInfo().getProcessCode())) {
          processRemark =
            processRemark + ",返回状态：" + invoiceInfo.getStatusInfo().getProcessCode();
          record.setProcessCode(invoiceInfo.getStatusInfo().getProcessCode());
        }
        // StringUtils.substring caps the remark at 300 characters and returns null for a null
        // remark rather than throwing.
        record.setProcessRemark(StringUtils.substring(processRemark, 0, 300));
        record.setUpdateTime(new Date());
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        example.createCriteria().andPreInvoiceIdEqualTo(Long.parseLong(invoiceInfo.getPid()))
          .andSerialNoEqualTo(serialNo);
        makeOutRequestDao.updateByExampleSelective(record, example);
      }
    }
  }

  /**
   * Writes the result of reversing an issued invoice back onto that invoice's operation logs. It
   * locates the invoice through the pre-invoice's origin invoice number and code. If the
   * pre-invoice or the original invoice cannot be found, or the origin fields are incomplete, it
   * only logs an error.
   */
  public void updateReverseInvoiceOperation(RequestStatus status, Long preInvoiceId,
    String processCode, String processRemark, Long sellerGroupId) {
    InvSellerPreInvoiceEntity preInvoice = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupId);
    // The pre-invoice must exist. ALL_ELECTRIC requires an origin invoice number. TAX_CONTROL
    // requires both number and code. Any other source passes with whatever origin fields it has.
    if(!Objects.isNull(preInvoice) && (!TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(preInvoice.getTaxInvoiceSource()) ||
            !StringUtils.isBlank(preInvoice.getOriginInvoiceNo())) &&
            (!TaxInvoiceSource.TAX_CONTROL.getValue().equals(preInvoice.getTaxInvoiceSource()) ||
                    !StringUtils.isAnyBlank(preInvoice.getOriginInvoiceNo(), preInvoice.getOriginInvoiceCode()))) {
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryByInvoiceNoCode(preInvoice.getOriginInvoiceNo(), preInvoice.getOriginInvoiceCode(), sellerGroupId);
        if(Objects.isNull(invoice))  {
            log.error("updateReverseInvoiceOperation.incompleteMsg:{}", preInvoiceId);
            return;
        }
        InvSellerOperationEntity updateEntity = new InvSellerOperationEntity();
        updateEntity.setUpdateTime(new Date());
        if (status == RequestStatus.SUCCESS) {
            updateEntity.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
            updateEntity.setProcessRemark("开具成功");
        } else {
            updateEntity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
            if (StringUtils.isNotEmpty(processCode)) {
                processRemark = processRemark + ",返回状态：" + processCode;
            }
            updateEntity.setProcessRemark(StringUtils.substring(processRemark, 0, 300));
            updateAbandonOrReverseFail(invoice.getId(), invoice.getSellerGroupId(), HandleStatus.REVERSE_FAIL, processRemark);
        }
        // Updates every operation row whose business id is the invoice id, whatever its current
        // status.
        sellerInvoiceOperationDataService.updateOperationByCondition(updateEntity, criteria -> criteria.andBusinessIdEqualTo(invoice.getId()));
    } else  {
        log.error("updateReverseInvoiceOperation.incompleteMsg:{}", preInvoiceId);
    }
  }

  /**
   * Sets handle status and remark on one issued invoice within the seller group. The remark is cut
   * to 200 characters, and a null remark stays null.
   */
  public int updateAbandonOrReverseFail(Long id, Long sellerGroupId, HandleStatus handleStatus, String handleRemark) {
    InvSellerInvoiceEntity updateInvoice = new InvSellerInvoiceEntity();
    updateInvoice.setHandleStatus(handleStatus.getValue());
    updateInvoice.setHandleRemark(StringUtils.substring(handleRemark, 0, 200));
    updateInvoice.setUpdateTime(new Date());
    return sellerInvoiceDataService.updateById(updateInvoice, id, sellerGroupId);
  }

  /**
   * List form of the above: one shared status and remark written to all ids in one call.
   */
  public int updateAbandonOrReverseFail(List<Long> idList, Long sellerGroupId, HandleStatus handleStatus, String handleRemark) {
      InvSellerInvoiceEntity updateInvoice = new InvSellerInvoiceEntity();
      updateInvoice.setHandleStatus(handleStatus.getValue());
      updateInvoice.setHandleRemark(StringUtils.substring(handleRemark, 0, 200));
      updateInvoice.setUpdateTime(new Date());
      return sellerInvoiceDataService.updateByIds(updateInvoice, idList, sellerGroupId);
  }

  /**
   * Returns every make-out request row tied to the task id, across all serial numbers.
   */
  public List<InvSellerMakeOutRequestEntity> queryMakeOutResult(long taskId) {
    InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
    example.createCriteria().andTxIdEqualTo(taskId);
    return makeOutRequestDao.selectByExample(example);
  }

  /**
   * Uses the with-BLOBs select, so large text columns of the log rows are loaded too.
   */
  public List<InvSellerOperationEntity> queryByTaskId(long taskId) {
    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andTxIdEqualTo(taskId);
    return operationDao.selectByExampleWithBLOBs(example);
  }

  /**
   * Returns all request rows sent under one serial number, whatever their status.
   */
  public List<InvSellerMakeOutRequestEntity> queryMakeOutRequest(long serialNo) {
    InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
    example.createCriteria().andSerialNoEqualTo(serialNo);
    return makeOutRequestDao.selectByExample(example);
  }

  public InvSellerOperationEntity queryOneBySerialNo(long serialNo) {
    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andSerialNoEqualTo(serialNo);
    return operationDao.selectOneByExample(example);
  }

  /**
   * Updates by primary key and writes only the non-null fields of the given entity.
   */
  public void updateLog(InvSellerOperationEntity invSellerOperationEntity) {
    operationDao.updateByPrimaryKeySelective(invSellerOperationEntity);
  }

  /**
   * Success counterpart of updateLogStatusFailForOne. It changes only rows still PROCESSING for
   * this business id and serial.
   */
  public int updateLogStatusSuccess(Long businessId, long serialNo, String successMsg) {
    InvSellerOperationEntity record = new InvSellerOperationEntity();
    record.setProcessRemark(successMsg);
    record.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
    record.setUpdateTime(new Date());

    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andBusinessIdEqualTo(businessId).andSerialNoEqualTo(serialNo)
      .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue());

    return operationDao.updateByExampleSelective(record, example);
  }

  /**
   * Issues one update per business id. There is no PROCESSING filter and no update time, so any
   * current status is overwritten. businessIds must be non-null.
   */
  public void updateLogStatusBy(RequestLogStatus status, long serialNo, List<Long> businessIds) {
    businessIds.forEach(businessId -> {
          InvSellerOperationEntity record = new InvSellerOperationEntity();
          record.setProcessStatus(status.getValue());
          InvSellerOperationExample example = new InvSellerOperationExample();
          example.createCriteria().andSerialNoEqualTo(serialNo)
                  .andBusinessIdEqualTo(businessId);
          operationDao.updateByExampleSelective(record, example);
        }
    );
  }

  /**
   * Matches on pre-invoice ids only, so rows from every serial number come back.
   */
  public List<InvSellerMakeOutRequestEntity> getMakeOut(List<Long> preInvoiceIds) {
    InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
    example.createCriteria().andPreInvoiceIdIn(preInvoiceIds);
    return makeOutRequestDao.selectByExample(example);
  }

  public List<InvInvoicePdfRequestEntity> getPdfRequestBySerialNos(List<Long> serialNos) {
    // Empty input returns null rather than an empty list, so callers must null-check the result.
    if (CommonTools.isEmpty(serialNos)) {
      return null;
    }
    InvInvoicePdfRequestExample example = new InvInvoicePdfRequestExample();
    example.createCriteria().andSerialNoIn(serialNos);
    return invInvoicePdfRequestDao.selectByExample(example);
  }

  public void sendAutoMakeFailReason(List<Long> preInvoiceIdList, String processCode,
    String errorMsg) {
    sendAutoMakeFailReason(preInvoiceIdList, processCode, errorMsg, false);
  }

  /**
   * Sends an ALL_FAIL feedback that gives every id the same code and message. The list must be
   * non-empty, because the first id alone drives the auto-issue check, the sales bill numbers and
   * the headers. For example, three ids produce preInvoiceCount 3 and three status entries.
   */
  public void sendAutoMakeFailReason(List<Long> preInvoiceIdList, String processCode,
    String errorMsg, boolean autoFlag) {
    Long pid = preInvoiceIdList.get(0);
    //判断是否是自动开具
    if (isAutoMake(pid) || autoFlag) {
      SendAutoMakeFailReasonModel reasonModel = new SendAutoMakeFailReasonModel();
      reasonModel.setCode(AutoMakeFailStatus.ALL_FAIL.getStatus());
      reasonModel.setMsg(AutoMakeFailStatus.ALL_FAIL.getDesc());
      reasonModel.setPreInvoiceCount(preInvoiceIdList.size());
      reasonModel.setSalesBillNos(getSaleBillNos(pid));
      ArrayList<SendAutoMakeFailReasonModel.StatusInfo> statusInfos = Lists.newArrayList();
      for (Long tempPid : preInvoiceIdList) {
        SendAutoMakeFailReasonModel.StatusInfo statusInfo = new SendAutoMakeFailReasonModel.StatusInfo();
        statusInfo.setPid(String.valueOf(tempPid));
        statusInfo.setErrorCode(processCode);
        statusInfo.setErrorMsg(errorMsg);
        statusInfos.add(statusInfo);
      }
      reasonModel.setProcesslist(statusInfos);

      String data = JsonUtils.writeObjectToJson(reasonModel);
      HashMap<String, String> headers = getSendHeader(pid);
      log.info("发送自动开具反馈_before-header:{},body:{}",
        JsonUtils.writeObjectToJson(headers), data);
      // Uses sendNew, whose result success flag is recorded with the headers and body in the
      // business delivery log.
      Result result = mqUtils.sendNew("it-bus-priority-high", data, headers);
      businessDeliveryLogService.save(headers.get("businessNo"), null, DispatchMsgTypeEnum.MSG_PRE_INVOICE.getValue_2(),
              headers.get("eventType"), "",
              JsonUtils.writeObjectToFastJson(headers), data,
              PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud ? "sqs" : "rabbitMq",
              "发送成功#" + result.isSuc());
    }
  }

  /**
   * Joins the original sales bill numbers linked to one pre-invoice with commas, so ["A","B"]
   * gives "A,B" and no rows give an empty string. Guava's Joiner throws on a null element.
   */
  private String getSaleBillNos(Long preId) {
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    List<String> originSalesBillNos = preInvoiceRelationDataService.selectPreOriginalFieldsByExample(criteria -> criteria.andPreInvoiceIdEqualTo(preId),
            sellerGroupId, Lists.newArrayList("original_salesbill_no"),
            InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo);
    return Joiner.on(",").join(originSalesBillNos);
  }

  /**
   * Reports partial or total failure for a batch. Empty input returns at once, and the first
   * item's pid must parse as a long.
   */
  public void sendAutoMakeFailReason(List<RestInvoiceInfo> makeOutFail, boolean isAllFail,
    int total) {
    if (CollectionUtils.isEmpty(makeOutFail)) {
      return;
    }
    long pid = Long.parseLong(makeOutFail.get(0).getPid());
    //判断是否是自动开具
    if (isAutoMake(pid)) {
      SendAutoMakeFailReasonModel reasonModel = new SendAutoMakeFailReasonModel();
      reasonModel.setCode(isAllFail ? AutoMakeFailStatus.ALL_FAIL.getStatus() : AutoMakeFailStatus.PART_FAIL.getStatus());
      reasonModel.setMsg(isAllFail ? AutoMakeFailStatus.ALL_FAIL.getDesc() : AutoMakeFailStatus.PART_FAIL.getDesc());
      // Reports the caller's total, not the number of failed items, so 2 failures out of 5 give
      // preInvoiceCount 5 with two status entries.
      reasonModel.setPreInvoiceCount(total);
      reasonModel.setSalesBillNos(getSaleBillNos(pid));

      ArrayList<SendAutoMakeFailReasonModel.StatusInfo> statusInfos = Lists.newArrayList();
      for (RestInvoiceInfo info : makeOutFail) {
        SendAutoMakeFailReasonModel.StatusInfo statusInfo = new SendAutoMakeFailReasonModel.StatusInfo();
        statusInfo.setPid(info.getPid());
        // A null or empty process code becomes "". A missing statusInfo falls back to the generic
        // makeout error code.
        if (info.getStatusInfo() != null) {
          statusInfo.setErrorCode(
            CommonTools.isEmpty(info.getStatusInfo().getProcessCode()) ? ""
              : info.getStatusInfo().getProcessCode());
          statusInfo.setErrorMsg(info.getStatusInfo().getProcessRemark());
        } else {
          statusInfo.setErrorCode(CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS);
          statusInfo.setErrorMsg("未知识别错误码");
        }
        statusInfos.add(statusInfo);
      }
      reasonModel.setProcesslist(statusInfos);
      String data = JsonUtils.writeObjectToJson(reasonModel);
      HashMap<String, String> headers = getSendHeader(pid);
      log.info("发送自动开具反馈_after-part-header:{},body:{}",
        JsonUtils.writeObjectToJson(headers), data);
      // Uses send rather than sendNew, and no delivery log is written on this path.
      mqUtils.send("it-bus-priority-high", data, headers);
    }
  }

  /**
   * Sends an ALL_SUC acknowledgement with an empty status list and the success count. The list
   * must be non-empty because the first pid drives the check and headers.
   */
  public void sendAutoMakeSuccAck(List<RestInvoiceInfo> makeOutSuc) {
    long pid = Long.parseLong(makeOutSuc.get(0).getPid());
    //判断是否是自动开具
    if (isAutoMake(pid)) {
      SendAutoMakeFailReasonModel reasonModel = new SendAutoMakeFailReasonModel();
      reasonModel.setCode(AutoMakeFailStatus.ALL_SUC.getStatus());
      reasonModel.setMsg(AutoMakeFailStatus.ALL_SUC.getDesc());
      reasonModel.setPreInvoiceCount(makeOutSuc.size());
      reasonModel.setSalesBillNos(getSaleBillNos(pid));
      ArrayList<SendAutoMakeFailReasonModel.StatusInfo> statusInfos = Lists.newArrayList();
      reasonModel.setProcesslist(statusInfos);
      String data = JsonUtils.writeObjectToJson(reasonModel);
      HashMap<String, String> headers = getSendHeader(pid);
      log.info("发送自动开具反馈_after-all-suc-header:{},body:{}",
        JsonUtils.writeObjectToJson(headers), data);
      Result result = mqUtils.sendNew("it-bus-priority-high", data, headers);
      businessDeliveryLogService.save(headers.get("businessNo"), null, DispatchMsgTypeEnum.MSG_PRE_INVOICE.getValue_2(), headers.get("eventType"), "",
              JsonUtils.writeObjectToFastJson(headers), data,
              PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud ? "sqs" : "rabbitMq",
              "发送成功#" + result.isSuc());
    }
  }

  /**
   * A pre-invoice counts as auto-issued only when a make-out request row exists for it and that
   * row has a non-empty terminal code.
   */
  private boolean isAutoMake(Long preInvoiceId) {
    InvSellerMakeOutRequestExample requestExample = new InvSellerMakeOutRequestExample();
    requestExample.createCriteria().andPreInvoiceIdEqualTo(preInvoiceId);
    InvSellerMakeOutRequestEntity record = makeOutRequestDao.selectOneByExample(requestExample);
    if (record != null && !CommonTools.isEmpty(record.getTerminalCode())) {
      return true;
    }
    return false;
  }

  /**
   * 拼装头部
   */
  public HashMap<String, String> getSendHeader(Long pid) {
    // Builds the message headers from one pre-invoice, which must exist or the first put throws.
    // businessNo and payloadId both carry the sales bill number. The sending methods read
    // businessNo and eventType back for the delivery log. A null seller group id becomes the
    // string "null".
    HashMap<String, String> headers = Maps.newHashMap();
    InvSellerPreInvoiceEntity record = preInvoiceDataService.queryPreInvoiceById(pid,
            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    headers.put("businessNo", record.getSalesbillNo());
    headers.put("eventType", "autoMakeInoiceType");
    headers.put("salesBillType", record.getSalesbillType());
    headers.put("customerNo", record.getCustomerNo());
    headers.put("platformNo", "4.0");
    headers.put("payloadId", record.getSalesbillNo());
    headers.put("systemOrign", record.getSystemOrig());
    headers.put("channel", record.getChannel());
    headers.put("sellerGroupId", String.valueOf(record.getSellerGroupId()));
    headers.put("sellerTaxNo", record.getSellerTaxNo());
    return headers;
  }

}

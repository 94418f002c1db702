package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.FailMakeOutReasonInfo;
import com.calnelor.seller.invoice.client.model.InvoiceResponseData;
import com.calnelor.seller.invoice.client.model.MakeOutStatusData;
import com.calnelor.seller.invoice.client.model.MakeOutStatusInfo;
import com.calnelor.seller.invoice.client.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfo;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.models.BillMainAmountModel;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple3;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SellerPreInvoiceService {

  private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

  @Autowired
  private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

  @Autowired
  private OperationLogManager operationLogManager;

  @Autowired
  private LocalUcenterCacheManager localUcenterCacheManager;

  /**
   * 校验金额时 业务单据和本次预制金额中间存在的差额容忍度
   */
  @Value("${phoenix.invoice.billgap.preinvoice.ammountWithouttax:0.01}")
  private BigDecimal billGapPreInvoiceAmountWithTax;

  private final SellerInvoiceProperties sellerInvoiceProperties;

  /**
   * 校验业务单据未开票金额与本次预制金额
   *
   * @param billUnMakeAmountWithoutTax             业务单据未开金额
   * @param salebillNo                             业务单据
   * @param totalPreUnAmountWithoutTax             预制未抵扣金额
   * @param checkErrorTips                         错误提示
   * @param desc                                   描述 ： 含税/不含税
   * @param positiveItemAllowIssueAmountWithoutTax 正数金额项可开票金额
   * @param negativeItemAllowIssueAmountWithoutTax 负数金额项可开票金额
   * @param billHasMatched                         业务单据是否已匹配
   */
  private boolean checkAmountWithoutTaxNew(BigDecimal billUnMakeAmountWithoutTax,
      String salebillNo, BigDecimal totalPreUnAmountWithoutTax, StringBuffer checkErrorTips,
      String desc,
      BigDecimal positiveItemAllowIssueAmountWithoutTax,
      BigDecimal negativeItemAllowIssueAmountWithoutTax,
      Boolean billHasMatched) {
    // Passes outright when the unmade bill amount plus the tolerance covers the pre-invoice total,
    // both taken as absolute values. Only when it doesn't are the item allowances consulted.
    // Example: with bill 100.00 and tolerance 0.01, a total of 100.01 compares equal and passes,
    // but 100.02 falls through.
    if (billUnMakeAmountWithoutTax.abs().add(billGapPreInvoiceAmountWithTax)
        .compareTo(totalPreUnAmountWithoutTax.abs()) < 0) {
      // A bill that has already been matched gets no second chance from the item allowances. A
      // null flag counts as not matched.
      if (billHasMatched != null && billHasMatched) {
        String errorMsg = String.format(
            "==业务单号:【%s】未开票%s【%s】本次预制发票累计%s【%s】不满足开票要求==",
            salebillNo, desc, positiveItemAllowIssueAmountWithoutTax.toPlainString(), desc,
            totalPreUnAmountWithoutTax.toPlainString());
        checkErrorTips.append(errorMsg);
        return false;
      }
      if (totalPreUnAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
        // Positive totals may exceed the bill amount as long as they stay within the positive item
        // allowance plus the tolerance.
        if (positiveItemAllowIssueAmountWithoutTax.add(billGapPreInvoiceAmountWithTax)
            .compareTo(totalPreUnAmountWithoutTax) < 0) {
          String errorMsg = String.format(
              "==业务单号:【%s】未开票正数%s【%s】本次预制发票累计%s【%s】不满足开票要求==",
              salebillNo, desc, positiveItemAllowIssueAmountWithoutTax.toPlainString(), desc,
              totalPreUnAmountWithoutTax.toPlainString());
          checkErrorTips.append(errorMsg);
          return false;
        }
      } else {
        // While the tolerance is non-negative, a zero total never reaches this point, so this
        // branch handles only negative totals. They are compared with their signs kept. Example:
        // with allowance -50.00 and tolerance 0.01, -50.01 passes and -50.02 fails.
        if (negativeItemAllowIssueAmountWithoutTax.subtract(billGapPreInvoiceAmountWithTax)
            .compareTo(totalPreUnAmountWithoutTax) > 0) {
          String errorMsg = String.format(
              "==业务单号:【%s】未开票负数%s【%s】本次预制发票累计%s【%s】不满足开票要求==",
              salebillNo, desc, negativeItemAllowIssueAmountWithoutTax.toPlainString(), desc,
              totalPreUnAmountWithoutTax.toPlainString());
          checkErrorTips.append(errorMsg);
          return false;
        }
      }
    }
    return true;
  }

  /**
   * 新版校验含税金额
   * @param billUnMakeAmountWithTax                 业务单据未开含税
   * @param totalPreUnAmountWithTax                 本次预制中未抵扣金额总计
   * @param preInvoiceEntity                        预制发票
   * @param entry                                   业务单据ID与其预制发票
   * @param checkErrorTips                          错误消息提示
   * @param positiveItemAllowIssueAmountWithTax     明细正数含税可开票金额
   * @param negativeItemAllowIssueAmountWithTax     明细负数含税可开票金额
   * @param billHasMatched                          是否已匹配
   */
  private boolean checkByWithTaxNew( BigDecimal billUnMakeAmountWithTax,
      BigDecimal totalPreUnAmountWithTax, InvSellerPreInvoiceEntity preInvoiceEntity,
      Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry, StringBuffer checkErrorTips,
      BigDecimal positiveItemAllowIssueAmountWithTax,
      BigDecimal negativeItemAllowIssueAmountWithTax, Boolean billHasMatched) {
    // 业务单据开票金额为NULL 未获取到本次开票金额 直接跳过
    if (Objects.isNull(billUnMakeAmountWithTax)) {
      // A null bill amount is accepted without any check.
      return true;
    }
    // 本次预制已抵扣含税总额
    BigDecimal alreadyDiscountWithTaxTotal = BigDecimal.ZERO;
    // 该业务单据下所有预制发票ID
    List<Long> preInvoiceIdList = entry.getValue().stream()
        .map(InvSellerPreInvoiceEntity::getId).distinct()
        .collect(Collectors.toList());
    // Discounts are summed over every distinct pre-invoice of this bill, not just the one passed
    // in. A null sum from the DAO is treated as zero.
    if (!CollectionUtils.isEmpty(preInvoiceIdList)) {
      // 累计该业务单据下所有预制发票项抵扣含税额
      alreadyDiscountWithTaxTotal = invSellerPreInvoiceItemDaoExt
          .sumAlreadyDiscountWithTaxTotal(preInvoiceIdList,
              sellerInvoiceProperties.getSharingSwitch()
                  ? preInvoiceEntity.getSellerGroupId() : null);
      alreadyDiscountWithTaxTotal = Objects.isNull(alreadyDiscountWithTaxTotal)
          ?  BigDecimal.ZERO : alreadyDiscountWithTaxTotal;
    }
    // 业务单据未开票含税金额 扣减已抵扣含税额
    billUnMakeAmountWithTax = billUnMakeAmountWithTax.subtract(alreadyDiscountWithTaxTotal);
    log.info("checkUnMakeAmountWithTax 业务单号: {} 业务单Id: {} 未开票含税金额: {} 本次预制发票累计含税金额: {}",
        preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(),
        billUnMakeAmountWithTax, totalPreUnAmountWithTax);
    // 统一保留两位小数
    billUnMakeAmountWithTax = billUnMakeAmountWithTax.setScale(2, RoundingMode.HALF_UP);
    // Both sides are rounded half-up to cents before comparing, so 10.005 becomes 10.01 and the
    // check works at cent precision.
    totalPreUnAmountWithTax = totalPreUnAmountWithTax.setScale(2, RoundingMode.HALF_UP);
    // The with-tax check reuses the same comparison; only the label in the error text differs.
    return checkAmountWithoutTaxNew( billUnMakeAmountWithTax, preInvoiceEntity.getSalesbillNo(),
        totalPreUnAmountWithTax, checkErrorTips, "含税金额", positiveItemAllowIssueAmountWithTax,
        negativeItemAllowIssueAmountWithTax, billHasMatched);

  }

  /**
   * 新版校验一托多，只按列表中的第一张预制发票校验
   *
   * @param preInvoiceEntityList                    预制发票列表
   * @param preInvoiceId2TotalBillAmountWithoutTax  预制发票ID对应的业务单据金额
   * @param checkErrorTips                          检验错误信息
   */
  private boolean checkOne2ManyPreInvoiceBillNew(
      List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
      Map<Long, BillMainAmountModel> preInvoiceId2TotalBillAmountWithoutTax,
      StringBuffer checkErrorTips) {
    if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
      return true;
    }
    log.info("preInvoiceId2TotalBillAmountWithoutTax  {}",
        JsonUtils.writeObjectToFastJson(preInvoiceId2TotalBillAmountWithoutTax));
    // The loop returns on its first element. Only the first pre-invoice in the list is ever
    // checked, and the rest are ignored.
    for (InvSellerPreInvoiceEntity preInvoiceEntity : preInvoiceEntityList) {
      BillMainAmountModel mainAmountModel = preInvoiceId2TotalBillAmountWithoutTax
          .get(preInvoiceEntity.getId());
      // Any price method other than excluding-tax, including null, takes the with-tax branch.
      if (PriceMethodEnum.EXCLUDING_TAX.value().equals(mainAmountModel.getPriceMethod())) {
        // 本次预制未抵扣不含税总额
        BigDecimal totalPreUnAmountWithoutTax = preInvoiceEntity.getAmountWithoutTax();
        // 业务单据未开票不含税金额
        BigDecimal billUnMakeAmountWithoutTax = mainAmountModel.getMainAmountWithoutTax();
        // 累计该预制发票项抵扣不含税额
        BigDecimal alreadyDiscountWithoutTaxTotal = invSellerPreInvoiceItemDaoExt
            .sumAlreadyDiscountWithoutTaxTotal(Lists.newArrayList(preInvoiceEntity.getId()),
            sellerInvoiceProperties.getSharingSwitch()
                ? preInvoiceEntity.getSellerGroupId() : null);
        // The DAO sum is scoped by seller group only when the sharing switch is on; otherwise null
        // is passed. A null sum counts as zero.
        alreadyDiscountWithoutTaxTotal = Objects.isNull(alreadyDiscountWithoutTaxTotal)
            ?  BigDecimal.ZERO : alreadyDiscountWithoutTaxTotal;
        log.info("alreadyDiscountWithoutTaxTotal {}", alreadyDiscountWithoutTaxTotal);

        // 业务单据未开票不含税金额 扣减已抵扣不含税额
        billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax
            .subtract(alreadyDiscountWithoutTaxTotal);
        log.info("checkOne2ManyPreInvoiceBill checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} "
                + "未开票不含税金额: {} 本次预制发票累计不含税金额: {}", preInvoiceEntity.getSalesbillNo(),
            preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithoutTax,
            totalPreUnAmountWithoutTax);

        // 统一保留两位小数
        billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
        totalPreUnAmountWithoutTax = totalPreUnAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
        return checkAmountWithoutTaxNew(billUnMakeAmountWithoutTax,
            preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithoutTax,
            checkErrorTips, "不含税金额",
            mainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax(),
            mainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax(),
            mainAmountModel.getHasMatched());
      } else {
        // 本次预制未抵扣含税总额
        BigDecimal totalPreUnAmountWithTax = preInvoiceEntity.getAmountWithTax();
        // 业务单据未开票含税金额
        BigDecimal billUnMakeAmountWithTax = mainAmountModel.getMainAmountWithTax();
        // 累计该预制发票项抵扣含税额
        BigDecimal alreadyDiscountWithTaxTotal = invSellerPreInvoiceItemDaoExt
            .sumAlreadyDiscountWithTaxTotal(Lists.newArrayList(preInvoiceEntity.getId()),
                sellerInvoiceProperties.getSharingSwitch()
                    ? preInvoiceEntity.getSellerGroupId() : null);
        // Unlike the excluding-tax branch, here the already-discounted amount is taken off the
        // pre-invoice total, not off the bill amount.
        alreadyDiscountWithTaxTotal = Objects.isNull(alreadyDiscountWithTaxTotal)
            ?  BigDecimal.ZERO : alreadyDiscountWithTaxTotal;
        log.info("alreadyDiscountWithoutTaxTotal {}", alreadyDiscountWithTaxTotal);

        // 剔除本次预制已抵扣含税总额
        totalPreUnAmountWithTax = totalPreUnAmountWithTax.subtract(alreadyDiscountWithTaxTotal);
        log.info("checkOne2ManyPreInvoiceBill checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} "
                + "未开票不含税金额: {} 本次预制发票累计不含税金额: {}", preInvoiceEntity.getSalesbillNo(),
            preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithTax,
            totalPreUnAmountWithTax);
        // 统一保留两位小数
        billUnMakeAmountWithTax = billUnMakeAmountWithTax.setScale(2, RoundingMode.HALF_UP);
        totalPreUnAmountWithTax = totalPreUnAmountWithTax.setScale(2, RoundingMode.HALF_UP);
        return checkAmountWithoutTaxNew(billUnMakeAmountWithTax,
            preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithTax,
            checkErrorTips, "含税金额",
            mainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax(),
            mainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax(),
            mainAmountModel.getHasMatched());
      }
    }
    return true;
  }

  /**
   * 获取未开不含税
   */
  private BigDecimal getBillUnMakeAmountWithoutTax(InvoiceBillMainExt invoiceBillMainExt){
    // Unmade = total - already made - abandoned/frozen. For example, 1000.00 - 300.00 - 50.00 =
    // 650.00. Any null operand throws NullPointerException.
    BigDecimal unMakeAmountWithoutTax = invoiceBillMainExt.getAmountWithoutTax()
            .subtract(invoiceBillMainExt.getAlreadyMakeAmountWithoutTax())
            .subtract(invoiceBillMainExt.getAbandonFreezeAmountWithoutTax());
    return unMakeAmountWithoutTax;
  }

  /**
   * 获取未开含税金额
   */
  private BigDecimal getBillUnMakeAmountWithTax(InvoiceBillMainExt invoiceBillMainExt){
    // Same formula on with-tax amounts, with the same null rule.
    BigDecimal unMakeAmountWithTax =  invoiceBillMainExt.getAmountWithTax()
            .subtract(invoiceBillMainExt.getAlreadyMakeAmountWithTax())
            .subtract(invoiceBillMainExt.getAbandonFreezeAmountWithTax());
    return unMakeAmountWithTax;
  }


  private CompanyData queryCompanyInfoBy(Long sellerId) {
    log.info("queryCompanyInfoBy: {}", sellerId);
    try {
      CompanyData companyData = localUcenterCacheManager.getCompanyById(sellerId, null);
      log.info("invoker userCenterClient.getCompanyInfo response = {}", JSON.toJSONString(companyData));
      if (companyData == null) {
        throw new InvokerThirdPartySystemException("查询公司信息失败");
      }
      return companyData;
    } catch (Exception e) {
      // The exception thrown for a null result is also caught here and wrapped. Every failure,
      // including the null case, reaches the caller as InvokerThirdPartySystemException with the
      // first exception as cause.
      throw new InvokerThirdPartySystemException("查询公司信息失败", e);
    }
  }

  public NextInvoiceInfoResponse queryNextInvoiceInfoStatus(String taskId) {
    NextInvoiceInfoResponse response = new NextInvoiceInfoResponse();
    // taskId must parse as a long; other input throws NumberFormatException.
    InvSellerOperationEntity operationEntity = operationLogManager
        .queryOneBySerialNo(Long.parseLong(taskId));
    if (operationEntity == null) {
      throw new IllegalArgumentException(String.format("taskId = [%s] not exists", taskId));
    }
    RequestLogStatus requestLogStatus = RequestLogStatus.fromValue(operationEntity.getProcessStatus());
    InvoiceResponseData invoiceResponseData = new InvoiceResponseData();
    // Any status other than success or fail counts as not done, and code and message stay unset.
    if (requestLogStatus != RequestLogStatus.PROCESS_SUCCESS &&
        requestLogStatus != RequestLogStatus.PROCESS_FAIL) {
      invoiceResponseData.setIsDone(0);
      response.setResult(invoiceResponseData);
      return response;
    }
    if (requestLogStatus == RequestLogStatus.PROCESS_SUCCESS) {
      invoiceResponseData.setIsDone(1);
      // On success the stored business data is parsed as JSON into NextInvoiceInfo.
      invoiceResponseData.setNextInvoiceInfo(JSON.parseObject(operationEntity.getBusinessData(), NextInvoiceInfo.class));
    } else {
      // A failure also reports isDone 0. Callers tell it apart from pending by code 0 and the
      // process remark.
      response.setCode(0);
      response.setMessage(operationEntity.getProcessRemark());
      invoiceResponseData.setIsDone(0);
      invoiceResponseData.setMessage(operationEntity.getProcessRemark());
    }
    response.setResult(invoiceResponseData);
    return response;
  }

  public MakeOutStatusResponse queryMakeOutStatus(String taskId) {
    MakeOutStatusResponse makeOutStatusResponse = new MakeOutStatusResponse();
    // A non-numeric taskId gets a Fail response instead of an exception.
    if (!NumberUtils.isParsable(taskId)) {
      makeOutStatusResponse.setCode(Response.Fail);
      makeOutStatusResponse.setMessage("taskId不合法");
      return makeOutStatusResponse;
    }

    List<InvSellerMakeOutRequestEntity> operationEntityList = operationLogManager
        .queryMakeOutResult(Long.parseLong(taskId));
    // A taskId with no make-out records is an error, not an empty result.
    if (CollectionUtils.isEmpty(operationEntityList)) {
      throw new IllegalArgumentException(String.format("taskId = [%s] not found makeOut record", taskId));
    }
    //标记是否清单扫描验证失败
    Boolean qdScanAuthenticationCodeFail = operationEntityList.stream()
        .anyMatch(entity -> RequestStatus.FAIL.value() == entity.getProcessStatus()
            && "TXWRECMI8099".equals(entity.getProcessCode()));

    MakeOutStatusData makeOutStatusData = new MakeOutStatusData();
    makeOutStatusData.setSingleReturn(true);
    // The three counts are used as success, failure and in-progress, in that order.
    Tuple3<Integer, Integer, Integer> tuple = parseIssueReturn(operationEntityList);
    makeOutStatusData.setTotal(operationEntityList.size());
    makeOutStatusData.setSuccessedNum(tuple._1);
    makeOutStatusData.setFailedNum(tuple._2);
    //清单扫描验证失败的类型不轮询处理中的，直接返回批次信息
    if (tuple._3 > 0 && !qdScanAuthenticationCodeFail) {  //处理中
      makeOutStatusData.setIsDone(0);
      fillMakeOutStatusInfo(operationEntityList.get(0), makeOutStatusData);
      makeOutStatusResponse.setResult(makeOutStatusData);
      return makeOutStatusResponse;
    }

    List<Long> successIds = new ArrayList<>();
    List<Long> failIds = new ArrayList<>();
    List<FailMakeOutReasonInfo> failMakeOutReasonInfos = new ArrayList<>();
    FailMakeOutReasonInfo info = null;
    // Every record that isn't SUCCESS, including ones still in progress, is listed among the
    // failures with its remark and code.
    for (InvSellerMakeOutRequestEntity operationEntity : operationEntityList) {
      Integer processStatus = operationEntity.getProcessStatus();
      if (RequestStatus.SUCCESS.value() == processStatus) {
        successIds.add(operationEntity.getPreInvoiceId());
        continue;
      }
      info = new FailMakeOutReasonInfo();
      info.setPreInvoiceId(operationEntity.getPreInvoiceId());
      info.setReason(operationEntity.getProcessRemark());
      info.setCode(operationEntity.getProcessCode());
      failMakeOutReasonInfos.add(info);
      failIds.add(operationEntity.getPreInvoiceId());
    }
    MakeOutStatusInfo makeOutStatusInfo = new MakeOutStatusInfo();
    // "1" means no failures, "0" means no successes, and "2" means mixed. The list is non-empty,
    // so at least one side always has ids.
    if (CollectionUtils.isEmpty(failIds)) {
      makeOutStatusInfo.setBatchStatus("1");
    } else if (CollectionUtils.isEmpty(successIds)) {
      makeOutStatusInfo.setBatchStatus("0");
    } else {
      makeOutStatusInfo.setBatchStatus("2");
    }
    if (!CollectionUtils.isEmpty(failMakeOutReasonInfos)) {
      makeOutStatusInfo.setFailMakeOutReason(failMakeOutReasonInfos);
    }
    makeOutStatusInfo.setSuccessMakeOutIds(successIds);
    makeOutStatusInfo.setFailMakeOutIds(failIds);
    // The seller group is taken from the first record only.
    setInvoiceInfo(makeOutStatusInfo, successIds, operationEntityList.get(0).getSellerGroupId());
    makeOutStatusData.setMakeOutStatusInfo(makeOutStatusInfo);
    // Records still in progress keep isDone at 0, even though the detailed result is returned.
    if (tuple._3 > 0) {//清单扫描验证失败的类型不轮询处理中的
      makeOutStatusData.setIsDone(0);
    } else {
      makeOutStatusData.setIsDone(1);
    }
    fillMakeOutStatusInfo(operationEntityList.get(0), makeOutStatusData);
    makeOutStatusResponse.setResult(makeOutStatusData);
    return makeOutStatusResponse;
  }

}

/*
 * Consumes invoice issuance results from an SQS queue, turns each message body into a
 * RestMakeOutResponse, and hands it to ListenerManager.makeOutResult, whose boolean becomes the
 * handler's answer. The "version" header picks the parser. "QD" builds the response field by field
 * from an InvoiceResultMessage. "V2" maps a RestMakeOutDto through RestInvoiceConverter. Any other
 * value is deserialized directly as RestMakeOutResponse. On a successful QD result, the seller's
 * credit limit snapshot is also cached in Redis, keyed by seller tax number.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware;

import com.google.common.collect.Lists;
import com.calnelor.invoice.transfer.TransferHelper;
import com.calnelor.invoice.transfer.enums.ETaxPreConEnum;
import com.calnelor.invoice.transfer.enums.ImmediateCAndREnum;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.converters.RestInvoiceConverter;
import com.calnelor.seller.invoice.helper.manager.ListenerManager;
import com.calnelor.seller.invoice.models.CreditLimitSnapShot;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestMakeOutResponse;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RestMakeOutDto;
import com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(
        queueName = "phoenix-standard-makeout-result",
        namespace = "invoiceCallback",
        attributeAll = true)
public class MakeoutPreinvoiceListener extends BaseSQSListener {

  private static final Logger log = LoggerFactory.getLogger(MakeoutPreinvoiceListener.class);

  @Autowired
  private ListenerManager listenerManager;

  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  @Autowired
  private RestInvoiceConverter restInvoiceConverter;

  @Autowired
  private RedissonClient redissonClient;

  @Autowired
  private SellerInvoiceProperties sellerInvoiceProperties;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private UltramanInvoiceDataService ultramanInvoiceDataService;

  @Override
  public boolean onMessage(String messageId, Map headers, String messageBody) {
    log.info("监听开票结果messageId:{}, messageBody:{}，headers:{}",
        messageId, messageBody, JsonUtils.writeObjectToJson(headers));
    try {
      // String.valueOf turns a missing header into the text "null", which matches neither "QD" nor
      // "V2", so such a body falls through to plain deserialization.
      String version = String.valueOf(headers.get("version"));
      // tenantId is only consumed by the QD failure branch, where it is parsed with Long.valueOf.
      String tenantId = String.valueOf(headers.get("tenantId"));
      RestMakeOutResponse queryInvoiceResultResponse = parseInvoiceResponse(messageBody, version, tenantId);
      return listenerManager.makeOutResult(queryInvoiceResultResponse);
    } catch (Exception e) {
      log.error("监听开票结果出现错误 error, messageId:{}", messageId, e);
    } finally {
      try {
        if (userInfoHolder != null) {
          userInfoHolder.clearContext();
        }
      } catch (Exception e) {
        log.error("MakeoutPreinvoiceListenererror", e);
      }
    }
    return false;
  }

  /**
   * flag is the version header; StringUtils.equals is null-safe and case-sensitive, so "qd" would
   * take the default path.
   */
  public RestMakeOutResponse parseInvoiceResponse(String messageBody, String flag, String tenantId) {
    if (StringUtils.equals(flag, "QD")) {
      // 全电发票
      return parseQdInvoiceResponse(messageBody, tenantId);
    } else if (StringUtils.equals(flag, "V2")) {
      RestMakeOutDto restMakeOutDto = JsonUtils.writeFastJsonToObject(messageBody, RestMakeOutDto.class);
      log.info("税件返回v2版本格式 {}", JsonUtils.writeObjectToFastJson(restMakeOutDto));
      RestMakeOutResponse invoiceResultResponse = new RestMakeOutResponse();
      // The V2 serial number becomes the response's request serial number and is also passed to
      // the converter for every converted invoice.
      invoiceResultResponse.setRequestSerialNo(restMakeOutDto.getSerialNo());
      List<RestInvoiceInfo> invoiceInfoList = restInvoiceConverter.convertRestInvoiceDto(restMakeOutDto.getInvoices(),
          restMakeOutDto.getSerialNo());
      invoiceResultResponse.setInvoiceList(invoiceInfoList);
      log.info("v2转换v1版本格式 {}", JsonUtils.writeObjectToFastJson(invoiceResultResponse));
      return invoiceResultResponse;
    }
    // Any flag other than "QD" or "V2" is read as the v1 RestMakeOutResponse shape with no
    // mapping.
    return JsonUtils.writeFastJsonToObject(messageBody, RestMakeOutResponse.class);
  }

  /**
   * Each QD message yields exactly one RestInvoiceInfo. When the code is not OK, it returns early
   * with only identifiers, status and red info; otherwise it fills amounts, parties, seller,
   * status and detail lines.
   */
  public RestMakeOutResponse parseQdInvoiceResponse(String messageBody, String tenantId) {
    RestMakeOutResponse invoiceResultResponse = new RestMakeOutResponse();
    com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage invoiceResultMessage = JsonUtils
        .writeFastJsonToObject(messageBody, com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage.class);
    List<RestInvoiceInfo> invoiceList = Lists.newArrayList();
    InvoiceResultMessage.Result result = invoiceResultMessage.getResult();
    RestInvoiceInfo restInvoiceInfo = new RestInvoiceInfo();
    // The task id serves as the request serial number on both the response and the single invoice
    // entry.
    invoiceResultResponse.setRequestSerialNo(result.getTaskId());
    restInvoiceInfo.setPid(result.getPid());
    restInvoiceInfo.setRequestSerialNo(result.getTaskId());
    restInvoiceInfo.setInvoiceType(result.getInvoiceType());
    restInvoiceInfo.setInvoiceStyleType(result.getInvoiceStyleType());
    restInvoiceInfo.setExtra(result.getExtra());
    restInvoiceInfo.setIsNaturalSystemFlag(result.getIsNaturalSystemFlag());
    InvoiceResultMessage.Result.RedLetterInfo redLetterInfo = result.getRedLetter();
    // Success is decided only by the message code equalling the text of Response.OK.
    if (!StringUtils.equals(invoiceResultMessage.getCode(), Response.OK.toString())) {
      // On failure the message code is used as both the process flag and the process code.
      InvoiceResultStatusInfo statusInfo = toIssueState(invoiceResultMessage.getCode(),
          invoiceResultMessage.getMessage(), invoiceResultMessage.getCode());
      restInvoiceInfo.setStatusInfo(statusInfo);

      // On failure red info is always attached, with the original code, date, type and reason
      // blank; only the red notification and original invoice numbers are filled.
      RestRedInfo redInfo = new RestRedInfo();
      redInfo.setOriginalInvoiceCode("");
      redInfo.setOriginalInvoiceDate("");
      redInfo.setOriginalInvoiceType("");
      redInfo.setRedReason("");

      if (null != redLetterInfo) {
        redInfo.setRedNotificationNo(redLetterInfo.getRedLetterNumber());
        redInfo.setOriginalInvoiceNo(redLetterInfo.getOriginalInvoiceNo());
      } else {
        // Without a red letter in the message, the numbers come from the stored pre-invoice looked
        // up by pid and tenant; a non-numeric pid or tenantId throws NumberFormatException, which
        // onMessage turns into false.
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(Long.valueOf(result.getPid()), Long.valueOf(tenantId));
        redInfo.setRedNotificationNo(preInvoiceEntity.getRedNotificationNo());
        redInfo.setOriginalInvoiceNo(preInvoiceEntity.getOriginInvoiceNo());
      }
      restInvoiceInfo.setRedInfo(redInfo);

      invoiceList.add(restInvoiceInfo);
      invoiceResultResponse.setInvoiceList(invoiceList);
      return invoiceResultResponse;
    }
    // The credit limit is cached only on the success path, before the rest of the invoice is
    // built.
    setCreditLimit(result);
    restInvoiceInfo.setSpecialInvoiceKind("");
    restInvoiceInfo.setRemark(result.getRemark());

    // For CZ and SZ the paper number and code fill invoiceNo and invoiceCode, and the all-electric
    // number is kept separately; every other type reuses the all-electric number as invoiceNo and
    // leaves the code blank.
    if (InvoiceType.CZ.value().equals(result.getInvoiceType()) || InvoiceType.SZ.value().equals(result.getInvoiceType())) {
      restInvoiceInfo.setInvoiceNo(result.getPaperInvoiceNo());
      restInvoiceInfo.setInvoiceCode(result.getPaperInvoiceCode());
      restInvoiceInfo.setAllElectricInvoiceNo(result.getInvoiceNo());
    } else {
      restInvoiceInfo.setInvoiceNo(result.getInvoiceNo());
      restInvoiceInfo.setInvoiceCode("");
      restInvoiceInfo.setAllElectricInvoiceNo(result.getInvoiceNo());
    }
    restInvoiceInfo.setInvoiceDate(result.getDateIssued());
    restInvoiceInfo.setCipherTextTwoCode(result.getQrCodeUrl());

    restInvoiceInfo.setCheckCode("");
    // A null or blank cipher text is stored as an empty string.
    restInvoiceInfo.setCipherText(StringUtils.isNotBlank(result.getCiperText()) ? result.getCiperText() : "");
    restInvoiceInfo.setDeviceUn("");
    restInvoiceInfo.setIsBlockChain(false);
    restInvoiceInfo.setMachineCode("");
    restInvoiceInfo.setTerminalUn("");

    RestInvoiceAmountInfo amountInfo = new RestInvoiceAmountInfo();
    // toPlainString keeps amounts out of exponent notation, so a BigDecimal of 1E+3 is sent as
    // "1000".
    amountInfo.setAmountWithoutTax(result.getInvoiceAmount().getAmountWithoutTax().toPlainString());
    amountInfo.setAmountWithTax(result.getInvoiceAmount().getAmountWithTax().toPlainString());
    amountInfo.setTaxAmount(result.getInvoiceAmount().getTaxAmount().toPlainString());
    restInvoiceInfo.setAmountInfo(amountInfo);

    InvoiceControlInfo control = new InvoiceControlInfo();
    control.setSaleListFileFlag("");
    restInvoiceInfo.setControl(control);

    OperatorInfo operatorInfo = new OperatorInfo();
    operatorInfo.setInvoicerName(result.getOperator().getIssuer());
    operatorInfo.setCashierName("");
    operatorInfo.setCheckerName("");
    restInvoiceInfo.setOperator(operatorInfo);

    RestPurchaserInfo purchaser = new RestPurchaserInfo();
    purchaser.setPurchaserName(result.getBuyer().getBuyerName());
    purchaser.setPurchaserTaxNo(result.getBuyer().getBuyerTaxNo());
    purchaser.setPurchaserTel(result.getBuyer().getBuyerTel());
    purchaser.setPurchaserBankName(result.getBuyer().getBuyerBankName());
    purchaser.setPurchaserAddress(result.getBuyer().getBuyerAddress());
    purchaser.setPurchaserBankAccount(result.getBuyer().getBuyerBankAccount());
    purchaser.setIsNatureFlag(result.getBuyer().getIsNatureFlag());
    restInvoiceInfo.setPurchaser(purchaser);

    // On success, red info is set only when the message carries a red letter; otherwise it stays
    // unset.
    if (null != redLetterInfo) {
      RestRedInfo redInfo = new RestRedInfo();
      redInfo.setRedNotificationNo(redLetterInfo.getRedLetterNumber());
      redInfo.setOriginalInvoiceNo(redLetterInfo.getOriginalInvoiceNo());
      redInfo.setOriginalInvoiceCode("");
      redInfo.setOriginalInvoiceDate("");
      redInfo.setOriginalInvoiceType("");
      redInfo.setRedReason("");
      restInvoiceInfo.setRedInfo(redInfo);
    }

    RestSellerInfo seller = new RestSellerInfo();
    seller.setSellerName(result.getSeller().getSellerName());
    seller.setSellerTaxNo(result.getSeller().getSellerTaxNo());
    seller.setSellerBankName(result.getSeller().getSellerBankName());
    seller.setSellerBankAccount(result.getSeller().getSellerBankAccount());
    seller.setSellerAddress(result.getSeller().getSellerAddress());
    seller.setSellerTel(result.getSeller().getSellerTel());
    restInvoiceInfo.setSeller(seller);

    // On success the process flag keeps the message code, while the process code is the fixed
    // "TXWR000000" rather than the code itself.
    InvoiceResultStatusInfo statusInfo = toIssueState(invoiceResultMessage.getCode(), invoiceResultMessage.getMessage(), "TXWR000000");
    restInvoiceInfo.setStatusInfo(statusInfo);

    List<InvoiceDetailInfo> details = Lists.newArrayList();
    List<InvoiceResultMessage.Result.Details> msgDetails = result.getDetails();
    // Each message detail becomes one InvoiceDetailInfo in the same order; the result-level
    // pricing method is copied onto every line.
    msgDetails.forEach(r -> {
      InvoiceDetailInfo detail = new InvoiceDetailInfo();
      ProductionInfo productionInfo = new ProductionInfo();
      productionInfo.setCargoName(r.getItem().getItemName());
      productionInfo.setQuantityUnit(r.getItem().getUnit());
      productionInfo.setItemSpec(r.getItem().getSpecifications());
      productionInfo.setCommodityCode("");
      detail.setProductionInfo(productionInfo);

      detail.setPriceMethod(result.getPricingMethod());

      InvoiceDetailAmountInfo detailAmountInfo = new InvoiceDetailAmountInfo();
      detailAmountInfo.setTaxAmount(r.getDetailAmount().getTaxAmount().toPlainString());
      detailAmountInfo.setAmountWithoutTax(r.getDetailAmount().getAmountWithoutTax().toPlainString());
      detailAmountInfo.setAmountWithTax(r.getDetailAmount().getAmountWithTax().toPlainString());
      // A missing quantity or unit price is sent as "0" instead of failing.
      detailAmountInfo.setQuantity(Optional.ofNullable(r.getDetailAmount().getQuantity()).orElse(BigDecimal.ZERO).toPlainString());
      detailAmountInfo.setUnitPrice(Optional.ofNullable(r.getDetailAmount().getUnitPrice()).orElse(BigDecimal.ZERO).toPlainString());
      detailAmountInfo.setTaxDedunction("0");
      detail.setAmountInfo(detailAmountInfo);

      detail.setDiscountType(r.getDiscountType());
      detail.setPid(r.getPid());

      TaxInfo taxInfo = new TaxInfo();
      taxInfo.setTaxRate(r.getTax().getTaxRate().toPlainString());
      taxInfo.setGoodsTaxNo(r.getTax().getGoodsTaxNo());
      taxInfo.setGoodsNoVer("");
      taxInfo.setTaxPre("");
      // The preferential-policy text comes from the incentive and VAT-refund types; it is empty
      // when the line has no tax info or a blank incentive type.
      taxInfo.setTaxPreCon(qdTaxPreConNumToText(r, result.getPid()));
      taxInfo.setZeroTax("");
      detail.setTaxInfo(taxInfo);

      details.add(detail);
    });
    restInvoiceInfo.setDetails(details);

    invoiceList.add(restInvoiceInfo);
    invoiceResultResponse.setInvoiceList(invoiceList);
    return invoiceResultResponse;
  }

  /**
   * Builds a status with print flag always "0"; the caller decides whether processCode repeats the
   * code or is a fixed value.
   */
  private InvoiceResultStatusInfo toIssueState(String code, String message, String processCode) {
    InvoiceResultStatusInfo statusInfo = new InvoiceResultStatusInfo();
    statusInfo.setPrintFlag("0");
    statusInfo.setProcessFlag(code);
    statusInfo.setProcessRemark(message);
    statusInfo.setProcessCode(processCode);
    return statusInfo;
  }

  /**
   * 按销方税号缓存信用额度快照，已有快照仍有效时不覆盖
   */
  private void setCreditLimit(InvoiceResultMessage.Result result) {
    // Without a result or seller there is no tax number to key on, so nothing is cached.
    if (null == result || null == result.getSeller()) {
      return;
    }
    CreditLimitSnapShot creditLimitSnapShot = new CreditLimitSnapShot();
    creditLimitSnapShot.setCreditLimit(result.getCreditLimit());
    creditLimitSnapShot.setDateIssued(result.getDateIssued());
    // The raw seller tax number is the Redis key, so every result for one seller shares a single
    // snapshot.
    RBucket<CreditLimitSnapShot> bucket = redissonClient.getBucket(result.getSeller().getSellerTaxNo());
    // Both checks are needed: the key may exist yet hold a null value, which is treated like a
    // missing key and overwritten.
    if (bucket.isExists() && null != bucket.get()) {
      CreditLimitSnapShot snapshot = bucket.get();
      // An existing snapshot is replaced only when isValid reports it is no longer valid for this
      // issue date; a still-valid snapshot keeps its value and its current expiry.
      if (!snapshot.isValid(result.getDateIssued())) {
        bucket.set(creditLimitSnapShot);
        // The expiry is reset after each write, in minutes, taken from the queryCreditLimit
        // property.
        bucket.expire(sellerInvoiceProperties.getQueryCreditLimit().intValue(), TimeUnit.MINUTES);
      }
    } else {
      bucket.set(creditLimitSnapShot);
      bucket.expire(sellerInvoiceProperties.getQueryCreditLimit().intValue(), TimeUnit.MINUTES);
    }
  }

  /**
   * Returns "" when the line has no tax info or a blank incentive type. Otherwise it looks up both
   * enums, with a null refund type looked up as "".
   */
  private String qdTaxPreConNumToText(InvoiceResultMessage.Result.Details r, final String pid) {
    if (!Objects.isNull(r.getTax()) && !StringUtils.isBlank(r.getTax().getTaxIncentivesType())) {
      ETaxPreConEnum eTaxPreConEnum = ETaxPreConEnum.getByCode(r.getTax().getTaxIncentivesType());
      ImmediateCAndREnum immediateCAndREnum =
          ImmediateCAndREnum.getImmediateCAndR(Optional.ofNullable(r.getTax().getVatRefundType()).orElse(""));
      // A null or UNKNOWN lookup is only logged with the pid; generatePreCon is still called with
      // those values.
      if (Objects.isNull(eTaxPreConEnum) || ETaxPreConEnum.UNKNOWN.equals(eTaxPreConEnum) ||
          Objects.isNull(immediateCAndREnum) || ImmediateCAndREnum.UNKNOWN.equals(immediateCAndREnum)) {
        log.info("全电优惠政策有误，pid:{}，taxIncentivesType：{}，VatRefundType：{}", pid, r.getTax().getTaxIncentivesType(), r.getTax().getVatRefundType());
      }

      return TransferHelper.generatePreCon(eTaxPreConEnum, immediateCAndREnum);
    }

    return "";
  }

}

/*
 * Pushes seller invoices to a remote invoice-sharing HTTP service so that recipients get them by
 * email, SMS or logistics delivery. The public single-invoice entry loads the invoice and converts
 * it with the mapper. It then either updates the invoice's status on the service, or builds
 * recipient lists from cached email configuration, SMS permission and the invoice's own fields,
 * adds a voucher-control value from cached system config, and posts an issue request. The batch
 * entry queries the service for each invoice, issues the ones not found through a private
 * overload, and sends the found ones to caller-given emails and phones in one batch call. Every
 * remote call goes through the retry helper with the sharing header and the base URL from the
 * properties; the active flag gates both issue paths.
 */
package com.calnelor.seller.invoice.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.invoicesharing.config.InvoiceSharingProperties;
import com.calnelor.seller.invoice.client.invoicesharing.model.EmailRecipient;
import com.calnelor.seller.invoice.client.invoicesharing.model.FileUrlData;
import com.calnelor.seller.invoice.client.invoicesharing.model.InvoiceSharingId;
import com.calnelor.seller.invoice.client.invoicesharing.model.InvoiceSharingIssueRequest;
import com.calnelor.seller.invoice.client.invoicesharing.model.InvoiceSharingResponse;
import com.calnelor.seller.invoice.client.invoicesharing.model.LogisticsRecipient;
import com.calnelor.seller.invoice.client.invoicesharing.model.PhoneRecipient;
import com.calnelor.seller.invoice.client.invoicesharing.model.RecipientBatchSendByRequest;
import com.calnelor.seller.invoice.client.invoicesharing.model.RecipientData;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.VoucherControl;
import com.calnelor.seller.invoice.converters.InvoiceSharingMapper;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.infrastructure.cache.InvoiceMailSender;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.ObjectUtil;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

@Component
public class InvoiceSharingService {
  private static final Logger log = LoggerFactory.getLogger(InvoiceSharingService.class);

  private final InvoiceSharingMapper invoiceSharingMapper;
  private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
  private final InvoiceSharingProperties invoiceSharingProperties;
  private final SellerInvoiceDataService sellerInvoiceDataService;
  private final RestTemplateRetryHelper restTemplateRetryHelper;
  private final Function<InvSellerInvoiceEntity, List<String>> getMailFromCustomers;

  /**
   * Used both to parse the candidate time and to parse the final schedule, so every date prefix
   * plus suffix built below must form a complete "yyyy-MM-dd HH:mm" string.
   */
  private static final String DATE_FORMAT16 = "yyyy-MM-dd HH:mm";

  public InvoiceSharingService(final InvoiceSharingMapper invoiceSharingMapper,
      final LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
      final InvoiceSharingProperties invoiceSharingProperties,
      final InvoiceMailSender invoiceMailSender,
      final SellerInvoiceDataService sellerInvoiceDataService,
      final RestTemplateRetryHelper restTemplateRetryHelper) {
    this.invoiceSharingMapper = invoiceSharingMapper;
    this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
    this.invoiceSharingProperties = invoiceSharingProperties;
    this.sellerInvoiceDataService = sellerInvoiceDataService;
    this.restTemplateRetryHelper = restTemplateRetryHelper;
    // Chooses which group id and tax number to look customer emails up with: an AR bill uses the
    // seller group and the purchaser tax number, any other bill type uses the purchaser group and
    // the seller tax number.
    this.getMailFromCustomers =
        invoiceEntity -> {
          if (BusinessBillType.AR.value().equals(invoiceEntity.getBusinessBillType())) {
            return invoiceMailSender.getMailFromCasm(
                invoiceEntity.getSellerGroupId(), invoiceEntity.getPurchaserTaxNo());
          } else {
            return invoiceMailSender.getMailFromCasm(
                invoiceEntity.getPurchaserGroupId(), invoiceEntity.getSellerTaxNo());
          }
        };
  }

  /**
   * Single-invoice entry. Order matters: the status update runs before recipients are built, and a
   * successful update ends the call without any issue request. Recipient and voucher steps each
   * swallow their own exceptions, so a failure there degrades the request instead of aborting it.
   */
  public void sendToInvoiceSharing(String invoiceCode, String invoiceNo, Long sellerGroupId) {
    log.info("触发发票流转开启{}", invoiceSharingProperties.isActive());
    if (!invoiceSharingProperties.isActive()) {
      return;
    }

    InvSellerInvoiceEntity entity =
        sellerInvoiceDataService.queryByInvoiceNoCode(invoiceNo, invoiceCode, sellerGroupId);
    InvoiceSharingIssueRequest request = invoiceSharingMapper.convert(entity);
    // Any status other than "v" is first sent as a PUT with the status as the {status} URI
    // variable. Only a succeeded response stops here; a failed update falls through to a full
    // issue request.
    if (!request.getInvoiceStatus().equals("v")) {
      String subUrl = "/api/invoice-sharing/invoice/update/{status}";
      // All-electric invoices are addressed by number alone; every other source needs both number
      // and code.
      if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(entity.getTaxInvoiceSource())) {
        subUrl += String.format("?number=%s", invoiceNo);
      } else {
        subUrl += String.format("?number=%s&code=%s", invoiceNo, invoiceCode);
      }

      InvoiceSharingResponse<InvoiceSharingId> update =
          restTemplateRetryHelper.put(
              invoiceSharingProperties.getInvoiceSharingUrl() + subUrl,
              this.restTemplateRetryHelper.getInvoiceSharingHeader(),
              new ParameterizedTypeReference<InvoiceSharingResponse<InvoiceSharingId>>() {},
              request.getInvoiceStatus());
      log.info("触发发票流转,红冲作废发票更新状态:{}", JsonUtils.writeObjectToJson(update));
      if (update.getSucceeded()) {
        return;
      }
    }

    // An exception here is only logged. The request keeps whatever lists were set before the
    // failure, and if all three stay empty the check further down ends the method without posting.
    try {
      // Electronic kinds and the blockchain invoice type get email and phone recipients; every
      // other invoice gets a single logistics recipient instead.
      if (InvoiceKind.SPECIAL_ELECTRONIC.getValue().equals(entity.getInvoiceKind())
          || InvoiceKind.ELECTRONIC.getValue().equals(entity.getInvoiceKind())
          || InvoiceType.ELEC_BLOCKCHAIN.value().equals(entity.getInvoiceType())) {
        request.setEmailRecipients(getEmailRecipients(entity));
        request.setPhoneRecipients(getPhoneRecipients(entity));
      } else {
        request.setLogisticsRecipients(getLogisticsRecipient(entity));
      }
    } catch (Exception e) {
      log.error("获取发票流转的接收方信息异常{}", e.toString());
    }

    try {
      // 电子发票需要 查询版式文件要求
      if (InvoiceKind.SPECIAL_ELECTRONIC.getValue().equals(entity.getInvoiceKind())
          || InvoiceKind.ELECTRONIC.getValue().equals(entity.getInvoiceKind())) {
        // The map is keyed by invoice id. The tuple's first element is the voucher-control value,
        // and its second is a flag that, when false, suppresses sending for HC-colored invoices
        // from ORDER_QUERY or ORDER_UPLOAD.
        Map<Long, Tuple2<Integer, Boolean>> invoiceIdSystemConfigMap =
            localConfigMetadataCacheManager.queryInvoiceSharingUsedSystemConfig(
                Lists.newArrayList(entity));

        Tuple2<Integer, Boolean> tuple2 = invoiceIdSystemConfigMap.get(entity.getId());
        // A missing tuple never triggers this skip. When the skip applies, the method returns
        // before posting and records a log point carrying the invoice id.
        if (Objects.nonNull(tuple2)
            && !tuple2._2
            && InvoiceColor.HC.value().equals(entity.getInvoiceColor())
            && (SystemOrigTypeEnum.ORDER_QUERY.value().equals(entity.getSystemOrigType())
                || SystemOrigTypeEnum.ORDER_UPLOAD.value().equals(entity.getSystemOrigType()))) {
          log.info("红票不发送邮件:{}", entity.getInvoiceNo());
          LogContext.setLogPoint("toRedNotSendEmail", entity.getId());
          return;
        }

        // Only the two electronic kinds reach this block, so a blockchain invoice of another kind
        // keeps whatever voucher control the mapper produced. All-electric invoices use the
        // configured value, or ALL when no config exists; other sources always use PDF_OFD.
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(entity.getTaxInvoiceSource())) {
          request.setVoucherControl(
              String.valueOf(
                  Objects.isNull(tuple2) ? VoucherControl.ALL.getValue() : tuple2._1));
        } else {
          request.setVoucherControl(String.valueOf(VoucherControl.PDF_OFD.getValue()));
        }
      }

    } catch (Exception e) {
      log.error("获取发票版式文件要求异常{}", e.toString());
    }

    // An issue request is posted only if at least one recipient list is non-empty.
    if (CollectionUtils.isEmpty(request.getEmailRecipients())
        && CollectionUtils.isEmpty(request.getPhoneRecipients())
        && CollectionUtils.isEmpty(request.getLogisticsRecipients())) {
      log.info("无发票接收方{}", invoiceNo);
      return;
    }
    newIssueSharing(request);
  }

  /**
   * Builds email recipients from every cached send-config for the invoice. Null flags are
   * defaulted first because the later methods unbox them in conditions. After all configs are
   * processed, the list is filtered with CommonTools.distinctBy keyed on the email value, so one
   * address named by several configs is filtered as a duplicate.
   */
  private List<EmailRecipient> getEmailRecipients(InvSellerInvoiceEntity invoice) throws Exception {
    List<EmailConfigEntity> mailConfigList =
        localConfigMetadataCacheManager.getSendEmailConfigList(invoice);
    List<EmailRecipient> emailRecipients = Lists.newArrayList();
    for (EmailConfigEntity mailConfig : mailConfigList) {
      ObjectUtil.checkNullSetValue(mailConfig::getPickUcAddress, mailConfig::setPickUcAddress, mailConfig, false);
      ObjectUtil.checkNullSetValue(
          mailConfig::getUseCustomAddress, mailConfig::setUseCustomAddress, mailConfig, false);
      ObjectUtil.checkNullSetValue(
          mailConfig::getPickBizBillAddress, mailConfig::setPickBizBillAddress, mailConfig, false);
      // The default of 0 is not equal to 1, so a config without this value falls through to the
      // daily and monthly checks.
      ObjectUtil.checkNullSetValue(mailConfig::getSendAtOnce, mailConfig::setSendAtOnce, mailConfig, 0);
      ObjectUtil.checkNullSetValue(mailConfig::getSendDaily, mailConfig::setSendDaily, mailConfig, false);
      ObjectUtil.checkNullSetValue(mailConfig::getSendMonthly, mailConfig::setSendMonthly, mailConfig, false);
      // Blank entries are dropped here, which removes the single empty string produced when the
      // invoice has no receiver email.
      List<String> emailAddresses =
          getEmailAddresses(mailConfig, invoice).stream()
              .filter(StringUtils::isNotBlank)
              .collect(Collectors.toList());
      assembleEmailRecipients(mailConfig, emailAddresses, emailRecipients);
    }
    return emailRecipients.stream()
        .filter(CommonTools.distinctBy(EmailRecipient::getEmail))
        .collect(Collectors.toList());
  }

  /**
   * SMS is used only when the service grants permission for the seller group and tax number and
   * the invoice has a non-blank receiver phone; the message is scheduled for now. The permission
   * query is a remote call made for each invoice.
   */
  private List<PhoneRecipient> getPhoneRecipients(InvSellerInvoiceEntity entity) {
    boolean smsAuth = querySmsAuth(entity.getSellerGroupId(), entity.getSellerTaxNo());
    if (smsAuth && StringUtils.isNotBlank(entity.getReceiveUserTel())) {
      return Lists.newArrayList(
          invoiceSharingMapper.convertPhone(entity.getReceiveUserTel(), LocalDateTime.now()));
    }
    return Lists.newArrayList();
  }

  /**
   * The Date returned by DateUtil five minutes ahead is converted to LocalDateTime in the system
   * default zone before mapping.
   */
  private List<LogisticsRecipient> getLogisticsRecipient(InvSellerInvoiceEntity entity) {
    // 物理发票，计划时间为5分钟后
    return Collections.singletonList(
        invoiceSharingMapper.convertLogistics(
            entity, LocalDateTime.ofInstant(DateUtil.getDateAfterMinutes(5L).toInstant(), ZoneId.systemDefault())));
  }


  /**
   * Merges addresses from up to three sources into a HashSet, so duplicates collapse and order is
   * not kept. The receiver email field is split on ";"; for example "a@x;b@x" gives two addresses,
   * and a null field becomes "" and yields [""]. If no enabled source contributed anything, the
   * receiver email is used anyway, even when pickBizBillAddress is false.
   */
  private List<String> getEmailAddresses(
      EmailConfigEntity emailConfigEntity, InvSellerInvoiceEntity invoiceEntity) {
    Set<String> emailAddressSet = Sets.newHashSet();
    emailAddressSet.addAll(
        emailConfigEntity.getPickUcAddress()
            ? this.getMailFromCustomers.apply(invoiceEntity)
            : Sets.newHashSet());
    emailAddressSet.addAll(
        emailConfigEntity.getUseCustomAddress()
            ? emailConfigEntity.getCustomMails()
            : Sets.newHashSet());
    if (emailConfigEntity.getPickBizBillAddress()) {
      emailAddressSet.addAll(Lists.newArrayList(StringUtils.defaultString(invoiceEntity.getReceiveUserEmail()).split(";")));
    }
    if (CollectionUtils.isEmpty(emailAddressSet)) {
      emailAddressSet.addAll(Lists.newArrayList(StringUtils.defaultString(invoiceEntity.getReceiveUserEmail()).split(";")));
    }
    return Lists.newArrayList(emailAddressSet);
  }

  /**
   * Sets the schedule for every address of one config. A config without autosend gives a null
   * schedule. With autosend the precedence is: sendAtOnce == 1 means now, then daily, then
   * monthly, and otherwise now. Every address of the config shares one scheduledAt value.
   */
  private void assembleEmailRecipients(
      EmailConfigEntity emailConfigEntity,
      List<String> emailAddresses,
      List<EmailRecipient> emailRecipients)
      throws Exception {
    if (emailConfigEntity.getAutosend()) {
      if (emailConfigEntity.getSendAtOnce() == 1) {
        LocalDateTime scheduledAt = LocalDateTime.now();
        // 立即发送
        emailAddresses.forEach(
            r -> emailRecipients.add(invoiceSharingMapper.convertEmail(r, scheduledAt)));
      } else if (emailConfigEntity.getSendDaily()) {
        // The daily send time defaults to "00:00"; with "09:30" the suffix becomes " 09:30" and is
        // appended to today's date.
        String actualTime =
            " " + Optional.ofNullable(emailConfigEntity.getSendTime()).orElse("00:00");
        LocalDateTime scheduledAt =
            getScheduledAt("yyyy-MM-dd", actualTime, getAfterDayString, new Date());
        // 每日
        emailAddresses.forEach(
            r -> emailRecipients.add(invoiceSharingMapper.convertEmail(r, scheduledAt)));
      } else if (emailConfigEntity.getSendMonthly()) {
        // monthSendTime is "day-HH:mm". For example, "5-08:00" pads the day to "05" and gives the
        // suffix "-05 08:00", which is appended to the current "yyyy-MM". A value without "-"
        // makes split[1] throw, and the exception propagates up to the recipient try block in the
        // caller.
        String[] split = Optional.ofNullable(emailConfigEntity.getMonthSendTime()).orElse("1-00:00").split("-");
        String day = split[0].length() == 1 ? "0" + split[0] : split[0];
        String actualTime = "-" + day + " " + split[1];
        LocalDateTime scheduledAt =
            getScheduledAt("yyyy-MM", actualTime, InvoiceSharingService::getNextMonth, "yyyy-MM");
        // 每月
        emailAddresses.forEach(
            r -> emailRecipients.add(invoiceSharingMapper.convertEmail(r, scheduledAt)));
      } else {
        LocalDateTime scheduledAt = LocalDateTime.now();
        // 立即发送
        emailAddresses.forEach(
            r -> emailRecipients.add(invoiceSharingMapper.convertEmail(r, scheduledAt)));
      }
    } else {
      emailAddresses.forEach(r -> emailRecipients.add(invoiceSharingMapper.convertEmail(r, null)));
    }
  }

  /**
   * Formats DateUtil.getAfterDay(date) as yyyy-MM-dd; this is the fallback date prefix for daily
   * sends once today's candidate is rejected.
   */
  private final Function<Date, String> getAfterDayString =
      date -> DateUtil.formatDateToString(DateUtil.getAfterDay(date), "yyyy-MM-dd");

  /**
   * Builds a candidate by formatting now with the pattern and appending actualTime, then asks
   * DateUtil.isCompareTime(now, candidate). If that returns true the candidate is kept; otherwise
   * func.apply(t) supplies the next period's prefix and the same suffix is appended. The final
   * parse uses DateTimeFormatter, whose HH needs two digits, so send times must be written like
   * "08:00". A malformed time throws a parse exception to the caller.
   */
  private <T> LocalDateTime getScheduledAt(
      String pattern, String actualTime, Function<T, String> func, T t) throws Exception {
    String time = DateUtil.formatDateToString(new Date(), pattern) + actualTime;
    String finalTime =
        DateUtil.isCompareTime(new Date(), new SimpleDateFormat(DATE_FORMAT16).parse(time))
            ? time
            : func.apply(t) + actualTime;

    DateTimeFormatter dtf = DateTimeFormatter.ofPattern(DATE_FORMAT16);
    return LocalDateTime.parse(finalTime, dtf);
  }

  /**
   * Adds one month to the current date in the default zone and formats it with the given pattern.
   * With "yyyy-MM" only the year and month appear, so the day clamping Calendar applies near month
   * end does not affect the result.
   */
  public static String getNextMonth(String pattern) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.MONTH, 1);
    return new SimpleDateFormat(pattern).format(calendar.getTime());
  }


  /**
   * ISO_LOCAL_DATE_TIME writes a "T" between date and time and includes seconds, plus fractional
   * seconds when they are non-zero.
   */
  public static String convertLocalDateTimeToString(LocalDateTime time) {
    return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(time);
  }



  /**
   * Issue path used by the batch entry for invoices the service does not have yet. Recipients come
   * from the caller's lists rather than the email configs, with no status update, no HC skip and
   * no empty-recipient check, so an active service always receives a post. Non-electronic kinds
   * get no logistics recipient here.
   */
  private void sendToInvoiceSharing(
      InvSellerInvoiceEntity entity, List<String> emailList, List<String> phoneList) {
    log.info("触发发票流转开启{}", invoiceSharingProperties.isActive());
    if (!invoiceSharingProperties.isActive()) {
      return;
    }

    InvoiceSharingIssueRequest request = invoiceSharingMapper.convert(entity);
    try {
      if (InvoiceKind.SPECIAL_ELECTRONIC.getValue().equals(entity.getInvoiceKind())
          || InvoiceKind.ELECTRONIC.getValue().equals(entity.getInvoiceKind())
          || InvoiceType.ELEC_BLOCKCHAIN.value().equals(entity.getInvoiceType())) {
        request.setEmailRecipients(
            emailList.stream()
                .map(
                    r -> {
                      // Emails on this path are scheduled for now with estimatedDays 30. The batch
                      // path below uses 0 and a one-minute delay.
                      EmailRecipient emailRecipient = new EmailRecipient();
                      emailRecipient.setEmail(r);
                      emailRecipient.setScheduledAt(convertLocalDateTimeToString(LocalDateTime.now()));
                      emailRecipient.setEstimatedDays(30);
                      return emailRecipient;
                    })
                .collect(Collectors.toList()));

        request.setPhoneRecipients(
            phoneList.stream()
                .map(r -> invoiceSharingMapper.convertPhone(r, LocalDateTime.now()))
                .collect(Collectors.toList()));
      }
    } catch (Exception e) {
      log.error("获取发票流转的接收方信息异常{}", e.toString());
    }

    try {
      // 电子发票需要 查询版式文件要求
      if (InvoiceKind.SPECIAL_ELECTRONIC.getValue().equals(entity.getInvoiceKind())
          || InvoiceKind.ELECTRONIC.getValue().equals(entity.getInvoiceKind())) {
        // The voucher-control rule is the same as in the public entry: the configured value, or
        // ALL when none exists, for all-electric invoices, and PDF_OFD otherwise.
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(entity.getTaxInvoiceSource())) {
          Map<Long, Tuple2<Integer, Boolean>> invoiceIdSystemConfigMap =
              localConfigMetadataCacheManager.queryInvoiceSharingUsedSystemConfig(
                  Lists.newArrayList(entity));
          Tuple2<Integer, Boolean> tuple2 = invoiceIdSystemConfigMap.get(entity.getId());
          if (Objects.isNull(tuple2)) {
            request.setVoucherControl(String.valueOf(VoucherControl.ALL.getValue()));
          } else {
            request.setVoucherControl(String.valueOf(tuple2._1));
          }
        } else {
          request.setVoucherControl(String.valueOf(VoucherControl.PDF_OFD.getValue()));
        }
      }

    } catch (Exception e) {
      log.error("获取发票版式文件要求异常{}", e.toString());
    }

    newIssueSharing(request);
  }

  /**
   * Posts the issue request and only logs the response; the caller gets no success or failure
   * result from it.
   */
  private void newIssueSharing(InvoiceSharingIssueRequest request) {
    log.info("sendToInvoiceSharing.request:{}", JsonUtils.writeObjectToJson(request));
    String subUrl = "/api/invoice-sharing/invoice/issue";
    InvoiceSharingResponse<InvoiceSharingId> issue =
        restTemplateRetryHelper.post(
            invoiceSharingProperties.getInvoiceSharingUrl() + subUrl,
            request,
            this.restTemplateRetryHelper.getInvoiceSharingHeader(),
            new ParameterizedTypeReference<InvoiceSharingResponse<InvoiceSharingId>>() {});
    log.info("sendToInvoiceSharing.response:{}", JsonUtils.writeObjectToJson(issue));
  }



  /**
   * Returns a success flag and a user-facing message. Step 1 queries each invoice in parallel. A
   * found invoice becomes an entry mapping its sharing id to its file URLs and voucher control; a
   * missing one is issued right away and contributes nothing. Step 3 sends every found invoice to
   * the same email and phone lists in one batch call. Collectors.toMap throws
   * IllegalStateException when two invoices map to the same sharing id, and that exception is not
   * caught here.
   */
  public Tuple2<Boolean, String> addOrSendEmail(
      List<InvSellerInvoiceEntity> list, List<String> emailList, List<String> phoneList) {
    // Set by an invoice whose lookup or issue threw; the parallel lookups share it.
    AtomicBoolean failed = new AtomicBoolean(false);
    // 1. 查询发票流转中是否已有此发票, 没有则推送
    Map<String, FileUrlData> sharingInvoiceMap =
        list.parallelStream()
            .map(
                r -> {
                  try {
                    String subUrl = "/api/invoice-sharing/invoice/query";
                    if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(r.getTaxInvoiceSource())) {
                      subUrl += String.format("?number=%s", r.getInvoiceNo());
                    } else {
                      subUrl += String.format("?number=%s&code=%s", r.getInvoiceNo(), r.getInvoiceCode());
                    }
                    InvoiceSharingResponse<InvoiceSharingId> query =
                        restTemplateRetryHelper.get(
                            invoiceSharingProperties.getInvoiceSharingUrl() + subUrl,
                            this.restTemplateRetryHelper.getInvoiceSharingHeader(),
                            new ParameterizedTypeReference<InvoiceSharingResponse<InvoiceSharingId>>() {});
                    // 2. 存在此发票则收集起来统一发送
                    // ofd 有就直接ofdpath, 否则pdfpath
                    if (query.getSucceeded()) {
                      // The original file prefers the OFD path when it is non-blank and falls back
                      // to the PDF path; the view URL is always the PDF path.
                      String originalFileUrl;
                      if (StringUtils.isNotBlank(r.getOfdPath())) {
                        originalFileUrl = r.getOfdPath();
                      } else {
                        originalFileUrl = r.getPdfPath();
                      }
                      String viewUrl = r.getPdfPath();

                      Integer voucherControl;
                      // 查询版式文件
                      if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(r.getTaxInvoiceSource())) {
                        Map<Long, Tuple2<Integer, Boolean>> invoiceIdSystemConfigMap =
                            localConfigMetadataCacheManager.queryInvoiceSharingUsedSystemConfig(
                                Lists.newArrayList(r));
                        Tuple2<Integer, Boolean> tuple2 = invoiceIdSystemConfigMap.get(r.getId());

                        if (Objects.isNull(tuple2)) {
                          voucherControl = VoucherControl.ALL.getValue();
                        } else {
                          voucherControl = tuple2._1;
                        }
                      } else {
                        voucherControl = VoucherControl.PDF_OFD.getValue();
                      }

                      // A succeeded query with null data makes this line throw; the catch below
                      // logs it, sets the failed flag and drops the invoice.
                      return Tuple.of(
                          query.getData().getInvoiceId().toString(),
                          new FileUrlData(
                              originalFileUrl, viewUrl, String.valueOf(voucherControl)));
                    } else {
                      // The issue request already carries the caller's recipients, so invoices
                      // issued here are left out of the batch send.
                      sendToInvoiceSharing(r, emailList, phoneList);
                    }
                  } catch (Exception e) {
                    log.error(
                        "invoiceSharing.addOrSendEmail id:{}, error:{}", r.getId(), e.getMessage(), e);
                    failed.set(true);
                  }
                  return null;
                })
            .filter(Objects::nonNull)
            .collect(Collectors.toMap(Tuple2::_1, Tuple2::_2));
    // 默认1min后发送
    List<EmailRecipient> emailRecipientList =
        emailList.stream()
            .map(
                email -> {
                  EmailRecipient emailRecipient = new EmailRecipient();
                  emailRecipient.setEmail(email);
                  emailRecipient.setScheduledAt(convertLocalDateTimeToString(LocalDateTime.now().plusMinutes(1L)));
                  // estimatedDays is 0 on this path, while the issue path sets 30 for its email
                  // recipients.
                  emailRecipient.setEstimatedDays(0);
                  return emailRecipient;
                })
            .collect(Collectors.toList());

    // Phones are scheduled one minute ahead as well; one recipient list is shared by every found
    // invoice.
    List<PhoneRecipient> phoneRecipientList =
        phoneList.stream()
            .map(phone -> invoiceSharingMapper.convertPhone(phone, LocalDateTime.now().plusMinutes(1L)))
            .collect(Collectors.toList());
    // 3. 请求邮件/短信发送
    if (MapUtils.isNotEmpty(sharingInvoiceMap)) {
      // The batch call runs only when at least one invoice was found. Otherwise the method goes
      // straight to the final return.
      try {
        // The id list and the map are built from the same keys, so each id in the request has
        // matching file data.
        ArrayList<String> sharingInvoiceIds = Lists.newArrayList(sharingInvoiceMap.keySet());
        RecipientBatchSendByRequest request =
            new RecipientBatchSendByRequest(
                sharingInvoiceIds, emailRecipientList, phoneRecipientList, sharingInvoiceMap);
        log.info(
            "addOrSendEmail.batchSendByEmailOrPhone, request:{}",
            JsonUtils.writeObjectToJson(request));
        String subUrl = "/api/invoice-sharing/recipient/batchSendByEmailOrPhone";
        InvoiceSharingResponse<List<RecipientData>> response =
            restTemplateRetryHelper.longTimePost(
                invoiceSharingProperties.getInvoiceSharingUrl() + subUrl,
                request,
                this.restTemplateRetryHelper.getInvoiceSharingHeader(),
                new ParameterizedTypeReference<InvoiceSharingResponse<List<RecipientData>>>() {});
        log.info(
            "addOrSendEmail.batchSendByEmailOrPhone, response:{}",
            JsonUtils.writeObjectToJson(response));
        // Even when the batch succeeds, an exception from step 1 turns the result into the generic
        // failure message.
        if (response.getSucceeded()) {
          return failed.get() ? Tuple.of(false, "调用发票流转出现异常，具体发票发送情况请前往发票流转模块查看")
              : Tuple.of(true, "调用发票流转发送全部成功");
        } else {
          // If the number of failure entries differs from the number of ids, the result is
          // reported as partial; if they are equal, it is reported as a total failure. For
          // example, 3 ids with 1 entry gives partial. Both messages quote only the first entry's
          // failMessage, so an empty or null data list throws here and ends in the catch below.
          if (response.getData().size() != sharingInvoiceIds.size()) {
            return Tuple.of(
                false, String.format("调用发票流转发送部分成功,失败原因:%s", response.getData().get(0).getFailMessage()));
          }
          return Tuple.of(
              false, String.format("调用发票流转发送全部失败,失败原因:%s", response.getData().get(0).getFailMessage()));
        }
      } catch (Exception e) {
        // Any exception from building, posting or reading the batch response yields false with the
        // generic message pointing the user to the sharing module.
        log.error("addOrSendEmail.batchSendByEmailOrPhone, error:{}", e.getMessage(), e);
        return Tuple.of(false, "调用发票流转出现异常，具体发票发送情况请前往发票流转模块查看");
      }
    }
    // Success is also returned when no invoice was found because every invoice was issued fresh;
    // a lookup or issue that threw makes it a failure.
    return failed.get() ? Tuple.of(false, "调用发票流转出现异常，具体发票发送情况请前往发票流转模块查看")
        : Tuple.of(true, "调用发票流转发送全部成功");
  }

  /**
   * 是否有短信发送权限
   */
  public boolean querySmsAuth(Long groupId, String taxNo) {
    // The {groupId} and {taxNo} placeholders are filled from the trailing URI-variable arguments
    // of the get call.
    String subUrl =
        "/api/invoice-sharing/invoice/permitted/send-sms?groupId={groupId}&taxNo={taxNo}";
    InvoiceSharingResponse<Boolean> querySmsAuthResponse =
        restTemplateRetryHelper.get(
            invoiceSharingProperties.getInvoiceSharingUrl() + subUrl,
            this.restTemplateRetryHelper.getInvoiceSharingHeader(),
            new ParameterizedTypeReference<InvoiceSharingResponse<Boolean>>() {},
            groupId,
            taxNo);

    // A failed response means no permission. A succeeded response with null data throws
    // NullPointerException when its Boolean is unboxed for the return.
    if (querySmsAuthResponse.getSucceeded()) {
      return querySmsAuthResponse.getData();
    }
    return false;
  }
}

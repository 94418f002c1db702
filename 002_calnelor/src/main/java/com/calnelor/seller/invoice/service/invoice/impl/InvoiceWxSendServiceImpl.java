/*
 * Sends a failure notice for invoice issuing to an external endpoint, once for each pre-invoice
 * involved. It only does this when the channel of the first pre-invoice appears in a
 * comma-separated whitelist taken from configuration. sendWxInvoiceFailNotice gathers the
 * pre-invoices and resolves a group id, then hands each pre-invoice to convertSendWxNoticeRequest.
 * That method pulls tenant, organisation, device and error-collection data (the last through
 * queryErrorMsg) to build the message text, and postEntity posts it with an access token header.
 * Both endpoint URLs are built from one configured base address, and @RefreshScope lets a
 * configuration refresh rebuild the bean with new values.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.ant.MsErrorCollectionModel;
import com.calnelor.seller.invoice.client.model.ant.MsErrorCollectionRequest;
import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;
import com.calnelor.seller.invoice.client.model.ant.SendWxNoticeRequest;
import com.calnelor.seller.invoice.client.model.ant.SendWxNoticeResponse;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.helper.handler.DingDingHandler;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceWxSendService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.HttpStatusCodeException;

@RefreshScope
@Service
public class InvoiceWxSendServiceImpl implements InvoiceWxSendService {
  private static final Logger log = LoggerFactory.getLogger(InvoiceWxSendServiceImpl.class);

  /**
   * Base address shared by the notice endpoint and the error-collection query; each call appends
   * its own path to it.
   */
  @Value("${ant.error.collection.url:http://paas.example/api}")
  private String antErrorCollectionUrl;

  /**
   * Comma-separated whitelist matched exactly against the pre-invoice channel; entries are not
   * trimmed, so with "a, b" only a channel written " b" with the leading space would match the
   * second entry.
   */
  @Value("${send.wx.notice.tenantIds:123}")
  private String sendWxNoticeTenantIds;
  @Autowired
  private LocalUcenterCacheManager ucenterCacheManager;
  @Autowired
  private RestTemplateTools restTemplateTools;
  @Autowired
  private RestTemplateRetryHelper restTemplateRetryHelper;
  /**
   * Same bean type as ucenterCacheManager; that one serves the tenant lookup and this one the
   * organisation lookup.
   */
  @Autowired
  private LocalUcenterCacheManager localUcenterCacheManager;
  @Autowired
  private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
  /**
   * Used only to post the error-collection query in queryErrorMsg.
   */
  @Autowired
  private DingDingHandler dingDingUtils;

  /**
   * Either argument may be null. The entity is sent first, then the domain's list. A null groupId
   * is filled from the first pre-invoice that carries a seller group id and is then kept for the
   * rest of the loop, so later pre-invoices reuse it. Exceptions are logged, not propagated.
   */
  @Override
  public void sendWxInvoiceFailNotice(InvSellerPreInvoiceEntity preInvoiceEntity, MakeOutPreInvoiceDomain preInvoiceDomain, String processCode, String processMsg, Long groupId, String deviceUn) {
    try {
      // 校验渠道是否在白名单中，是的话，进一步进行推送
      String channel = getChannel(preInvoiceEntity, preInvoiceDomain);
      if (StringUtils.isBlank(channel)) {
        return;
      }
      // Returns without sending when the channel is not in the whitelist; the check uses the
      // channel of the first pre-invoice only, not of each one.
      if (!Lists.newArrayList(sendWxNoticeTenantIds.split(",")).contains(channel)) {
        return;
      }

      log.error("【开票失败推送微信消息】开始 groupId={}，preInvoiceEntity={}, preInvoiceDomain={}, deviceUn={}, processCode={}, processMsg={}"
        , groupId, JsonUtils.writeObjectToJson(preInvoiceEntity), JsonUtils.writeObjectToJson(preInvoiceDomain), deviceUn, processCode, processMsg);
      // 验证是否要传递消息
      if (Objects.isNull(preInvoiceEntity) && Objects.isNull(preInvoiceDomain)) {
        log.error("【开票失败推送微信消息】要推送的预制发票信息不能为空 groupId={}，deviceUn={}", groupId, deviceUn);
        return;
      }

      // 构建要循环推送业务的预制发票
      List<InvSellerPreInvoiceEntity> preInvoiceEntityList = Lists.newArrayList();
      // Wrapping the single entity in a list lets both sources merge into one loop; a null domain
      // or an empty domain list adds nothing.
      preInvoiceEntityList.addAll(Optional.ofNullable(preInvoiceEntity).map(entity -> Lists.newArrayList(entity)).orElse(Lists.newArrayList()));
      preInvoiceEntityList.addAll(Optional.ofNullable(preInvoiceDomain).map(MakeOutPreInvoiceDomain::getPreInvoiceEntityList).filter(i -> !CollectionUtils.isEmpty(i)).orElse(Lists.newArrayList()));

      // 循环推送
      for (InvSellerPreInvoiceEntity preInvoice : preInvoiceEntityList) {
        // 校验集团id
        if (Objects.isNull(groupId) && Objects.nonNull(preInvoice.getSellerGroupId())) {
          groupId = preInvoice.getSellerGroupId();
        }
        if (Objects.isNull(groupId)) {
          log.error("【开票失败推送微信消息】groupId为空，pid={}", preInvoice.getId());
          continue;
        }
        // A null request means the tenant or its tenant code could not be found, so this
        // pre-invoice is skipped and the loop goes on.
        SendWxNoticeRequest request = convertSendWxNoticeRequest(preInvoice, processCode, processMsg, groupId, deviceUn);
        if (Objects.isNull(request)) {
          continue;
        }
        log.info("【开票失败推送微信消息】内容：{}", JsonUtils.writeObjectToJson(request));
        String subUrl = "/ant-coop-app/global/coop/v1/common/sendWxNotice";
        String postUrl = antErrorCollectionUrl + subUrl;
        // A null or non-OK response is simply not logged as a success; nothing is retried here
        // beyond what the retry helper does.
        SendWxNoticeResponse response = postEntity(request, postUrl);
        if (Objects.nonNull(response) && Response.OK.equals(response.getCode())) {
          log.info("【开票失败推送微信消息】推送成功 groupId={}，pid={}", groupId, preInvoice.getId());
        }
      }
    } catch (Exception e) {
      log.error("【开票失败推送微信消息】处理异常 preInvoiceEntity={}，preInvoiceDomain={}, deviceUn={}，groupId{}，processCode={}，processMsg={}, exception={}"
        , JsonUtils.writeObjectToJson(preInvoiceEntity), JsonUtils.writeObjectToJson(preInvoiceDomain), deviceUn, groupId, processCode, processMsg, e);
    }
  }

  /**
   * Builds the notice for one pre-invoice and returns null only when tenant data or its tenant
   * code is missing. The organisation, error-collection and device lookups are optional, and each
   * one that is absent just drops its part of the text.
   */
  private SendWxNoticeRequest convertSendWxNoticeRequest(InvSellerPreInvoiceEntity preInvoiceEntity, String processCode, String processMsg, Long groupId, String deviceUn) {
    // 查询租户数据
    TenantData tenantData = ucenterCacheManager.getTenantByTenantId(groupId);
    if (Objects.isNull(tenantData) || StringUtils.isBlank(tenantData.getTenantCode())) {
      log.error("【开票失败推送微信消息】租户信息查询失败，groupId={}， pid={}", groupId, preInvoiceEntity.getId());
      return null;
    }
    // 根据 sysOrgId 查询 公司
    OrgData orgData = null;
    if (Objects.nonNull(preInvoiceEntity.getSysOrgId())) {
      orgData = localUcenterCacheManager.getOrgByParam(groupId, r -> r.setOrgId(preInvoiceEntity.getSysOrgId()));
    }
    // 根据 processCode 平台错误码查询错误信息
    MsGetErrorCollectionResponse errorResponse = null;
    if (StringUtils.isNotBlank(processCode)) {
      errorResponse = this.queryErrorMsg(processCode);
    }
    MsErrorCollectionModel errorCollectionModel = null;
    if (Objects.nonNull(errorResponse)) {
      // Takes the first error entry whose cause and solution are both non-blank; queryErrorMsg has
      // already returned null for an empty result, so the list is non-empty here.
      errorCollectionModel = errorResponse.getResult().stream().filter(r -> StringUtils.isNotBlank(r.getCause()) && StringUtils.isNotBlank(r.getSolution())).findFirst().orElse(null);
    }
    // 根据 deviceUn 查询设备
    MsDeviceInfo deviceInfo = new MsDeviceInfo();
    if (StringUtils.isNotBlank(deviceUn)) {
      // Replaces the empty placeholder; the lookup result may be null, which the device-number
      // check below guards.
      deviceInfo = localConfigMetadataCacheManager.getDeviceInfoByDeviceUn(deviceUn);
    }
    // Greeting assembled from whatever was found. For example, seller name S, org code C, org name
    // N and device number D give "尊敬的纳税人，S，CN，税盘编号为D的税盘发票开具失败！".
    StringBuilder first = new StringBuilder();
    first.append("尊敬的纳税人");
    if (StringUtils.isNotBlank(preInvoiceEntity.getSellerName())) {
      first.append("，"+ preInvoiceEntity.getSellerName());
    }
    if (Objects.nonNull(orgData)) {
      first.append("，"+ orgData.getOrgCode() + orgData.getOrgName());
    }
    if (Objects.nonNull(deviceInfo) && StringUtils.isNotBlank(deviceInfo.getDeviceNo())) {
      first.append("，税盘编号为" + deviceInfo.getDeviceNo() + "的税盘");
    }
    first.append("发票开具失败！");


    StringBuilder remark = new StringBuilder();
    // The cause prefers the error-collection entry and falls back to processMsg; the solution is
    // added only from the entry.
    if (Objects.nonNull(errorCollectionModel) && StringUtils.isNotBlank(errorCollectionModel.getCause())) {
      remark.append("失败原因："+ errorCollectionModel.getCause() + "  ");
    } else if (StringUtils.isNotBlank(processMsg)) {
      remark.append("失败原因："+ processMsg + "  ");
    }
    if (Objects.nonNull(errorCollectionModel) && StringUtils.isNotBlank(errorCollectionModel.getSolution())) {
      remark.append("解决方案："+ errorCollectionModel.getSolution());
    }

    SendWxNoticeRequest request = new SendWxNoticeRequest();
    request.setNoticeType("invoiceIssueFail");
    request.setOpenId("");
    request.setTaxNum(preInvoiceEntity.getSellerTaxNo());
    request.setTaxDiskId(deviceUn);
    request.setTemplateId("");
    request.setUrl("");
    request.setSourceLine("PHOENIX-V4");
    request.setFirst(first.toString());
    // Amounts are rounded to two places, half up, so 12.345 becomes 12.35 and 7 becomes 7.00.
    request.setKeyword1(String.valueOf(preInvoiceEntity.getAmountWithTax().setScale(2, RoundingMode.HALF_UP)));
    request.setKeyword2(String.valueOf(preInvoiceEntity.getTaxAmount().setScale(2, RoundingMode.HALF_UP)));
    // The draw date is parsed as yyyyMMdd, and a blank draw date falls back to the current time.
    request.setKeyword3(DateTools.dateToStringForInvoice(StringUtils.isBlank(preInvoiceEntity.getPaperDrawDate()) ? new Date() : DateUtil.toDate(preInvoiceEntity.getPaperDrawDate(), "yyyyMMdd")));
    // The human-readable type description is looked up from the stored invoice type code.
    request.setKeyword4(InvoiceType.fromValue(preInvoiceEntity.getInvoiceType()).getDesc());
    request.setKeyword5("失败");
    request.setRemark(remark.toString());
    if (Optional.ofNullable(tenantData).isPresent()) {
      request.setTenantCode(tenantData.getTenantCode());
    }
    return request;
  }
  /**
   * Rewrites a yyyyMMdd string as yyyy-MM-dd with the same digits. Blank or null input is returned
   * unchanged, and input not matching the pattern makes LocalDate.parse throw
   * DateTimeParseException.
   */
  public static String reformatDate(String applyDate) {
    if(StringUtils.isBlank(applyDate)) return applyDate;

    LocalDate localDate = LocalDate.parse(applyDate, DateTimeFormatter.ofPattern("yyyyMMdd"));
    return localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
  }
  /**
   * Posts JSON with the access token header through the retry helper. It returns null when the
   * call throws, and for HTTP status errors it logs the response body.
   */
  public SendWxNoticeResponse postEntity(SendWxNoticeRequest request, String postUrl) {
    SendWxNoticeResponse response = null;
    HttpHeaders headers = new HttpHeaders();
    headers.add("Content-Type", "application/json");
    headers.add("xforce-saas-token", restTemplateTools.getAccessToken());
    log.info("【开票失败推送微信消息】 url {} 请求参数 {}", postUrl, JsonUtils.writeObjectToJson(request));
    try {
      response = restTemplateRetryHelper.post(postUrl, request, headers, SendWxNoticeResponse.class);
      log.info("【开票失败推送微信消息】 response {} ", JsonUtils.writeObjectToFastJson(response));
    } catch (HttpStatusCodeException e) {
      log.error("【开票失败推送微信消息】异常:{}", e.getResponseBodyAsString(), e);
    } catch (Exception e) {
      log.error("【开票失败推送微信消息】", e);
    }
    return response;
  }

  @Override
  public MsGetErrorCollectionResponse queryErrorMsg(String processCode) {
    // 按错误码查询失败原因和解决方案，平台编号为 4
    MsErrorCollectionRequest request = new MsErrorCollectionRequest();
    request.setCode(processCode);
    request.setPlatform(4);
    String subUrl = "/ant-coop-app/global/coop/v1/errorCollection/query";
    String postUrl = antErrorCollectionUrl + subUrl;
    MsGetErrorCollectionResponse response = dingDingUtils.postEntity(request,postUrl);
    if (Objects.isNull(response) || CollectionUtils.isEmpty(response.getResult())) {
      return null;
    }
    return response;
  }
  /**
   * Takes the channel from the single entity if present, otherwise from the first element of the
   * domain list; it returns "" when neither applies, which the caller treats as blank and stops.
   */
  private String getChannel(InvSellerPreInvoiceEntity preInvoiceEntity, MakeOutPreInvoiceDomain preInvoiceDomain) {
    String channel = "";
    if (Objects.nonNull(preInvoiceEntity)) {
      channel = preInvoiceEntity.getChannel();
    } else if (Objects.nonNull(preInvoiceDomain) && !CollectionUtils.isEmpty(preInvoiceDomain.getPreInvoiceEntityList()) && Objects.nonNull(preInvoiceDomain.getPreInvoiceEntityList().get(0))) {
      channel = preInvoiceDomain.getPreInvoiceEntityList().get(0).getChannel();
    }
    return channel;
  }
}

/*
 * Consumes a tenant-registration message and, from the tenant's settled templates, creates a sales
 * bill type and its default rules for each feature code in the order. handle parses the message,
 * takes a Redisson lock keyed by channel tenant, org record and tax number, and then calls
 * createSalesbillTypeAndRules. For each feature code that method runs a fixed sequence: pick the
 * template, create the bill type, bind it to the ordering user, then create system, split, merge,
 * delivery and match rules. Each step appends to one shared StringBuilder instead of throwing, so
 * later steps and the final report all read the same accumulated errors. Any non-blank result is
 * logged and sent as an alert, and handle still returns true.
 */
package com.calnelor.seller.config.task.handler;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.micro.tax.device.contract.model.CompanyQueryInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceQueryInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.TaxDeviceInfo;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoAddRequest;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsMataDataAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.config.DingDingConfig;
import com.calnelor.seller.config.core.enums.InitTemplateConfigEnum;
import com.calnelor.seller.config.core.enums.TaxDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.facade.ConfigInfoAllInOneFacade;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateTools;
import com.calnelor.seller.config.models.BusiTypeAndUserRelationRequest;
import com.calnelor.seller.config.models.BusiTypeAndUserRelationResponse;
import com.calnelor.seller.config.models.BusinessExtensionAttribute;
import com.calnelor.seller.config.models.UserInfoFromUserCenterResponse;
import com.calnelor.seller.config.models.UserInfoFromUserCenterVO;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjExample;
import com.calnelor.seller.config.services.CfgConfigDataService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.services.TemplateObjMetadataService;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.seller.enums.BusinessBillType;
import com.calnelor.unifiedPortal.contract.model.TenantRegistrationByTemplateInfo;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.Tuple5;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that handles registration messages for PUB_CODE. Its only fields are constant
 * strings and injected beans. Every per-message value travels through parameters, and the
 * StringBuilder errorMsg passed down is the only accumulator, so the helpers keep no per-message
 * state on the instance.
 */
@Component
public class CreateBusiTypeAndRulesHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(CreateBusiTypeAndRulesHandler.class);

    /**
     * Code passed with every alert this handler sends and returned by pubCode.
     */
    public static final String PUB_CODE = "one.billing.order.sync";

    /**
     * Starting value for the single-invoice split limit, parsed into a BigDecimal. It is also the
     * fallback when the limit lookup for an "sk" split rule returns null.
     */
    private final String amountLimitDefault = "9999";

    /**
     * Starting and fallback tax device type written into "sk" split rules when queryTaxDeviceType
     * returns null or a blank value.
     */
    private final String taxDeviceTypeDefault = "0";

    @Autowired
    private ConfigBizConfigService configBizConfigService;

    @Autowired
    private ConfigMetaDataService configMetaDataService;

    @Autowired
    private RestTemplateTools restTemplateTools;

    @Autowired
    private DeviceApiProxy deviceApiProxy;

    @Autowired
    DingDingUtils dingDingUtils;

    /**
     * Supplies the URL passed to each sendMsgMarkDownWarn call in this class.
     */
    @Autowired
    private DingDingConfig dingDingConfig;

    @Autowired
    private TemplateObjMetadataService templateObjMetadataService;

    @Autowired
    private ConfigInfoAllInOneFacade configInfoAllInOneFacade;

    @Autowired
    private CfgConfigDataService cfgConfigDataService;

    @Autowired
    private CfgConfigDao cfgConfigDao;

    @Autowired
    private CfgConfigExtDao cfgConfigExtDao;

    /**
     * Provides the distributed lock that makes messages for the same channel tenant, org record
     * and tax number run one after another.
     */
    @Autowired
    private RedissonClient redissonClient;


    /**
     * Returns true on every path, including skipped, locked-out and failed messages. Failures show
     * up only in logs and alerts, never in the return value.
     */
    @Override
    public boolean handle(ResponseMessage responseMessage) {
        // id and businessNo default to an empty string when the message or its properties lack
        // them, so the alert calls below always get non-null identifiers.
        String id = (!Objects.isNull(responseMessage) && !Objects.isNull(responseMessage.getId())) ? String.valueOf(responseMessage.getId()) : "";
        String businessNo = (!Objects.isNull(responseMessage) && !Objects.isNull(responseMessage.getProperties()) && !Objects.isNull(responseMessage.getProperties().get("businessNo"))) ? responseMessage.getProperties().get("businessNo") : "";
        RLock lock = null;
        try {
            log.info("CreateBusiTypeAndRulesHandler message:{}", JsonUtils.writeObjectToFastJson(responseMessage));
            TenantRegistrationByTemplateInfo info = JsonUtils.writeFastJsonToObject(responseMessage.getContent(), TenantRegistrationByTemplateInfo.class);
            // A message whose body parses to nothing or carries no orderModel is acknowledged
            // without work, before any lock is taken.
            if (Objects.isNull(info) || Objects.isNull(info.getOrderModel())) {
                log.info("CreateBusiTypeAndRulesHandler orderModel is empty, skip, id:{}", id);
                return true;
            }

            // The key joins centerTenantId, orgRecordId and taxNum. For example, channel 7, org
            // 1001 and tax number TN1 give initRule:7:1001:TN1. Two deliveries of the same
            // registration therefore run in turn, while different companies can proceed in
            // parallel.
            lock = redissonClient.getLock(String.format("initRule:%s:%s:%s", info.getCenterTenantId(),
                    info.getOrderModel().getOrgRecordId(), info.getTaxNum()));
            // Waits up to 600 seconds for the lock. If another worker still holds it after that,
            // the message is alerted and acknowledged with true without creating anything.
            boolean lockRs = lock.tryLock(600, TimeUnit.SECONDS);
            log.info("消息总线监听-初始化入驻配置获取分布式锁结果: {}", lockRs);
            if (!lockRs) {
                log.error("消息总线监听-初始化入驻配置获取分布式锁失败");
                dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, id, businessNo,
                        String.format("消息总线监听-初始化入驻配置获取分布式锁失败, 租户ID: %s,税号: %s", info.getOrderModel().getOrgRecordId(), info.getTaxNum()),
                        dingDingConfig.getQianNiuDingUrl());
                return true;
            }
            if(Objects.nonNull(info)){
                // A null result means the order was not eligible or everything succeeded. Any
                // non-blank text is the accumulated list of failures across all feature codes.
                String errorMsg = createSalesbillTypeAndRules(info);
                if(StringUtils.isNotBlank(errorMsg)){
                    // The alert names the tenant by centerTenantName when present and falls back
                    // to the channel tenant id. It then appends the channel tenant, the org record
                    // and the feature codes for tracing.
                    String tenant = Objects.nonNull(info.getOrderModel()) && StringUtils.isNotBlank(info.getOrderModel().getCenterTenantName())
                            ? info.getOrderModel().getCenterTenantName()
                            : info.getCenterTenantId();
                    String msg = "channelTenantId："
                            + info.getCenterTenantId() + "，"
                            + "tenantId：" + (Objects.nonNull(info.getOrderModel()) ? info.getOrderModel().getOrgRecordId() : null) + "，"
                            + "productCode：" + (Objects.nonNull(info.getOrderModel()) && CollectionUtils.isNotEmpty(info.getOrderModel().getFeatureCodes())
                            ? JsonUtils.writeObjectToFastJson(info.getOrderModel().getFeatureCodes())
                            : null);
                    log.error(tenant + errorMsg + "；" + msg);

                    // Alert text is cut to its first 300 characters. The full text stays in the
                    // error log line above.
                    dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, id, businessNo, StringUtils.substring(tenant + errorMsg + "；" + msg,0,
                            300), dingDingConfig.getQianNiuDingUrl());
                }
            }
        }catch (Exception e) {
            // Any exception from parsing, locking or rule creation ends here. It is logged and
            // alerted with the message id, and handle still returns true.
            e.printStackTrace();
            log.error("CreateBusiTypeAndRulesHandler error: {}", e.getMessage(), e);
            String errorMsg = "自动入驻 根据模板配置创建业务单类型及规则 创建失败，id："+ id +",error："+ e.getMessage()+e;
            dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, id, businessNo, StringUtils.substring(errorMsg,0, 300),
                    dingDingConfig.getQianNiuDingUrl());
        } finally {
            // unlock is attempted even when tryLock returned false. The resulting exception for a
            // lock this thread does not hold is swallowed, as is any other failure to release.
            if (null != lock) {
                try {
                    lock.unlock();
                } catch (Throwable th) {
                    //ignore
                }
            }
        }
        return true;
    }

    /**
     * Returns null when the order is not eligible or every step succeeded, and the error text
     * otherwise. An order is eligible when orderStatus is "1", or when orderStatus is "0" and
     * laterPay is "1". For example, status "0" with laterPay "0" returns null without touching any
     * data. Each feature code is processed on its own, so one failing code does not stop the next.
     */
    public String createSalesbillTypeAndRules(TenantRegistrationByTemplateInfo registrationInfo){
        StringBuilder errorMsg = new StringBuilder();

        Boolean messageLegal = Optional.ofNullable(registrationInfo).map(TenantRegistrationByTemplateInfo::getOrderModel).
                map(r -> "1".equals(r.getOrderStatus()) || ("0".equals(r.getOrderStatus()) && "1".equals(r.getLaterPay()))).orElse(false);
        if(!messageLegal){
            log.info("createSalesbillTypeAndRules,orderStatusIllegal:{}",false);
            return null;
        }
        // checkRequestInfo returns an empty string when all fields are present, so errorMsg stays
        // blank and processing continues. Otherwise its single message is returned at once.
        errorMsg.append(checkRequestInfo(registrationInfo));
        if(StringUtils.isNotBlank(errorMsg)){
            return errorMsg.toString();
        }

        List<String> featureCodes = registrationInfo.getOrderModel().getFeatureCodes();
        // The map is keyed by product code. It is null when no active template row exists for the
        // channel tenant and any of the feature codes. The query condition parses centerTenantId
        // with Long.valueOf, so a non-numeric id throws and ends in handle's catch block.
        Map<String, List<CfgTemplateSettledObjEntity>> settledTemplateDataMap = querySettledTemplateList(registrationInfo.getCenterTenantId(), featureCodes);
        if(Objects.isNull(settledTemplateDataMap)){
            return "自动入驻配置模板不存在";
        }
        // The ordering user (createUserId within orgRecordId) is recorded as the creator of every
        // bill type and rule. It is also the user bound to each new bill type.
        MsCommonUserInfo userInfo = convertUserInfo(registrationInfo);
        // 是否下发集成平台 默认true  若某policy异常（创建业务单类型，未新配抬头），不下发
        boolean isSendConfigInfo = true;
        // Once isSendConfigInfo turns false it stays false for the remaining feature codes,
        // because the recheck below only runs while it is still true.
        for (String featureCode : featureCodes) {
            Tuple5<Boolean, SettledTemplateConifgVo, String, Integer, SettledTemplateConifgVo> tuple5 = getAutoSettledTemplateConfig(errorMsg, settledTemplateDataMap, featureCode);
            // getAutoSettledTemplateConfig marks a failure with _1 false and a success with _1
            // null. This check therefore skips exactly the feature codes whose template lookup
            // failed, and their failure text is already in errorMsg.
            if(!(Objects.isNull(tuple5) || Objects.isNull(tuple5._1()) || tuple5._1())){
                continue;
            }
            // Without an auto-creation template there is nothing to build, so no bill type or rule
            // is created for this code.
            if(Objects.nonNull(tuple5) && Objects.isNull(tuple5._2())){
                log.info("未查询到任何规则配置，自动入驻流程应该只创建默认业务单类型 featureCode:{},tenantId:{}", featureCode, registrationInfo.getOrderModel().getOrgRecordId());
                continue;
            }
            // A false result skips user binding and rule creation for this feature code only. It
            // can come from a retail-type conflict, missing template fields or a failed save.
            Boolean createSalesbillSuccess = createSalesbillType(registrationInfo, userInfo, errorMsg, featureCode, tuple5);
            if(!createSalesbillSuccess){
                continue;
            }
            addBusiTypeAndUserRelation(registrationInfo, userInfo, tuple5, errorMsg);

            // 获取进销项 国税发票来源的配置
            String taxInvoiceSource = getExistsTaxInvoiceSource(registrationInfo);

            // 消息总线监听--初始化入驻配置--系统配置 获取 模板
            createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode, Tuple.of(InitTemplateConfigEnum.SYSTEM_TEMPLATE, ConfigTypeEnum.SYS_CONFIG_TYPE, "销项业务规则"),taxInvoiceSource);
            // 拆票
            createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode, Tuple.of(InitTemplateConfigEnum.INVOICE_SPLIT_TEMPLATE, ConfigTypeEnum.SPLIT_CONFIG_TYPE, "拆票规则"),null);
            // 合并
            createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode, Tuple.of(InitTemplateConfigEnum.MERGE_RULE_TEMPLATE, ConfigTypeEnum.BILL_MERGE_TYPE, "组合合并规则"),null);
            // 发票推送
            createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode, Tuple.of(InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE, ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE, "发票推送规则"),null);
            // 发票匹配
            createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode, Tuple.of(InitTemplateConfigEnum.INVOICE_MATCH_TEMPLATE, ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE, "发票匹配规则"),null);

            // 若 某个policy 异常，不下发集成平台
            if(StringUtils.isNotBlank(errorMsg)){
                // errorMsg is shared across all feature codes, so an error recorded for an earlier
                // code also blocks sending for every later one.
                isSendConfigInfo = false;
            }
            if(isSendConfigInfo) {
                // 开票抬头 规则 / 票面人员规则 如果未配置 则不下发
                isSendConfigInfo = isSendConfigInfo(registrationInfo, tuple5);
            }
        }

        // Errors from any feature code cancel the final send and are returned for alerting.
        if(StringUtils.isNotBlank(errorMsg)){
            return errorMsg.toString();
        }
        if(isSendConfigInfo){
            // Completion is reported for the org record and company only when all feature codes
            // finished without errors. Every required invoice title rule and invoice member rule
            // must also have been found.
            ConfigTitleAndIssueInfoAddRequest request = new ConfigTitleAndIssueInfoAddRequest();
            request.setTenantId(registrationInfo.getOrderModel().getOrgRecordId());
            request.setChannel(registrationInfo.getCenterTenantId());
            request.setCompanyName(registrationInfo.getOrderModel().getCompanyName());
            request.setCompanyTaxNo(registrationInfo.getTaxNum());
            configInfoAllInOneFacade.sendSettledDataFinishData(true, request);
        }
        return null;
    }

    /**
     * 获取已存在的 国税发票来源
     * @param registrationInfo
     * @return
     */
    private String getExistsTaxInvoiceSource(TenantRegistrationByTemplateInfo registrationInfo) {
        // Looks for a tax invoice source already set on the tenant's system rules, so that new
        // rules can reuse it. Only active bill types that have a channel are considered, taken
        // from the first page of up to 100. For each one, the normal AR system rules for the tax
        // number are loaded. The first taxInvoiceSource item whose value is a JSON list with a
        // non-blank first element wins; a value of ["sk"] returns "sk".
        MsMataDataQueryRequest mataDataQueryRequest = new MsMataDataQueryRequest();
        mataDataQueryRequest.setGroupId(registrationInfo.getOrderModel().getOrgRecordId());
        mataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        mataDataQueryRequest.setObjStatus(1);
        mataDataQueryRequest.setPageNo(1);
        mataDataQueryRequest.setPageSize(100);
        List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(mataDataQueryRequest);
        if (CollectionUtils.isEmpty(cfgBusinessObjEntities)) {
            log.info("商户不存在渠道类型的业务单，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getOrderModel().getOrgRecordId());
            // An empty string makes createConfigRule fall back to the source named in the
            // template.
            return "";
        }
        List<String> channelSalesbillTypeList = cfgBusinessObjEntities.stream().filter(r -> StringUtils.isNotBlank(r.getChannel())).map(CfgBusinessObjEntity::getObjType).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(channelSalesbillTypeList)) {
            log.info("商户不存在渠道类型的业务单，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getOrderModel().getOrgRecordId());
            return "";
        }
        for (String salesbillType : channelSalesbillTypeList) {
            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setSellerGroupId(registrationInfo.getOrderModel().getOrgRecordId());
            msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
            msConfigQueryRequest.setSalesbillType(salesbillType);
            msConfigQueryRequest.setSellerTaxNo(registrationInfo.getTaxNum());
            List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
            if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
                continue;
            }
            // Items for all matching rule ids are fetched in one call, selected by the item name
            // taxInvoiceSource.
            List<Long> configIdList = settingCfgConfigEntityList.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
            List<CfgConfigItemEntity> taxInvoiceSourceItemList = cfgConfigDataService.queryItemByConfigIdList(configIdList, "taxInvoiceSource");
            if (CollectionUtils.isEmpty(taxInvoiceSourceItemList)) {
                continue;
            }
            // 获取 taxInvoiceSource 字段 的 配置
            for (CfgConfigItemEntity entity : taxInvoiceSourceItemList) {
                // Only the first list element is used, so ["a","b"] yields "a". An empty list or a
                // blank first element moves on to the next item.
                if ("taxInvoiceSource".equals(entity.getConfigItemName()) &&
                        StringUtils.isNotBlank(entity.getConfigItemValue()) &&
                        CollectionUtils.isNotEmpty(JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class)) &&
                        StringUtils.isNotBlank(String.valueOf(JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class).get(0)))) {

                    return String.valueOf(JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class).get(0));
                }
            }
        }
        // Reached when no channel bill type has a system rule with a usable source.
        log.info("商户不存在渠道类型的销项业务规则 或 销项业务规则的国税发票来源为空，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getOrderModel().getOrgRecordId());
        return "";
    }

    /**
     *  是否下发集成平台
     * @param registrationInfo
     * @param tuple5
     * @return
     */
    private Boolean isSendConfigInfo(TenantRegistrationByTemplateInfo registrationInfo, Tuple5<Boolean, SettledTemplateConifgVo, String, Integer, SettledTemplateConifgVo> tuple5) {
        // Decides from the manual template in _5 whether the tenant's invoice title and invoice
        // member rules are complete. With no manual template, or an empty object list, nothing is
        // required and the result is true.
        SettledTemplateConifgVo settledTemplateConfigVo = tuple5._5();
        String salesbillType = tuple5._3();
        if (!(Objects.isNull(settledTemplateConfigVo) || CollectionUtils.isEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList()))) {
            //1.以及判断一些 配置信息模版 是否有数据，
            // 2.再进行下发集成平台，
        }
        else {
            return  true;
        }
        // Counts the manual template objects whose code contains the invoice title template code.
        // At least that many normal title rules must exist for the tax number, counting both rules
        // for this bill type and generic rules with an empty bill type. For example, two title
        // templates and one existing rule give false.
        List<SettledTemplateConifgVo.CfgTemplateObjVo> invoiceInfoTemplateList = settledTemplateConfigVo.getCfgTemplateObjVoList().stream().filter(r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode().contains(InitTemplateConfigEnum.INVOICE_INFO_TEMPLATE.getObjCode())).collect(Collectors.toList());
        // One request object serves both checks; only its config type changes between them.
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        msConfigQueryRequest.setSellerGroupId(registrationInfo.getOrderModel().getOrgRecordId());
        msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        msConfigQueryRequest.setSalesbillType(salesbillType);
        msConfigQueryRequest.setSellerTaxNo(registrationInfo.getTaxNum());
        // 开票抬头规则 是否存在，不存在则不下发
        if (!CollectionUtils.isEmpty(invoiceInfoTemplateList)) {
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType());
            List<CfgConfigEntity> settingCfgConfigEntityList = querySettingInvoiceConfigAR(msConfigQueryRequest);
            if(CollectionUtils.isEmpty(settingCfgConfigEntityList)
                    || settingCfgConfigEntityList.size() < invoiceInfoTemplateList.size()){
                log.info("开票抬头规则未配置，不下发集成平台，tenantId=" + registrationInfo.getOrderModel().getOrgRecordId() + ",SellerTaxNo=" + registrationInfo.getTaxNum() + ",salesbillType=" + salesbillType);
                return false;
            }
        }
        // The member check runs only after the title check passed and uses the same count rule:
        // three member templates need three or more member rules.
        List<SettledTemplateConifgVo.CfgTemplateObjVo> invoiceMemberTemplateList = settledTemplateConfigVo.getCfgTemplateObjVoList().stream().filter(r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode().contains(InitTemplateConfigEnum.INVOICE_MEMBER_INFO_TEMPLATE.getObjCode())).collect(Collectors.toList());
        // 票面人员配置 是否存在 ，不存在则不下发
        if (!CollectionUtils.isEmpty(invoiceMemberTemplateList)) {
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType());
            List<CfgConfigEntity> settingCfgConfigEntityList = querySettingInvoiceConfigAR(msConfigQueryRequest);
            if(CollectionUtils.isEmpty(settingCfgConfigEntityList)
                    || settingCfgConfigEntityList.size() < invoiceMemberTemplateList.size()){
                log.info("票面人员规则配置未配置，不下发集成平台，tenantId=" + registrationInfo.getOrderModel().getOrgRecordId() + ",SellerTaxNo=" + registrationInfo.getTaxNum() + ",salesbillType=" + salesbillType);
                return false;
            }
        }
        // True when neither template kind appears, or when both kinds have enough rules.
        return true;
    }

    /**
     * Picks the settled template row for one feature code and loads its auto-creation
     * configuration (flag false) and manual configuration (flag true). In the tuple, _1 is false
     * on failure, with an error appended, and null otherwise. _2 is the auto template, _3 the bill
     * type, _4 the retail flag, and _5 the manual template or null.
     */
    private Tuple5<Boolean, SettledTemplateConifgVo, String, Integer, SettledTemplateConifgVo> getAutoSettledTemplateConfig(StringBuilder errorMsg, Map<String, List<CfgTemplateSettledObjEntity>> settledTemplateDataMap, String featureCode) {
        List<CfgTemplateSettledObjEntity> settledTemplateDataVoList = settledTemplateDataMap.get(featureCode);
        if (CollectionUtils.isEmpty(settledTemplateDataVoList)) {
            errorMsg.append("自动入驻配置模板不存在（产品服务包代码：" + featureCode + " ），");
            return Tuple.of(false, null, null, null, null);
        }

        // When one product code has several rows, the row with the greatest updateTime is used
        // instead of the first.
        CfgTemplateSettledObjEntity settledTemplateDataVo = settledTemplateDataVoList.get(0);
        if (settledTemplateDataVoList.size() > 1) {
            log.info("自动入驻配置模板有" + settledTemplateDataVoList.size() + "个（产品服务包代码：" + featureCode + " ），");
            settledTemplateDataVo = settledTemplateDataVoList.stream().sorted(Comparator.comparing(CfgTemplateSettledObjEntity::getUpdateTime).reversed()).findFirst().get();
        }
        Either<String, SettledTemplateConifgVo> either = templateObjMetadataService.querySettledTemplateConfigItem(settledTemplateDataVo.getSettledObjId(), false);
        if (either.isLeft()) {
            errorMsg.append("自动入驻配置—自动创建规则模板获取错误：" + either.getLeft() + "（产品服务包代码：" + featureCode + " ），");
            return Tuple.of(false, null, null, null, null);
        }
        // A missing manual template is not an error. The auto template is still returned, and
        // isSendConfigInfo later treats the absent _5 as nothing required.
        Either<String, SettledTemplateConifgVo> eitherManual = templateObjMetadataService.querySettledTemplateConfigItem(settledTemplateDataVo.getSettledObjId(), true);
        if (eitherManual.isLeft()) {
            log.info("自动入驻配置—未获取到手动入驻模板：" + eitherManual.getLeft() + "（产品服务包代码：" + featureCode + " ），");
            // 未获取到手动入驻模板时，只返回 自动入驻模板, salesbillType, toCFlag
            return Tuple.of(null, either.get(), settledTemplateDataVo.getSalesbillType(), settledTemplateDataVo.getToCFlag(), null);
        }
        return Tuple.of(null, either.get(), settledTemplateDataVo.getSalesbillType(), settledTemplateDataVo.getToCFlag(), eitherManual.get());
    }

    /**
     * Loads active (status 1) template rows for the channel tenant whose product code is any of
     * the feature codes, then groups them by product code. Returns null rather than an empty map
     * when none match.
     */
    private Map<String, List<CfgTemplateSettledObjEntity>> querySettledTemplateList(String tenantId, List<String> featureCodes) {
        Consumer<CfgTemplateSettledObjExample.Criteria> condition =
                criteria -> {
                    criteria.andTenantIdEqualTo(Long.valueOf(tenantId));
                    criteria.andProductCodeIn(featureCodes);
                    criteria.andStatusEqualTo(1);
                };
        List<CfgTemplateSettledObjEntity> settledObjVoList = templateObjMetadataService.queryByCondition(condition);
        if (CollectionUtils.isNotEmpty(settledObjVoList)) {
            return settledObjVoList.stream().collect(
                    Collectors.groupingBy(CfgTemplateSettledObjEntity::getProductCode));
        }
        return null;
    }

    /**
     * Checks the required fields in a fixed order and returns the message for the first missing
     * one, or an empty string when all are present. For example, a blank tax number is reported
     * even when the company name is also blank.
     */
    private String checkRequestInfo(TenantRegistrationByTemplateInfo registrationInfo) {
        if (StringUtils.isBlank(registrationInfo.getCenterTenantId())) {
            return "渠道租户ID不能为空";
        }
        if (StringUtils.isBlank(registrationInfo.getTaxNum())) {
            return "购买方公司税号不能为空";
        }
        if (Objects.isNull(registrationInfo.getOrderModel())) {
            return "orderModel不能为空";
        }
        TenantRegistrationByTemplateInfo.OrderModel orderModel = registrationInfo.getOrderModel();
        if (StringUtils.isBlank(orderModel.getOrderStatus())) {
            return "订单状态不能为空";
        }
        if (Objects.isNull(orderModel.getOrgRecordId())) {
            return "购买方租户ID不能为空";
        }
        if (StringUtils.isBlank(orderModel.getOrgName())) {
            return "购买方租户名称不能为空";
        }
        if (StringUtils.isBlank(orderModel.getCompanyName())) {
            return "购买方公司名称不能为空";
        }
        if (CollectionUtils.isEmpty(orderModel.getFeatureCodes())) {
            return "购买方功能包Code列表不能为空";
        }
        if (Objects.isNull(orderModel.getCreateUserId())) {
            return "用户Id不能为空";
        }
        return "";
    }

    /**
     * Builds the acting user from the order: groupId is the org record id and userId is the
     * order's creator.
     */
    private MsCommonUserInfo convertUserInfo(TenantRegistrationByTemplateInfo registrationInfo) {
        MsCommonUserInfo userInfo = new MsCommonUserInfo();
        userInfo.setGroupId(registrationInfo.getOrderModel().getOrgRecordId());
        userInfo.setUserId(registrationInfo.getOrderModel().getCreateUserId());

        return userInfo;
    }

    /**
     * Makes sure a bill type named by _3 exists for the org record, and returns whether the caller
     * may go on. An existing active type returns true without changes. When _4 is 1 and any active
     * retail bill type (objFlag 1) already exists, an error is appended and false returned.
     * Otherwise the fields come from the auto template's bill object, or from the standard
     * template when the auto template has none.
     */
    public Boolean createSalesbillType(TenantRegistrationByTemplateInfo registrationInfo, MsCommonUserInfo userInfo, StringBuilder errorMsg, String featureCode, Tuple5<Boolean, SettledTemplateConifgVo, String, Integer, SettledTemplateConifgVo> tuple5) {
        SettledTemplateConifgVo settledTemplateConfigVo = tuple5._2;
        String salesbillType = tuple5._3;
        Integer toCFlag = tuple5._4;

        MsMataDataQueryRequest mataDataQueryRequest = new MsMataDataQueryRequest();
        mataDataQueryRequest.setGroupId(registrationInfo.getOrderModel().getOrgRecordId());
        mataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        mataDataQueryRequest.setObjType(salesbillType);
        mataDataQueryRequest.setObjStatus(1);
        mataDataQueryRequest.setPageNo(1);
        // Only existence matters here, so a page of five rows is enough.
        mataDataQueryRequest.setPageSize(5);
        List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(mataDataQueryRequest);
        if (CollectionUtils.isNotEmpty(cfgBusinessObjEntities)) {
            log.info(salesbillType + "业务单类型已存在 " + "tenantId：" + registrationInfo.getOrderModel().getOrgRecordId());
            return true;
        }
        if (Objects.nonNull(toCFlag) && toCFlag == 1) {
            // 租户下已存在零售开票业务单时，不再新建
            MsMataDataQueryRequest toCMataDataQueryRequest = new MsMataDataQueryRequest();
            toCMataDataQueryRequest.setGroupId(registrationInfo.getOrderModel().getOrgRecordId());
            toCMataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
            toCMataDataQueryRequest.setObjFlag(1);
            toCMataDataQueryRequest.setObjStatus(1);
            toCMataDataQueryRequest.setPageNo(1);
            toCMataDataQueryRequest.setPageSize(5);
            List<CfgBusinessObjEntity> toCCfgBusinessObjEntities = configMetaDataService.queryMetaDataList(toCMataDataQueryRequest);
            if (CollectionUtils.isNotEmpty(toCCfgBusinessObjEntities)) {
                errorMsg.append("租户下已存在零售开票业务单，不可再次新建（tenantId："+ registrationInfo.getOrderModel().getOrgRecordId() +"，产品服务包代码："+ featureCode +" ）；");
                return false;
            }
        }

        String objDesc = "";
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = Lists.newArrayList();
        Optional<SettledTemplateConifgVo.CfgTemplateObjVo> optional = Optional.empty();
        if (Objects.nonNull(settledTemplateConfigVo) && CollectionUtils.isNotEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
            // The first template object whose code contains the bill template code supplies the
            // fields and the description.
            optional = settledTemplateConfigVo.getCfgTemplateObjVoList().stream().filter(r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode().contains(InitTemplateConfigEnum.BILL_TEMPLATE.getObjCode())).findFirst();
        }
        if (optional.isPresent() && !CollectionUtils.isEmpty(optional.get().getCfgTemplateObjMetadataList())) {
            SettledTemplateConifgVo.CfgTemplateObjVo cfgTemplateObjVo = optional.get();
            objDesc = cfgTemplateObjVo.getTemplateObjDesc();
            List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> cfgTemplateObjMetadataList = cfgTemplateObjVo.getCfgTemplateObjMetadataList();
            for (SettledTemplateConifgVo.CfgTemplateObjMetadataVo bean : cfgTemplateObjMetadataList) {
                // fieldDefaultValue holds a JSON array string; a blank value becomes an empty
                // list.
                List<String> fieldDefaultValue = StringUtils.isBlank(bean.getFieldDefaultValue()) ? Lists.newArrayList() : JsonUtils.writeFastJsonToObject(bean.getFieldDefaultValue(), List.class);
                // The string-typed enum and default values are cleared on the template bean before
                // copying, then set explicitly on the copy. Defaults get the parsed list and enum
                // values get an empty list. This changes the template objects held in the tuple.
                bean.setFieldEnumValue(null);
                bean.setFieldDefaultValue(null);
                MsBusinessObjMetadataBean msBusinessObjMetadataBean = new MsBusinessObjMetadataBean();
                BeanUtils.copyProperties(bean, msBusinessObjMetadataBean);
                msBusinessObjMetadataBean.setFieldDefaultValue(fieldDefaultValue);
                msBusinessObjMetadataBean.setFieldEnumValue(Lists.newArrayList());
                // Highlight values become an empty list rather than null, as in the
                // standard-template branch.
                if (CollectionUtils.isEmpty(msBusinessObjMetadataBean.getFieldHighlightValue())) {
                    msBusinessObjMetadataBean.setFieldHighlightValue(Lists.newArrayList());
                }
                msBusinessObjMetadataBeanList.add(msBusinessObjMetadataBean);
            }
        } else {
            log.info("自动入驻配置模板—未获取到【业务单】自动创建规则模板，需要查询业务单标准模板（产品服务包代码："+ featureCode + " ）； "
                    + "tenantId：" + registrationInfo.getOrderModel().getOrgRecordId());
            // Reuses the existence query, which still carries this bill type and the org record,
            // to fetch the standard bill template fields.
            msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(mataDataQueryRequest);
            if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
                errorMsg.append("业务单默认模板数据不存在 " + "tenantId：" + registrationInfo.getOrderModel().getOrgRecordId());
                return false;
            }
            // Null or empty enum, highlight and default lists are replaced with empty lists, so
            // every field is saved with non-null lists.
            msBusinessObjMetadataBeanList.forEach(r -> {
                if (CollectionUtils.isEmpty(r.getFieldEnumValue())) {
                    r.setFieldEnumValue(Lists.newArrayList());
                }
                if (CollectionUtils.isEmpty(r.getFieldHighlightValue())) {
                    r.setFieldHighlightValue(Lists.newArrayList());
                }
                if (CollectionUtils.isEmpty(r.getFieldDefaultValue())) {
                    r.setFieldDefaultValue(Lists.newArrayList());
                }
            });
        }

        MsBusinessObjBean msBusinessObjBean = new MsBusinessObjBean();
        msBusinessObjBean.setItems(msBusinessObjMetadataBeanList);
        msBusinessObjBean.setObjCode("bill");
        msBusinessObjBean.setObjDesc(objDesc);
        msBusinessObjBean.setObjName(salesbillType);
        msBusinessObjBean.setObjType(salesbillType);
        // The channel is set to the channel tenant id. getExistsTaxInvoiceSource later looks only
        // at bill types that have a channel, so it also sees this one.
        msBusinessObjBean.setChannel(registrationInfo.getCenterTenantId());
        // toC到C 渠道读取模板配置的零售 标记 objFlag
        if (Objects.nonNull(toCFlag) && toCFlag == 1) {
            msBusinessObjBean.setObjFlag(1);
        }

        List<MsBusinessObjBean> itemDTOList = new ArrayList<>();
        itemDTOList.add(msBusinessObjBean);

        MsMataDataAddRequestWithUserInfo mataDataAddRequest = new MsMataDataAddRequestWithUserInfo();
        mataDataAddRequest.setItemDTOList(itemDTOList);
        mataDataAddRequest.setUserInfo(userInfo);
        try {
            int isOk = configMetaDataService.addMetaObjData(mataDataAddRequest);
            // A code other than Response.OK and a thrown exception are both recorded in errorMsg
            // and return false. No user binding or rules then follow for this feature code.
            if (isOk == Response.OK.intValue()) {
                log.info(registrationInfo.getOrderModel().getOrgName() + "(" + registrationInfo.getOrderModel().getOrgRecordId() + ")租户业务单类型保存成功,featureCode:" + featureCode);
            } else {
                errorMsg.append("新增业务单类型失败，tenantId：" + registrationInfo.getOrderModel().getOrgRecordId()
                        + ",featureCode:" + featureCode + "；");
                return false;
            }
        } catch (Exception e) {
            String error = "新增业务单类型失败，tenantId：" + registrationInfo.getOrderModel().getOrgRecordId() + ",featureCode:" + featureCode + "，errorMsg：" + e + "；";
            log.error(error);
            e.printStackTrace();
            errorMsg.append(error);
            return false;
        }
        return true;
    }

    /**
     * Adds the bill type in _3 to the ordering user's bill type bindings, unless it is already
     * bound.
     */
    public void addBusiTypeAndUserRelation(TenantRegistrationByTemplateInfo registrationInfo, MsCommonUserInfo userInfo,
                                           Tuple5<Boolean, SettledTemplateConifgVo, String, Integer, SettledTemplateConifgVo> tuple5, StringBuilder errorMsg) {
        List<BusinessExtensionAttribute> list = Lists.newArrayList();
        // errorMsg may already hold text from earlier feature codes, so a failed lookup is
        // detected by the growth of its length rather than by blankness.
        int errorLength = errorMsg.length();
        UserInfoFromUserCenterVO userInfoFromUserCenterVO = queryBusiTypeAndUserRelation(registrationInfo, userInfo, errorMsg);
        if (errorMsg.length() > errorLength) {
            return;
        }
        if (Objects.isNull(userInfoFromUserCenterVO) || StringUtils.isBlank(userInfoFromUserCenterVO.getBusinessExtensionAttribute())) {
            log.info("未查询到人员在用户中心已绑定的业务单类型 userId:" + userInfo.getUserId().toString() + ", tenantId:" + registrationInfo.getOrderModel().getOrgRecordId() + "；");
        }
        else{
            // The user's existing bindings are read back and the new type is appended. The PUT
            // below sends the whole list. When the lookup finds nothing, the list starts empty;
            // a failed lookup skips the update.
            list = JsonUtils.writeJsonToListObject(userInfoFromUserCenterVO.getBusinessExtensionAttribute(), BusinessExtensionAttribute.class);
        }
        // Matching is by exact objType. A type that is already bound returns without a PUT, so
        // repeated processing does not duplicate the binding.
        Optional<BusinessExtensionAttribute> optional = list.stream().filter(i -> Objects.nonNull(i) && StringUtils.isNotBlank(i.getObjType()) && i.getObjType().equals(tuple5._3)).findFirst();
        if (optional.isPresent()) {
            log.info("用户中心人员已绑定过该业务单类型，不再绑定 userId:{}, tenantId:{}, salesbillType:{}", userInfo.getUserId().toString(), registrationInfo.getOrderModel().getOrgRecordId(), tuple5._3);
            return;
        }
        BusinessExtensionAttribute businessExtensionAttribute = new BusinessExtensionAttribute();
        businessExtensionAttribute.setObjType(tuple5._3);
        // The new binding starts with an empty metaList.
        businessExtensionAttribute.setMetaList(Lists.newArrayList());
        list.add(businessExtensionAttribute);
        addRelation(registrationInfo, userInfo, errorMsg, list);
    }

    /**
     * Replaces the user's bindings with the given list by a PUT, passing the org record id and the
     * user id along with the path template. Success needs a response code of "1". Any other code,
     * a null response or an exception appends to errorMsg, and nothing is thrown.
     */
    public void addRelation(TenantRegistrationByTemplateInfo registrationInfo, MsCommonUserInfo userInfo, StringBuilder errorMsg, List<BusinessExtensionAttribute> list) {
        try {
            log.info("addBusiTypeAndUserRelation tenantId:{}, userId:{},", registrationInfo.getOrderModel().getOrgRecordId(), userInfo.getUserId().toString());
            BusiTypeAndUserRelationRequest request = new BusiTypeAndUserRelationRequest();
            request.setBusinessExtensionAttribute(list);

            String subUrl = "api/{groupId}/v2/users/{userId}/simple";
            BusiTypeAndUserRelationResponse response = restTemplateTools.putEntity(request, String.valueOf(registrationInfo.getOrderModel().getOrgRecordId()), userInfo.getUserId().toString(), subUrl, BusiTypeAndUserRelationResponse.class);
            if (Objects.nonNull(response) && "1".equals(response.getCode())) {
                log.info("租户绑定业务单类型和人员关系成功,tenantId:{}, userId:{},", registrationInfo.getOrderModel().getOrgRecordId(), userInfo.getUserId().toString());
            } else {
                errorMsg.append("绑定业务单类型和人员关系失败 " + "tenantId:" + registrationInfo.getOrderModel().getOrgRecordId()
                        + ", userId:" + userInfo.getUserId().toString() + ", error:" + (Objects.nonNull(response) ? response.getMessage() : "") + "；");
            }
        } catch (Exception e) {
            String error = "绑定业务单类型和人员关系失败 " + "tenantId:" + registrationInfo.getOrderModel().getOrgRecordId()
                    + ", userId:" + userInfo.getUserId().toString() + ", error:" + e + "；";
            log.error(error);
            errorMsg.append(error);
        }
    }

    /**
     * Reads the user's record, including the businessExtensionAttribute JSON, from the path
     * api/<orgRecordId>/v2/users/<userId>. Exceptions are caught and appended like a failed code,
     * and they also return null.
     */
    public UserInfoFromUserCenterVO queryBusiTypeAndUserRelation(TenantRegistrationByTemplateInfo registrationInfo, MsCommonUserInfo userInfo, StringBuilder errorMsg) {
        try {
            log.info("queryBusiTypeAndUserRelation tenantId:{}, userId:{},", registrationInfo.getOrderModel().getOrgRecordId(), userInfo.getUserId().toString());
            String subUrl = "api/" + registrationInfo.getOrderModel().getOrgRecordId() + "/v2/users/" + userInfo.getUserId().toString();
            UserInfoFromUserCenterResponse response = restTemplateTools.getFromUserCenter(subUrl, UserInfoFromUserCenterResponse.class);
            // A non-"1" code or a null response appends an error and returns null. The caller then
            // skips the binding update.
            if (Objects.nonNull(response) && "1".equals(response.getCode())) {
                log.info("查询人员已绑定的业务单类型成功 userId:{},", userInfo.getUserId().toString());
                return response.getResult();
            } else {
                errorMsg.append("查询人员已绑定的业务单类型失败 " + "userId:" + userInfo.getUserId().toString() + ", error:" + (Objects.nonNull(response) ? response.getMessage() : "") + "；");
            }
        } catch (Exception e) {
            String error = "查询人员已绑定的业务单类型失败 " + "userId:" + userInfo.getUserId().toString() + ", error:" + e + "；";
            log.error(error);
            errorMsg.append(error);
        }
        return null;
    }

    /**
     * Creates one kind of rule for the bill type from every auto template object whose code
     * contains the code in tuple3._1. tuple3._2 gives the config type and tuple3._3 the label used
     * in logs and errors. Each object is handled on its own. Missing fields or a failed save
     * append an error and move on, and an existing matching rule is left alone, so running twice
     * adds no duplicates. Only the system-rule call passes taxInvoiceSource.
     */
    public void createConfigRule(TenantRegistrationByTemplateInfo registrationInfo, MsCommonUserInfo userInfo,
                                 Tuple5<Boolean, SettledTemplateConifgVo, String, Integer, SettledTemplateConifgVo> tuple5, StringBuilder errorMsg, String featureCode,
                                 Tuple3<InitTemplateConfigEnum, ConfigTypeEnum, String> tuple3,String taxInvoiceSource) {
        SettledTemplateConifgVo settledTemplateConfigVo = tuple5._2;
        String salesbillType = tuple5._3;
        List<SettledTemplateConifgVo.CfgTemplateObjVo> templateList = Lists.newArrayList();
        if (Objects.nonNull(settledTemplateConfigVo) && CollectionUtils.isNotEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
            templateList = settledTemplateConfigVo.getCfgTemplateObjVoList().stream().filter(r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode().contains(tuple3._1.getObjCode())).collect(Collectors.toList());
        }

        // No matching template object is not an error; this kind of rule is simply not created.
        if (CollectionUtils.isEmpty(templateList)) {
            log.info("自动入驻规则中未配置" + tuple3._3 + "模板,不创建该规则（tenantId："+ registrationInfo.getOrderModel().getOrgRecordId() +"，产品服务包代码："+ featureCode +" ）；");
            return ;
        }

        for (SettledTemplateConifgVo.CfgTemplateObjVo cfgTemplateObjVo : templateList) {

            List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> cfgTemplateObjMetadataList = cfgTemplateObjVo.getCfgTemplateObjMetadataList();
            // A template object that is present but has no fields is an error, recorded for that
            // object.
            if (CollectionUtils.isEmpty(cfgTemplateObjMetadataList)) {
                errorMsg.append(salesbillType + "【" + tuple3._3 + "】自动创建规则模板不存在（tenantId："+ registrationInfo.getOrderModel().getOrgRecordId() +"，产品服务包代码："+ featureCode +" ）；");
                continue;
            }
            if (InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE == tuple3._1) {
                // A delivery rule is created only when the template has an autoSend field whose
                // default is non-blank and does not contain "false". "true" passes; "false" or a
                // missing field skips the object.
                Optional<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> optional = cfgTemplateObjMetadataList.stream().filter(i -> "autoSend".equals(i.getFieldName())).findFirst();
                // 发票推送 未开启自动推送时不创建规则
                if (!optional.isPresent() || StringUtils.isBlank(optional.get().getFieldDefaultValue()) || optional.get().getFieldDefaultValue().contains("false")) {
                    continue;
                }
            }

            // 业务范围(适用范围)
            SettledTemplateConifgVo.CfgTemplateObjVo.convert(cfgTemplateObjVo);

            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setSellerGroupId(registrationInfo.getOrderModel().getOrgRecordId());
            msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            msConfigQueryRequest.setConfigType(tuple3._2.getConfigType());
            msConfigQueryRequest.setSalesbillType(salesbillType);
            msConfigQueryRequest.setSellerTaxNo(registrationInfo.getTaxNum());
            if (StringUtils.isNotBlank(cfgTemplateObjVo.getInvoiceType())) {
                msConfigQueryRequest.setInvoiceType(Lists.newArrayList(cfgTemplateObjVo.getInvoiceType()));
            }
            // When the template names a source, the tenant's existing source is used in its place;
            // template "sk" with existing "x" gives "x". When the template names none, no source
            // is set even if the tenant has one. The chosen value is also copied to the new rule
            // further down.
            if(StringUtils.isNotBlank(cfgTemplateObjVo.getTaxInvoiceSource())
                    && StringUtils.isNotBlank(taxInvoiceSource)){
                msConfigQueryRequest.setTaxInvoiceSource(taxInvoiceSource);
            }
            else if(StringUtils.isNotBlank(cfgTemplateObjVo.getTaxInvoiceSource())){
                msConfigQueryRequest.setTaxInvoiceSource(cfgTemplateObjVo.getTaxInvoiceSource());
            }

            List<CfgConfigEntity> settingCfgConfigEntityList =  Lists.newArrayList();
            // 销项规则
            if(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().equals(tuple3._2.getConfigType())){
                settingCfgConfigEntityList = querySysConfigByAR(msConfigQueryRequest);
            }
            else if(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(tuple3._2.getConfigType())){
                settingCfgConfigEntityList = queryMailConfigByAR(msConfigQueryRequest);
            }
            else{
                settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
            }
            // 只保留售方分组ID不为0且售方税号不为空的配置
            settingCfgConfigEntityList = settingCfgConfigEntityList.stream().filter(r -> Objects.nonNull(r.getSellerGroupId()) && r.getSellerGroupId() != 0 && StringUtils.isNotBlank(r.getSellerTaxNo())).collect(Collectors.toList());
            // Any remaining rule means this kind already exists for the company, so this template
            // object is skipped.
            if (CollectionUtils.isNotEmpty(settingCfgConfigEntityList)) {
                log.info(registrationInfo.getOrderModel().getOrgName() + tuple3._3 + "已存在 （tenantId："+ registrationInfo.getOrderModel().getOrgRecordId() +"，产品服务包代码："+ featureCode +" ）；");
                continue;
            }
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.setSellerTaxNo(registrationInfo.getTaxNum());
            if (StringUtils.isNotBlank(cfgTemplateObjVo.getInvoiceType())) {
                msConfigBean.setInvoiceType(cfgTemplateObjVo.getInvoiceType());
            }

            // 拆票规则 单张拆分限额(默认9999) 及 税控设备类型(默认0)
            BigDecimal singleAmountLimit = new BigDecimal(amountLimitDefault);
            String taxDeviceType = taxDeviceTypeDefault;
            // Only split rules whose template source is "sk" look up the invoice limit and the
            // device type. Other rules keep the defaults, which are only written into items in
            // that same case.
            if(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2.getConfigType()) && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())){
                // 发票来源为税控时，需要自动设置 单张拆分限额，且有默认值 9999
                singleAmountLimit = configBizConfigService.getSingleAmountLimit(msConfigBean, registrationInfo.getOrderModel().getOrgRecordId());
                log.info("税件接口查询限额大小:{}，tenantId：{}, companyName：{}，companyTaxNo：{}", singleAmountLimit,
                        registrationInfo.getOrderModel().getOrgRecordId(), registrationInfo.getOrderModel().getCompanyName(), registrationInfo.getTaxNum());
                // A null limit falls back to 9999.
                if(Objects.isNull(singleAmountLimit)){
                    if(StringUtils.isNotBlank(amountLimitDefault)){
                        singleAmountLimit = new BigDecimal(amountLimitDefault);
                    }
                    else{
                        errorMsg.append("拆票规则创建失败，未获取到税件限额，tenantId："+ registrationInfo.getOrderModel().getOrgRecordId() +
                                ", companyName："+ registrationInfo.getOrderModel().getCompanyName() +"，companyTaxNo："+ registrationInfo.getTaxNum() +
                                "，invoiceType："+ cfgTemplateObjVo.getInvoiceType() +"；");
                    }
                }
                // A null or blank device type falls back to "0".
                taxDeviceType = queryTaxDeviceType(registrationInfo.getOrderModel().getOrgRecordId(), registrationInfo.getTaxNum());
                if(StringUtils.isBlank(taxDeviceType)){
                    if(StringUtils.isNotBlank(taxDeviceTypeDefault)){
                        taxDeviceType = taxDeviceTypeDefault;
                    }
                    else{
                        errorMsg.append("拆票规则创建失败，未获取到税件设备类型，tenantId："+ registrationInfo.getOrderModel().getOrgRecordId() +
                                ", companyName："+ registrationInfo.getOrderModel().getCompanyName() +"，companyTaxNo："+ registrationInfo.getTaxNum() + "；");
                    }
                }
            }

            List<MsConfigItemBean> itemList = Lists.newArrayList();
            MsConfigMailRule mailRule = new MsConfigMailRule();
            // Delivery rules carry their settings in a mail rule instead of config items. Fields
            // with a blank default are ignored.
            if (InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE == tuple3._1) {
                for (SettledTemplateConifgVo.CfgTemplateObjMetadataVo bean : cfgTemplateObjMetadataList) {
                    if (StringUtils.isBlank(bean.getFieldDefaultValue())) {
                        continue;
                    }
                    if ("autoSend".equals(bean.getFieldName())) {
                        mailRule.setAutosend(Boolean.valueOf(bean.getFieldDefaultValue()));
                    }
                    // sendType
                    if ("sendType".equals(bean.getFieldName()) && StringUtils.isNotBlank(bean.getFieldEnumValue())) {
                        List<MsEnumBean> fieldEnumValue = JSON.parseArray(bean.getFieldEnumValue(), MsEnumBean.class);
                        Optional<MsEnumBean> optional = fieldEnumValue.stream().filter(i -> bean.getFieldDefaultValue().equals(i.getValue())).findFirst();
                        if (optional.isPresent()) {
                            mailRule.setNoticeType(optional.get().getCode());
                        }
                    }
                    // emailCategory 0、1、2
                    if ("emailCategory".equals(bean.getFieldName()) && "0".equals(bean.getFieldDefaultValue())) {
                        mailRule.setPickBizBillAddress(true);
                    }
                    if ("emailCategory".equals(bean.getFieldName()) && "1".equals(bean.getFieldDefaultValue())) {
                        mailRule.setPickUCAddress(true);
                    }
                    if ("emailCategory".equals(bean.getFieldName()) && "2".equals(bean.getFieldDefaultValue())) {
                        mailRule.setUseCustomAddress(true);
                    }
                    if ("otherEmail".equals(bean.getFieldName())) {
                        mailRule.setCustomMailList(bean.getFieldDefaultValue());
                    }
                    // sendTime 1、2、3 //daySendTime monthSendTime
                    if ("sendTime".equals(bean.getFieldName()) && "1".equals(bean.getFieldDefaultValue())) {
                        mailRule.setSendAtOnce(true);
                    }
                    if ("sendTime".equals(bean.getFieldName()) && "2".equals(bean.getFieldDefaultValue())) {
                        mailRule.setSendDaily(true);
                    }
                    if ("daySendTime".equals(bean.getFieldName())) {
                        mailRule.setSendTime(bean.getFieldDefaultValue());
                    }
                    if ("sendTime".equals(bean.getFieldName()) && "3".equals(bean.getFieldDefaultValue())) {
                        mailRule.setSendMonthly(true);
                    }
                    if ("monthSendTime".equals(bean.getFieldName())) {
                        mailRule.setMonthSendTime(bean.getFieldDefaultValue());
                    }
                    // combineType
                    if ("combineType".equals(bean.getFieldName())) {
                        // The same combineType value fills both the regular and the monthly
                        // combine type.
                        mailRule.setCombineType(bean.getFieldDefaultValue());
                        mailRule.setMonthCombineType(bean.getFieldDefaultValue());
                    }
                }
            } else {
                for (SettledTemplateConifgVo.CfgTemplateObjMetadataVo bean : cfgTemplateObjMetadataList) {
                    MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
                    msConfigItemBean.setConfigItemName(bean.getFieldName());
                    msConfigItemBean.setConfigItemDisplayName(bean.getFieldDisplayName());
                    // Each field's default is a JSON array string, stored as the item's value
                    // list.
                    List itemValueList = JsonUtils.writeFastJsonToObject(bean.getFieldDefaultValue(), List.class);
                    // 非字符串的值统一转为字符串
                    if(CollectionUtils.isNotEmpty(itemValueList) && Objects.nonNull(itemValueList.get(0)) && itemValueList.get(0).getClass() != String.class){
                        List<String> itemValueStringList = Lists.newArrayList();
                        for (Object itemValue : itemValueList) {
                            if(Objects.isNull(itemValue)) continue;
                            itemValueStringList.add(String.valueOf(itemValue));
                        }
                        itemValueList = itemValueStringList;
                    }
                    msConfigItemBean.setConfigItemValue(itemValueList);

                    // 税件类型 + 单张拆分限额 设置(默认9999)
                    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2.getConfigType())
                            && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())
                            && "invoiceLimit".equals(bean.getFieldName())) {
                        // For "sk" split rules the looked-up limit replaces the template default;
                        // a limit of 9999 is stored as ["9999"].
                        msConfigItemBean.setConfigItemValue(Lists.newArrayList(String.valueOf(singleAmountLimit)));
                    }
                    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2.getConfigType())
                            && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())
                            && "taxDeviceType".equals(bean.getFieldName())) {
                        // The device type from queryTaxDeviceType, or "0", replaces the template
                        // default.
                        msConfigItemBean.setConfigItemValue(Lists.newArrayList(taxDeviceType));
                    }
                    // 系统类型
                    if(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().equals(tuple3._2.getConfigType())
                            && StringUtils.isNotBlank(taxInvoiceSource)
                            && "taxInvoiceSource".equals(bean.getFieldName())){
                        // A system rule takes the tenant's existing taxInvoiceSource in place of
                        // the template's item value when one was found.
                        msConfigItemBean.setConfigItemValue(Lists.newArrayList(taxInvoiceSource));
                    }

                    itemList.add(msConfigItemBean);
                }
            }

            msConfigBean.setBusinessBillType(BusinessBillType.AR.value());
            // The rule name is built from the company name in 【】 brackets, followed by the bill
            // type and a fixed suffix.
            msConfigBean.setConfigName("【" + registrationInfo.getOrderModel().getCompanyName() + "】" + salesbillType + "规则");
            msConfigBean.setConfigType(tuple3._2.getConfigType());
            // The purchaser group, purchaser tax number and org are fixed to 0, empty and 0; only
            // the seller side is filled from the order.
            msConfigBean.setPurchaserGroupId(0L);
            msConfigBean.setPurchaserTaxNo("");
            msConfigBean.setSalesbillType(salesbillType);
            msConfigBean.setSellerGroupId(registrationInfo.getOrderModel().getOrgRecordId());
            msConfigBean.setSellerName(registrationInfo.getOrderModel().getCompanyName());
            msConfigBean.setSysOrgId(0L);
            if(StringUtils.isNotBlank(msConfigQueryRequest.getTaxInvoiceSource())){
                msConfigBean.setTaxInvoiceSource(msConfigQueryRequest.getTaxInvoiceSource());
            }

            // Exactly one of mailRule or itemList is set, depending on whether this is a delivery
            // rule.
            if (InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE == tuple3._1) {
                msConfigBean.setMailRule(mailRule);
            } else {
                msConfigBean.setItemList(itemList);
            }
            // The source label, the template code plus "Rule", only tags the log line in
            // addCfgConfig.
            String error = addCfgConfig(msConfigBean, userInfo, tuple3._1.getObjCode() + "Rule");
            // A failed save is recorded, and the loop goes on with the next template object.
            if (StringUtils.isNotBlank(error)) {
                errorMsg.append(salesbillType + tuple3._3 + "创建失败（tenantId："+ registrationInfo.getOrderModel().getOrgRecordId() +"，产品服务包代码："+ featureCode +" ）;error:" + error);
            }
        }
    }

    /**
     * Returns the ordinal of a remark device type as a string, or null when none can be
     * determined. It asks the device API for the tenant's devices under one tax number. Several
     * distinct device types give the ordinal of TaxWareRemarkDeviceType.DEFAULT. Exactly one type
     * is mapped through TaxDeviceType to its remark type. No type, a value TaxDeviceType does not
     * know, or a head code other than BaseResponse.OK gives null.
     */
    public String queryTaxDeviceType(Long tenantId, String companyTaxNum){
        CompanyQueryInfo companyQueryInfo = new CompanyQueryInfo();
        DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
        QueryDeviceRequest request = new QueryDeviceRequest();
        // The company query info is left empty; the tenant and the tax number go to
        // deviceQueryPost as separate arguments.
        deviceQueryInfo.setCompanyInfo(companyQueryInfo);
        request.setQueryInfo(deviceQueryInfo);
        QueryDeviceResponse queryDeviceResponse = deviceApiProxy.deviceQueryPost(request, tenantId, Lists.newArrayList(companyTaxNum));
        log.info("queryTaxDeviceType:{}", JsonUtils.writeObjectToJson(queryDeviceResponse));

        TaxDeviceType taxDeviceType = null;
        if (queryDeviceResponse != null && queryDeviceResponse.getHead().getCode().equals(BaseResponse.OK)) {
            List<DeviceInfo> devices = queryDeviceResponse.getDevices();
            if (CollectionUtils.isNotEmpty(devices)) {
                // Devices without device info or a type are ignored before distinct types are
                // counted, so two devices of the same type count once.
                List<Integer> distinctTaxDeviceTypes = devices.stream()
                        .filter(device -> !Objects.isNull(device) && !Objects.isNull(device.getTaxDeviceInfo()) && !Objects.isNull(device.getTaxDeviceInfo().getTaxDeviceType()))
                        .map(DeviceInfo::getTaxDeviceInfo)
                        .map(TaxDeviceInfo::getTaxDeviceType)
                        .distinct()
                        .collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(distinctTaxDeviceTypes) && distinctTaxDeviceTypes.size() > 1) {
                    return String.valueOf(TaxWareRemarkDeviceType.DEFAULT.ordinal());
                }
                else if (CollectionUtils.isNotEmpty(distinctTaxDeviceTypes)) {
                    taxDeviceType = ValueEnum.getEnumByValue(TaxDeviceType.class, distinctTaxDeviceTypes.get(0)).orElse(null);
                }
            }
            if (Objects.isNull(taxDeviceType)) {
                log.error("queryTaxDeviceType 未获取到税件设备类型:{}", queryDeviceResponse.getHead().getMessage());
                return null;
            }
            return String.valueOf(taxDeviceType.getRemarkDeviceType().ordinal());
        } else {
            log.error("queryTaxDeviceType 获取税件设备接口失败:{}", queryDeviceResponse == null ? null : queryDeviceResponse.getHead().getMessage());
            return null;
        }
    }

    /**
     * Saves one rule through the config service. Returns null on success, otherwise the response
     * message or the exception text, prefixed with a full-width colon. Failures are returned
     * rather than thrown, so the caller can append them and continue. createConfigRule passes no
     * channels.
     */
    private String addCfgConfig(MsConfigBean msConfigBean, MsCommonUserInfo userInfo, String source, String... channels) {
        MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
        msConfigAddRequestWithUserInfo.setItemDTOList(Lists.newArrayList(msConfigBean));
        msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
        try {
            Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo, channels);
            log.info("{} response====>{}", source, JsonUtils.writeObjectToFastJson(response));
            if (response.getCode().intValue() == Response.OK.intValue()) {
                return null;
            }
            return "：" + response.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("{} configName:{} error:{} ", source, msConfigBean.getConfigName(), e);
            return "：" + e;
        }
    }

    /**
     * Existence check for system rules. It finds normal rules of the request's config type and
     * business bill type for the seller group and tax number, where the bill type is either the
     * given one or empty. A null seller group is treated as 0.
     */
    private List<CfgConfigEntity> querySysConfigByAR(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(null == msConfigQueryRequest.getSellerGroupId() ? 0L : msConfigQueryRequest.getSellerGroupId());

        criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        // 同时查询通用配置(业务单类型为空)与指定业务单类型的配置
        criteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
        criteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        return cfgConfigDao.selectByExample(configExample);
    }
    /**
     * Builds an entity to filter a joined mail-rule query with the same seller, status and
     * business bill type values as above, and also passes the request's invoice type list. The
     * config type is fixed to the delivery type.
     */
    private List<CfgConfigEntity> queryMailConfigByAR(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigEntity cfgConfigEntity = new CfgConfigEntity();
        cfgConfigEntity.setSellerGroupId(null == msConfigQueryRequest.getSellerGroupId() ? 0L : msConfigQueryRequest.getSellerGroupId());
        cfgConfigEntity.setBusinessBillType(msConfigQueryRequest.getBusinessBillType());
        cfgConfigEntity.setStatus(StatusEnum.NORMAL.getStatus());
        cfgConfigEntity.setConfigType(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType());
        cfgConfigEntity.setSellerTaxNo(msConfigQueryRequest.getSellerTaxNo());
        List<String> salesbillTypeList = Lists.newArrayList("", msConfigQueryRequest.getSalesbillType());
        return cfgConfigExtDao.innerJoinMailQueryConfigByTaxNo(cfgConfigEntity, salesbillTypeList, msConfigQueryRequest.getInvoiceType());
    }

    /**
     * Existence check for isSendConfigInfo. It filters on seller group (null treated as 0), config
     * type, normal status, bill type (given or empty) and seller tax number.
     */
    private List<CfgConfigEntity> querySettingInvoiceConfigAR(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
        invoiceCriteria.andSellerGroupIdEqualTo(null != msConfigQueryRequest.getSellerGroupId() ? msConfigQueryRequest.getSellerGroupId() : Long.valueOf(0L));
        invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        invoiceCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
        invoiceCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        return cfgConfigEntities;
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }
}

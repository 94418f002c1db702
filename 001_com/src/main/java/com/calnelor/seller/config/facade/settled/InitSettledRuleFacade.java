/*
 * Turns one settlement request into seller configuration for a tenant and tax number. For each
 * product code it picks the newest settlement template, then creates or binds sales bill types for
 * the creating user. It creates rule records from the template's objects and adds
 * disconnect-notice rules through a notifier service. initRule is the entry point: it holds a
 * distributed lock keyed on source tenant, tenant and tax number, and enterRuleInit and everything
 * it calls run inside it. Errors are not thrown but appended to one StringBuilder passed through
 * every step, and a non-blank builder at the end fails the run and sends a warning message. The
 * finished settlement data is sent on only when the builder is still empty and the chosen path has
 * not turned sending off.
 */
package com.calnelor.seller.config.facade.settled;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.calnelor.micro.tax.device.contract.model.CompanyQueryInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceQueryInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.TaxDeviceInfo;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgService;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterTenantService;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserService;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoAddRequest;
import com.calnelor.seller.config.client.model.InitSettledConfigRequest;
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
import com.calnelor.seller.config.config.TaxWareInvoiceRemarkLengthProperties;
import com.calnelor.seller.config.core.enums.InitTemplateConfigEnum;
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum;
import com.calnelor.seller.config.core.enums.NewSettledTypeEnum;
import com.calnelor.seller.config.core.enums.TaxDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkIssueType;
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
import com.calnelor.seller.config.services.CfgConfigDataService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.services.TemplateObjMetadataService;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.seller.enums.BusinessBillType;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple5;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

/**
 *
 * 初始化入驻，获取模版配置创建金税接口规则
 *
 */
@Service
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class InitSettledRuleFacade {

    private static final Logger log = LoggerFactory.getLogger(InitSettledRuleFacade.class);

    /**
     * Passed as the first argument of every sendMsgMarkDownWarn call in initRule.
     */
    public static final String PUB_CODE = "http-request";

    // 开票金额默认上限
    private static final String amountLimitDefault = "9999";

    // 设备默认值
    private static final String taxDeviceTypeDefault = "0";

    /**
     * Used for the existing-rule lookups of most config types, for the tax-ware single-invoice
     * limit and for the final rule insert in addCfgConfig.
     */
    private final ConfigBizConfigService configBizConfigService;

    /**
     * Bill metadata store: existence checks for sales bill types, listing a tenant's bill objects,
     * reading the standard bill template and inserting new bill types.
     */
    private final ConfigMetaDataService configMetaDataService;

    /**
     * Carries the user-center GET of a user's bound bill types and the PUT that writes the
     * extended list back.
     */
    private final RestTemplateTools restTemplateTools;

    /**
     * Queried only by queryTaxDeviceType, for the devices registered under one tax number.
     */
    private final DeviceApiProxy deviceApiProxy;

    /**
     * Together with dingDingConfig, sends the warning messages raised by initRule to the URL from
     * getQianNiuDingUrl.
     */
    private final DingDingUtils dingDingUtils;

    private final DingDingConfig dingDingConfig;

    /**
     * Loads a settlement template's objects and fields by template id, called once for the
     * automatic variant and once for the manual one.
     */
    private final TemplateObjMetadataService templateObjMetadataService;

    /**
     * Receives the finished settlement data at the end of enterRuleInit, and only when no error
     * was recorded.
     */
    private final ConfigInfoAllInOneFacade configInfoAllInOneFacade;

    /**
     * Reads rule items by config id; used to find the taxInvoiceSource value of an existing
     * business rule.
     */
    private final CfgConfigDataService cfgConfigDataService;

    /**
     * cfgConfigDao and cfgConfigExtDao back the direct existence queries querySysConfigByAR,
     * querySettingInvoiceConfigAR and queryMailConfigByAR.
     */
    private final CfgConfigDao cfgConfigDao;

    private final CfgConfigExtDao cfgConfigExtDao;

    /**
     * Provides the distributed lock that serialises initRule per source tenant, tenant and tax
     * number.
     */
    private final RedissonHelper redissonHelper;

    /**
     * Supplies the remark length limit written into the customRemarkSize item of split rules.
     */
    private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

    /**
     * Holds the deliveryInvoiceOpenIntercept switch that createConfigRule reads for delivery
     * templates.
     */
    private final InitSettledProperties initSettledProperties;

    /**
     * Posts the disconnect-notice rule to the notifier service in createNoticeConfigRule.
     */
    private final RestTemplateHelper restTemplateHelper;

    /**
     * The three user-center services are used only in createNoticeConfigRule, to look up the
     * tenant code, the creating user's contact data and a sub-organisation name.
     */
    private final UserCenterTenantService userCenterTenantService;

    private final UserCenterUserService userCenterUserService;

    private final UserCenterOrgService userCenterOrgService;


    /**
     * 初始化入驻配置规则
     *
     * @param info 入驻配置请求对象
     * @return 是否成功
     */
    public boolean initRule(InitSettledConfigRequest info) {
        log.info("初始化入驻配置入参: {}", JsonUtils.writeObjectToFastJson(info));

        // businessNo only tags the warning messages; it plays no part in the lock key or in rule
        // creation.
        final String businessNo = info.getBusinessNo();
        // The lock key joins source tenant, tenant and tax number, so requests for the same three
        // values are serialised while other tax numbers of the same tenant are not. A Left result
        // means the lock was not obtained. A Right result carries the supplier's own boolean.
        Either<Boolean, Boolean> result = redissonHelper.tryLockAndThenSupply(String.format("initRule:%s:%s:%s",
                info.getSourceTenantId(), info.getBuyInfo().getTenantId(), info.getBuyInfo().getTaxNum()), 10, 20, () -> {
            try {
                // enterRuleInit signals success by returning null and failure by returning a
                // non-blank message. Rule errors do not reach the catch below; it handles only
                // exceptions that escape the helpers.
                String errorMsg = enterRuleInit(info);
                log.info("初始化入驻配置, 处理errorMsg : {}", errorMsg);
                if (StringUtils.isNotBlank(errorMsg)) {
                    String tenant = info.getBuyInfo().getTenantName();
                    // Context added to the warning so the failing source tenant, tenant, tax
                    // number and product codes can be told apart.
                    String msg = "sourceTenantId：" + info.getSourceTenantId()
                            + "，tenantId：" + info.getBuyInfo().getTenantId()
                            + "，taxNum：" + info.getBuyInfo().getTaxNum()
                            + "，productCode：" + info.getBuyInfo().getProductCodes();
                    log.error(tenant + errorMsg + "；" + msg);
                    // StringUtils.substring keeps at most the first 300 characters and returns
                    // shorter text unchanged.
                    dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, businessNo, businessNo,
                            StringUtils.substring(tenant + errorMsg + "；" + msg, 0, 300), dingDingConfig.getQianNiuDingUrl());
                    return false;
                }
                return true;
            } catch (Exception e) {
                log.error("初始化入驻配置 异常: {}", e.getMessage(), e);
                // Both the exception message and its toString go into the warning before the same
                // 300-character cut.
                String errorMsg = "初始化入驻配置 根据模板配置创建业务单类型及规则 创建失败，businessNo："
                        + businessNo + ",error：" + e.getMessage() + e;
                dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, businessNo, businessNo,
                        StringUtils.substring(errorMsg, 0, 300), dingDingConfig.getQianNiuDingUrl());
                return false;
            }
        });

        // 获取最终结果
        if (result.isLeft()) {
            // Lock not obtained: nothing was created, the caller gets false and a warning names
            // the tenant and the tax number.
            log.error("接口-初始化入驻配置获取分布式锁失败");

            dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, businessNo, businessNo,
                    String.format("接口-初始化入驻配置获取分布式锁失败, 租户ID: %s,税号: %s",
                            info.getBuyInfo().getTenantId(), info.getBuyInfo().getTaxNum()), dingDingConfig.getQianNiuDingUrl());
            return false;
        }

        // The Right value is true only when enterRuleInit returned no message and threw nothing.
        return result.get();
    }


    /**
     * 自动入驻，根据模板创建业务单类型及规则
     */
    private String enterRuleInit(
            InitSettledConfigRequest registrationInfo) {

        // One builder collects every error of the run. Each helper appends to it instead of
        // throwing, and callers test it with isNotBlank to see whether anything has failed so far,
        // including in earlier product codes.
        StringBuilder errorMsg = new StringBuilder();
        // 如果有错误信息 直接返回错误信息，，生成规则流程会依赖入驻配置，如果入驻配置错了，后续也没有必要继续往下处理
        if (StringUtils.isNotBlank(errorMsg)) {
            return errorMsg.toString();
        }

        // Each product code is looked up in the template map below; a code with no template adds
        // an error in getAutoSettledTemplateConfig and fails the run.
        List<String> featureCodes = registrationInfo.getBuyInfo().getProductCodes();

        // 获取模板集
        Map<String, List<InitSettledConfigRequest.SettledConfig>> settledTemplateDataMap = convertSettledTemplateList(registrationInfo.getSettledConfigs());
        // convertSettledTemplateList returns null for a null or empty config list, which ends the
        // run here with a message and no changes.
        if (Objects.isNull(settledTemplateDataMap)) {
            return "自动入驻配置模板不存在";
        }

        log.info("初始化入驻配置,查询到入驻模版: {}", JsonUtils.writeObjectToFastJson(settledTemplateDataMap));

        // 用户信息
        MsCommonUserInfo userInfo = convertUserInfo(registrationInfo);
        // 入驻类型
        Integer settledType = registrationInfo.getSettledType();
        //取出配置wrapper
        SettledConfigReplaceHelp.filterReplaceConfigItems(registrationInfo);

        // Stays false for a settled type that matches none of the three branches. Such a run
        // creates nothing, sends nothing and returns null, which initRule counts as success.
        boolean isSendConfigInfo = false;

        // The tax-number path only binds the user to bill types that already exist and creates
        // business and split rules. The channel path, also used for the group type, first creates
        // bill types and then five rule kinds.
        if (NewSettledTypeEnum.SELLER_TAXNO.code().equals(settledType)) {
            isSendConfigInfo = taxNoEnterRuleInit(registrationInfo, errorMsg, featureCodes, settledTemplateDataMap, userInfo);

        } else if (NewSettledTypeEnum.SELLER_CHANNEL.code().equals(settledType)) {
            isSendConfigInfo = channelEnterRuleInit(registrationInfo, errorMsg, featureCodes, settledTemplateDataMap, userInfo);

        } else if (NewSettledTypeEnum.SELLER_TENANT.code().equals(settledType)) {
            // 集团入驻，走渠道入驻流程
            isSendConfigInfo = channelEnterRuleInit(registrationInfo, errorMsg, featureCodes, settledTemplateDataMap, userInfo);

        }

        // 如果有错误信息 直接返回错误信息
        if (StringUtils.isNotBlank(errorMsg)) {
            // Any error from either path stops here, before the finished data is sent, even though
            // some rules or bindings may already have been written.
            return errorMsg.toString();
        }

        // 中心用户加盟入驻单据类型规则创建成功协议下发企业用户，共用协议流程
        if (isSendConfigInfo) {
            // 渠道/集团/中心 下发协议配置
            ConfigTitleAndIssueInfoAddRequest request = new ConfigTitleAndIssueInfoAddRequest();
            // Tenant, source tenant as channel, company name and tax number identify the settled
            // company to the receiving facade; the first argument of the call is always true here.
            request.setTenantId(registrationInfo.getBuyInfo().getTenantId());
            request.setChannel(registrationInfo.getSourceTenantId());
            request.setCompanyName(registrationInfo.getBuyInfo().getCompanyName());
            request.setCompanyTaxNo(registrationInfo.getBuyInfo().getTaxNum());
            configInfoAllInOneFacade.sendSettledDataFinishData(true, request);
        }
        // null is the success signal that initRule tests with isNotBlank.
        return null;
    }


    /**
     * Tax-number settlement: for each product code it binds the user to each template bill type
     * and creates business and split rules. It then adds the disconnect-notice rule and returns
     * whether sending may go ahead.
     */
    private boolean taxNoEnterRuleInit(InitSettledConfigRequest registrationInfo,
            StringBuilder errorMsg,
            List<String> featureCodes,
            Map<String, List<InitSettledConfigRequest.SettledConfig>> settledTemplateDataMap,
            MsCommonUserInfo userInfo) {

        log.info("初始化入驻配置, 中心用户加盟入参: {}", JsonUtils.writeObjectToFastJson(registrationInfo));

        // 是否成功，默认成功
        boolean isSendConfigInfo = true;
        // The label lets a failed user binding jump straight to the next product code, skipping
        // that code's remaining bill types and its disconnect-notice rule.
        l1:
        for (String featureCode : featureCodes) {
            // 自动入驻配置模板
            Tuple5<Boolean, SettledTemplateConifgVo, List<String>, Integer, SettledTemplateConifgVo> tuple5 = getAutoSettledTemplateConfig(errorMsg, settledTemplateDataMap, featureCode);
            // 校验模板结果
            // 如果校验结果不符合条件 直接跳过
            if (Objects.nonNull(tuple5._1()) && !tuple5._1()) {
                // A false first element means the template was missing or could not be loaded; the
                // reason is already in errorMsg.
                continue;
            }
            // A null second element means no automatic template came back; the code is skipped
            // without an error.
            if (Objects.isNull(tuple5._2())) {
                log.info("[中心用户加盟]未查询到任何规则配置，自动入驻流程应该只创建默认业务单类型 featureCode:{},tenantId:{}", featureCode, registrationInfo.getBuyInfo().getTenantId());
                continue;
            }

            // Holds the template's own bill type followed by its referenced ones, so the list
            // always has at least one entry.
            List<String> salesBillTypeList = tuple5._3();
            for (String salesBillType : salesBillTypeList) {
                // 绑定用户业务类型关系
                Boolean bindSalesbillSuccess = bindSalesbillType(registrationInfo, userInfo, errorMsg, featureCode, salesBillType);
                if (!bindSalesbillSuccess) {
                    // 绑定用户失败，继续处理下一个产品服务包代码
                    continue l1;
                }

                // 获取当前渠道在业务单的国税发票来源
                String taxInvoiceSource = getExistsTaxInvoiceSource(registrationInfo);

                // 新增销项业务规则
                createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                        Tuple.of(InitTemplateConfigEnum.SYSTEM_TEMPLATE, ConfigTypeEnum.SYS_CONFIG_TYPE, "销项业务规则"), taxInvoiceSource, salesBillType);
                // 新增拆票规则
                createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                        Tuple.of(InitTemplateConfigEnum.INVOICE_SPLIT_TEMPLATE, ConfigTypeEnum.SPLIT_CONFIG_TYPE, "拆票规则"), null, salesBillType);
                // 如果有错误信息
                // 说明创建规则失败，后续流程不需要处理了，直接跳至下个业务单或商品包代码
                if (StringUtils.isNotBlank(errorMsg)) {
                    // errorMsg is shared across product codes, so an error from any earlier code
                    // or bill type also turns sending off. Once false, it stays false because the
                    // check below is then skipped.
                    isSendConfigInfo = false;
                }

                // 不影响下发的前置条件
                if (isSendConfigInfo) {
                    // 是否满足下发，校验 抬头 、人员规则
                    isSendConfigInfo = isSendConfigInfo(registrationInfo, tuple5, salesBillType);
                }
            }

            // 若业务单类型循环结束后【以下前面配置项无业务强相关性】
            // 新增掉线通知规则
            createNoticeConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                    Tuple.of(InitTemplateConfigEnum.DISCONNECT_NOTICE_TEMPLATE, ConfigTypeEnum.DISCONNECT_NOTICE_CONFIG_TYPE, "掉线通知规则"));
            if (StringUtils.isNotBlank(errorMsg)) {
                // Errors from the notice rule also block sending, even though that rule does not
                // depend on any bill type.
                isSendConfigInfo = false;
            }
        }
        // A code skipped because its template was missing leaves this true. The error that code
        // appended still makes enterRuleInit return before anything is sent.
        return isSendConfigInfo;
    }


    /**
     * Channel and group settlement: for each product code it creates or finds each bill type,
     * binds the user, creates five rule kinds and the disconnect-notice rule. It returns whether
     * sending may go ahead.
     */
    private boolean channelEnterRuleInit(InitSettledConfigRequest registrationInfo,
            StringBuilder errorMsg,
            List<String> featureCodes,
            Map<String, List<InitSettledConfigRequest.SettledConfig>> settledTemplateDataMap,
            MsCommonUserInfo userInfo) {

        log.info("初始化入驻配置, 渠道/中心租户入驻入参: {}", JsonUtils.writeObjectToFastJson(registrationInfo));

        // 是否成功，默认成功
        boolean isSendConfigInfo = true;
        // Product codes run in request order, and all of them write into the same errorMsg.
        for (String featureCode : featureCodes) {
            // 自动入驻配置模板
            Tuple5<Boolean, SettledTemplateConifgVo, List<String>, Integer, SettledTemplateConifgVo> tuple5 = getAutoSettledTemplateConfig(errorMsg, settledTemplateDataMap, featureCode);
            // 校验模板结果
            // 如果校验结果不符合条件 直接跳过
            if (Objects.nonNull(tuple5._1()) && !tuple5._1()) {
                continue;
            }
            if (Objects.isNull(tuple5._2())) {
                log.info("未查询到任何规则配置，自动入驻流程应该只创建默认业务单类型 featureCode:{},tenantId:{}", featureCode, registrationInfo.getBuyInfo().getTenantId());
                continue;
            }

            // A toCFlag of 1 marks a to-C template; any other value, including null, is handled as
            // an ordinary template.
            boolean isToC = Objects.equals(1, tuple5._4());

            List<String> salesBillTypeList = tuple5._3();
            for (String salesBillType : salesBillTypeList) {
                // 新增业务单类型
                Tuple2<Boolean, String> createSalesbillTypeResult = createSalesbillType(registrationInfo, userInfo, errorMsg, featureCode, tuple5, salesBillType);
                // createSalesbillType returns (true, null) for a new or already existing type. It
                // returns (false, name) when a to-C template finds an existing to-C type, and
                // (false, null) on failure with an error appended.
                Boolean createSalesbillSuccess = createSalesbillTypeResult._1();
                String existToCSalesbillType = createSalesbillTypeResult._2();

                // 如果入驻类型为toC 且 存在toC单据类型 不管新增业务单成功与否，都往下跑
                if (createSalesbillSuccess || (isToC && StringUtils.isNotBlank(existToCSalesbillType)) ) {
                    // 如果入驻类型为toC 且 存在toC单据类型 则用toC单据类型进行处理
                    // 绑定toc单据类型关系 | 绑定用户业务类型关系
                    if( isToC && StringUtils.isNotBlank(existToCSalesbillType) ){
                        // For a to-C template with an existing to-C type, the user is bound to
                        // that existing type instead of the template's type. No rules are created,
                        // and only the send check runs, against the existing type.
                        addBusiTypeAndUserRelation(registrationInfo, userInfo, errorMsg, existToCSalesbillType);
                        // 是否满足下发，校验 抬头 、人员规则
                        isSendConfigInfo = isSendConfigInfo && isSendConfigInfo(registrationInfo, tuple5, existToCSalesbillType);
                        // The continue skips the error check below, so errors from this binding
                        // turn sending off only at the end of the product code.
                        continue;
                    }
                    else{
                        // 绑定用户业务类型关系
                        addBusiTypeAndUserRelation(registrationInfo, userInfo, errorMsg, salesBillType);

                        // 获取当前渠道在业务单的国税发票来源
                        String taxInvoiceSource = getExistsTaxInvoiceSource(registrationInfo);

                        // 新增销项业务规则
                        createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                                Tuple.of(InitTemplateConfigEnum.SYSTEM_TEMPLATE, ConfigTypeEnum.SYS_CONFIG_TYPE, "销项业务规则"), taxInvoiceSource, salesBillType);
                        // 新增拆票规则
                        createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                                Tuple.of(InitTemplateConfigEnum.INVOICE_SPLIT_TEMPLATE, ConfigTypeEnum.SPLIT_CONFIG_TYPE, "拆票规则"), null, salesBillType);
                        // 新增组合合并规则
                        createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                                Tuple.of(InitTemplateConfigEnum.MERGE_RULE_TEMPLATE, ConfigTypeEnum.BILL_MERGE_TYPE, "组合合并规则"), null, salesBillType);
                        // 新增发票推送规则
                        createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                                Tuple.of(InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE, ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE, "发票推送规则"), null, salesBillType);
                        // 新增发票匹配规则
                        createConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                                Tuple.of(InitTemplateConfigEnum.INVOICE_MATCH_TEMPLATE, ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE, "发票匹配规则"), null, salesBillType);

                    }
                } else {
                    // Reached when creation failed, or when a to-C template found a to-C type with
                    // a blank name. The bill type then gets no binding and no rules, and only the
                    // failure case leaves an error.
                    continue;
                }

                // 如果有错误信息
                // 说明创建规则失败，后续流程不需要处理了，直接跳至下个业务单或商品包代码
                if (StringUtils.isNotBlank(errorMsg)) {
                    // Any error so far, from this bill type or an earlier one, turns sending off
                    // for the rest of the run.
                    isSendConfigInfo = false;
                }

                // 不影响下发的前置条件
                if (isSendConfigInfo) {
                    // 是否满足下发，校验 抬头 、人员规则
                    isSendConfigInfo = isSendConfigInfo(registrationInfo, tuple5, salesBillType);
                }
            }

            // 新增发票掉线通知规则
            createNoticeConfigRule(registrationInfo, userInfo, tuple5, errorMsg, featureCode,
                    Tuple.of(InitTemplateConfigEnum.DISCONNECT_NOTICE_TEMPLATE, ConfigTypeEnum.DISCONNECT_NOTICE_CONFIG_TYPE, "开票掉线通知规则"));
            if (StringUtils.isNotBlank(errorMsg)) {
                isSendConfigInfo = false;
            }
        }
        return isSendConfigInfo;
    }

    /**
     * 获取当前渠道在业务单的国税发票来源
     * @param registrationInfo 入驻信息
     * @return 国税发票来源
     */
    private String getExistsTaxInvoiceSource(InitSettledConfigRequest registrationInfo) {
        // 当前条件默认业务单集合
        MsMataDataQueryRequest mataDataQueryRequest = new MsMataDataQueryRequest();
        // Lists at most 100 bill objects of the tenant with status 1. A tenant with more bill
        // objects has only this first page searched.
        mataDataQueryRequest.setGroupId(registrationInfo.getBuyInfo().getTenantId());
        mataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        mataDataQueryRequest.setObjStatus(1);
        //固定pagesize，防止查询不到业务单类型
        mataDataQueryRequest.setPageNo(1);
        mataDataQueryRequest.setPageSize(100);

        List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(mataDataQueryRequest);
        if(CollectionUtils.isEmpty(cfgBusinessObjEntities)){
            log.info("商户不存在渠道类型的业务单，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getBuyInfo().getTenantId());
            // An empty string tells createConfigRule to fall back to the template's own source.
            return "";
        }

        // 渠道类型的业务单
        List<String> channelSalesbillTypeList = cfgBusinessObjEntities.stream()
                .filter(r-> StringUtils.isNotBlank(r.getChannel()))
                .map(CfgBusinessObjEntity::getObjType)
                .collect(Collectors.toList());

        if(CollectionUtils.isEmpty(channelSalesbillTypeList)) {
            log.info("商户不存在渠道类型的业务单，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getBuyInfo().getTenantId());
            return "";
        }

        // 查询业务单对应的销项业务规则
        for(String salesbillType: channelSalesbillTypeList){
            // Looks for an existing business rule (SYS_CONFIG_TYPE) of this tenant and tax number
            // for each channel bill type in turn. The first usable source found decides the result
            // for every bill type of the run.
            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setSellerGroupId(registrationInfo.getBuyInfo().getTenantId());
            msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
            msConfigQueryRequest.setSalesbillType(salesbillType);
            msConfigQueryRequest.setSellerTaxNo(registrationInfo.getBuyInfo().getTaxNum());
            List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
            if(CollectionUtils.isEmpty(settingCfgConfigEntityList)){
                continue;
            }

            // 获取规则配置项
            List<Long> configIdList = settingCfgConfigEntityList.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
            // Only items named taxInvoiceSource are requested; the name check below repeats that
            // filter on each returned row.
            List<CfgConfigItemEntity> taxInvoiceSourceItemList = cfgConfigDataService.queryItemByConfigIdList(configIdList, "taxInvoiceSource");
            if(CollectionUtils.isEmpty(taxInvoiceSourceItemList)){
                continue;
            }

            for(CfgConfigItemEntity entity : taxInvoiceSourceItemList) {
                if (!"taxInvoiceSource".equals(entity.getConfigItemName())) {
                    continue;
                }
                // The value is a JSON list, and its first element wins. A stored value of
                // ["A","B"] returns "A", while a blank value or "[]" moves on to the next item or
                // bill type.
                if (StringUtils.isNotBlank(entity.getConfigItemValue())
                        && CollectionUtils.isNotEmpty(JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class))
                        && StringUtils.isNotBlank(String.valueOf(JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class).get(0)))) {
                    return String.valueOf(JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class).get(0));
                }
            }
        }

        log.info("商户不存在渠道类型的销项业务规则 或 销项业务规则的国税发票来源为空，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getBuyInfo().getTenantId());
        return "";
    }

    // 是否满足下发，校验 抬头 、人员规则
    private Boolean isSendConfigInfo(InitSettledConfigRequest registrationInfo,
            Tuple5<Boolean, SettledTemplateConifgVo, List<String>, Integer, SettledTemplateConifgVo> tuple5, String salesbillType) {

        log.info("初始化入驻配置，判断是否满足下发，入参: {}, 模版配置: {}",
                JsonUtils.writeObjectToFastJson(registrationInfo),
                JsonUtils.writeObjectToFastJson(tuple5));

        // The manual template (fifth element) decides which rules must exist; the automatic
        // template is not consulted here.
        SettledTemplateConifgVo settledTemplateConfigVo = tuple5._5;

        if (Objects.isNull(settledTemplateConfigVo)
                || CollectionUtils.isEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
            // No manual template, or one without objects, demands nothing, so sending is allowed.
            return true;
        }

        // 校验发票抬头
        List<SettledTemplateConifgVo.CfgTemplateObjVo> invoiceInfoTemplateList = settledTemplateConfigVo.getCfgTemplateObjVoList()
                .stream()
                .filter(
                        r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode()
                                .contains(InitTemplateConfigEnum.INVOICE_INFO_TEMPLATE.getObjCode()))
                .collect(Collectors.toList());

        // One request serves both checks, and only its config type changes between them.
        // querySettingInvoiceConfigAR ignores the business bill type set here.
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        msConfigQueryRequest.setSellerGroupId(registrationInfo.getBuyInfo().getTenantId());
        msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        msConfigQueryRequest.setSalesbillType(salesbillType);
        msConfigQueryRequest.setSellerTaxNo(registrationInfo.getBuyInfo().getTaxNum());

        // 发票抬头规则
        if (!CollectionUtils.isEmpty(invoiceInfoTemplateList)) {
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType());
            List<CfgConfigEntity> settingCfgConfigEntityList = querySettingInvoiceConfigAR(msConfigQueryRequest);
            // Counts are compared, not content. With two invoice-title template objects and one
            // matching rule (for this bill type or for all bill types), 1 < 2 fails the check.
            if (CollectionUtils.isEmpty(settingCfgConfigEntityList) || settingCfgConfigEntityList.size() < invoiceInfoTemplateList.size()) {
                log.info("开票抬头规则未配置，不下发集成平台，tenantId=" + registrationInfo.getBuyInfo().getTenantId() + ",SellerTaxNo=" + registrationInfo.getBuyInfo().getTaxNum() + ",salesbillType=" + salesbillType);
                return false;
            }
        }

        // 票面人员模板
        List<SettledTemplateConifgVo.CfgTemplateObjVo> invoiceMemberTemplateList = settledTemplateConfigVo.getCfgTemplateObjVoList()
                .stream()
                .filter(
                        r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode()
                                .contains(InitTemplateConfigEnum.INVOICE_MEMBER_INFO_TEMPLATE.getObjCode()))
                .collect(Collectors.toList());

        if (!CollectionUtils.isEmpty(invoiceMemberTemplateList)) {
            // The same count rule applies to invoice-member template objects, checked against
            // INVOICE_USER_CONFIG_TYPE rules.
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType());
            // 票面人员规则
            List<CfgConfigEntity> settingCfgConfigEntityList = querySettingInvoiceConfigAR(msConfigQueryRequest);
            if (CollectionUtils.isEmpty(settingCfgConfigEntityList) || settingCfgConfigEntityList.size() < invoiceMemberTemplateList.size()) {
                log.info("票面人员规则配置未配置，不下发集成平台，tenantId=" + registrationInfo.getBuyInfo().getTenantId() + ",SellerTaxNo=" + registrationInfo.getBuyInfo().getTaxNum() + ",salesbillType=" + salesbillType);
                return false;
            }
        }
        // Both checks passed, or their template groups were empty.
        return true;
    }


    /**
     * 获取配置规则模版
     */
    private Tuple5<Boolean, SettledTemplateConifgVo, List<String>, Integer, SettledTemplateConifgVo> getAutoSettledTemplateConfig(StringBuilder errorMsg,
            Map<String, List<InitSettledConfigRequest.SettledConfig>> settledTemplateDataMap,
            String featureCode) {

        // Several configs may share one product code, because convertSettledTemplateList grouped
        // them by code.
        List<InitSettledConfigRequest.SettledConfig> settledTemplateDataVoList = settledTemplateDataMap.get(featureCode);

        if (CollectionUtils.isEmpty(settledTemplateDataVoList)) {
            // A false first element tells both callers to skip the code. The message is already in
            // errorMsg, so the run fails in the end.
            errorMsg.append("自动入驻配置模板不存在（产品服务包代码：" + featureCode + " ），");
            // 自动入驻配置模板不存在 则跳过本次循环
            return Tuple.of(false, null,  null, null, null);
        }
        // 获取最新版本的模板
        InitSettledConfigRequest.SettledConfig settledTemplateDataVo = settledTemplateDataVoList.get(0);

        // With several configs the latest updateTime wins: update times 100 and 300 pick the one
        // at 300. With exactly one config the sort is skipped.
        if (settledTemplateDataVoList.size() > 1) {
            log.info("自动入驻配置模板有" + settledTemplateDataVoList.size() + "个（产品服务包代码：" + featureCode + " ），");
            // 按照最新版本排序
            settledTemplateDataVo = settledTemplateDataVoList
                    .stream()
                    .sorted(Comparator.comparing(InitSettledConfigRequest.SettledConfig::getUpdateTime).reversed())
                    .findFirst()
                    .get();
        }

        // 根据模板id，查询模板对象与模板对象字段信息【自动入驻】
        Either<String, SettledTemplateConifgVo> either = templateObjMetadataService.querySettledTemplateConfigItem(settledTemplateDataVo.getId(), false);
        // The automatic template is required; if it cannot be loaded, the code is skipped with an
        // error.
        if (either.isLeft()) {
            errorMsg.append("自动入驻配置—自动创建规则模板获取错误：" + either.getLeft() + "（产品服务包代码：" + featureCode + " ），");
            // 自动入驻配置模板不存在 则跳过本次循环
            return Tuple.of(false, null,  null, null, null);
        }

        // 根据模板id，查询模板对象与模板对象字段信息【手动入驻】
        Either<String, SettledTemplateConifgVo> eitherManual = templateObjMetadataService.querySettledTemplateConfigItem(settledTemplateDataVo.getId(), true);
        // The manual template is optional. Without it the fifth element is null, and
        // isSendConfigInfo later allows sending without any check.
        if (eitherManual.isLeft()) {
            log.info("自动入驻配置—未获取到手动入驻模板：" + eitherManual.getLeft() + "（产品服务包代码：" + featureCode + " ），");
            // 自动入驻配置模板不存在 则继续逻辑
            return Tuple.of(null, either.get(), joinSalesbillType(settledTemplateDataVo), settledTemplateDataVo.getToCFlag(), null);
        }

        // 必传配置自动入驻模板+可选配置手动入驻模板
        return Tuple.of(null, either.get(), joinSalesbillType(settledTemplateDataVo), settledTemplateDataVo.getToCFlag(), eitherManual.get());

    }

    /**
     * Keeps order and duplicates: type A with references [B, C] gives [A, B, C], and a config
     * without references gives [A].
     */
    private List<String> joinSalesbillType(InitSettledConfigRequest.SettledConfig settledConfig){
        List<String> list = new ArrayList<>();
        list.add(settledConfig.getSalesbillType());
        if( CollectionUtils.isNotEmpty(settledConfig.getRefSalesbillList()) ){
            list.addAll(settledConfig.getRefSalesbillList());
        }
        return list;
    }

    private Map<String, List<InitSettledConfigRequest.SettledConfig>> convertSettledTemplateList(
            List<InitSettledConfigRequest.SettledConfig> settledConfigs) {

        // Collectors.groupingBy throws on a null key, so every config needs a product code.
        // Configs that share a code end up in one list in input order.
        if (CollectionUtils.isNotEmpty(settledConfigs)) {
            return settledConfigs.stream()
                    .collect(Collectors.groupingBy(InitSettledConfigRequest.SettledConfig::getProductCode));
        }

        // null, not an empty map, is what enterRuleInit tests to report that no template exists.
        return null;

    }


    //设置用户信息
    private MsCommonUserInfo convertUserInfo(final InitSettledConfigRequest registrationInfo) {
        // The tenant id doubles as the group id, and the request's creating user becomes the
        // acting user for every insert and binding.
        MsCommonUserInfo userInfo = new MsCommonUserInfo();
        userInfo.setGroupId(registrationInfo.getBuyInfo().getTenantId());
        userInfo.setUserId(registrationInfo.getBuyInfo().getCreateUserId());
        return userInfo;
    }


    /**
     * 新增业务单类型
     *      是否需要再记录 toC业务单类型？待确定
     * @return 创建成功、toC业务单类型
     */
    public Tuple2<Boolean, String> createSalesbillType(InitSettledConfigRequest registrationInfo,
            MsCommonUserInfo userInfo,
            StringBuilder errorMsg,
            String featureCode,
            Tuple5<Boolean, SettledTemplateConifgVo, List<String>, Integer, SettledTemplateConifgVo> tuple5,
            String salesbillType) {

        // The second tuple element is the automatic template and the fourth is the to-C flag; the
        // manual template is not used here.
        SettledTemplateConifgVo settledTemplateConfigVo = tuple5._2();
        Integer toCFlag = tuple5._4();

        // This request is used only by the standard-template fallback further down; the existence
        // check takes tenant and type directly.
        MsMataDataQueryRequest mataDataQueryRequest = new MsMataDataQueryRequest();
        mataDataQueryRequest.setGroupId(registrationInfo.getBuyInfo().getTenantId());
        mataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        mataDataQueryRequest.setObjType(salesbillType);
        mataDataQueryRequest.setObjStatus(1);
        mataDataQueryRequest.setPageNo(1);
        mataDataQueryRequest.setPageSize(5);
        boolean salesbillTypeExist = configMetaDataService
                .checkSalesbillTypeExist(registrationInfo.getBuyInfo().getTenantId(), salesbillType);

        // 如果此业务单类型 已注册 则结束
        if (salesbillTypeExist) {
            // An existing type counts as success, so the channel path still binds the user and
            // creates rules for it.
            log.info("{}业务单类型已存在 tenantId：{}", salesbillType, registrationInfo.getBuyInfo().getTenantId());
            // 不存在toC单据类型
            return Tuple.of( true, null);
        }
        // 带有toc标识的，自动入驻要带出原有已入驻的源单据
        if(Objects.nonNull(toCFlag) && toCFlag == 1){
            // 是toC，则查询存在toc的业务单
            MsMataDataQueryRequest toCMataDataQueryRequest = new MsMataDataQueryRequest();
            // To-C lookup: the tenant's bill objects with objFlag 1 and status 1, first page of 5.
            // The first one's name is handed back so the caller binds to it instead of creating a
            // new type.
            toCMataDataQueryRequest.setGroupId(registrationInfo.getBuyInfo().getTenantId());
            toCMataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
            toCMataDataQueryRequest.setObjFlag(1);
            toCMataDataQueryRequest.setObjStatus(1);
            toCMataDataQueryRequest.setPageNo(1);
            toCMataDataQueryRequest.setPageSize(5);
            List<CfgBusinessObjEntity> toCCfgBusinessObjEntities = configMetaDataService.queryMetaDataList(toCMataDataQueryRequest);
            if (CollectionUtils.isNotEmpty(toCCfgBusinessObjEntities)) {
                // 存在toC单据类型
                return Tuple.of( false, ( toCCfgBusinessObjEntities.get(0).getObjName() ) );
            }
        }

        //获取参数，如果为空则用业务单默认参数
        String objDesc = "";
        // Bill fields come from the template's bill object when it has fields, and otherwise from
        // the standard bill template.
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList =  Lists.newArrayList();

        //有模版，自动入驻配置模板数据
        Optional<SettledTemplateConifgVo.CfgTemplateObjVo> optional = Optional.empty();
        // Only the first template object whose code contains the bill template code is used.
        if (Objects.nonNull(settledTemplateConfigVo) && CollectionUtils.isNotEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
            optional = settledTemplateConfigVo.getCfgTemplateObjVoList().stream()
                    .filter(r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode().contains(InitTemplateConfigEnum.BILL_TEMPLATE.getObjCode()))
                    .findFirst();
        }

        if(optional.isPresent() && !CollectionUtils.isEmpty(optional.get().getCfgTemplateObjMetadataList())){
            SettledTemplateConifgVo.CfgTemplateObjVo cfgTemplateObjVo = optional.get();
            objDesc = cfgTemplateObjVo.getTemplateObjDesc();
            //业务单具体参数
            List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> cfgTemplateObjMetadataList = cfgTemplateObjVo.getCfgTemplateObjMetadataList();
            for (SettledTemplateConifgVo.CfgTemplateObjMetadataVo bean : cfgTemplateObjMetadataList) {
                // The template keeps a default as a JSON string, parsed here into a list. A
                // default of ["x"] gives a one-element list, and a blank value gives an empty
                // list.
                List<String> fieldDefaultValue = StringUtils.isBlank(bean.getFieldDefaultValue())?Lists.newArrayList():io.geewit.web.utils.JsonUtils.fromJson(bean.getFieldDefaultValue(),new TypeReference<List<String>>(){});
                //释放内存
                bean.setFieldEnumValue(null);
                // Enum and default values are nulled before the copy, and the copy then gets the
                // parsed default list and an empty enum list set explicitly.
                bean.setFieldDefaultValue(null);
                MsBusinessObjMetadataBean msBusinessObjMetadataBean = new MsBusinessObjMetadataBean();
                BeanUtils.copyProperties(bean,msBusinessObjMetadataBean);
                msBusinessObjMetadataBean.setFieldDefaultValue(fieldDefaultValue);
                msBusinessObjMetadataBean.setFieldEnumValue(Lists.newArrayList());
                // Null or empty highlight values become an empty list, the same as in the fallback
                // branch.
                if(CollectionUtils.isEmpty(msBusinessObjMetadataBean.getFieldHighlightValue())){
                    msBusinessObjMetadataBean.setFieldHighlightValue(Lists.newArrayList());
                }
                msBusinessObjMetadataBeanList.add(msBusinessObjMetadataBean);
            }
        }else {
            //查询业务单标准模板
            log.info("自动入驻配置模板—未获取到【业务单】自动创建规则模板，需要查询业务单标准模板（产品服务包代码：" + featureCode + " ）；"
                    + " tenantId：" + registrationInfo.getBuyInfo().getTenantId());

            // A tenant without a standard bill template cannot get the type; the error ends this
            // bill type and counts as a failure.
            msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(mataDataQueryRequest);
            if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
                // 不存在default业务单类型 则舍弃此代码 此代码在租户模式没有业务单默认模板数据
                errorMsg.append("业务单默认模板数据不存在 tenantId：" + registrationInfo.getBuyInfo().getTenantId());
                // 业务单类型新增失败，舍弃此代码
                return Tuple.of( false, null);
            }
            // Null enum, highlight and default lists are replaced by empty ones before the insert.
            msBusinessObjMetadataBeanList.forEach(r -> {
                if(CollectionUtils.isEmpty(r.getFieldEnumValue())){
                    r.setFieldEnumValue(Lists.newArrayList());
                }
                if(CollectionUtils.isEmpty(r.getFieldHighlightValue())){
                    r.setFieldHighlightValue(Lists.newArrayList());
                }
                if(CollectionUtils.isEmpty(r.getFieldDefaultValue())){
                    r.setFieldDefaultValue(Lists.newArrayList());
                }
            });
        }

        // The new type's name and type code are both the sales bill type, and channel records the
        // source tenant.
        MsBusinessObjBean msBusinessObjBean = new MsBusinessObjBean();
        msBusinessObjBean.setItems(msBusinessObjMetadataBeanList);
        msBusinessObjBean.setObjCode("bill");
        msBusinessObjBean.setObjDesc(objDesc);
        msBusinessObjBean.setObjName(salesbillType);
        msBusinessObjBean.setObjType(salesbillType);
        msBusinessObjBean.setChannel(registrationInfo.getSourceTenantId());
        // 保存新增的业务单toc标识
        if(Objects.nonNull(toCFlag) && toCFlag == 1){
            // objFlag 1 is what the to-C lookup above searches for, so a type created from a to-C
            // template is found by later runs.
            msBusinessObjBean.setObjFlag(1);
        }

        List<MsBusinessObjBean> itemDTOList = new ArrayList<>();
        itemDTOList.add(msBusinessObjBean);

        MsMataDataAddRequestWithUserInfo mataDataAddRequest = new MsMataDataAddRequestWithUserInfo();
        mataDataAddRequest.setItemDTOList(itemDTOList);
        mataDataAddRequest.setUserInfo(userInfo);

        try {
            // addMetaObjData returns a status code; anything other than Response.OK is a failure
            // with an error appended.
            int isOk = configMetaDataService.addMetaObjData(mataDataAddRequest);

            if (isOk == Response.OK) {
                log.info(registrationInfo.getBuyInfo().getTenantName() + "(" + registrationInfo.getBuyInfo().getTenantId() + ")" + "租户业务单类型保存成功,"
                        + "featureCode:" + featureCode);
                // 新增业务单
                return Tuple.of( true, null);
            } else {
                errorMsg.append("新增业务单类型失败，"
                        + "tenantId：" + registrationInfo.getBuyInfo().getTenantId()
                        + ",featureCode:" + featureCode
                        + "；"
                );
                // 业务单类型新增失败
                return Tuple.of( false, null);
            }
        } catch (Exception e) {
            // Exceptions are turned into an error entry rather than rethrown, like every other
            // step.
            String error = "新增业务单类型失败，"
                    + "tenantId：" + registrationInfo.getBuyInfo().getTenantId()
                    + ",featureCode:" + featureCode
                    + "，errorMsg："
                    + e + "；";
            log.error(error);
            errorMsg.append(error);
            // 业务单类型新增失败
            return Tuple.of( false, null);
        }
    }

    /**
     * 绑定用户业务类型关系
     *
     * @return 绑定成功/失败
     */
    public Boolean bindSalesbillType(InitSettledConfigRequest registrationInfo,
            MsCommonUserInfo userInfo,
            StringBuilder errorMsg,
            String featureCode,
            String salesbillType) {

        // 业务单类型不存在 则放弃绑定此业务单
        boolean salesbillTypeExist = configMetaDataService
                .checkSalesbillTypeExist(registrationInfo.getBuyInfo().getTenantId(), salesbillType);
        // The tax-number path never creates bill types, so a missing one is an error and makes the
        // caller skip the whole product code.
        if (!salesbillTypeExist) {
            log.warn("[中心用户加盟]用户绑定单据类型: {}, tenantId:{} 下的 单据类型不存在, 入驻信息: {}", salesbillType, registrationInfo.getBuyInfo().getTenantId(), JsonUtils.writeObjectToFastJson(registrationInfo));
            errorMsg.append("中心用户加盟，绑定单据类型失败，单据类型:" + salesbillType + "（tenantId：" + registrationInfo.getBuyInfo().getTenantId() + "，产品服务包代码："
                    + featureCode + " ）；");
            // 用户业务类型绑定失败，不存在这个业务单类型
            return false;
        }

        List<BusinessExtensionAttribute> list = Lists.newArrayList();

        // 查询 用户中心中人员已绑定的业务单类型
        int errorMsgLength = errorMsg.length();
        // queryBusiTypeAndUserRelation returns null both on failure and when the user center sends
        // no result, so a failure is detected by whether the builder grew.
        UserInfoFromUserCenterVO userInfoFromUserCenterVO = queryBusiTypeAndUserRelation(registrationInfo, userInfo, errorMsg);
        // A failed lookup appends to errorMsg and returns null, and then nothing is bound, so the
        // existing bindings are kept.
        if (errorMsg.length() != errorMsgLength) {
            // Returning false here also makes taxNoEnterRuleInit skip to the next product code.
            return false;
        }
        // With no stored bindings, the list sent below holds only this type.
        if (Objects.isNull(userInfoFromUserCenterVO)
                || StringUtils.isBlank(userInfoFromUserCenterVO.getBusinessExtensionAttribute())) {
            log.info("[中心用户加盟]未查询到人员在用户中心已绑定的业务单类型 userId:" + userInfo.getUserId().toString()
                    + ", tenantId:" + registrationInfo.getBuyInfo().getTenantId() + "；"
            );
        } else {
            // The stored value is a JSON array of binding entries. It is parsed so the new entry
            // can be added alongside the existing ones.
            list = JsonUtils
                    .writeJsonToListObject(userInfoFromUserCenterVO.getBusinessExtensionAttribute(),
                            BusinessExtensionAttribute.class);
        }

        // 如果绑定过了则不重复绑定 直接跳过本次循环
        Optional<BusinessExtensionAttribute> optional = list.stream()
                .filter(i -> Objects.nonNull(i) && StringUtils.isNotBlank(i.getObjType()) && i.getObjType()
                        .equals(salesbillType)).findFirst();
        // Type already bound: nothing is written and the call counts as success.
        if (optional.isPresent()) {
            // 用户中心人员已绑定过该业务单类型
            log.info("[中心用户加盟]用户中心人员已绑定过该业务单类型，不再绑定 userId:{}, tenantId:{}, salesbillType:{}", userInfo.getUserId().toString(),  registrationInfo.getBuyInfo().getTenantId(), salesbillType);
            return true;
        } else {
            // The whole list, the old entries plus this one with an empty metaList, goes to the
            // user center in one PUT.
            BusinessExtensionAttribute businessExtensionAttribute = new BusinessExtensionAttribute();
            businessExtensionAttribute.setObjType(salesbillType);
            businessExtensionAttribute.setMetaList(Lists.newArrayList());
            list.add(businessExtensionAttribute);
            // 绑定业务单类型
            addRelation(registrationInfo, userInfo, errorMsg, list);
        }
        // True even if addRelation failed. That failure shows only in errorMsg and is caught by
        // the caller's isNotBlank check.
        return true;
    }


    /**
     * 绑定用户业务类型关系
     *
     */
    public void addBusiTypeAndUserRelation(InitSettledConfigRequest registrationInfo,
            MsCommonUserInfo userInfo,
            StringBuilder errorMsg,
            String salesbillType) {

        // Same steps as bindSalesbillType but without the bill type existence check; the channel
        // path calls it after the type was created or found.
        List<BusinessExtensionAttribute> list = Lists.newArrayList();

        // 查询 用户中心中人员已绑定的业务单类型
        int errorMsgLength = errorMsg.length();
        UserInfoFromUserCenterVO userInfoFromUserCenterVO = queryBusiTypeAndUserRelation(registrationInfo, userInfo, errorMsg);
        // As in bindSalesbillType, a failed lookup appends to errorMsg and then nothing is bound, so
        // the existing bindings are kept.
        if (errorMsg.length() != errorMsgLength) {
            // Lookup errors stay in errorMsg, and nothing is reported back to the caller.
            return;
        }
        if (Objects.isNull(userInfoFromUserCenterVO)
                || StringUtils.isBlank(userInfoFromUserCenterVO.getBusinessExtensionAttribute())) {
            log.info("未查询到人员在用户中心已绑定的业务单类型 userId:" + userInfo.getUserId().toString()
                    + ", tenantId:" + registrationInfo.getBuyInfo().getTenantId() + "；"
            );
        } else {
            list = JsonUtils
                    .writeJsonToListObject(userInfoFromUserCenterVO.getBusinessExtensionAttribute(),
                            BusinessExtensionAttribute.class);
        }

        // 如果绑定过了则不重复绑定 直接跳过本次循环
        Optional<BusinessExtensionAttribute> optional = list.stream()
                .filter(i -> Objects.nonNull(i) && StringUtils.isNotBlank(i.getObjType()) && i.getObjType()
                        .equals(salesbillType)).findFirst();
        if (optional.isPresent()) {
            // 用户中心人员已绑定过该业务单类型
            log.info("用户中心人员已绑定过该业务单类型，不再绑定 userId:{}, tenantId:{}, salesbillType:{}", userInfo.getUserId().toString(),  registrationInfo.getBuyInfo().getTenantId(), salesbillType);
        } else {
            BusinessExtensionAttribute businessExtensionAttribute = new BusinessExtensionAttribute();
            businessExtensionAttribute.setObjType(salesbillType);
            businessExtensionAttribute.setMetaList(Lists.newArrayList());
            list.add(businessExtensionAttribute);
            // 绑定业务单类型
            addRelation(registrationInfo, userInfo, errorMsg, list);
        }
    }

    // 绑定业务单类型
    public void addRelation(InitSettledConfigRequest registrationInfo,
            MsCommonUserInfo userInfo,
            StringBuilder errorMsg,
            List<BusinessExtensionAttribute> list) {

        try {
            log.info("addBusiTypeAndUserRelation tenantId:{}, userId:{},", registrationInfo.getBuyInfo().getTenantId(), userInfo.getUserId().toString());

            BusiTypeAndUserRelationRequest request = new BusiTypeAndUserRelationRequest();
            request.setBusinessExtensionAttribute(list);
            String subUrl = "api/{groupId}/v2/users/{userId}/simple";
            BusiTypeAndUserRelationResponse response = restTemplateTools
                    .putEntity(request, String.valueOf(registrationInfo.getBuyInfo().getTenantId()),
                            userInfo.getUserId().toString(), subUrl, BusiTypeAndUserRelationResponse.class);

            // The user center signals success with the code string "1"; any other code or a null
            // response is recorded as a failure.
            if (Objects.nonNull(response) && "1".equals(response.getCode())) {
                // 租户绑定业务单类型和人员关系成功
                log.info("租户绑定业务单类型和人员关系成功,tenantId:{}, userId:{},", registrationInfo.getBuyInfo().getTenantId(), userInfo.getUserId().toString());
            } else {
                // 租户绑定业务单类型和人员关系失败
                errorMsg.append("绑定业务单类型和人员关系失败 tenantId:" + registrationInfo.getBuyInfo().getTenantId()
                        + ", userId:" + userInfo.getUserId().toString() + ", error:" + (Objects.nonNull(response) ? response.getMessage() : "") + "；");
            }
        } catch (Exception e) {
            // 绑定业务单类型和人员关系失败
            String error = "绑定业务单类型和人员关系失败 tenantId:" + registrationInfo.getBuyInfo().getTenantId()
                    + ", userId:" + userInfo.getUserId().toString() + ", error:" + e + "；";
            log.error(error);
            errorMsg.append(error);
        }

    }


    // 查询用户中心中人员已绑定的业务单类型
    public UserInfoFromUserCenterVO queryBusiTypeAndUserRelation(InitSettledConfigRequest registrationInfo,
            MsCommonUserInfo userInfo,
            StringBuilder errorMsg) {

        try {
            log.info("queryBusiTypeAndUserRelation tenantId:{}, userId:{},", registrationInfo.getBuyInfo().getTenantId(), userInfo.getUserId().toString());
            String subUrl =
                    "api/" + registrationInfo.getBuyInfo().getTenantId() + "/v2/users/" + userInfo.getUserId().toString();

            UserInfoFromUserCenterResponse response = restTemplateTools
                    .getFromUserCenter(subUrl, UserInfoFromUserCenterResponse.class);

            // Success returns the result as it is, which may itself be null; callers treat null
            // like no bindings.
            if (Objects.nonNull(response) && "1".equals(response.getCode())) {

                log.info("查询人员已绑定的业务单类型成功 userId:{},", userInfo.getUserId().toString());

                // 查询 用户中心中人员已绑定的业务单类型
                return response.getResult();

            } else {
                errorMsg.append("查询人员已绑定的业务单类型失败 userId:" + userInfo.getUserId().toString() + ", error:" + (Objects.nonNull(response) ? response.getMessage() : "") + "；");
            }
        } catch (Exception e) {
            // 查询人员已绑定的业务单类型失败
            String error = "查询人员已绑定的业务单类型失败 userId:" + userInfo.getUserId().toString() + ", error:" + e + "；";
            log.error(error);
            errorMsg.append(error);
        }
        // Reached only after a failure, and always with an error already appended.
        return null;
    }


    /**
     * 新增各类规则
     *
     * @param tuple5 模板配置
     * @param registrationInfo 入驻信息
     * @param userInfo 用户信息
     * @param errorMsg 错误信息
     * @param tuple3 模板枚举、配置类型、提示消息
     * @param taxInvoiceSource 国税发票来源
     * @param salesbillType 业务单类型
     */
    public void createConfigRule(InitSettledConfigRequest registrationInfo,
            MsCommonUserInfo userInfo,
            Tuple5<Boolean, SettledTemplateConifgVo, List<String>, Integer, SettledTemplateConifgVo> tuple5,
            StringBuilder errorMsg,
            String featureCode,
            Tuple3< InitTemplateConfigEnum,
                    ConfigTypeEnum ,
                    String /* promptMsg 提示消息 */> tuple3,
            String taxInvoiceSource,
            String salesbillType) {

        // Only the automatic template is used to build rules; the manual one matters only to
        // isSendConfigInfo.
        SettledTemplateConifgVo settledTemplateConfigVo = tuple5._2();

        log.info("租户ID:{}, 税号:{}, 创建配置开始,配置类型：{}, taxInvoiceSource: {}, salesbillType: {}", registrationInfo.getBuyInfo().getTenantId(), registrationInfo.getBuyInfo().getTaxNum(), tuple3._2.getObjCode(), taxInvoiceSource, salesbillType);

        // 查询自动入驻模板数据
        List<SettledTemplateConifgVo.CfgTemplateObjVo> templateList = Lists.newArrayList();
        // A template object belongs to this rule kind when its code contains the kind's object
        // code. Several objects may match, and each becomes its own rule.
        if (Objects.nonNull(settledTemplateConfigVo) && CollectionUtils.isNotEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
            // 根据不同配置类型筛选配置模板项
            templateList = settledTemplateConfigVo.getCfgTemplateObjVoList().stream()
                    .filter(r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode().contains(tuple3._1().getObjCode()))
                    .collect(Collectors.toList());
        }

        // 如果不存在模板 则直接跳过
        if (CollectionUtils.isEmpty(templateList)) {
            // A template without this kind is not an error; the kind is simply not created.
            log.info("自动入驻规则中未配置单据类型:{} 配置类型: {} 的模版，不创建, tenantId: {}, taxNum: {}, 产品包代码: {}",
                    salesbillType,
                    tuple3._2.getObjCode(), registrationInfo.getBuyInfo().getTenantId(),
                    registrationInfo.getBuyInfo().getTaxNum(), featureCode);
            return;
        }


        for (SettledTemplateConifgVo.CfgTemplateObjVo cfgTemplateObjVo : templateList) {
            List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> cfgTemplateObjMetadataList =
                    cfgTemplateObjVo.getCfgTemplateObjMetadataList();
            if (CollectionUtils.isEmpty(cfgTemplateObjMetadataList)) {
                // An object with no fields is an error and is skipped, while the other objects of
                // this kind still run.
                errorMsg.append(salesbillType + "【" + salesbillType + "】自动创建规则模板: " + tuple3._2.getObjCode()
                        + ",不存在（tenantId：" + registrationInfo.getBuyInfo().getTenantId()
                        + "，产品服务包代码：" + featureCode + "，税号：" + registrationInfo.getBuyInfo().getTaxNum() + " ）；");
                continue;
            }

            // 开关开启时，发票推送规则中非自动发送的不配置
            if (initSettledProperties.getDeliveryInvoiceOpenIntercept() && InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE == tuple3._1) {
                // With the switch on, a delivery template becomes a rule only when its autoSend
                // field exists and its default is non-blank and does not contain "false".
                Optional<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> optional = cfgTemplateObjMetadataList.stream()
                        .filter(i ->  "autoSend".equals(i.getFieldName())).findFirst();

                if( ! optional.isPresent()
                        || StringUtils.isBlank( optional.get().getFieldDefaultValue() )
                        || optional.get().getFieldDefaultValue().contains("false")){
                    log.info("发票推送规则 且 非自动发送时，不配置: {}", JsonUtils.writeObjectToFastJson(cfgTemplateObjVo));
                    continue;
                }

            }

            // 转换模板数据
            SettledTemplateConifgVo.CfgTemplateObjVo.convert(cfgTemplateObjVo);

            // This request first checks for an existing rule, and its tax invoice source is later
            // copied into the new rule.
            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setSellerGroupId(registrationInfo.getBuyInfo().getTenantId());
            msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            msConfigQueryRequest.setConfigType(tuple3._2().getConfigType());
            msConfigQueryRequest.setSalesbillType(salesbillType);
            msConfigQueryRequest.setSellerTaxNo(registrationInfo.getBuyInfo().getTaxNum());
            if (StringUtils.isNotBlank(cfgTemplateObjVo.getInvoiceType())) {
                // 开票类型
                msConfigQueryRequest.setInvoiceType(Lists.newArrayList(cfgTemplateObjVo.getInvoiceType()));
            }
            // 国税发票来源获取
            if (StringUtils.isNotBlank(cfgTemplateObjVo.getTaxInvoiceSource())
                    && StringUtils.isNotBlank(taxInvoiceSource)) {
                // A known source from an existing channel rule overrides the template's source,
                // but only when the template sets one. Template X with known P gives P, template X
                // with nothing known gives X, and a blank template value leaves the source unset.
                msConfigQueryRequest.setTaxInvoiceSource(taxInvoiceSource);
            } else if (StringUtils.isNotBlank(cfgTemplateObjVo.getTaxInvoiceSource())) {
                msConfigQueryRequest.setTaxInvoiceSource(cfgTemplateObjVo.getTaxInvoiceSource());
            }

            // 查询是否存在已经生效的相同规则配置
            List<CfgConfigEntity> settingCfgConfigEntityList = Lists.newArrayList();
            // 销项业务规则、发票推送规则使用单独的查询
            if (ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())) {
                // The business rule check ignores invoice type and tax invoice source. It matches
                // rules for this bill type or for all bill types (blank type).
                settingCfgConfigEntityList = querySysConfigByAR(msConfigQueryRequest);
            } else if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType()
                    .equals(tuple3._2().getConfigType())) {
                // Delivery rules are checked through the ext DAO with the invoice type list, which
                // is null when the template has no invoice type.
                settingCfgConfigEntityList = queryMailConfigByAR(msConfigQueryRequest);
            } else {
                // Other kinds go through the service's general lookup with the full request,
                // invoice type and source included.
                settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
            }

            // 自动入驻创建的规则，过滤出租户级别配置
            settingCfgConfigEntityList = settingCfgConfigEntityList.stream()
                    .filter(r-> Objects.nonNull(r.getSellerGroupId()) && r.getSellerGroupId() != 0L
                            && StringUtils.isNotBlank(r.getSellerTaxNo())
                            )
                    .collect(Collectors.toList());

            // 如果有则跳过本次规则创建流程 正常都没有 但是防止重复创建
            if (CollectionUtils.isNotEmpty(settingCfgConfigEntityList)) {
                // The filter above keeps only rules with a non-zero tenant group and a tax number,
                // so a group-0 rule or one with a blank tax number does not block creation. A
                // remaining match skips this object.
                log.info(registrationInfo.getBuyInfo().getTenantName() + salesbillType + "已存在 （tenantId：" + registrationInfo.getBuyInfo().getTenantId()
                    + "，产品服务包代码：" + featureCode
                    + " ）；");
                continue;
            }

            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.setSellerTaxNo(registrationInfo.getBuyInfo().getTaxNum());
            if (StringUtils.isNotBlank(cfgTemplateObjVo.getInvoiceType())) {
                msConfigBean.setInvoiceType(cfgTemplateObjVo.getInvoiceType());
            }

            // 获取单次开票限额，获取拆票设备类型（稅件）
            // 默认单次开票限额值
            BigDecimal singleAmountLimit = new BigDecimal(amountLimitDefault);
            // 默认拆票设备类型
            String taxDeviceType = taxDeviceTypeDefault;

            // 如果是拆票规则 且 国税发票来源是稅控才处理，获取单次开票限额【获取规则中划分的 invoiceLimit:开票限额项 与 taxDeviceType:设备type=taxDeviceType】
            // 获取拆票设备类型（稅件）
            // 电票税控处理，获取单次开票限额
            String priceMethod = null;
            // Only split rules whose template source is "sk" query the tax-ware limit and device
            // type. Every other rule keeps the defaults 9999 and "0", which are then never written
            // into items.
            if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())
                    && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())) {

                // A null limit falls back to 9999 and sets priceMethod to "0"; priceMethod is
                // later written into the priceMethod item.
                singleAmountLimit = configBizConfigService.getSingleAmountLimit(msConfigBean, registrationInfo.getBuyInfo().getTenantId());

                log.info("税件接口查询限额大小:{}，tenantId：{}, companyName：{}，companyTaxNo：{}",
                        singleAmountLimit, registrationInfo.getBuyInfo().getTenantId(),
                        registrationInfo.getBuyInfo().getCompanyName(),
                        registrationInfo.getBuyInfo().getTaxNum());

                if (Objects.isNull(singleAmountLimit)) {
                    if (StringUtils.isNotBlank(amountLimitDefault)) {
                        singleAmountLimit = new BigDecimal(amountLimitDefault);
                        // 限额划分来源为 默认值
                        priceMethod = "0";
                    }
                    else{
                        errorMsg.append("拆票规则创建失败，未获取到税件限额，"
                                + "tenantId：" + registrationInfo.getBuyInfo().getTenantId()
                                + ", companyName：" + registrationInfo.getBuyInfo().getCompanyName()
                                + "，companyTaxNo：" + registrationInfo.getBuyInfo().getTaxNum()
                                + "，invoiceType："
                                + cfgTemplateObjVo.getInvoiceType() + "；");
                    }
                }

                // The device type comes back as a remark device ordinal string or null, and null
                // falls back to "0".
                taxDeviceType = queryTaxDeviceType(registrationInfo.getBuyInfo().getTenantId(), registrationInfo.getBuyInfo().getTaxNum());
                // 调用稅件设备类型
                log.info("调用稅件设备类型,税号: {}, taxDeviceType: {}", registrationInfo.getBuyInfo().getTaxNum(), taxDeviceType);

                if (StringUtils.isBlank(taxDeviceType)) {
                    if(StringUtils.isNotBlank(taxDeviceTypeDefault)){
                        // 未获取到设备类型时使用默认值
                        taxDeviceType = taxDeviceTypeDefault;
                    }
                    else{
                        errorMsg.append("拆票规则创建失败，未获取到税件设备类型，"
                                + "tenantId：" + registrationInfo.getBuyInfo().getTenantId()
                                + ", companyName：" + registrationInfo.getBuyInfo().getCompanyName()
                                + "，companyTaxNo：" + registrationInfo.getBuyInfo().getTaxNum() + "；");
                    }
                }
            }

            // itemList feeds every kind except delivery, and mailRule feeds only delivery; exactly
            // one of them is attached below.
            List<MsConfigItemBean> itemList = Lists.newArrayList();
            // config rule item
            MsConfigMailRule mailRule = new MsConfigMailRule();

            // Each non-blank field default is mapped onto the mail rule by field name; fields with
            // other names are ignored.
            if (InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE == tuple3._1()) {
                for (SettledTemplateConifgVo.CfgTemplateObjMetadataVo bean : cfgTemplateObjMetadataList) {
                    if (StringUtils.isBlank(bean.getFieldDefaultValue())) {
                        // 如果默认值是空 则进行下次循环
                        continue;
                    }
                    // 是否自动发送
                    if ("autoSend".equals(bean.getFieldName())) {
                        mailRule.setAutosend(Boolean.parseBoolean(bean.getFieldDefaultValue()));
                    }
                    // 发送类型
                    if ("sendType".equals(bean.getFieldName()) && StringUtils.isNotBlank(bean.getFieldEnumValue())) {
                        // sendType holds its options as JSON, and the option whose value equals
                        // the default supplies the notice type code. With no matching option the
                        // notice type stays unset.
                        List<MsEnumBean> fieldEnumValue = JSON.parseArray(bean.getFieldEnumValue(), MsEnumBean.class);
                        Optional<MsEnumBean> optional = fieldEnumValue.stream().filter(i -> bean.getFieldDefaultValue().equals(i.getValue())).findFirst();
                        if (optional.isPresent()) {
                            mailRule.setNoticeType(optional.get().getCode());  // 发送类型--邮件、短信
                        }
                    }
                    // 邮件类型
                    if ("emailCategory".equals(bean.getFieldName()) && "0".equals(bean.getFieldDefaultValue())) {//业务发票邮箱
                        // emailCategory "0", "1" and "2" each switch on one address source; any
                        // other value sets none.
                        mailRule.setPickBizBillAddress(true);
                    }
                    if ("emailCategory".equals(bean.getFieldName()) && "1".equals(bean.getFieldDefaultValue())) {//用户中心邮箱
                        mailRule.setPickUCAddress(true);
                    }
                    if ("emailCategory".equals(bean.getFieldName()) && "2".equals(bean.getFieldDefaultValue())) {//自定义邮箱
                        mailRule.setUseCustomAddress(true);
                    }
                    // 其他邮箱
                    if ("otherEmail".equals(bean.getFieldName())) {
                        mailRule.setCustomMailList(bean.getFieldDefaultValue());
                    }
                    // 定时发送类型，立即、按日、按月
                    if ("sendTime".equals(bean.getFieldName()) && "1".equals(bean.getFieldDefaultValue())) {  // 立即
                        mailRule.setSendAtOnce(true);
                    }
                    if ("sendTime".equals(bean.getFieldName()) && "2".equals(bean.getFieldDefaultValue())) {  // 按日
                        mailRule.setSendDaily(true);
                    }
                    // 每日几点发送
                    if ("daySendTime".equals(bean.getFieldName())) {  // 按日
                        mailRule.setSendTime(bean.getFieldDefaultValue());
                    }
                    if ("sendTime".equals(bean.getFieldName()) && "3".equals(bean.getFieldDefaultValue())) {  // 按月
                        mailRule.setSendMonthly(true);
                    }
                    // 每月几号发送
                    if ("monthSendTime".equals(bean.getFieldName())) {  // 按月
                        mailRule.setMonthSendTime(bean.getFieldDefaultValue());
                    }
                    // 合并规则
                    if ("combineType".equals(bean.getFieldName())) {  // 合并规则
                        // The one combineType default fills both combineType and monthCombineType.
                        mailRule.setCombineType(bean.getFieldDefaultValue());
                        mailRule.setMonthCombineType(bean.getFieldDefaultValue());
                    }

                }
            } else {
                for (SettledTemplateConifgVo.CfgTemplateObjMetadataVo bean : cfgTemplateObjMetadataList) {
                    // Other kinds get one item per template field, named after the field, with its
                    // default parsed as a JSON list.
                    MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
                    msConfigItemBean.setConfigItemName(bean.getFieldName());
                    msConfigItemBean.setConfigItemDisplayName(bean.getFieldDisplayName());
                    // 防止 非业务单的数值类型传入规则项中报错，故将List<Object>变为List<字符串>
                    List itemValueList = JsonUtils.writeFastJsonToObject(bean.getFieldDefaultValue(), List.class);
                    // Only the first element's class is checked. [1, 2] becomes ["1", "2"] and
                    // nulls inside are dropped, while a list starting with a string is kept as it
                    // is.
                    if (CollectionUtils.isNotEmpty(itemValueList)
                            && !Objects.isNull(itemValueList.get(0))
                            && itemValueList.get(0).getClass() != String.class){
                        List<String> itemValueStringList = Lists.newArrayList();
                        for(Object itemValue: itemValueList){
                            if(Objects.isNull(itemValue)){
                                continue;
                            }
                            itemValueStringList.add(String.valueOf(itemValue));
                        }
                        itemValueList = itemValueStringList;
                    }
                    msConfigItemBean.setConfigItemValue(itemValueList);

                    // 电票税控
                    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())
                            && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())
                            && "invoiceLimit".equals(bean.getFieldName())) {
                        // 限额，根据接口获取限额
                        msConfigItemBean
                                .setConfigItemValue(Lists.newArrayList(String.valueOf(singleAmountLimit)));
                    }

                    // The values worked out before the loop replace the template defaults of
                    // invoiceLimit and taxDeviceType for "sk" split rules. A fallback limit shows
                    // as "9999".
                    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())
                            && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())
                            && "taxDeviceType".equals(bean.getFieldName())) {
                        // 拆票设备类型（稅件）
                        msConfigItemBean.setConfigItemValue(Lists.newArrayList(String.valueOf(taxDeviceType)));
                    }

                    // system文件
                    if (ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())) {
                        // A known source replaces the template's taxInvoiceSource item, matching
                        // the override used for the duplicate check.
                        if("taxInvoiceSource".equals(bean.getFieldName())
                                && StringUtils.isNotBlank(taxInvoiceSource)) {
                            msConfigItemBean.setConfigItemValue(Lists.newArrayList(String.valueOf(taxInvoiceSource)));
                        }

                        // 发票自动生成
                        if ("uploadBillAutoMake-ce".equals(bean.getFieldName())
                                && CollectionUtils.isEmpty(itemValueList)) {
                            // An empty uploadBillAutoMake-ce value is stored as a one-element list
                            // holding null rather than as an empty list.
                            msConfigItemBean.setConfigItemValue(Lists.newArrayList((String)null));
                        }
                    }

                    // priceMethod is set only when the tax-ware limit was missing; otherwise the
                    // template default stays.
                    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())
                            && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())
                            && "priceMethod".equals(bean.getFieldName())
                            && StringUtils.isNotBlank(priceMethod)) {
                        // 限额划分来源
                        msConfigItemBean.setConfigItemValue(Lists.newArrayList(priceMethod));
                    }

                    // 获取最大长度
                    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())
                            && "sk".equals(cfgTemplateObjVo.getTaxInvoiceSource())
                            && "customRemarkSize".equals(bean.getFieldName())) {
                        // taxDeviceType holds the remark device ordinal from queryTaxDeviceType or
                        // the default "0". A non-number parses to 0, and an unknown ordinal falls
                        // back to DEFAULT. The invoice type is matched by enum value with
                        // ELECTRONIC as fallback, and the limit asked for is the blue-invoice one.
                        Integer taxDeviceTypeOrdinal = NumberUtils.toInt(taxDeviceType, 0);
                        Optional<TaxWareRemarkDeviceType> deviceTypeOptional = ValueEnum.getEnumByOrdinal(TaxWareRemarkDeviceType.class, taxDeviceTypeOrdinal);
                        TaxWareRemarkDeviceType deviceTypeEnum = deviceTypeOptional.orElse(TaxWareRemarkDeviceType.DEFAULT);
                        // Collectors.toMap throws on duplicate keys, so each InvoiceTypeEnum value
                        // must be unique.
                        Map<String, InvoiceTypeEnum> invoiceTypeEnumMap =
                                Arrays.stream(InvoiceTypeEnum.values())
                                        .collect(Collectors.toMap(ValueEnum::getValue, Function.identity()));
                        InvoiceTypeEnum invoiceTypeEnum =
                                invoiceTypeEnumMap.getOrDefault(cfgTemplateObjVo.getInvoiceType(), InvoiceTypeEnum.ELECTRONIC);
                        Integer limitRemarkLength = taxWareInvoiceRemarkLengthProperties.getRemarkLength(invoiceTypeEnum, TaxWareRemarkIssueType.BLUE, deviceTypeEnum);
                        // 备注最大长度
                        msConfigItemBean.setConfigItemValue(Lists.newArrayList(String.valueOf(limitRemarkLength)));
                    }

                    // 获取最大长度 目前统一为 200
                    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(tuple3._2().getConfigType())
                        && "qd".equals(cfgTemplateObjVo.getTaxInvoiceSource())
                        && "customRemarkSize".equals(bean.getFieldName())) {
                        // 备注最大长度
                        msConfigItemBean.setConfigItemValue(Lists.newArrayList( "200" ));
                    }

                    itemList.add(msConfigItemBean);
                }
            }

            msConfigBean.setBusinessBillType(BusinessBillType.AR.value());
            // The name combines company name and bill type: company X and type Y give 【X】Y规则.
            msConfigBean
                    .setConfigName("【" + registrationInfo.getBuyInfo().getCompanyName() + "】" + salesbillType + "规则");
            msConfigBean.setConfigType(tuple3._2().getConfigType());
            // Purchaser group, purchaser tax number and system org are fixed to 0 or empty for
            // every rule created here.
            msConfigBean.setPurchaserGroupId(0L);
            msConfigBean.setPurchaserTaxNo("");
            msConfigBean.setSalesbillType(salesbillType);
            msConfigBean.setSellerGroupId(registrationInfo.getBuyInfo().getTenantId());
            msConfigBean.setSellerName(registrationInfo.getBuyInfo().getCompanyName());
            msConfigBean.setSysOrgId(0L);
            // The new rule gets the same tax invoice source that the duplicate check used, and
            // none when that was unset.
            if (StringUtils.isNotBlank(msConfigQueryRequest.getTaxInvoiceSource())) {
                // 税务发票来源
                msConfigBean.setTaxInvoiceSource(msConfigQueryRequest.getTaxInvoiceSource());
            }
            if (InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE == tuple3._1()) {
                // 邮件规则
                msConfigBean.setMailRule(mailRule);
            } else {
                // 规则项
                msConfigBean.setItemList(itemList);
            }
            //处理配置中替换项
            SettledConfigReplaceHelp.handleReplace(registrationInfo,msConfigBean);
            log.info("规则创建, 单据类型:{} 规则类型: {}, 租户ID: {}, 税号: {} 来源租户ID: {}, 请求内容: {}", salesbillType, tuple3._2().getObjCode(), registrationInfo.getBuyInfo().getTenantId(),
                    registrationInfo.getBuyInfo().getTaxNum(), registrationInfo.getSourceTenantId(), JsonUtils.writeObjectToFastJson(msConfigBean));

            // The source label, the object code plus "Rule", only tags the log lines in
            // addCfgConfig.
            String error = addCfgConfig(msConfigBean, userInfo,
                    tuple3._1().getObjCode() + "Rule");
            log.info("规则创建, 单据类型:{} 规则类型: {}, 租户ID: {}, 税号: {} 来源租户ID: {}, 创建结果: {}", salesbillType, tuple3._2().getObjCode(), registrationInfo.getBuyInfo().getTenantId(),
                    registrationInfo.getBuyInfo().getTaxNum(), registrationInfo.getSourceTenantId(), StringUtils.isBlank(error)?"成功":"失败");
            // A failed insert is recorded, and the loop goes on with the next template object.
            if (StringUtils.isNotBlank(error)) {
                errorMsg.append("单据类型:" + salesbillType + ", 配置类型: "
                        + tuple3._2.getObjCode() + "创建失败（tenantId：" + registrationInfo.getBuyInfo().getTenantId() + "，taxNum："
                        + registrationInfo.getBuyInfo().getTaxNum() + " ，产品服务包代码：" + featureCode
                        + " ）;error:" + error);
            }
        }
    }

    /**
     * 新增掉线通知规则
     */
    public void createNoticeConfigRule(InitSettledConfigRequest registrationInfo,
            MsCommonUserInfo userInfo,
            Tuple5<Boolean, SettledTemplateConifgVo, List<String>, Integer, SettledTemplateConifgVo> tuple5,
            StringBuilder errorMsg,
            String featureCode,
            Tuple3<InitTemplateConfigEnum,
                    ConfigTypeEnum ,
                    String /* promptMsg */> tuple3) {

        SettledTemplateConifgVo settledTemplateConfigVo = tuple5._2();

        log.info("租户ID:{}, 税号:{}, 创建配置开始,配置类型：{}",
                registrationInfo.getBuyInfo().getTenantId(),
                registrationInfo.getBuyInfo().getTaxNum(),
                tuple3._2.getObjCode());

        // 查询自动入驻模板数据
        List<SettledTemplateConifgVo.CfgTemplateObjVo> templateList = Lists.newArrayList();
        if (Objects.nonNull(settledTemplateConfigVo) && CollectionUtils
                .isNotEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
            // 根据不同配置类型筛选配置模板项
            templateList = settledTemplateConfigVo
                    .getCfgTemplateObjVoList()
                    .stream()
                    .filter(r -> StringUtils.isNotBlank(r.getTemplateObjCode()) && r.getTemplateObjCode()
                            .contains(tuple3._1().getObjCode()))
                    .collect(Collectors.toList());
        }
        // 如果不存在模板 则直接跳过
        if (CollectionUtils.isEmpty(templateList)) {
            log.info("自动入驻规则中 配置类型: {} 的模版，不创建, tenantId: {}, taxNum: {}, 产品包代码: {}",
                    tuple3._2.getObjCode(), registrationInfo.getBuyInfo().getTenantId(),
                    registrationInfo.getBuyInfo().getTaxNum(), featureCode);
            return;
        }
        try {
            // Tenant and user are fetched once for all notice templates. A failure here, or any
            // later exception, stops every remaining template through the single catch below.
            UserCenterResponse<TenantData> tenant = userCenterTenantService.getTenantByTenantId(registrationInfo.getBuyInfo().getTenantId());
            UserCenterResponse<UserData> user = userCenterUserService.getUserByUserId(registrationInfo.getBuyInfo().getTenantId(), userInfo.getUserId(), null);
            for (SettledTemplateConifgVo.CfgTemplateObjVo cfgTemplateObjVo : templateList) {
                List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> cfgTemplateObjMetadataList = cfgTemplateObjVo.getCfgTemplateObjMetadataList();
                if (CollectionUtils.isEmpty(cfgTemplateObjMetadataList)) {
                    errorMsg.append("【" + registrationInfo.getBuyInfo().getTaxNum() + "】自动创建掉线失败通知模板: "
                            + tuple3._2.getObjCode()
                            + ",不存在（tenantId：" + registrationInfo.getBuyInfo().getTenantId()
                            + "，产品服务包代码：" + featureCode
                            + "，税号：" + registrationInfo.getBuyInfo().getTaxNum()
                            + " ）；");
                    continue;
                }
                // Fields are keyed by name, and the first one is kept when names repeat.
                Map<String, SettledTemplateConifgVo.CfgTemplateObjMetadataVo> metadataVoMap = cfgTemplateObjMetadataList.stream().collect(Collectors.toMap(v -> v.getFieldName(), v -> v, (a, b) -> a));
                Map<String, String> param = new HashMap<>();
                SettledTemplateConifgVo.CfgTemplateObjMetadataVo sendTime = metadataVoMap.get("sendTime");
                SettledTemplateConifgVo.CfgTemplateObjMetadataVo sendTye = metadataVoMap.get("sendType");
                // The defaults describe a company-level rule; the sub-organisation branch below
                // switches them to an organisation.
                param.put("status", "1");
                param.put("orgType", "company");  //公司organization 组织orgnization
                // Without a tenant result the tenant code is left out, and no organisation name
                // lookup happens.
                if (tenant.getResult() != null) {
                    param.put("tenantCode", tenant.getResult().getTenantCode());
                }
                param.put("notifyTemplate", "MT436169987506");
                param.put("sellerTaxNo", registrationInfo.getBuyInfo().getTaxNum());
                param.put("sysOrgName", registrationInfo.getBuyInfo().getCompanyName());
                param.put("sellerOrgCode", registrationInfo.getBuyInfo().getOrgCode());

                // 判断是否为组织入驻，如果有配置orgCode则去查询用户中心的组织名称
                if (StringUtils.isNotBlank(registrationInfo.getBuyInfo().getSubOrgCode())) {
                    // 通过用户中心三方接口获取组织名称
                    UserCenterResponse<OrgData> orgResponse = tenant.getResult() == null ? null : userCenterOrgService.getOrgByOrgKeyAndTenantKey(tenant.getResult().getTenantCode(), registrationInfo.getBuyInfo().getSubOrgCode(), true, true);
                    // A missing organisation keeps the company name as sysOrgName.
                    OrgData orgData = Optional.ofNullable(orgResponse).map(UserCenterResponse::getResult).orElse(null);
                    if (Objects.nonNull(orgData)) {
                        param.put("sysOrgName", orgData.getOrgName());
                    }

                    // 赋值组织相关信息
                    param.put("sellerOrgCode", registrationInfo.getBuyInfo().getSubOrgCode());
                    param.put("sellerTaxNo", ""); //组织没有税号
                    param.put("orgType", "orgnization"); //设置为组织
                }
                if (sendTime != null) {
                    // The sendTime default is a JSON array of times joined with commas:
                    // ["09:00","18:00"] becomes "09:00,18:00".
                    List<String> sendTimeList = JSON.parseArray(sendTime.getFieldDefaultValue(), String.class);
                    param.put("alarmTime", String.join(",", sendTimeList)); // 18:58,09:00,12:00,13:30,18:00
                }
                if (sendTye != null) {
                    // Only the first send type is used. sms takes the user's mobile and email the
                    // user's email, while any other type or a missing user leaves the recipient
                    // empty.
                    List<String> sendTypeList = JSON.parseArray(sendTye.getFieldDefaultValue(), String.class);
                    param.put("notifyType", sendTypeList.get(0));
                    param.put("notifyRecipient", "");
                    if (StringUtils.equals(sendTypeList.get(0), "sms") && user.getResult() != null) {
                        param.put("notifyRecipient", user.getResult().getMobile());
                    } else if (StringUtils.equals(sendTypeList.get(0), "email") && user.getResult() != null) {
                        param.put("notifyRecipient", user.getResult().getEmail());
                    }
                }
                // The rule goes to the tenant-scoped notifier endpoint, and a code other than
                // Response.OK adds the returned message to errorMsg.
                String url = "/api/" + registrationInfo.getBuyInfo().getTenantId() + "/saas-notifier-service/issueFailedAlarmRule/add";
                Response<Object> response = restTemplateHelper.postFromPaas(url, param, new ParameterizedTypeReference<Response<Object>>() {
                });
                if (response.getCode() != Response.OK) {
                    errorMsg.append("【" + registrationInfo.getBuyInfo().getTaxNum() + "】自动创建掉线失败通知模板: "
                            + tuple3._2.getObjCode()
                            + "失败," + response.getMessage());
                }
                log.info("税号：{}，掉线通知新增结果：{}",
                        registrationInfo.getBuyInfo().getTaxNum(), response);
            }
        } catch (Exception e) {
            log.error("新增通知模板失败", e);
            errorMsg.append("【" + registrationInfo.getBuyInfo().getTaxNum() + "】自动创建掉线失败通知模板: "
                    + tuple3._2.getObjCode()
                    + "失败," +e.getMessage());
        }
    }


    /**
     * Wraps one rule with the acting user and inserts it. The result is null for success, or a
     * message starting with a full-width colon that createConfigRule appends after "error:". No
     * caller passes channels, so an empty array goes to the service.
     */
    private String addCfgConfig(MsConfigBean msConfigBean,
                                MsCommonUserInfo userInfo, String source, String... channels) {
        MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
        msConfigAddRequestWithUserInfo.setItemDTOList(Lists.newArrayList(msConfigBean));
        msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
        try {
            log.info("{} request====>{}", source, JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));
            Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo, channels);
            log.info("{} response====>{}", source, JsonUtils.writeObjectToFastJson(response));
            // Comparing intValue avoids comparing two Integer objects by reference.
            if (response.getCode().intValue() == Response.OK.intValue()) {
                return null;
            }
            return "：" + response.getMessage();
        } catch (Exception e) {
            log.error("{} configName:{} error:{} ", source, msConfigBean.getConfigName(), e.getMessage(), e);
            return "：" + e;
        }
    }

    /**
     * 按AR查询销项业务规则
     */
    private List<CfgConfigEntity> querySysConfigByAR(MsConfigQueryRequest msConfigQueryRequest){
        // Matches the tenant (0 when absent), the business bill type, normal status, the config
        // type and the tax number. The bill type must be blank or the given one, so a rule for all
        // bill types also counts as existing. Status and type are compared as bytes.
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(
                msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
        criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        criteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
        criteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        List<CfgConfigEntity> settingCfgConfigEntityList = cfgConfigDao.selectByExample(configExample);
        return settingCfgConfigEntityList;
    }

    /**
     * 按AR查询发票推送规则
     */
    private List<CfgConfigEntity> queryMailConfigByAR(
            MsConfigQueryRequest msConfigQueryRequest) {

        // The probe entity fixes tenant, business bill type, normal status, mail rule type and tax
        // number. The ext DAO also gets the bill type list ["", type] and the invoice types.
        CfgConfigEntity cfgConfigEntity = new CfgConfigEntity();
        cfgConfigEntity.setSellerGroupId(
                msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
        cfgConfigEntity.setBusinessBillType(msConfigQueryRequest.getBusinessBillType());
        cfgConfigEntity.setStatus(StatusEnum.NORMAL.getStatus());
        cfgConfigEntity.setConfigType(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType());
        cfgConfigEntity.setSellerTaxNo(msConfigQueryRequest.getSellerTaxNo());

        List<String> salesbillTypeList = Lists
                .newArrayList("",
                        msConfigQueryRequest.getSalesbillType());
        List<CfgConfigEntity> configEntityList =
                cfgConfigExtDao.innerJoinMailQueryConfigByTaxNo(cfgConfigEntity,
                        salesbillTypeList,
                        msConfigQueryRequest.getInvoiceType());

        return configEntityList;
    }

    /**
     * 查询开票抬头、票面人员规则配置
     */
    private List<CfgConfigEntity> querySettingInvoiceConfigAR(
            MsConfigQueryRequest msConfigQueryRequest) {
        // Same tenant, type, status, bill type and tax number match as querySysConfigByAR, but
        // without the business bill type; isSendConfigInfo counts the rows.
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
        invoiceCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() != null ? msConfigQueryRequest.getSellerGroupId() : 0L);
        invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        List<String> salesbillTypeList = Lists.newArrayList("", msConfigQueryRequest.getSalesbillType());
        invoiceCriteria.andSalesbillTypeIn(salesbillTypeList);
        // 添加销方税号查询条件
        invoiceCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        return cfgConfigDao.selectByExample(cfgConfigExample);
    }

    public String queryTaxDeviceType(Long tenantId, String companyTaxNum) {

        // The company info stays empty, and the tax number goes to the proxy as a separate
        // one-element list.
        CompanyQueryInfo companyQueryInfo = new CompanyQueryInfo();
        DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
        QueryDeviceRequest request = new QueryDeviceRequest();
        deviceQueryInfo.setCompanyInfo(companyQueryInfo);
        request.setQueryInfo(deviceQueryInfo);

        QueryDeviceResponse queryDeviceResponse = deviceApiProxy.deviceQueryPost(request, tenantId,
                Lists.newArrayList(companyTaxNum));

        log.info("租户ID: {}, 税号: {} queryTaxDeviceType:{}", tenantId, companyTaxNum,
                JsonUtils.writeObjectToJson(queryDeviceResponse));

        TaxDeviceType taxDeviceType = null;
        // A null response or a head code other than BaseResponse.OK ends in null after an error
        // log.
        if (queryDeviceResponse != null && queryDeviceResponse.getHead().getCode().equals(BaseResponse.OK)) {
            List<DeviceInfo> devices = queryDeviceResponse.getDevices();

            if (CollectionUtils.isNotEmpty(devices)) {
                // Devices without device info or device type are ignored, and the rest are reduced
                // to distinct type values.
                List<Integer> distinctTaxDeviceTypes = devices.stream()
                        .filter(device -> {
                            return !(Objects.isNull(device)
                                    || Objects.isNull(device.getTaxDeviceInfo())
                                    || Objects.isNull(device.getTaxDeviceInfo().getTaxDeviceType()));
                        })
                        .map(DeviceInfo::getTaxDeviceInfo)
                        .map(TaxDeviceInfo::getTaxDeviceType)
                        .distinct()
                        .collect(Collectors.toList());
                // More than one distinct type, for example values 1 and 3, returns the DEFAULT
                // remark ordinal instead of picking one.
                if (CollectionUtils.isNotEmpty(distinctTaxDeviceTypes) && distinctTaxDeviceTypes.size() > 1) {
                    // 如果同一税号存在多个不同的设备类型，取默认值
                    return String.valueOf(TaxWareRemarkDeviceType.DEFAULT.ordinal());
                }
                if (CollectionUtils.isNotEmpty(distinctTaxDeviceTypes)) {
                    // A single type value is mapped to TaxDeviceType by value; an unknown value
                    // leaves null, which returns null below.
                    taxDeviceType = ValueEnum.getEnumByValue(TaxDeviceType.class, distinctTaxDeviceTypes.get(0)).orElse(null);
                }
            }

            if (Objects.isNull(taxDeviceType)) {
                log.error("租户ID: {}, 税号: {} queryTaxDeviceType 未获取到税件设备类型:{}", tenantId, companyTaxNum, queryDeviceResponse.getHead().getMessage());
                return null;
            }

            // The result is the ordinal of the mapped remark device type, as a string.
            // createConfigRule stores it in taxDeviceType and turns it back into an enum for the
            // remark length.
            return String.valueOf(taxDeviceType.getRemarkDeviceType().ordinal());

        } else {
            log.error("租户ID: {}, 税号: {} queryTaxDeviceType 获取税件设备接口失败:{}", tenantId, companyTaxNum,
                    queryDeviceResponse == null ? null : queryDeviceResponse.getHead().getMessage());
        }
        return null;
    }

}

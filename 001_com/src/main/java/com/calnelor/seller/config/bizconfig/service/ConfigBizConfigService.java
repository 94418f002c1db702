/*
 * Stores, validates, deletes and looks up seller-side (AR) and purchaser-side (AP) configuration
 * rules. Saving runs through addCfgConfig, all in one transaction. It checks the bill type, fills
 * company data from the user center and CASM, and rejects duplicates. It then validates items,
 * writes the main row and its items, and handles mail rules, XXL job schedules for virtual invoice
 * automation, and bill-attribute rows. Lookups select candidate rows per config type, let
 * ConfigMatchParserImpl pick the best, fall back to a default row with seller and purchaser group
 * 0, and return the item list as JSON. Item reads fall back from the main item table to the temp
 * item table, and temp configs are reused when their sorted items hash to the same MD5.
 */
package com.calnelor.seller.config.bizconfig.service;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.seller.config.client.CasmClient;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequstWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;
import com.calnelor.seller.config.common.ConfigErrorEnum;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.config.TaxWareInvoiceRemarkLengthProperties;
import com.calnelor.seller.config.exception.TipsException;
import com.calnelor.seller.config.metadata.service.ConfigMetaDataService;
import com.calnelor.seller.config.proxy.DeviceApiProxy;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemTempDao;
import com.calnelor.seller.config.repository.dao.CfgConfigJobDao;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.dao.CfgConfigTempDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigJobEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigExtExample;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.config.util.XxlJobUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.common.GenerateCronJobEnum;
import com.calnelor.seller.config.common.xxlJobResponse.JobGroupPageListResult;
import com.calnelor.seller.config.common.xxlJobResponse.XxlJobGroup;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.exception.ConfigExsitException;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.translater.ConfigEntityTranslater;
import java.util.HashMap;
import org.elasticsearch.common.Strings;
import org.springframework.dao.DuplicateKeyException;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.seller.config.translater.ConfigItemEntityTranslator;
import com.calnelor.seller.config.util.CommonTools;
import java.math.BigDecimal;
import java.util.ArrayList;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.util.ReflectUtil;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import com.calnelor.seller.config.constants.BusinessBillType;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempExample;
import com.calnelor.seller.config.repository.model.CfgConfigTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigTempExample;
import com.calnelor.seller.config.translater.ExamapleTranslater;
import java.util.UUID;
import org.apache.commons.codec.digest.DigestUtils;
import com.calnelor.phoenix.casm.model.MsCasInfo;
import com.calnelor.phoenix.casm.model.MsCasInfoModel;
import com.calnelor.phoenix.casm.model.MsListCasRequest;
import com.calnelor.phoenix.casm.model.MsListCasResult;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyTenant;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.constant.CasmTypeEnum;
import com.calnelor.seller.config.client.constant.SalesListPrintEnum;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceSplitParser;
import com.calnelor.seller.config.constants.InvoiceTypeEnum;
import com.calnelor.seller.config.constants.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.constants.TaxWareRemarkIssueType;
import com.calnelor.seller.config.constants.ValueEnum;
import com.calnelor.seller.config.exception.CompanyQueryException;
import com.calnelor.seller.config.exception.InvoiceSplitConfigException;
import com.calnelor.seller.config.exception.ThridPartyInvokeException;
import java.util.Optional;
import org.apache.commons.lang3.math.NumberUtils;
import com.calnelor.micro.tax.device.contract.model.LimitInfo;
import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceQualificationsResponse;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.exception.ConfigItemRequiredException;
import com.calnelor.seller.config.exception.ConfigNameRepeatException;
import com.calnelor.seller.config.exception.InvoiceFaceConfigRepeatException;
import com.calnelor.seller.config.proxy.model.device.RestDeviceQualificationRequest;
import com.calnelor.seller.config.system.enums.InvoiceType;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import java.util.Comparator;
import org.jetbrains.annotations.Nullable;
import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import org.springframework.beans.BeanUtils;

/**
 * Saves and deletes business configurations, including mail rule handling and
 * the cleanup of scheduled XXL jobs.
 *
 * 添加配置
 *
 * Service that saves configuration items and picks which stored configuration applies to a
 * request, falling back to the default configuration when no set rule fits.
 *
 * Resolves which configuration applies to a query: group-specific settings first, then a default
 * row with seller group 0 and purchaser group 0, and returns that configuration's item list as
 * JSON.
 *
 * Spring service that reads config rows through the two DAOs and applies fallback rules for the
 * seller/purchaser group and tax number; every query method here is private.
 *
 * 业务配置服务类
 *
 * Validation and lookup service for business configs. It checks items per config type, name and
 * face-config duplicates, and the AR split amount limit against device or company quotas. It also
 * reads mail rules back.
 *
 * Resolves the best-matching seller configuration rule for a request and builds its parameter or
 * mail settings.
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);
    /**
     * Job-name suffixes. The same text appears as literals in getAutoJsonInfo and
     * handleVirtualInvoiceAutoConfig, so a change here must be repeated there to keep the XXL job
     * description and the config-job row name in step.
     */
    public static final String AUTO_MAKEOUT_SUFFIX = "-AutoMakeout";
    public static final String RED_FLUSH_SUFFIX = "-RedFlush";

    private final CfgConfigDao cfgConfigDao;

    private final CfgConfigItemDao cfgConfigItemDao;

    private final CfgConfigTempDao cfgConfigTempDao;

    private final CfgConfigItemTempDao cfgConfigItemTempDao;

    /**
     * Source of new primary keys for config rows, config item rows, temp config rows and temp item
     * rows; every insert in this service takes its id from here rather than from the database.
     */
    private final IDGenerator generator;

    private final CfgTemplateObjDao cfgTemplateObjDao;

    private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    private final ConfigItemExtDao configItemExtDao;

    private final CfgConfigExtDao cfgConfigExtDao;

    private final ConfigMetaDataService configMetaDataService;

    /**
     * Chooses one bean out of a candidate list for a query bean; every getOptimalMatch* method and
     * the mail lookup feed it candidates and fall back to a default row when it returns null.
     */
    private final ConfigMatchParserImpl configMatchParserImpl;

    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;

    private final CfgConfigMailRuleDao cfgConfigMailRuleDao;

    /**
     * Registers and cancels the mail push tasks that belong to mail rule rows; called whenever a
     * mail rule row is inserted, replaced or its config is deleted.
     */
    private final ConfigMailRuleService configMailRuleService;

    private final CfgConfigJobDao cfgConfigJobDao;

    /**
     * Read only in checkLimitAmt, where the current user's group id is used for device and company
     * quota lookups, falling back to group 1 when no user is bound.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final CasmClient casmClient;

    private final UserCenterController userCenterController;

    /**
     * Supplies the maximum invoice remark length per invoice type, issue type and tax device type;
     * checkConfigItem compares the custom remark size against it.
     */
    private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

    private final SysInfoRuleParser sysInfoRuleParser;

    /**
     * Queries device qualifications by seller tax number; getSingleAmountLimit takes the
     * single-invoice amount limit from its newest qualification.
     */
    private final DeviceApiProxy deviceApiProxy;

    @Autowired
    public ConfigBizConfigService(CfgConfigDao cfgConfigDao, CfgConfigItemDao cfgConfigItemDao,
                                  CfgConfigTempDao cfgConfigTempDao, CfgConfigItemTempDao cfgConfigItemTempDao,
                                  IDGenerator generator, CfgTemplateObjDao cfgTemplateObjDao,
                                  CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao,
                                  ConfigItemExtDao configItemExtDao, CfgConfigExtDao cfgConfigExtDao,
                                  ConfigMetaDataService configMetaDataService,
                                  ConfigMatchParserImpl configMatchParserImpl,
                                  CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao,
                                  CfgConfigMailRuleDao cfgConfigMailRuleDao,
                                  ConfigMailRuleService configMailRuleService,
                                  CfgConfigJobDao cfgConfigJobDao,
                                  UserInfoHolder<UserInfo> userInfoHolder,
                                  CasmClient casmClient,
                                  UserCenterController userCenterController,
                                  TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties,
                                  SysInfoRuleParser sysInfoRuleParser, DeviceApiProxy deviceApiProxy) {
        this.cfgConfigDao = cfgConfigDao;
        this.cfgConfigItemDao = cfgConfigItemDao;
        this.cfgConfigTempDao = cfgConfigTempDao;
        this.cfgConfigItemTempDao = cfgConfigItemTempDao;
        this.generator = generator;
        this.cfgTemplateObjDao = cfgTemplateObjDao;
        this.cfgTemplateObjMetadataDao = cfgTemplateObjMetadataDao;
        this.configItemExtDao = configItemExtDao;
        this.cfgConfigExtDao = cfgConfigExtDao;
        this.configMetaDataService = configMetaDataService;
        this.configMatchParserImpl = configMatchParserImpl;
        this.cfgConfigJobDao = cfgConfigJobDao;
        this.cfgConfigBillAttributeExtDao = cfgConfigBillAttributeExtDao;
        this.cfgConfigMailRuleDao = cfgConfigMailRuleDao;
        this.configMailRuleService = configMailRuleService;
        this.userInfoHolder = userInfoHolder;
        this.casmClient = casmClient;
        this.userCenterController = userCenterController;
        this.taxWareInvoiceRemarkLengthProperties = taxWareInvoiceRemarkLengthProperties;
        this.sysInfoRuleParser = sysInfoRuleParser;
        this.deviceApiProxy = deviceApiProxy;
    }

    /**
     * Executor handler names of the two XXL jobs. They also decide the job type stored in the
     * config-job table: the makeout handler maps to type 1 and the red flush handler to type 2.
     */
    public static final String AUTO_MAKEOUT_JOB = "virtualInvoiceAutoSplitAndMakeoutJob";
    public static final String AUTO_REDFLUSH_JOB = "virtualInvoiceAutoRedFlushJob";

    /**
     * XXL admin connection settings, used for login, add, update, start and delete calls against
     * the admin API.
     */
    @Value("${xxl.job.admin.addresses:http\\://localhost:8080/xxl-job-admin}")
    private String adminAddresses;

    @Value("${xxl.job.admin.userName:admin}")
    private String xxlUserName;

    @Value("${xxl.job.admin.password:123456}")
    private String xxlPassword;

    /**
     * Mail template number written onto every new mail rule row by
     * addOrUpdateMailRuleConfigAndRegisterTask.
     */
    @Value("${mail.template.no:AUTO_INVOICE_MAIL}")
    private String mailTemplateNo;
    /**
     * Exclusive lower bound for the sales list maximum row count in checkConfigItem. With the
     * default 0, a value must be at least 1.
     */
    @Value("${default.sales.list.max.row:0}")
    private int DEFAULT_SALES_LOW_LIST_MAX_ROW;
    /**
     * Inclusive upper bound for the sales list row count of electronic and electronic special
     * invoices when a sales list is printed.
     */
    @Value("${elec.sales.list.max.row:2000}")
    private int ELEC_SALES_UP_LIST_MAX_ROW;
    /**
     * Inclusive upper bound for the sales list row count of normal and special paper invoices when
     * a sales list is printed.
     */
    @Value("${hx.bw.sales.list.max.row:2000}")
    private int HX_BW_SALES_UP_LIST_MAX_ROW;

    /**
     * Soft-deletes a set of configs in one transaction. Mail rule configs first have their active
     * push tasks cancelled, then NORMAL rows are switched to DELETE, then related XXL jobs are
     * removed. The method returns 1 both for an empty id list and on success. A row count that
     * differs from the number of distinct ids throws, and because rollbackFor covers Exception the
     * status changes are rolled back.
     */
    @Transactional(rollbackFor = {Exception.class})
    public int deleteCfgConfig(MsConfigDeleteRequstWithUserInfo msConfigDeleteRequest, Long userId) throws IOException {
        List<Long> configIdList = msConfigDeleteRequest.getConfigIdList();
        if (CollectionUtils.isEmpty(configIdList)) {
            return 1;
        }
        // Nulls and duplicates are removed so the affected-row check below compares against real
        // distinct ids. Example: [5, null, 5, 7] becomes [5, 7]; if only config 5 was still
        // NORMAL, 1 row is affected, 1 differs from 2, and the method throws.
        configIdList = configIdList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        // Push tasks are cancelled only for the mail rule type, and only for mail rule rows that
        // are still active, before the configs themselves change status.
        if (msConfigDeleteRequest.getConfigType() == ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType()) {
            List<CfgConfigMailRuleEntity> preCancelMailCfgs = this.getPreCancelMailCfgs(configIdList);
            configMailRuleService.cancelMailService(preCancelMailCfgs, userId);
        }
        CfgConfigExtExample cfgConfigExtExample = new CfgConfigExtExample();
        cfgConfigExtExample.setConfigIdList(configIdList);
        // The DAO moves only rows that are currently NORMAL to DELETE, so already-deleted ids are
        // not counted as affected and will trigger the size check.
        cfgConfigExtExample.setPreStatus(StatusEnum.NORMAL.getStatus());
        // 把配置状态设为已删除
        cfgConfigExtExample.setAfterStatus(StatusEnum.DELETE.getStatus());
        cfgConfigExtExample.setCreateUser(userId);
        cfgConfigExtExample.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        int affected = cfgConfigExtDao.deleteCfgConfigEntityByIds(cfgConfigExtExample);
        // Runs after the status change. deleteXxlJob therefore reads config rows without a status
        // filter, or it would no longer find the configs it just deleted.
        deleteXxlJob(configIdList);
        if (affected != configIdList.size()) {
            throw new RuntimeException("删除规则失败.");
        }
        return 1;
    }

    /**
     * Active mail rule rows of the given configs, whose push tasks must be cancelled before the
     * configs are deleted.
     */
    private List<CfgConfigMailRuleEntity> getPreCancelMailCfgs(List<Long> configIdList) {
        CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
        example.createCriteria().andConfigIdIn(configIdList).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigMailRuleDao.selectByExample(example);
    }

    /**
     * Active config rows for the given ids, matched on the byte form of the active status
     * constant.
     */
    private List<CfgConfigEntity> getConfigs(List<Long> configIdList) {
        CfgConfigExample example = new CfgConfigExample();
        example.createCriteria().andConfigIdIn(configIdList).andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue());
        return cfgConfigDao.selectByExample(example);
    }

    /**
     * Removes the XXL jobs of virtual invoice automation configs among the given ids. Each active
     * job row is marked DELETE in the config-job table and its job is deleted through the admin
     * API. The method logs in once before the loop, and returns early without logging in when none
     * of the configs is of the automation type.
     */
    private void deleteXxlJob(List<Long> configIdList) throws IOException{
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        cfgConfigExample.createCriteria().andConfigIdIn(configIdList);
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        // The entity keeps the config type as a byte; going through String and Integer.parseInt
        // turns it into an int so it can be compared with the enum's Integer value by equals.
        List<CfgConfigEntity> targetConfigs = cfgConfigEntities.stream().filter(cfgConfig -> ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType()
                .equals(Integer.parseInt(String.valueOf(cfgConfig.getConfigType())))).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(targetConfigs)) {
            return;
        }
        List<Long> cfgIds = targetConfigs.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
        CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
        cfgConfigJobExample.createCriteria().andConfigIdIn(cfgIds).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
        List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
        // The admin login happens once, before any delete call, so the later deleteJob calls in
        // the loop run after it.
        XxlJobUtil.login(adminAddresses, xxlUserName, xxlPassword);
        for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
            cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
            cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
            XxlJobUtil.deleteJob(adminAddresses, cfgConfigJobEntity.getJobId());
        }
    }

    @Transactional(rollbackFor = {Exception.class})
    public Response addCfgConfig(MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo) {
        logger.info("addCfgConfigAndItem msConfigAddRequestWithUserInfo===>{}", JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));
        // Starts as a failed response with an empty message; the early validation exits only fill
        // in the message and return it without writing anything.
        Response response = Response.failed("");
        List<MsConfigBean> msConfigBeanList = msConfigAddRequestWithUserInfo.getItemDTOList();
        if (CollectionUtils.isEmpty(msConfigBeanList)) {
            response.setMessage("规则配置项不能为空.");
            return response;
        }
        // Only the first bean of the list is saved; any further beans in the request are ignored.
        MsConfigBean msConfigBean = msConfigBeanList.get(0);

        // 补齐自动化配置的业务类型
        if (ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        }

        String businessBillType = msConfigBean.getBusinessBillType();
        // Only AR and AP are accepted. Any other value, including null, ends the call with the
        // metadata check error message.
        if (!BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(businessBillType)
                && !BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(businessBillType)) {
            response.setMessage(ConfigErrorEnum.CONFIG_META_DATA_CHECK_ERROR.message());
            return response;
        }
        MsCommonUserInfo userInfo = msConfigAddRequestWithUserInfo.getUserInfo();
        // The logged-in user's group becomes the owning side's group: seller group for AR,
        // purchaser group for AP. fillCompanyInfo may still overwrite the counterpart's group id.
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            msConfigBean.setSellerGroupId(userInfo.getGroupId());
        } else {
            msConfigBean.setPurchaserGroupId(userInfo.getGroupId());
        }

        // Resolves company numbers, names and counterpart group ids from the tax numbers. It
        // throws when the own side's company is missing or belongs to another group, or when the
        // counterpart is absent from CASM.
        fillCompanyInfo(msConfigBean, userInfo);

        logger.info("addCfgConfigAndItem msConfigBean2==========>{}", JsonUtils.writeObjectToFastJson(msConfigBean));
        logger.info("msConfigBean.getConfigId()==========>{}", msConfigBean.getConfigId());
        // The duplicate check runs only for new configs, where the id is null or 0. Mail rules are
        // exempt, so several mail rules with the same key can coexist.
        if (null == msConfigBean.getConfigId() || msConfigBean.getConfigId() == 0) {
            boolean ruleExists = this.queryInvoiceConfigRuleExists(msConfigBean);
            if (ruleExists) {
                // 允许存在多个邮件规则
                if (!ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
                    response.setMessage("规则已存在.");
                    return response;
                }
            }
        }
        // Both checks throw on invalid input; their boolean results are not used.
        // checkBusinessConfig validates split rules and invoice user info, and
        // checkConfigItemRequired rejects empty values for required items.
        checkBusinessConfig(msConfigBean);
        checkConfigItemRequired(msConfigBean);
        Long configId = addOrUpdateCfgConfig(msConfigBean, userInfo);

        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        // 处理已存在item
        boolean isUpdateOperation = configId.equals(msConfigBean.getConfigId());
        int configType = msConfigBean.getConfigType();
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType() == configType) {
            // The mail rule method is called through the Spring proxy so that its own
            // @Transactional settings apply; a plain this-call would bypass the proxy.
            // AopContext.currentProxy requires the proxy to be exposed in the AOP configuration,
            // otherwise it throws IllegalStateException.
            ConfigBizConfigService proxy = (ConfigBizConfigService) AopContext.currentProxy();
            try {
                proxy.addOrUpdateMailRuleConfigAndRegisterTask(configId, msConfigBean, userInfo, isUpdateOperation);
            } catch (Exception e) {
                logger.error("@addCfgConfig.addMailRuleConfigAndRegisterTask error : ", e);
                // Any failure while saving the mail rule is rethrown as a RuntimeException so the
                // outer transaction, including the config row, is rolled back.
                throw new RuntimeException("保存邮件规则出现异常");
            }
            response.setCode(Response.OK);
            response.setMessage("mail notice configuration saved.");
        }
        if (isUpdateOperation) {
            // On update, all items of the config are deleted first and then re-added from the
            // request, so the stored items always mirror the latest submission.
            configItemExtDao.deleteConfigItemByConfigId(configId);
        }
        if (!CollectionUtils.isEmpty(msConfigItemBeans)) {
            MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest = new MsConfigItemAddRequestWithUserInfo();
            msConfigItemAddRequest.setItemDTOList(msConfigItemBeans);
            msConfigItemAddRequest.setConfigId(configId);
            msConfigItemAddRequest.setUserInfo(userInfo);
            // The item save receives the same config bean. It uses the bean to decide on default
            // merge items, tolerance checks and limit checks.
            addCfgConfigItem(msConfigItemAddRequest, msConfigBean);
        }

        //自动化任务
        try {
            // Non-automation configs get an OK response here. The mail success message set above
            // is replaced by this response.
            response = handleVirtualInvoiceAutoConfig(msConfigBean, configId);
        } catch (IOException e) {
            // An IOException from the XXL admin calls is only printed, so response keeps its
            // previous value and the save continues.
            e.printStackTrace();
        }
        // A failed scheduling result becomes a TipsException, which rolls back the whole save
        // under the transaction's rollbackFor setting.
        if (Response.Fail.equals(response.getCode())) {
            throw new TipsException(response.getMessage());
        }
        response.setCode(Response.OK);
        response.setMessage("添加成功.");

        //业务扩展属性数据
        List<MsConfigBizBillAttribute> attributes = msConfigBean.getAttributes();
        // Attributes are written only when the request carries some. On update, the old active
        // rows are soft-deleted and rewritten; on insert, they are only inserted.
        if (!CollectionUtils.isEmpty(attributes)) {
            if (isUpdateOperation) {
                updateConfigBizBillAttributes(configId, msConfigBean);
            } else {
                addConfigBizBillAttributes(configId, msConfigBean);
            }

        }
        response.setCode(Response.OK);
        response.setMessage("添加成功.");

        return response;
    }

    /**
     * 此方法处理邮件规则保存
     */
    @Transactional(rollbackFor = {Exception.class})
    public Long addOrUpdateMailRuleConfigAndRegisterTask(Long configId,
                                                         MsConfigBean msConfigBean,
                                                         MsCommonUserInfo userInfo,
                                                         boolean isUpdateOp) throws Exception {
        // Writes a new mail rule row for the config and registers its push task. Rows are never
        // edited in place: an update first checks that the config is still active and that it has
        // an active mail rule. It then cancels the push tasks of those rules, marks them
        // STATUS_DEL, inserts the new row and registers it. Returns the id held by the entity
        // after the insert.
        MsConfigMailRule mailRule = msConfigBean.getMailRule();
        logger.info("addOrUpdateMailRuleConfigAndRegisterTask model: {}", StringUtil.describeBean(mailRule));
        CfgConfigMailRuleEntity entity = new CfgConfigMailRuleEntity();
        BeanMapper.copy(mailRule, entity);
        entity.setCreateUser(userInfo.getUserId());
        entity.setCreateTime(new Date());
        entity.setConfigId(configId);
        // The pick-UC-address flag is set explicitly rather than left to the bean copy; the
        // request getter is isPickUCAddress while the entity setter is setPickUcAddress.
        entity.setPickUcAddress(mailRule.isPickUCAddress());
        entity.setMailTemplateNo(this.mailTemplateNo); // 设置邮件模板
        // New rows start as active (1); this is the status that later lookups such as
        // queryMailRuleConfig and getMailConfigResponse filter on.
        entity.setStatus(1);
        // 如果为更新操作则 注销原来的推送任务
        if (isUpdateOp) {
            CfgConfigExample cfgExample = new CfgConfigExample();
            cfgExample.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue());
            Long count = cfgConfigDao.countByExample(cfgExample);
            // An update for a config id with no active config row is rejected before any mail rule
            // is touched.
            if (0L == count) {
                throw new RuntimeException("更新时没有匹配到任何规则.");
            }

            CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
            example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
            List<CfgConfigMailRuleEntity> list = cfgConfigMailRuleDao.selectByExample(example);
            if (CollectionUtils.isEmpty(list)) {
                throw new RuntimeException("更新时没有匹配到任何邮件规则.");
            }
            // The old push tasks are cancelled before the old rows are deactivated and the new row
            // is inserted, so at most one set of tasks is registered for the config.
            configMailRuleService.cancelMailService(list, userInfo.getUserId());
            CfgConfigMailRuleEntity update = new CfgConfigMailRuleEntity();
            update.setStatus(ConstantValue.STATUS_DEL); // 设置注销状态
            cfgConfigMailRuleDao.updateByExampleSelective(update, example);

            cfgConfigMailRuleDao.insertSelective(entity);
            // 注册发票推送任务
            configMailRuleService.registerMailService(entity, userInfo.getUserId());
        } else {
            // 保存邮件规则配置
            cfgConfigMailRuleDao.insertSelective(entity);
            // 注册发票推送任务
            configMailRuleService.registerMailService(entity, userInfo.getUserId());
            logger.info("@addMailRuleConfigAndRegisterTask 保存邮件推送规则 , entity {}", StringUtil.describeBean(entity));
        }
        return entity.getId();
    }

    /**
     * 添加业务红冲、开具属性配置
     * @param configId
     * @param msConfigBean
     */
    public void addConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {
        // Inserts one active bill-attribute row per request attribute, stamped with the config id,
        // business and sales bill types, and the owning side's group id. Nothing is written when
        // the attribute list is empty.
        if(CollectionUtils.isEmpty(msConfigBean.getAttributes())) {
            return;
        }
        String bizBillType = msConfigBean.getBusinessBillType();
        String salesBillType = msConfigBean.getSalesbillType();
        // The owning group follows the same rule as in addCfgConfig: seller group for AR,
        // purchaser group for everything else.
        Long finalGroupId = BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(bizBillType) ? msConfigBean.getSellerGroupId() : msConfigBean.getPurchaserGroupId();
        msConfigBean.getAttributes().forEach(attr -> {
            CfgConfigBillAttributeEntity entity = new CfgConfigBillAttributeEntity();
            entity.setConfigId(configId);
            entity.setGroupId(finalGroupId);
            entity.setBusinessBillType(bizBillType);
            entity.setSalesbillType(salesBillType);
            entity.setAttrName(attr.getAttrName());
            // For the ext field, the fixed label denoting "empty data" is stored with an empty
            // string value, so it can match bills whose ext value is empty.
            if("ext".equals(attr.getFieldName()) && "空值（特指值为空的数据）".equals(attr.getAttrName())) {
                entity.setValue("");//针对空值特殊处理
            } else {
                entity.setValue(attr.getValue());
            }
            entity.setFieldName(attr.getFieldName());
            entity.setFieldValue(attr.getFieldValue());
            entity.setAttrDesc(StringUtil.fillEmpty(attr.getAttrDesc()));
            entity.setStatus(ConstantValue.STATUS_ACTIVE);
            entity.setCreateTime(new Date());
            cfgConfigBillAttributeExtDao.insertSelective(entity);
        });
    }

    /**
     * 更新业务红冲、开具属性配置
     * @param configId
     * @param msConfigBean
     */
    public void updateConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {
        // Replaces a config's attributes: every active attribute row of the config is set to
        // STATUS_DEL, then the request's attributes are inserted as new active rows.
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        CfgConfigBillAttributeEntity updateRecord = new CfgConfigBillAttributeEntity();
        updateRecord.setStatus(ConstantValue.STATUS_DEL);
        cfgConfigBillAttributeExtDao.updateByExampleSelective(updateRecord, example);
        addConfigBizBillAttributes(configId, msConfigBean);
    }

    //识别发票虚拟开票自动化配置
    private Response handleVirtualInvoiceAutoConfig(MsConfigBean msConfigBean, Long configId) throws IOException {
        // Creates, updates or removes the two XXL jobs of a virtual invoice automation config:
        // automatic makeout (type 1) and automatic red flush (type 2). Item values are read by
        // name from a map built from the item list. Both the bill-service and invoice-service
        // executor groups must exist in XXL, otherwise a failed response is returned. When neither
        // job is enabled, an OK response is returned after removing any existing jobs.
        if(!(ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType()))) {
            return Response.ok("非虚拟发票无需保存xxl-job计划");
        }
        Response saveResponse = null;
        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        HashMap<String,List<String>> itemMap = Maps.newHashMap();
        // Items are keyed by name; if two items share a name, the later one wins.
        msConfigItemBeans.forEach(item -> {
            itemMap.put(item.getConfigItemName(),item.getConfigItemValue());
        });
        //查询到xxl-job的bill-service执行器
        String billJobGroups = XxlJobUtil.getJobGroups(adminAddresses, "bill-service", null);
        if (Strings.isEmpty(billJobGroups)) {
            return Response.failed("xxl-job中未查询到bill执行器");
        }
        String invoiceJobGroups = XxlJobUtil.getJobGroups(adminAddresses, "invoice-service", null);
        //查询到xxl-job的invoice-service执行器
        if (Strings.isEmpty(invoiceJobGroups)) {
            return Response.failed("xxl-job中未查询到invoice-service执行器");
        }
        JobGroupPageListResult jobGroupPageListResult = JsonUtils.writeFastJsonToObject(billJobGroups, JobGroupPageListResult.class);
        if (CollectionUtils.isEmpty(jobGroupPageListResult.getData())) {
            return Response.failed("xxl-job中未查询到bill执行器");
        }
        JobGroupPageListResult invoiceJobGroupPageListResult = JsonUtils.writeFastJsonToObject(invoiceJobGroups, JobGroupPageListResult.class);
        if (CollectionUtils.isEmpty(invoiceJobGroupPageListResult.getData())) {
            return Response.failed("xxl-job中未查询到invoice-service执行器");
        }
        //拿到执行器id
        int billExecutorId = jobGroupPageListResult.getData().get(0).getId();
        invoiceJobGroupPageListResult.getData().get(0).getId();
        // 自动开具
        boolean isMakeout = false;
        boolean isRedFlush = false;

        // Only one schedule is used per job. Daily takes priority over monthly, and monthly over
        // last-day-of-month, based on which of the three flags is checked first.
        if(isChecked(itemMap.get("isMakeout"))) {
            isMakeout = true;
            if(isChecked(itemMap.get("dailyAutoMakeoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(), null, itemMap.get("dailyAutoMakeoutTime"), msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("monthlyAutoMakeoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(), itemMap.get("monthlyAutoMakeoutDate"), itemMap.get("monthlyAutoMakeoutTime"), msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("lastDayOfMonthAutoMakeoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(), null, itemMap.get("lastDayOfMonthAutoMakeoutTime"), msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob", configId, billExecutorId);
            }
            // A failed makeout schedule is returned at once, before any job row is recorded and
            // before the red flush part runs.
            if(Response.Fail.equals(saveResponse.getCode()))
                return saveResponse;
            // 维护job信息
            maintainConfigJob(msConfigBean, configId, saveResponse, 1, "-AutoMakeout");
        }else if(!isChecked(itemMap.get("isMakeout"))){
            //取消之前存在的
            isMakeout = false;
            // Turning makeout off deletes its active job rows and XXL jobs, so a later save that
            // turns it on again creates a fresh job.
            deleteJobAndXxlJob(configId, 1);
        }

        // 自动红冲
        if(isChecked(itemMap.get("isRedFlush"))) {
            isRedFlush = true;
            if(isChecked(itemMap.get("dailyRedFlushoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(), null, itemMap.get("dailyRedFlushoutTime"), msConfigBean, "virtualInvoiceAutoRedFlushJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("monthlyRedFlushoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(), itemMap.get("monthlyRedFlushoutDate"), itemMap.get("monthlyRedFlushoutTime"), msConfigBean, "virtualInvoiceAutoRedFlushJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("lastDayOfMonthRedFlushoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(), null, itemMap.get("lastDayOfMonthRedFlushoutTime"), msConfigBean, "virtualInvoiceAutoRedFlushJob", configId, billExecutorId);
            }
            // 维护job信息
            maintainConfigJob(msConfigBean, configId, saveResponse, 2, "-RedFlush");
        }else if(!isChecked(itemMap.get("isRedFlush"))){
            //取消之前存在的
            isRedFlush = false;
            deleteJobAndXxlJob(configId, 2);
        }
        // When neither option is on, an OK message replaces whatever saveResponse holds; otherwise
        // the last scheduling result is returned, which is the red flush result when that job is
        // enabled.
        if(isMakeout == false && isRedFlush == false){
            saveResponse = Response.ok("未开启自动开具和自动红冲");
        }
        return saveResponse;
    }

    /**
     * 停用和删除 自动开具和自动红冲
     *     jobType 1-自动开具定时任务；2-自动红冲定时任务
     */
    private void deleteJobAndXxlJob(Long configId, int jobType) throws IOException {
        // Deactivates and removes the active jobs of one type for a config: each row is marked
        // DELETE in the config-job table and the matching job is deleted in XXL.
        CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
        cfgConfigJobExample.createCriteria()
                .andConfigIdEqualTo(configId)
                .andJobStatusEqualTo(StatusEnum.NORMAL.getStatus())
                .andJobTypeEqualTo(jobType);
        List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
        for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
            cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
            cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
            XxlJobUtil.deleteJob(adminAddresses, cfgConfigJobEntity.getJobId());
        }
    }

    /**
     * Records a newly created XXL job in the config-job table. It acts only when the response is
     * OK and carries the job id as its result. A row is inserted only when no active row of this
     * type exists yet; an update keeps its existing row because the job id does not change.
     * Example: config "East" with type 1 and job id 37 yields row (37, configId, 1,
     * "East-AutoMakeout", NORMAL).
     */
    private void maintainConfigJob(MsConfigBean msConfigBean, Long configId, Response saveResponse, int jobType, String jobType1) {
        if (null != saveResponse && Response.OK.equals(saveResponse.getCode())) {
            if(null != saveResponse.getResult()){
                Integer autoMakeId =  Integer.parseInt(String.valueOf(saveResponse.getResult()));
                CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
                CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria();
                criteria.andConfigIdEqualTo(configId);
                criteria.andJobTypeEqualTo(jobType);
                criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
                CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
                if(!Objects.nonNull(cfgConfigJobEntity)){
                    //不存在新增
                    cfgConfigJobDao.insert(new CfgConfigJobEntity(autoMakeId,configId,jobType,msConfigBean.getConfigName() + jobType1,StatusEnum.NORMAL.getStatus()));
                }
            }
        }
    }

    /**
     * Builds a six-field Quartz-style cron string "second minute hour day month week" from an
     * "HH:mm" time. Examples: type 1 with "23:42" gives "0 42 23 * * ?", type 2 with day "15"
     * gives "0 42 23 15 * ?", and type 3 gives "0 42 23 L * ?". Only the first element of each
     * list is used.
     */
    private String getCronExpr(Integer type, List<String> date, List<String> time) throws TipsException {
        /**
         * type: 1-每天,  2-指定day, 每月, 3-月底倒数第一天
         * 0 0/1 * * * *（每隔1分钟执行）
         * 0 42 23 * * ?（每天23点42执行）
         */
        StringBuilder cronExpr = new StringBuilder();
        cronExpr.append("0 ");
        // Callers check that the time list is not empty; a blank first entry is rejected here with
        // a TipsException.
        String setTime = time.get(0);
        if (Strings.isNullOrEmpty(setTime)) {
            throw new TipsException("xxl-job任务创建失败，日期不能为空");
        }
        // The time must contain a colon; "HH:mm" splits into hour at index 0 and minute at index
        // 1, which the cron string needs in minute-then-hour order.
        String[] hourAndMinute = setTime.split(":");
        cronExpr.append(hourAndMinute[1]).append(" ").append(hourAndMinute[0]).append(" ");
        switch (type){
            case 1:
                cronExpr.append("* * ?");
                break;
            case 2:
                // Monthly schedules need a day of month; the caller already rejects an empty date
                // list, and this repeats the check as a TipsException.
                if (CollectionUtils.isEmpty(date)) {
                    logger.error("virtual invoice, cannot create monthly xxljob if Date is empty");
                    throw new TipsException("xxl-job任务创建失败，每月定时执行，日期不能为空");
                }
                String setDay = date.get(0);
                cronExpr.append(setDay).append(" ").append("* ?");
                break;
            case 3:
                cronExpr.append("L * ?");
                break;
        }
        logger.info("cronExpr:{}", cronExpr);
        return cronExpr.toString();
    }

    // 自动开票/自动红冲
    private Response generateAutoInvoiceXxlScheduler(Integer type, List<String> date, List<String> time, MsConfigBean msConfigBean, String javaBeanHandler, Long savedConfigId, int executorId) throws IOException {
        // Creates or updates one XXL job, starts it, and returns an OK response whose result is
        // the job id as a string. It first validates the time list and, for monthly schedules, the
        // date, then builds the cron string and request payload. A failed admin call, a non-200
        // code or a failed start turns into a failed response rather than an exception.
        if(CollectionUtils.isEmpty(time)) {
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，时间不能为空");
        }
        if(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType() == type && CollectionUtils.isEmpty(date)) {
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，按月执行时，日期不能为空");
        }
        String cronExpr = getCronExpr(type, date, time);
        try {
            // Pauses half a second before calling the admin API. An interrupt is only printed and
            // the method continues.
            Thread.currentThread().sleep(500L);//阻断0.5秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject requestInfo = getAutoJsonInfo(msConfigBean.getConfigName(), cronExpr, executorId, javaBeanHandler, savedConfigId);

        /**
         * 添加/更新 定时任务
         * 先通过数据库查询、没有的话新增、修改则调更新jobid
         */
        Long configId = msConfigBean.getConfigId();
        String jobId = "0";
        JSONObject saveResponse = null;
        // An existing config may already have an active job of this type; if so, its job id is
        // reused and the job is updated. Otherwise a new job is added.
        if(Objects.nonNull(configId)){
            CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
            CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria();
            criteria.andConfigIdEqualTo(configId);
            // The handler name selects the job type in the lookup: 1 for makeout and 2 for red
            // flush.
            if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(1);
            }else if("virtualInvoiceAutoRedFlushJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(2);
            }
            criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
            CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
            if(null == cfgConfigJobEntity){
                //不存在新增
                saveResponse = XxlJobUtil.addJob(adminAddresses, requestInfo);
            }else{
                //存在更新
                requestInfo.put("id", String.valueOf(cfgConfigJobEntity.getJobId()));
                jobId = String.valueOf(cfgConfigJobEntity.getJobId());
                saveResponse = XxlJobUtil.updateJob(adminAddresses, requestInfo);
            }
        }else{
            //没有直接新增
            saveResponse = XxlJobUtil.addJob(adminAddresses, requestInfo);
        }
        if (null == saveResponse) {
            return Response.failed("调用xxl-job api接口失败！");
        } else {
            if(saveResponse.containsKey("code") && 200 == saveResponse.getInteger("code")) {
                logger.info("添加/更新成功，requestInfo：{}", JsonUtils.writeObjectToFastJson(requestInfo));
            } else {
                return Response.failed("添加/更新失败，调用xxl-job api接口失败！");
            }
            // After an add, jobId is still "0" and the new id is read from the response's content
            // field. Example: {"code":200,"content":"37"} gives jobId "37", and job 37 is then
            // started.
            if("0".equals(jobId) && !Strings.isNullOrEmpty(saveResponse.getString("content"))) {
                jobId = saveResponse.getString("content");
            }
            // 启动
            saveResponse = XxlJobUtil.startJob(adminAddresses, Integer.parseInt(jobId));
            if (saveResponse.containsKey("code") && 200 == saveResponse.getInteger("code")) {
                logger.info("启动成功，requestInfo：{}", JsonUtils.writeObjectToFastJson(saveResponse));
            } else {
                return Response.failed("启动失败，调用api接口失败！");
            }
        }
        return Response.ok("保存并启动成功", jobId);
    }

    /**
     * @param executorId
     * @param javaBeanHandler //java bean
     * @return
     */
    private JSONObject getAutoJsonInfo(String configName, String cronExpr, int executorId, String javaBeanHandler, Long savedConfigId) {
        // Builds the admin API payload for a BEAN-mode job. It uses the first-executor route,
        // serial blocking, no timeout and one retry, and the config id as executor parameter so
        // the job knows which config to run. The description is the config name plus a suffix:
        // "-AutoMakeout" for the makeout handler and "-RedFlush" for any other handler.
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("jobGroup", executorId);
        if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
            configName = configName + "-AutoMakeout";
        }else{
            configName = configName + "-RedFlush";
        }
        requestInfo.put("jobDesc", configName);
        requestInfo.put("executorRouteStrategy", "FIRST");
        requestInfo.put("jobCron", cronExpr);
        requestInfo.put("glueType", "BEAN");
        requestInfo.put("executorHandler", javaBeanHandler);
        requestInfo.put("executorBlockStrategy", "SERIAL_EXECUTION");
        requestInfo.put("executorTimeout", 0);
        requestInfo.put("executorFailRetryCount", 1);
        requestInfo.put("author", "Admin");
        requestInfo.put("executorParam", String.valueOf(savedConfigId));
        return requestInfo;
    }

    /**
     * Reads a checkbox-style item value. Only the first element counts, and only the exact strings
     * "true" and "True" give true. A null or empty list, "false", or any other text gives false.
     * Example: ["TRUE"] gives false, because the match is case sensitive.
     */
    private boolean isChecked(List<String> toCheckEntry) {
        boolean isCheck = false;
        if(!CollectionUtils.isEmpty(toCheckEntry)) {
            String firstValue = toCheckEntry.get(0);
            switch (firstValue){
                case "true":
                case "True":
                    isCheck = true;
                    break;
                case "false":
                case "False":
                    isCheck = false;
                    break;
                default:
                    break;
            }
        }
        return isCheck;
    }

    /**
     * 添加/更新主配置
     *
     * @param msConfigBean
     * @return
     */
    private Long addOrUpdateCfgConfig(final MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        // Inserts the main config row when the bean's id is null or 0, otherwise updates it by
        // primary key, and returns the config id. An insert gets a generated id, NORMAL status, a
        // create time equal to the update time, and the current user as creator. A unique-key
        // clash in either case becomes ConfigExsitException.
        Long configId = msConfigBean.getConfigId();

        CfgConfigEntity entity = ConfigEntityTranslater.convertFromMsConfigBean(msConfigBean);
        entity.setUpdateTime(new Date());

        if (configId == null || configId == 0) {// insert
            configId = generator.nextId();
            entity.setConfigId(configId);
            entity.setStatus(StatusEnum.NORMAL.getStatus().byteValue());
            entity.setCreateTime(entity.getUpdateTime());
            entity.setCreateUser(userInfo.getUserId());

            int result;
            try {
                result = cfgConfigDao.insertSelective(entity);
            } catch (DuplicateKeyException exception) {
                throw new ConfigExsitException();
            }

            // An insert that reports no affected row is treated as a failure, so the surrounding
            // transaction rolls back.
            if (result < 1) {
                throw new ConfigCreateException();
            }

            return configId;
        } else {
            try {
                // The update is selective: fields left null in the translated entity keep their
                // stored values. The affected-row count is not checked on this path.
                cfgConfigDao.updateByPrimaryKeySelective(entity);
            } catch (DuplicateKeyException exception) {
                throw new ConfigExsitException();
            }

            return entity.getConfigId();
        }
    }

    /**
     * Saves the items of one config, inserting those without an id under new ids and updating the
     * rest by primary key. Before writing, it may append default items for bill merge configs,
     * checks the bill tolerance for system configs, and validates invoiceLimit, priceScale and
     * discountRateLimit values. Returns 0 without writing when the config id is null or 0, and 1
     * otherwise; a failed write throws ConfigCreateException.
     */
    @Transactional(rollbackFor = Exception.class)
    public int addCfgConfigItem(MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest, MsConfigBean temp) {
        List<MsConfigItemBean> msConfigItemBeans = msConfigItemAddRequest.getItemDTOList();
        // 单据合并类型时 补充默认关联条件和默认合并条件
        if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().intValue() == temp.getConfigType().intValue()) {
            // For bill merge configs, the template object with the bill merge code supplies
            // metadata for the two default condition fields. Each becomes an item whose value list
            // holds every enum value in the field's JSON enum definition.
            CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
            cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo(ConfigTypeEnum.BILL_MERGE_TYPE.getObjCode());
            CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
            if (cfgTemplateObjEntity != null) {
                CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
                List<String> fieldNames = new ArrayList<>(2);
                fieldNames.add("defaultAssociationCondition");
                fieldNames.add("defaultMergerCondition");
                cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId()).andFieldNameIn(fieldNames);
                List<CfgTemplateObjMetadataEntity> list = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
                list.forEach(m -> {
                    MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
                    msConfigItemBean.setConfigItemName(m.getFieldName());
                    msConfigItemBean.setConfigItemDisplayName(m.getFieldDisplayName());
                    String fieldEnumValue = m.getFieldEnumValue();
                    List<String> defaultValues = new ArrayList<>();
                    List<MsEnumBean> msEnumBeans = JsonUtils.writeJsonToListObject(fieldEnumValue, MsEnumBean.class);
                    msEnumBeans.forEach(item -> defaultValues.add(item.getValue()));
                    msConfigItemBean.setConfigItemValue(defaultValues);

                    // Defaults are appended to the list returned by getItemDTOList, so they are
                    // saved together with the submitted items below.
                    msConfigItemBeans.add(msConfigItemBean);
                });
            }
        }
        // 业务单容差校验
        if (ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().intValue() == temp.getConfigType().intValue()) {
            List<MsConfigItemBean> list = msConfigItemAddRequest.getItemDTOList();
            for (MsConfigItemBean msConfigItemBean : list) {
                // billTolerance must be a non-negative number. A blank first value ends the scan
                // of the remaining items. A negative value throws, and so does a non-numeric
                // value: NumberFormatException is a RuntimeException, so the first catch rethrows
                // it.
                if ("billTolerance".equals(msConfigItemBean.getConfigItemName())) {
                    try {
                        if (!CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())) {
                            // 容差数据格式校验
                            if (Strings.isNullOrEmpty(msConfigItemBean.getConfigItemValue().get(0))) {
                                break;
                            }
                            BigDecimal balance = new BigDecimal(msConfigItemBean.getConfigItemValue().get(0));
                            if (balance.compareTo(BigDecimal.ZERO) < 0) {
                                throw new RuntimeException("业务单容差不允许为负数");
                            }
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        logger.error("容差格式化错误", e);
                    }
                }
            }
        }
        Long configId = msConfigItemAddRequest.getConfigId();
        MsCommonUserInfo userInfo = msConfigItemAddRequest.getUserInfo();
        for (MsConfigItemBean configItemBean : msConfigItemBeans) {
            Long id = configItemBean.getConfigItemId();
            // The config id is the same for every item, so a missing id stops at the first item
            // before anything is written.
            if (configId == null || configId == 0) {
                return 0;
            }
            // The invoice limit is checked against device or company quotas only when its first
            // value is present; checkLimitAmt itself applies only to AR split configs that have a
            // seller tax number.
            if ("invoiceLimit".equals(configItemBean.getConfigItemName())) {
                if (temp != null) {
                    List<String> list = configItemBean.getConfigItemValue();
                    if (!CollectionUtils.isEmpty(list)) {
                        String value = list.get(0);
                        if (!CommonTools.isEmpty(value)) {
                            checkLimitAmt(temp, value);
                        }
                    }
                }
            }
            if ("priceScale".equals(configItemBean.getConfigItemName())){
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)) {
                    String value = list.get(0);
                    if (!CommonTools.isEmpty(value)) {
                        // priceScale must be all digits and between 1 and 15. Examples: "-1" fails
                        // the pattern, "0" and "16" fail the range, and "6" passes. A digit string
                        // too long for an int throws NumberFormatException from parseInt.
                        if(!value.matches("^\\d+$")){
                           throw new RuntimeException("单价位数必须是正整数");
                        }
                        if(Integer.parseInt(value) <=0 || Integer.parseInt(value) > 15){
                           throw new RuntimeException("单价位数大于0小于或等于15");
                        }
                    }
                }
            }
            if ("discountRateLimit".equals(configItemBean.getConfigItemName())){
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)) {
                    String value = list.get(0);
                    if (!CommonTools.isEmpty(value)) {
                        // discountRateLimit must be all digits and within 0 to 100 inclusive.
                        // Examples: "100" passes, "101" fails, and "12.5" fails the digits-only
                        // pattern.
                        if(!value.matches("^\\d+$")){
                            throw new RuntimeException("折扣率阈值区间[0,100]");
                        }
                        if(Integer.parseInt(value) <0 || Integer.parseInt(value) > 100){
                            throw new RuntimeException("折扣率阈值区间[0,100],当前设置值"+value);
                        }
                    }
                }
            }
            CfgConfigItemEntity cfgConfigItemEntity = ConfigItemEntityTranslator.convertFromMsConfigItemBean(configItemBean);
            cfgConfigItemEntity.setUpdateUser(userInfo.getUserId());
            cfgConfigItemEntity.setUpdateTime(new Date());
            int result;
            // Items without an id are new: they get a generated id, the config id, and creator and
            // create time copied from the update fields. Items with an id are updated selectively
            // by primary key.
            if (id == null || id == 0) {
                id = generator.nextId();
                cfgConfigItemEntity.setConfigItemId(id);
                cfgConfigItemEntity.setConfigId(configId);
                cfgConfigItemEntity.setCreateTime(cfgConfigItemEntity.getUpdateTime());
                cfgConfigItemEntity.setCreateUser(cfgConfigItemEntity.getUpdateUser());
                result = cfgConfigItemDao.insertSelective(cfgConfigItemEntity);
            } else {
                result = cfgConfigItemDao.updateByPrimaryKeySelective(cfgConfigItemEntity);
            }
            if (result < 1) {
                throw new ConfigCreateException();
            }
        }
        return 1;
    }

    public MsConfigPageDTO queryEffectiveConfig(MsConfigQueryRequest msConfigQueryRequest) {
        return null;
    }

    /**
     * Returns the item list of the best rule for a query as a JSON string. Status defaults to 1
     * when absent. Candidates come from the type-specific query. When there are none, the default
     * row is used, marked as the default rule, and a missing default row yields a failed "no data"
     * response. When the parser finds no best match among candidates, the default row's items are
     * returned instead.
     */
    public Response getOptimalMatchConfig(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取发票匹配规则，请求参数:{}",
                JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        logger.info("getOptimalMatchConfig---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
        // 没有设定规则时，用默认的配置
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            if(defaultCfgConfigEntity == null){
                return Response.failed("未查询到数据");
            }
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            defaultMsConfigBean.setDefaultRule(true);
            logger.info("getOptimalMatchConfig---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItemList2ConfigBean(defaultMsConfigBean);
        }
        // 从设定规则中找出最适配的规则
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        List<MsConfigBean> settingMsConfigBeanList = settingCfgConfigEntityList.stream().map(item -> ConfigEntityTranslater.convertFromConfigEntity(item)).collect(Collectors.toList());
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));

        if (null == bestMsConfigBean) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOptimalMatchConfig---match--failed--defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItemList2ConfigBean(defaultMsConfigBean);
        }
        return fillConfigItemList2ConfigBean(bestMsConfigBean);
    }

    /**
     * Returns every candidate for the query as a JSON list of beans, default first. The default
     * bean carries its items, a parsed SysInfoRuleDTO and the default-rule flag. Each stored
     * candidate follows it, built from the request with its own items and attributes. Unlike
     * getOptimalMatchConfig, nothing is chosen; the caller receives all candidates.
     */
    public Response getOriginalCfgs(MsConfigQueryRequest msConfigQueryRequest) {
        Response response = new Response();
        List<MsConfigBean> configs = new ArrayList<>();
        MsConfigBean defaultMsConfigBean = null;
        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        logger.info("@getConfigBean settingCfgConfigEntityList: " + StringUtil.describeBean(settingCfgConfigEntityList));
        CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
        defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
        logger.info("getOptimalMatchConfig---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
        defaultMsConfigBean = fillDefaultConfigBean(defaultMsConfigBean);
        configs.add(defaultMsConfigBean);
        if (!CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            for (CfgConfigEntity entity : settingCfgConfigEntityList) {
                MsConfigBean config = getConfigBean(entity, msConfigQueryRequest);
                SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(config.getItemList());
                config.setSysInfoRuleDTO(ruleDTO);
                configs.add(config);
            }
        }
        response.setCode(Response.OK);
        response.setResult(JsonUtils.writeObjectToFastJson(configs));
        return response;
    }

    /**
     * Like getOriginalCfgs but uses the stricter matched query and adds the default at the end,
     * and only in some cases. The default is appended when there are no candidates, or when every
     * candidate carries bill attributes. Example: three candidates of which two have attributes
     * give i=3 and j=2, so no default; two of two give i=j, so the default is appended.
     */
    public Response getOriginalMatchedCfgs(MsConfigQueryRequest msConfigQueryRequest) {
        Response response = new Response();
        List<MsConfigBean> configs = new ArrayList<>();
        MsConfigBean defaultMsConfigBean = null;
        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        List<CfgConfigEntity> settingCfgConfigEntityList = queryMatchedSettingConfigList(msConfigQueryRequest);
        logger.info("@getConfigBean settingCfgConfigEntityList: " + StringUtil.describeBean(settingCfgConfigEntityList));
        boolean addDefault = false;
        if (!CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            // 所有自定义规则匹配置是否带 单据属性匹配 标识符
            int i = settingCfgConfigEntityList.size();
            int j = 0;
            for (CfgConfigEntity entity : settingCfgConfigEntityList) {
                MsConfigBean config = getConfigBean(entity, msConfigQueryRequest);
                // 待合并发票且为应收方，取自定义规则里面的2个数据
                if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType()) &&
                        BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigQueryRequest.getBusinessBillType())) {
                    config.setPurchaserGroupId(entity.getPurchaserGroupId());
                    config.setPurchaserTaxNo(entity.getPurchaserTaxNo());
                }
                if (null != config.getAttributes() && !CollectionUtils.isEmpty(config.getAttributes())) {
                    j = j + 1;
                }
                SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(config.getItemList());
                config.setSysInfoRuleDTO(ruleDTO);
                configs.add(config);
            }
            if (i == j) {
                addDefault = true;
            }
        } else if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            addDefault = true;
        }
        if (addDefault) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOriginalMatchedCfgs---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            defaultMsConfigBean = fillDefaultConfigBean(defaultMsConfigBean);
            configs.add(defaultMsConfigBean);
        }
        response.setCode(Response.OK);
        response.setResult(JsonUtils.writeObjectToFastJson(configs));
        return response;
    }

    /**
     * Loads the items of a default config onto its bean, parses them into a SysInfoRuleDTO, and
     * marks the bean as the default rule; the same bean is returned.
     */
    private MsConfigBean fillDefaultConfigBean(MsConfigBean msConfigBean) {
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
        List<MsConfigItemBean> configItemList = queryConfigItemList(request);
        SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(configItemList);
        if (logger.isInfoEnabled()) {
            logger.info("getOptimalMatchConfig--itemList:{}", JsonUtils.writeObjectToFastJson(configItemList));
        }
        msConfigBean.setItemList(configItemList);
        msConfigBean.setSysInfoRuleDTO(ruleDTO);
        msConfigBean.setDefaultRule(true);
        return msConfigBean;
    }

    /**
     * Builds a candidate bean from the query request rather than from the row. Only the config id,
     * the tax numbers the request lacks, and an empty sales bill type come from the row. Items and
     * active bill attributes are loaded for the row's config id, and the attribute flag is set
     * only when attributes exist.
     */
    private MsConfigBean getConfigBean(CfgConfigEntity entity, MsConfigQueryRequest msConfigQueryRequest) {
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        msConfigBean.setConfigId(entity.getConfigId());
        if (msConfigBean.getSellerTaxNo() == null) {
            msConfigBean.setSellerTaxNo(entity.getSellerTaxNo());
        }
        if (msConfigBean.getPurchaserTaxNo() == null) {
            msConfigBean.setPurchaserTaxNo(entity.getPurchaserTaxNo());
        }
        // A row with an empty sales bill type applies to every sales bill type, and the bean keeps
        // that empty value instead of the request's specific type.
        if (Objects.equals(entity.getSalesbillType(), "")) {
            msConfigBean.setSalesbillType("");
        }
        List<MsConfigItemBean> list = queryConfigItems(entity.getConfigId());
        msConfigBean.setItemList(list);
        logger.info("@getConfigBean MsConfigItemBean.list: " + StringUtil.describeBean(list));
        List<MsConfigBizBillAttribute> attributes = queryAttributeList(entity.getConfigId());
        if (!CollectionUtils.isEmpty(attributes)) {
            msConfigBean.setHasAttrClassCfg(true);
            msConfigBean.setAttributes(attributes);
        }
        return msConfigBean;
    }

    /**
     * All active bill-attribute rows of one config, without business or sales bill type filters,
     * mapped to the client model.
     */
    private List<MsConfigBizBillAttribute> queryAttributeList(Long configId) {

        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        example.createCriteria()
                .andConfigIdEqualTo(configId)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        List<CfgConfigBillAttributeEntity> attrs = cfgConfigBillAttributeExtDao.selectByExample(example);
        return BeanMapper.mapList(attrs, MsConfigBizBillAttribute.class);
    }

    
    //获取到发票匹配规则时，需要考虑到挂接在发票匹配规则上的扩展属性
    public Response getOptimalMatchConfigWithAttr(MsConfigQueryRequest msConfigQueryRequest) {

        // Same selection as getOptimalMatchConfig, but each candidate bean carries its bill
        // attributes (getMsConfigBean) so the parser can take them into account. The result is
        // produced by fillConfigItems, which also stores the items on the chosen bean.
        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));

        if (null != msConfigQueryRequest  && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);//默认有效状态
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        logger.info("getOptimalMatchConfigWithAttr---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
        if(CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOptimalMatchConfigWithAttr---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItems(defaultMsConfigBean);
        }

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);

        //这里获取所有配置
        List<MsConfigBean> settingMsConfigBeanList = settingCfgConfigEntityList.stream()
                .map(item -> getMsConfigBean(item))
                .collect(Collectors.toList());
        //这里获取最匹配的配置
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));
        if (null == bestMsConfigBean) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOptimalMatchConfig---match--failed--defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItems(defaultMsConfigBean);
        }

        return fillConfigItems(bestMsConfigBean);
    }

    /**
     * Converts a stored row into a bean with its active bill attributes, filtered by the row's
     * business and sales bill types when set. The attribute list is always set and is empty when
     * there are none; hasAttrClassCfg is set only when attributes exist. Unlike
     * getConfigBizBillAttributes, fieldValue is not copied.
     */
    public MsConfigBean getMsConfigBean(CfgConfigEntity entity) {
        List<MsConfigBizBillAttribute> attributes = new ArrayList<>();

        List<CfgConfigBillAttributeEntity> attrs = selectCfgBillAttribute(entity);

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromConfigEntity(entity);
        if (!CollectionUtils.isEmpty(attrs)) {
            msConfigBean.setHasAttrClassCfg(true);
            attrs.stream().forEach(attr -> {
                MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
                attribute.setFieldName(attr.getFieldName());
                attribute.setAttrName(attr.getAttrName());
                attribute.setAttrDesc(attr.getAttrDesc());
                attribute.setValue(attr.getValue());
                attributes.add(attribute);
            });
        }
        msConfigBean.setAttributes(attributes);

        return msConfigBean;
    }

    /**
     * Keeps the configs whose bill attributes all equal the request's property of the same field
     * name. Configs without attributes are always kept, and an empty input returns null. Example:
     * attribute ext="A" keeps the config for a request whose ext is "A" and drops it when ext is
     * null or "B".
     */
    private List<CfgConfigEntity> filtCfgByBillBizAttribute(List<CfgConfigEntity> settingCfgConfigEntityList, MsConfigQueryRequest msConfigQueryRequest) throws Exception {
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            return null;
        }

        List<CfgConfigEntity> filtedList = new ArrayList<>();

        for (CfgConfigEntity config : settingCfgConfigEntityList) {
            List<CfgConfigBillAttributeEntity> attrs = selectCfgBillAttribute(config);

            if (!CollectionUtils.isEmpty(attrs)) {
                boolean match = true;
                // The request is turned into a property map once per config that has attributes;
                // each attribute's field name is used as the key into it.
                Map<String, String> bean = ReflectUtil.bean2map(msConfigQueryRequest);
                for (CfgConfigBillAttributeEntity attr : attrs) {
                    String value = bean.get(attr.getFieldName());
                    if (value == null || !value.equals(attr.getValue())) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    filtedList.add(config);
                }
            } else {
                filtedList.add(config);
            }
        }

        return filtedList;
    }

    /**
     * Active attribute rows of a config, narrowed to the row's business and sales bill types when
     * those are non-empty. The overload taking a Long config id skips both type filters.
     */
    private List<CfgConfigBillAttributeEntity> selectCfgBillAttribute(CfgConfigEntity config) {
        //获取发票匹配配置所挂接的扩展属性
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();

        CfgConfigBillAttributeExample.Criteria criteria = example.createCriteria();
        criteria.andConfigIdEqualTo(config.getConfigId()).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);

        if (StringUtils.isNotEmpty(config.getBusinessBillType())) {
            criteria.andBusinessBillTypeEqualTo(config.getBusinessBillType());
        }
        if (StringUtils.isNotEmpty(config.getSalesbillType())) {
            criteria.andSalesbillTypeEqualTo(config.getSalesbillType());
        }

        return cfgConfigBillAttributeExtDao.selectByExample(example);
    }

    //获取到详细配置数据
    private List<MsConfigItemBean> queryConfigItems(Long configId) {
        // Item list of one config, with the same fallback to temp items as queryConfigItemList.
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(configId));
        return queryConfigItemList(request);
    }

    /**
     * Loads a config's items, stores them on the bean, and returns them as a JSON string in an OK
     * response. A null bean gives a Fail response with no result.
     */
    private Response fillConfigItems(MsConfigBean msConfigBean) {
        Response response = new Response();
        if (null != msConfigBean) {
            MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
            request.setConfigId(String.valueOf(msConfigBean.getConfigId()));

            List<MsConfigItemBean> configItemList = queryConfigItemList(request);

            if (logger.isInfoEnabled()) {
                logger.info("getOptimalMatchConfig--itemList:{}", JsonUtils.writeObjectToFastJson(configItemList));
            }
            msConfigBean.setItemList(configItemList);
            response.setCode(Response.OK);
            response.setResult(JsonUtils.writeObjectToFastJson(configItemList));
        } else {
            response.setCode(Response.Fail);
        }
        return response;
    }

    /**
     * Same as fillConfigItems, except the loaded items are not stored on the bean; only the JSON
     * in the response carries them.
     */
    private Response fillConfigItemList2ConfigBean(MsConfigBean msConfigBean) {
        Response response = new Response();
        if (null != msConfigBean) {
            MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
            request.setConfigId(String.valueOf(msConfigBean.getConfigId()));

            List<MsConfigItemBean> configItemList = queryConfigItemList(request);

            if (logger.isInfoEnabled()) {
                logger.info("getOptimalMatchConfig--itemList:{}", JsonUtils.writeObjectToFastJson(configItemList));
            }

            response.setCode(Response.OK);
            response.setResult(JsonUtils.writeObjectToFastJson(configItemList));
        } else {
            response.setCode(Response.Fail);
        }
        return response;
    }

    /**
     * Picks the candidate query for a config type. Split, bill-invoice match and invoice operation
     * configs use the seller-or-purchaser split query, which reads the first invoice type. Merge
     * and bill merge use the group merge OR query. Invoice and invoice user configs use the AR/AP
     * invoice query. System and mail configs have their own queries. Any other type uses
     * querySettingConfig.
     */
    private List<CfgConfigEntity> querySettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {

        logger.debug("querySettingConfigList----msConfigQueryRequest:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        List<CfgConfigEntity> cfgConfigEntityList;
        switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
            case SPLIT_CONFIG_TYPE:
            case BILL_INVOICE_MATCH_TYPE:
                cfgConfigEntityList = querySettingSplitConfigByAROrAP(msConfigQueryRequest);
                break;
            case MERGE_CONFIG_TYPE:
                cfgConfigEntityList = querySettingGroupMergeConfigByAROrAP(msConfigQueryRequest);
                break;
            case BILL_MERGE_TYPE:
                cfgConfigEntityList = querySettingGroupMergeConfigByAROrAP(msConfigQueryRequest);
                break;
            case INVOICE_CONFIG_TYPE:
            case INVOICE_USER_CONFIG_TYPE:
                cfgConfigEntityList = querySettingInvoiceConfigARorAP(msConfigQueryRequest);
                break;
            case SYS_CONFIG_TYPE:
                cfgConfigEntityList = querySettingSysConfigByAROrAP(msConfigQueryRequest);
                break;
            case INVOICE_MAIL_RULE_CONFIG_TYPE:
                cfgConfigEntityList = querySettingMailConfigByAROrAP(msConfigQueryRequest);
                break;
            case INVOICE_OPERRATIOON_CONFIG_TYPE:
                cfgConfigEntityList = querySettingSplitConfigByAROrAP(msConfigQueryRequest);
                break;
            default:
                cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
        }
        return cfgConfigEntityList;
    }

    /**
     * Stricter variant of querySettingConfigList. Split and match configs require every given
     * field at once, and merge configs walk the tax-number and group tiers of
     * querySettingGroupMergeConfigByARAndAP. Mail and operation configs fall to the generic
     * querySettingConfig here.
     */
    private List<CfgConfigEntity> queryMatchedSettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {
        logger.debug("querySettingConfigList----msConfigQueryRequest:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        List<CfgConfigEntity> cfgConfigEntityList;
        switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
            case SPLIT_CONFIG_TYPE:
            case BILL_INVOICE_MATCH_TYPE:
                cfgConfigEntityList = querySettingSplitConfigByARAndAP(msConfigQueryRequest);
                break;
            case MERGE_CONFIG_TYPE:
            case BILL_MERGE_TYPE:
                cfgConfigEntityList = querySettingGroupMergeConfigByARAndAP(msConfigQueryRequest);
                break;
            case INVOICE_CONFIG_TYPE:
            case INVOICE_USER_CONFIG_TYPE:
                cfgConfigEntityList = querySettingInvoiceConfigARorAP(msConfigQueryRequest);
                break;
            case SYS_CONFIG_TYPE:
                cfgConfigEntityList = querySettingSysConfigByAROrAP(msConfigQueryRequest);
                break;
            default:
                cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
        }
        return cfgConfigEntityList;
    }

    //获取到默认设置
    private CfgConfigEntity queryDefaultConfig(MsConfigQueryRequest msConfigQueryRequest) {
        // Finds the default row for a query. Split and match defaults also need the first invoice
        // type. Invoice and invoice user queries both read the INVOICE_CONFIG_TYPE default for the
        // request's business bill type. Every other type is looked up by config type only.
        CfgConfigEntity cfgConfigEntity;
        switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
            case SPLIT_CONFIG_TYPE:
                cfgConfigEntity = queryDefaultSplitConfig(msConfigQueryRequest.getInvoiceType().get(0));
                break;
            case BILL_INVOICE_MATCH_TYPE:
                cfgConfigEntity = queryDefaultInvoiceMatchBillConfig(msConfigQueryRequest.getInvoiceType().get(0));
                break;
            case INVOICE_CONFIG_TYPE:
            case INVOICE_USER_CONFIG_TYPE:
                cfgConfigEntity = queryDefaultInvoiceConfig(msConfigQueryRequest.getBusinessBillType());
                break;
            default:
                cfgConfigEntity = queryDefaultConfig(msConfigQueryRequest.getConfigType());
        }
        return cfgConfigEntity;
    }

    /**
     * Default rows have seller group 0 and purchaser group 0 and NORMAL status; this variant
     * filters only by config type.
     */
    private CfgConfigEntity queryDefaultConfig(Integer configType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(configType.byteValue());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    /**
     * Default split row for one invoice type.
     */
    private CfgConfigEntity queryDefaultSplitConfig(String invoiceType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().byteValue());
        criteria.andInvoiceTypeEqualTo(invoiceType);
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    /**
     * Default bill-invoice match row for one invoice type.
     */
    private CfgConfigEntity queryDefaultInvoiceMatchBillConfig(String invoiceType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType().byteValue());
        criteria.andInvoiceTypeEqualTo(invoiceType);
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    /**
     * Default invoice row for one business bill type, also used for invoice user queries.
     */
    private CfgConfigEntity queryDefaultInvoiceConfig(String businessBillType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L);
        criteria.andPurchaserGroupIdEqualTo(0L);
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType().byteValue());
        criteria.andBusinessBillTypeEqualTo(businessBillType);
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return cfgConfigDao.selectOneByExample(cfgConfigExample);
    }

    /**
     * 发票匹配原则 根据销售方分组id和采购方分组id查询
     *
     * @param msConfigQueryRequest 不能为空， 不能同时为空
     * @return List<CfgConfigEntity>
     */
    private List<CfgConfigEntity> querySettingSplitConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        // Matches rules owned by the seller group OR by the purchaser group, each with the
        // request's type, NORMAL status, invoice type and a sales bill type equal to "" or the
        // request's. A row with an empty sales bill type thus applies to any bill type. Example:
        // seller 10 and purchaser 20 give (seller=10 AND …) OR (purchaser=20 AND …).
        logger.info("获取匹配规则>>>");
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        if (msConfigQueryRequest.getSellerGroupId() != null) {
            //查询AR方
            CfgConfigExample.Criteria criteriaAR = cfgConfigExample.createCriteria();
            criteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
            criteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            criteriaAR.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            criteriaAR.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
            criteriaAR.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0));
        }
        // In MyBatis-generator examples, createCriteria registers a criteria only when none exists
        // yet. With no seller group this one becomes the query's only criteria; otherwise it is
        // registered by the or() call below.
        CfgConfigExample.Criteria criteriaAP = cfgConfigExample.createCriteria();
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {
            //查询AP方
            criteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
            criteriaAP.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            criteriaAP.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            criteriaAP.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
            criteriaAP.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0));
            if (msConfigQueryRequest.getSellerGroupId() != null) {
                //查询OR方
                cfgConfigExample.or(criteriaAP);
            }

        }

        return cfgConfigDao.selectByExample(cfgConfigExample);
    }

    /*
     * 发票匹配拆分配置, 根据购销双方查询
     */
    private List<CfgConfigEntity> querySettingSplitConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
        // Matches rules on every field the request carries at once: both tax numbers, both group
        // ids, type, NORMAL status, exact sales bill type and any of the invoice types. Each
        // condition is added through StringUtil.appendCriteriaNotNull. Unlike the OR variant, an
        // empty-type rule is not matched here unless the request's type is also empty.
        logger.info("获取匹配规则>>>");
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        StringUtil.appendCriteriaNotNull(criteria::andSellerTaxNoEqualTo, msConfigQueryRequest.getSellerTaxNo());
        StringUtil.appendCriteriaNotNull(criteria::andSellerGroupIdEqualTo, msConfigQueryRequest.getSellerGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserGroupIdEqualTo, msConfigQueryRequest.getPurchaserGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserTaxNoEqualTo, msConfigQueryRequest.getPurchaserTaxNo());
        if (null != msConfigQueryRequest.getConfigType()) {
            StringUtil.appendCriteriaNotNull(criteria::andConfigTypeEqualTo, msConfigQueryRequest.getConfigType().byteValue());
        }
        StringUtil.appendCriteriaNotNull(criteria::andStatusEqualTo, StatusEnum.NORMAL.getStatus().byteValue());
        StringUtil.appendCriteriaNotNull(criteria::andSalesbillTypeEqualTo, msConfigQueryRequest.getSalesbillType());
        if (!CollectionUtils.isEmpty(msConfigQueryRequest.getInvoiceType())) {
            StringUtil.appendCriteriaNotNull(criteria::andInvoiceTypeIn, msConfigQueryRequest.getInvoiceType());
        }
        return cfgConfigDao.selectByExample(cfgConfigExample);
    }

    /*
     * 按分组合并单据/发票合并 获取规则 根据销售方分组id或采购方分组id查询
     */
    private List<CfgConfigEntity> querySettingGroupMergeConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        // Merge rules owned by the seller group OR by the purchaser group, with the request's
        // status and type. Status comes from the request, so callers default it to 1 before
        // calling. No sales bill type or invoice type filter applies.
        CfgConfigExample groupMergeExample = new CfgConfigExample();
        if (msConfigQueryRequest.getSellerGroupId() != null) {

            CfgConfigExample.Criteria groupCriteriaAR = groupMergeExample.createCriteria();
            groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
            groupCriteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            groupCriteriaAR.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());

        }
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {

            //查询AP方
            CfgConfigExample.Criteria groupCriteriaAP = groupMergeExample.createCriteria();
            groupCriteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
            groupCriteriaAP.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
            groupCriteriaAP.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            if (msConfigQueryRequest.getSellerGroupId() != null) {
                groupMergeExample.or(groupCriteriaAP);
            }
        }

        return cfgConfigDao.selectByExample(groupMergeExample);
    }

	/**
	 * 集团对集团
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> querySettingGroupMergeConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
		// 销售方与采购方集团id都为0时不查询
		if (msConfigQueryRequest.getSellerGroupId() != null && msConfigQueryRequest.getPurchaserGroupId() != null && 0 == msConfigQueryRequest.getPurchaserGroupId() && 0 == msConfigQueryRequest.getSellerGroupId()) {
			// A query naming group 0 on both sides is answered with null, without touching the
			// database.
			return null;
		}
		// 有businessBillType且不是AR时按AP规则查询，否则按AR规则查询
		if (null != msConfigQueryRequest.getBusinessBillType() && !BusinessBillType.AR.value().equalsIgnoreCase(msConfigQueryRequest.getBusinessBillType())) {
			// For AP (any non-null type other than AR), the rules are tried from most to least
			// specific, and the first tier that returns rows wins. The tiers are: both tax
			// numbers, then purchaser tax with an empty seller tax, then seller tax with an empty
			// purchaser tax, then group-only rules with both tax numbers empty. Null means no tier
			// matched.
			List<CfgConfigEntity> ruleByBiTaxNo;
			//                针对销售方与采购方税号
			ruleByBiTaxNo = getRuleListComp2Comp(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiTaxNo)) {
				return ruleByBiTaxNo;
			}
			//                针对采购方税号
			List<CfgConfigEntity> ruleByPurchaserTaxNo = getRuleListAll2Comp(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByPurchaserTaxNo)) {
				return ruleByPurchaserTaxNo;
			}
			/**
			 * 基于基点的规则查询
			 * */
			//                基点针对销售方税号规则查询
			List<CfgConfigEntity> ruleByBiGroupId = getRuleListComp2Group(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiGroupId)) {
				return ruleByBiGroupId;
			}
			//                基点集团规则查询（税号为空）
			List<CfgConfigEntity> ruleByPurchaserGroupId = getRuleListAll2Group(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByPurchaserGroupId)) {
				return ruleByPurchaserGroupId;
			}
		} else {
			//                集团推集团情况下针对销售方税号查询
			List<CfgConfigEntity> ruleByBiTaxNo = getRuleListComp2CompAR(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiTaxNo)) {
				return ruleByBiTaxNo;
			}
			//                集团推集团情况下针对销售方税号通配符查询
			List<CfgConfigEntity> ruleBySellerTaxNo = getRuleListComp2AllAR(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleBySellerTaxNo)) {
				return ruleBySellerTaxNo;
			}
			/**
			 * 基于基点的规则查询
			 * */
			//                集团推集团情况下针对销售方分组id查询
			List<CfgConfigEntity> ruleByBiGroupId = getRuleListGroup2CompAR(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiGroupId)) {
				return ruleByBiGroupId;
			}
			//                针对销售方分组id查询（税号为空）
			List<CfgConfigEntity> ruleBySellerGroupId = getRuleListGroup2All(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleBySellerGroupId)) {
				return ruleBySellerGroupId;
			}
		}
		return null;
	}

	/**
	 * Common filters plus the purchaser group and purchaser tax number, each only when present.
	 */
	private List<CfgConfigEntity> getRuleListByPurchaserGroupIdAndTaxNo(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAP = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAP.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * Common filters plus the seller group and seller tax number, each only when present.
	 */
	private List<CfgConfigEntity> getRuleBySellerGroupIdAndTaxNo(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		return cfgConfigDao.selectByExample(example);
	}


	/**
	 * 基点集团配置，销售方与采购方税号都为空
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListAll2Group(MsConfigQueryRequest msConfigQueryRequest) {
		// Group-level rules: common filters, a group condition, and both tax numbers stored as
		// empty strings. The empty strings mark rules that apply to every company of the group.
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAP = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAP.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		groupCriteriaAP.andSellerTaxNoEqualTo("");
		groupCriteriaAP.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 基点集团所有销售方合并配置
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListGroup2All(MsConfigQueryRequest msConfigQueryRequest) {
		// Seller-group rules that name no company on either side (both tax numbers stored as "").
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		groupCriteriaAR.andSellerTaxNoEqualTo("");
		groupCriteriaAR.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对采购方抬头合并发
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListGroup2Comp(MsConfigQueryRequest msConfigQueryRequest) {
		// Rules for the request's groups and purchaser tax number whose seller tax is empty, so
		// they apply to all sellers of the group.
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAR.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		groupCriteriaAR.andSellerTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对销售方抬头
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListComp2Group(MsConfigQueryRequest msConfigQueryRequest) {
		// Rules for the request's groups and seller tax number whose purchaser tax is empty, so
		// they apply to all purchasers.
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		groupCriteriaAR.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对销售方税号，采购方税号为空
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListComp2All(MsConfigQueryRequest msConfigQueryRequest) {
		// Rules for the seller group and seller tax number whose purchaser tax is empty.
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		groupCriteriaAR.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对采购方税号，销售方税号为空
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListAll2Comp(MsConfigQueryRequest msConfigQueryRequest) {
		// Rules for the purchaser group and purchaser tax number whose seller tax is empty.
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAP = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAP.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		groupCriteriaAP.andSellerTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 按销售方与采购方税号精确查询
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListComp2Comp(MsConfigQueryRequest msConfigQueryRequest) {
		// Rules for both groups and both tax numbers. A tax number is filtered only when
		// non-empty, so an empty one leaves that side unrestricted rather than forcing "".
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAR.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		return cfgConfigDao.selectByExample(example);
	}


	/**
	 * Strict exact lookup: every common field, both group ids and both non-empty tax numbers must
	 * be present, otherwise the gap is logged and null is returned. With all fields present, the
	 * rules that match all of them are returned and logged.
	 */
	private List<CfgConfigEntity> getRuleListComp2Comp_v1(MsConfigQueryRequest msConfigQueryRequest) {
		final String queryLog = "精确规则查询:";
		if (null == msConfigQueryRequest.getConfigType()) {
			logger.info(queryLog + "cnofigType不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getStatus()) {
			logger.info(queryLog + "status不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getSalesbillType()) {
			logger.info(queryLog + "salesbillType不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getBusinessBillType()) {
			logger.info(queryLog + "businessBillType不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getSellerGroupId()) {
			logger.info(queryLog + "sellerGroupId不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getPurchaserGroupId()) {
			logger.info(queryLog + "purchaserGroupId不能为空.");
			return null;
		}
		if (Objects.isNull(msConfigQueryRequest.getSellerTaxNo()) || msConfigQueryRequest.getSellerTaxNo().length() == 0) {
			logger.info(queryLog + "sellerTaxNo不能为空.");
			return null;
		}
		if (Objects.isNull(msConfigQueryRequest.getPurchaserTaxNo()) || msConfigQueryRequest.getPurchaserTaxNo().length() == 0) {
			logger.info(queryLog + "purchaserTaxNo不能为空.");
			return null;
		}
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		groupCriteriaAR.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(example);
		logger.info(queryLog + StringUtil.describeBean(cfgConfigEntityList));
		return cfgConfigEntityList;
	}


	/**
	 * Creates the example's first, registered criteria with the shared filters: type, status,
	 * sales bill type and business bill type, each only when the request carries it. An empty
	 * sales bill type still filters to "", while null adds no filter. Callers append their own
	 * group and tax conditions to the returned criteria.
	 */
	private CfgConfigExample.Criteria getCommonCriteria(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample example) {
		CfgConfigExample.Criteria exampleCriteria = example.createCriteria();
		if (null != msConfigQueryRequest.getConfigType()) {
			exampleCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		}
		if (null != msConfigQueryRequest.getStatus()) {
			exampleCriteria.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
		}
		if(null != msConfigQueryRequest.getSalesbillType()){
			exampleCriteria.andSalesbillTypeEqualTo(msConfigQueryRequest.getSalesbillType());
		}
		if(null != msConfigQueryRequest.getBusinessBillType()){
			exampleCriteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
		}
		return exampleCriteria;
	}

	/**
	 * 查询单据配置-》通用配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingSysConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
		// System config candidates. With a business bill type, AR filters on the seller group and
		// any other type on the purchaser group, plus that type. Without one, both groups are
		// filtered. A missing group id becomes 0, the default group. Example: an AR request
		// without seller group looks for seller group 0. The sales bill type may be "" or the
		// request's.
		CfgConfigExample configExample = new CfgConfigExample();
		CfgConfigExample.Criteria criteria = configExample.createCriteria();
		//业务类型不为空时先按业务类型查;
		if (msConfigQueryRequest.getBusinessBillType() != null) {
			if (BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())) {
				criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			} else {
				criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
			}
			criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
		} else {
			criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
		}
		criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		criteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		criteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
		List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(configExample);
		return cfgConfigEntities;
	}

	/**
	 * 查询单据配置-》邮件配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingMailConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
		// Mail rule candidates. The same group and business type rules as the system query are set
		// on a probe entity instead of an example. That entity, the sales bill types ["", request
		// type] and the request's invoice types are passed to
		// cfgConfigExtDao.innerJoinMailQueryConfig.
		CfgConfigExample configExample = new CfgConfigExample();
		configExample.createCriteria();
		CfgConfigEntity cfgConfigEntity = new CfgConfigEntity();
		if (msConfigQueryRequest.getBusinessBillType() != null) {
			if (BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())) {
				cfgConfigEntity.setSellerGroupId(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			} else {
				cfgConfigEntity.setPurchaserGroupId(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
			}
			cfgConfigEntity.setBusinessBillType(msConfigQueryRequest.getBusinessBillType());
		} else {
			cfgConfigEntity.setSellerGroupId(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			cfgConfigEntity.setPurchaserGroupId(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
		}
		cfgConfigEntity.setStatus(StatusEnum.NORMAL.getStatus().byteValue());
		cfgConfigEntity.setConfigType(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().byteValue());
		List<String> salesbillTypeList = Lists.newArrayList("", msConfigQueryRequest.getSalesbillType());
		List<CfgConfigEntity> cfgConfigEntities = cfgConfigExtDao.innerJoinMailQueryConfig(cfgConfigEntity, salesbillTypeList, msConfigQueryRequest.getInvoiceType());
		return cfgConfigEntities;
	}

	/**
	 * 获取销售方发票配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingInvoiceConfig(MsConfigQueryRequest msConfigQueryRequest) {
		// Seller-side invoice rules: seller group (0 when absent), type, NORMAL status, and sales
		// bill type "" or the request's.
		CfgConfigExample cfgConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
		invoiceCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() != null ? msConfigQueryRequest.getSellerGroupId() : 0L);
		invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		invoiceCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
		return cfgConfigDao.selectByExample(cfgConfigExample);
	}


	/**
	 * 获取销售方或采购方发票配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingInvoiceConfigARorAP(MsConfigQueryRequest msConfigQueryRequest) {
		// Invoice rules on one side: AP requests filter on the purchaser group, every other value
		// including null on the seller group, with a missing id becoming 0.
		CfgConfigExample cfgConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
		if (StringUtils.equals(msConfigQueryRequest.getBusinessBillType(), BusinessBillType.AP.value())) {
			invoiceCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() != null ? msConfigQueryRequest.getPurchaserGroupId() : 0L);
		} else {
			invoiceCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() != null ? msConfigQueryRequest.getSellerGroupId() : 0L);
		}
		invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		invoiceCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
		return cfgConfigDao.selectByExample(cfgConfigExample);
	}


	/**
	 * Generic candidate query for config types without a dedicated one. Groups and tax numbers
	 * filter only when present, and operation configs also filter on the given invoice types. A
	 * request with neither group ids nor tax numbers returns an empty list without querying.
	 * Example: seller tax S alone matches every NORMAL rule of the type with seller tax S and
	 * sales bill type "" or the request's.
	 */
	private List<CfgConfigEntity> querySettingConfig(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample settingConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria settingCriteria = settingConfigExample.createCriteria();

		/** 以下四个如果有无null值，用于判断是否已存在该配置*/
		if (msConfigQueryRequest.getSellerGroupId() != null) { // 组织id，可为空（纳税人识别号一定唯一）
			settingCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) { // 组织id，可为空（纳税人识别号一定唯一）
			settingCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo())) { // 原税号，可为空
			settingCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		if (StringUtils.isNotEmpty(msConfigQueryRequest.getPurchaserTaxNo())) { // 原税号，可为空
			settingCriteria.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		if (msConfigQueryRequest.getConfigType().intValue() == ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType().intValue()) {
			if (msConfigQueryRequest.getInvoiceType() != null && !msConfigQueryRequest.getInvoiceType().isEmpty()) {
				settingCriteria.andInvoiceTypeIn(msConfigQueryRequest.getInvoiceType());
			}
		}

		/** 税号和组织id不能全部为空*/
		if (StringUtils.isEmpty(msConfigQueryRequest.getSellerTaxNo())
				&& StringUtils.isEmpty(msConfigQueryRequest.getPurchaserTaxNo())
				&&  null == msConfigQueryRequest.getSellerGroupId()
				&& null == msConfigQueryRequest.getPurchaserGroupId()) {
			return new ArrayList<>();
		}
		// 配置类型
		settingCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		// 设置为正常
		settingCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		// 销售单类型，可为空
		settingCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));

		logger.info("@querySettingConfig criteria : " + StringUtil.describeBean(settingCriteria));
		return cfgConfigDao.selectByExample(settingConfigExample);
	}


	/**
	 * 查询配置列表数据
	 * @param msConfigBean
	 * @param groupId
	 * @return
	 */
	public MsConfigPageDTO queryConfigList(MsConfigQueryRequest msConfigBean, Long groupId) {
		// One page of configs for the list screen, with each row's bill attributes attached. The
		// page size defaults to 10 when null or 0, and the offset comes from getOffset. The total
		// comes from countByExample on the same example. The page number is echoed as given.
		MsConfigPageDTO msConfigPageDTO = new MsConfigPageDTO();
		CfgConfigExample example = ExamapleTranslater.createConfigExampleByRequest(msConfigBean, groupId);
		example.setLimit((msConfigBean.getPageSize() == null || msConfigBean.getPageSize() == 0) ? 10 : msConfigBean.getPageSize()); // 默认
		example.setOffset(getOffset(msConfigBean));
		List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(example);
		Long count = cfgConfigDao.countByExample(example);
		msConfigPageDTO.setPageNo(msConfigBean.getPageNo());
		msConfigPageDTO.setTotal(count.intValue());
		List<MsConfigBean> result = new ArrayList<>();
		for (CfgConfigEntity tmp : cfgConfigEntities) {
			MsConfigBean msConfigBeanTmp = ConfigEntityTranslater.convertFromConfigEntity(tmp);

			List<MsConfigBizBillAttribute> attributes = getConfigBizBillAttributes(msConfigBeanTmp);
			msConfigBeanTmp.setAttributes(attributes);
			result.add(msConfigBeanTmp);

		}
		msConfigPageDTO.setItemDTOList(result);

		return msConfigPageDTO;
	}

	/**
	 * Active attribute rows for a listed config, matched on config id, sales bill type, business
	 * bill type and the owning group (seller group for AR, purchaser group otherwise). Returns an
	 * empty list when none exist. Unlike getMsConfigBean, fieldValue is copied too.
	 */
	private List<MsConfigBizBillAttribute> getConfigBizBillAttributes(MsConfigBean msConfigBeanTmp) {
		List<MsConfigBizBillAttribute> attributes = new ArrayList<>();

		Long configId = msConfigBeanTmp.getConfigId();
		String bizBillType = msConfigBeanTmp.getBusinessBillType();
		String salesBillType = msConfigBeanTmp.getSalesbillType();

		Long groupId = null;
		if(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(bizBillType)){
			groupId = msConfigBeanTmp.getSellerGroupId();
		}else {
			groupId = msConfigBeanTmp.getPurchaserGroupId();
		}

		CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
		example.createCriteria()
				.andConfigIdEqualTo(configId)
				.andSalesbillTypeEqualTo(salesBillType)
				.andGroupIdEqualTo(groupId)
				.andBusinessBillTypeEqualTo(bizBillType)
				.andStatusEqualTo(ConstantValue.STATUS_ACTIVE);

		List<CfgConfigBillAttributeEntity> attributeEntities = cfgConfigBillAttributeExtDao.selectByExample(example);

		if(CollectionUtils.isEmpty(attributeEntities)){
			return attributes;
		}

		attributeEntities.stream()
				.forEach(attr ->{
					MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
					attribute.setFieldName(attr.getFieldName());
					attribute.setFieldValue(attr.getFieldValue());
					attribute.setAttrName(attr.getAttrName());
					attribute.setAttrDesc(attr.getAttrDesc());
					attribute.setValue(attr.getValue());

					attributes.add(attribute);
				});

		return attributes;
	}

	/**
	 * Number of configs matching the same list filter as queryConfigList, without paging.
	 */
	public Integer queryConfigCount(MsConfigQueryRequest msConfigBean, Long groupId) {
		CfgConfigExample example = ExamapleTranslater.createConfigExampleByRequest(msConfigBean, groupId);
		Long count = cfgConfigDao.countByExample(example);
		return count.intValue();
	}



	/**
	 * 查询配置明细数据
	 * @param cfgConfigItemRequest
	 * @return
	 */
	public List<MsConfigItemBean> queryConfigItemList(MsConfigItemQueryRequest cfgConfigItemRequest) {
		// Items of one config. The id arrives as a string and is parsed with Long.valueOf, so a
		// non-numeric value throws NumberFormatException, including the text "null" produced by
		// String.valueOf of a null id. When the main item table has no rows for the id, the temp
		// item table is read instead, so temp config ids work here too.
		logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
		CfgConfigItemExample cfgConfigItemExample =new CfgConfigItemExample();
		cfgConfigItemExample.createCriteria().andConfigIdEqualTo(Long.valueOf(cfgConfigItemRequest.getConfigId()));
		List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);
		List<MsConfigItemBean> result = new ArrayList<>();
		if (!CollectionUtils.isEmpty(cfgConfigItemEntityList )) {
			for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
				MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
				result.add(msConfigItemBean);
			}
		}else{
			//查询临时配置表
			CfgConfigItemTempExample  cfgConfigTempExample =new CfgConfigItemTempExample();
			cfgConfigTempExample.createCriteria().andConfigIdEqualTo(Long.valueOf(cfgConfigItemRequest.getConfigId()));
			List<CfgConfigItemTempEntity> cfgConfigItemTempEntities =	cfgConfigItemTempDao.selectByExample(cfgConfigTempExample);
			if (!CollectionUtils.isEmpty(cfgConfigItemTempEntities)){
				for (CfgConfigItemTempEntity cfgConfigItemEntity : cfgConfigItemTempEntities) {
					MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemTempEntity(cfgConfigItemEntity);
					result.add(msConfigItemBean);
				}
			}

		}
		return result;
	}

	/**
	 * 批量查询配置项
	 * @param cfgConfigItemRequest
	 * @return
	 */
	public List<MsConfigItemBean> batchQueryConfigItemList(MsConfigItemBatchQueryRequest cfgConfigItemRequest) {
		// Items for many configs in two queries. Main items are read for all ids, and the ids
		// without main items are then read from the temp item table. Example: ids [1, 2, 3] with
		// main items for 1 and 3 read temp items for 2 only. An empty id list returns an empty
		// list.
		logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
		CfgConfigItemExample cfgConfigItemExample =new CfgConfigItemExample();
		List<MsConfigItemBean> result = new ArrayList<>();
		List<Long> allIds = cfgConfigItemRequest.getConfigIds();
		if(CollectionUtils.isEmpty(allIds)){
			return result;
		}

		cfgConfigItemExample.createCriteria().andConfigIdIn(allIds);
		List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);

		// 过滤出 配置项存在的ConfigIds
		List<Long> configIds = new ArrayList<>();

		if (!CollectionUtils.isEmpty(cfgConfigItemEntityList )) {
			for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
				MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
				result.add(msConfigItemBean);

				configIds.add(cfgConfigItemEntity.getConfigId());
			}
		}

		List<Long> tempConfigIds = new ArrayList<>();
		// configIds may repeat one id per item; contains still works. When no main items were
		// found, every requested id goes to the temp lookup.
		if (configIds.size() > 0) { // 查出入参中configid 与 查询结果中的差集
			for (Long id : allIds) {
				if (!configIds.contains(id)) {
					tempConfigIds.add(id);
				}
			}
		} else {
			tempConfigIds = allIds;
		}

		if(!CollectionUtils.isEmpty(tempConfigIds)){

			CfgConfigItemTempExample  cfgConfigTempExample =new CfgConfigItemTempExample();
			cfgConfigTempExample.createCriteria().andConfigIdIn(tempConfigIds);
			List<CfgConfigItemTempEntity> cfgConfigItemTempEntities =	cfgConfigItemTempDao.selectByExample(cfgConfigTempExample);
			if (!CollectionUtils.isEmpty(cfgConfigItemTempEntities)){
				for (CfgConfigItemTempEntity cfgConfigItemEntity : cfgConfigItemTempEntities) {
					MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemTempEntity(cfgConfigItemEntity);
					result.add(msConfigItemBean);
				}
			}
		}

		return result;
	}


	/**
	 * 临时配置item的值  object类型
	 * @param msTmpConfigQueryRequest
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public Long queryTempConfigItemList(MsTmpConfigAddRequest msTmpConfigQueryRequest) {
		// Returns the id of a temp config holding exactly these items, creating it on first use.
		// The MD5 of the sorted items is the key. An existing temp config with the same MD5 is
		// reused without validation. Otherwise the items are validated as split rules, and a temp
		// config with a random UUID name is inserted, followed by each item under a fresh id.
		// Example: the same items sent in another order give the same id.
		List<MsConfigItemTempBean> list = msTmpConfigQueryRequest.getEntityList();
		logger.info("cfg_config_temp md5 lists====={}", JsonUtils.writeObjectToFastJson(list));
		String md5 = getMD5TempConfigItem(list);
		logger.info("cfg_config_temp md5======{}", md5);

		CfgConfigTempExample example = new CfgConfigTempExample();
		example.createCriteria().andMd5EqualTo(md5);
		List<CfgConfigTempEntity> configTempEntityList = cfgConfigTempDao.selectByExample(example);
		logger.info("cfgConfigTempDao selectByExample ======{}", JsonUtils.writeObjectToFastJson(configTempEntityList));
		if(CollectionUtils.isEmpty(configTempEntityList)){
			// 哪些发票类型做配置校验的逻辑

			checkTmpInvoiceInfo(list, msTmpConfigQueryRequest.getInvoiceType(),
					msTmpConfigQueryRequest.getSellerTaxNo(),
					msTmpConfigQueryRequest.getConfigType(),
					msTmpConfigQueryRequest.getBusinessBillType());

			CfgConfigTempEntity cfgConfigTempEntity = new CfgConfigTempEntity();
			Long id = generator.nextId();
			cfgConfigTempEntity.setConfigId(id);
			cfgConfigTempEntity.setMd5(md5);
			cfgConfigTempEntity.setUserId(msTmpConfigQueryRequest.getUserId());
			cfgConfigTempEntity.setCreateTime(new Date());
			cfgConfigTempEntity.setConfigName(UUID.randomUUID().toString());
			cfgConfigTempEntity.setUpdateTime(cfgConfigTempEntity.getCreateTime());

			cfgConfigTempDao.insert(cfgConfigTempEntity);

			for (MsConfigItemTempBean bean : list) {
				CfgConfigItemTempEntity cfgConfigItemTempEntity = ExamapleTranslater.tempBeanConvert2ItemTempEntity(bean, id);
				cfgConfigItemTempEntity.setCreateUser(msTmpConfigQueryRequest.getUserId());
				cfgConfigItemTempEntity.setCreateTime(new Date());
				cfgConfigItemTempEntity.setUpdateTime(cfgConfigItemTempEntity.getCreateTime());
				cfgConfigItemTempEntity.setUpdateUser(msTmpConfigQueryRequest.getUserId());
				cfgConfigItemTempEntity.setConfigItemId(generator.nextId());
				cfgConfigItemTempDao.insert(cfgConfigItemTempEntity);
			}
			return id;
		}else{
			return configTempEntityList.get(0).getConfigId();
		}
	}

	//保持相同的顺序，生成的md5才一致
	private String getMD5TempConfigItem(List<MsConfigItemTempBean> msConfigItemTempBeanList) {
		// Hashes the items independently of their order. Items are keyed by name, so a repeated
		// name keeps its last value. Each name, followed by the string form of its value, is
		// appended in name order, and the text is hashed with MD5 as hex. Example: items b and a
		// are appended as a then b, whatever the input order.
		Map<String, MsConfigItemTempBean> configItemTempBeanMap = Maps.newHashMap();
		msConfigItemTempBeanList.forEach(tempBean -> configItemTempBeanMap.put(tempBean.getConfigItemName(), tempBean));
		StringBuffer buffer = new StringBuffer();
		configItemTempBeanMap.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEachOrdered(orderedBean -> {
			buffer.append(orderedBean.getKey()).append(orderedBean.getValue().getConfigItemValue());
		});
		return DigestUtils.md5Hex(buffer.toString());
	}

	/**
	 * 查询配置是否已存在
	 * @param msConfigBean 传入的配置
	 * @return
	 */
	private boolean queryInvoiceConfigRuleExists(MsConfigBean msConfigBean) {

		// Tells whether a NORMAL rule with the same key already exists. The key holds type,
		// invoice type (split, match, mail and operation only), sales bill type ("" when empty)
		// and business bill type. It also holds the owning side's group as given, the owning
		// side's tax number, and the other side's group (0 when null) and tax number, with null
		// tax numbers mapped to "". Without request attributes, any key match counts as existing.
		CfgConfigExample cfgConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
		criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
		//拆分，匹配，邮寄，操作，4种配置类型 加上发票类型判断
		if(msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())
				|| msConfigBean.getConfigType().equals(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType())
				|| msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType())
				|| msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType())){
			String invoiceType = msConfigBean.getInvoiceType();
			criteria.andInvoiceTypeEqualTo(invoiceType);
		}

		criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		// 销售单类型 可为空
		String salesbillType = StringUtils.isEmpty(msConfigBean.getSalesbillType()) ? "" : msConfigBean.getSalesbillType();
		criteria.andSalesbillTypeEqualTo(salesbillType);

		criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());

		Long groupId = null;

		if(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())){
			Long sellerGroupId = msConfigBean.getSellerGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andSellerGroupIdEqualTo(sellerGroupId);
			String sellerTaxNo = msConfigBean.getSellerTaxNo(); // 原税号可为空
			criteria.andSellerTaxNoEqualTo(sellerTaxNo == null ? "" : sellerTaxNo);
			Long purchaserGroupId = msConfigBean.getPurchaserGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andPurchaserGroupIdEqualTo(purchaserGroupId == null ? 0L : purchaserGroupId);
			String purchaserTaxNo = msConfigBean.getPurchaserTaxNo(); // 原税号可为空
			criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo == null ? "" : purchaserTaxNo);

			groupId  = sellerGroupId;
		}else {
			Long purchaserGroupId = msConfigBean.getPurchaserGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
			String purchaserTaxNo = msConfigBean.getPurchaserTaxNo(); // 原税号可为空
			criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo == null ? "" : purchaserTaxNo);

			Long sellerGroupId = msConfigBean.getSellerGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andSellerGroupIdEqualTo(sellerGroupId == null ? 0L : sellerGroupId);
			String sellerTaxNo = msConfigBean.getSellerTaxNo(); // 原税号可为空
			criteria.andSellerTaxNoEqualTo(sellerTaxNo == null ? "" : sellerTaxNo);

			groupId  = purchaserGroupId;
		}

		List<CfgConfigEntity> cfgs = cfgConfigDao.selectByExample(cfgConfigExample);
		if(cfgs.size() == 0){
			return false;
		}else{

			String bizBillType = msConfigBean.getBusinessBillType();
			String salesBillType = msConfigBean.getSalesbillType();

			List<MsConfigBizBillAttribute> attributes = msConfigBean.getAttributes();

			logger.info("@queryInvoiceConfigRuleExists current query config attributes: " + StringUtil.describeBean(attributes));

			if(CollectionUtils.isEmpty(attributes)){
				return true;
			}

			// 逐个比对已有配置的子属性
			for(CfgConfigEntity config : cfgs){
				List<CfgConfigBillAttributeEntity> billAttributeEntities = selectCfgBillAttribute(config.getConfigId());

				if(attributes.size() != billAttributeEntities.size()){
					continue;
				}else{
					for(MsConfigBizBillAttribute attribute : attributes){
						// 遍历现有参数
						String field = attribute.getFieldName();
						String attr = attribute.getAttrName();
						String value = attribute.getValue();

						boolean propMatch = false;
						for(CfgConfigBillAttributeEntity cfg : billAttributeEntities){
							if(!StringUtils.equals(field, cfg.getFieldName()) ||
									!StringUtils.equals(attr, cfg.getAttrName()) ||
									!StringUtils.equals(value, cfg.getValue())){
								logger.info("@queryInvoiceConfigRuleExists 子属性不匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
								// 遇到不一致的子属性即停止比对
								propMatch = false;
								break;
							}else{
								logger.info("@queryInvoiceConfigRuleExists 子属性匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
								propMatch = true;
							}
						}

						if(propMatch){
							return true;
						}
					}
				}
			}
			return false;

		}
	}

    /**
     * 查询配置下有效的单据属性
     */
    private List<CfgConfigBillAttributeEntity> selectCfgBillAttribute(Long configId) {
        // Active attribute rows of a config with no bill type filters, used for the attribute
        // comparison in queryInvoiceConfigRuleExists.
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigBillAttributeExtDao.selectByExample(example);
    }

    /**
     * 计算分页偏移量,页码默认1,每页条数默认10
     */
    private Integer getOffset(MsConfigQueryRequest msConfigBean) {
        // Example: page 3 with size 20 gives offset 40; page 0 or null counts as 1, and size 0 or
        // null counts as 10.
        Integer pageNo = msConfigBean.getPageNo();
        Integer pageSize = msConfigBean.getPageSize();
        if (pageNo == null || pageNo == 0) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize == 0) {
            pageSize = 10;
        }
        return (pageNo - 1) * pageSize;
    }

    /**
     * 填充销方和购方的公司信息
     */
    private MsConfigBean fillCompanyInfo(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        // Fills names, company numbers and counterpart group ids from the tax numbers. The owning
        // side (seller for AR, purchaser for AP) is read from the user center, and its tenants
        // must include the login group or ThridPartyInvokeException is thrown. The counterpart
        // must exist in CASM; its name comes from there and its group defaults to 0.
        Long groupId = userInfo.getGroupId();
        //fill sellerInfo
        String sellerTaxNo = msConfigBean.getSellerTaxNo();
        if (!StringUtils.isEmpty(sellerTaxNo)) {
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                CompanyData companyData = companyInfoQuery(groupId, sellerTaxNo);
                msConfigBean.setSellerNo(String.valueOf(companyData.getCompanyId()));
                msConfigBean.setSellerName(companyData.getCompanyName());
                List<CompanyTenant> tenants = companyData.getTenants();
                //租户有返回时,判断其中是否包含当前登录的集团
                if (!CollectionUtils.isEmpty(tenants) && tenants.stream().noneMatch(r -> Long.valueOf(r.getTenantId()).equals(groupId))) {
                    logger.error("查询公司,税号:{}对应的集团id为【{}】与当前登录的集团【{}】不一致", sellerTaxNo, tenants.get(0).getTenantId(), groupId);
                    throw new ThridPartyInvokeException("创建方是AR时,税号:" + sellerTaxNo + "对应的集团id为【" + tenants.get(0).getTenantId() + "】与当前登录人的集团【" + groupId + "】不一致");
                }
            } else {
                List<MsCasInfo> casInfos = queryCompanyInfoFromCasm(sellerTaxNo, CasmTypeEnum.SUPPLIER, userInfo);
                if (CollectionUtils.isEmpty(casInfos)) {
                    String msg = "当前税号:【" + sellerTaxNo + "】没有查询到供应商信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                // Defaults for a counterpart seller that the user center cannot resolve: group 0
                // and an empty company number. A failed user center call below is only logged and
                // keeps them.
                msConfigBean.setSellerGroupId(0L);
                msConfigBean.setSellerName(casInfo.getEnterpriseName());
                msConfigBean.setSellerNo("");
                try {
                    CompanyData companyData = companyInfoQuery(groupId, sellerTaxNo);
                    msConfigBean.setSellerNo(String.valueOf(companyData.getCompanyId()));
                    //hostTenantId->tenant id->0
                    msConfigBean.setSellerGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0L).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants1 -> tenants1.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }

        }
        //fill purchaserInfo
        String purchaserTaxNo = msConfigBean.getPurchaserTaxNo();
        if (!StringUtils.isEmpty(purchaserTaxNo)) {
            // Mirror of the seller branch: an AP config resolves its own purchaser company in the
            // user center, while other configs look the purchaser up in CASM as a customer.
            if (BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                CompanyData companyData = companyInfoQuery(groupId, purchaserTaxNo);
                msConfigBean.setPurchaserNo(String.valueOf(companyData.getCompanyId()));
                msConfigBean.setPurchaserName(companyData.getCompanyName());
                List<CompanyTenant> tenants = companyData.getTenants();
                if (!CollectionUtils.isEmpty(tenants) && tenants.stream().noneMatch(r -> Long.valueOf(r.getTenantId()).equals(groupId))) {
                    logger.error("创建方是AP时,查询公司,税号:{}对应的集团id为【{}】与当前登录的集团【{}】不一致", purchaserTaxNo, tenants.get(0).getTenantId(), groupId);
                    throw new ThridPartyInvokeException("创建方是AP时,税号:" + purchaserTaxNo + "对应的集团id为【" + tenants.get(0).getTenantId() + "】与当前登录人的集团【" + groupId + "】不一致");
                }
            } else {
                List<MsCasInfo> casInfos = queryCompanyInfoFromCasm(purchaserTaxNo, CasmTypeEnum.CUSTOMER, userInfo);
                if (CollectionUtils.isEmpty(casInfos)) {
                    String msg = "当前税号:【" + purchaserTaxNo + "】没有查询到客户信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                msConfigBean.setPurchaserGroupId(0L);
                msConfigBean.setPurchaserName(casInfo.getEnterpriseName());
                msConfigBean.setPurchaserNo("");
                try {
                    CompanyData companyData = companyInfoQuery(groupId, purchaserTaxNo);
                    msConfigBean.setPurchaserNo(String.valueOf(companyData.getCompanyId()));
                    msConfigBean.setPurchaserGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0L).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants1 -> tenants1.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }
        }
        return msConfigBean;
    }



    /**
     * cc查询公司接口
     */
    public CompanyData companyInfoQuery(Long tenantId, String taxNo) {
        // Company data for a tax number within a tenant. Only code "1" with a non-null result is
        // accepted; anything else throws CompanyQueryException.
        UserCenterResponse<CompanyData> reply = userCenterController.getCompanyByTaxNo(tenantId, taxNo);
        if ("1".equals(reply.getCode()) && reply.getResult() != null) {
            logger.info("companyInfoQuery:{}", JsonUtils.writeObjectToJson(reply.getResult()));
            return reply.getResult();
        } else {
            String msg = "当前税号:【" + taxNo + "】没有查询到公司信息";
            logger.error(msg);
            throw new CompanyQueryException(msg);
        }
    }

    /**
     * casm查询客商信息的接口
     */
    private List<MsCasInfo> queryCompanyInfoFromCasm(String taxNo, CasmTypeEnum type, MsCommonUserInfo userInfo) {
        // First CASM page of up to 1000 supplier or customer records matching the tax number
        // within the user's group. A failed or empty reply yields an empty list.
        MsListCasRequest casRequest = new MsListCasRequest();
        casRequest.setCurrentPage(1);
        casRequest.setPageSize(1000);
        casRequest.setParam(taxNo);
        casRequest.setGroupid(userInfo.getGroupId());
        casRequest.setOperatorId(userInfo.getUserId());
        casRequest.setCasType(type.getTypeValue());
        MsListCasResult casResult = casmClient.listCas(casRequest);
        logger.info("查询客商信息返回结果:{}", JsonUtils.writeObjectToJson(casResult));
        if (casResult != null && casResult.getCode() == Response.OK) {
            MsCasInfoModel casInfoModel = casResult.getResult();
            if (casInfoModel != null) {
                return casInfoModel.getCasInfos();
            }
        }
        return new ArrayList<>();
    }



    /**
     * 将临时配置项转换后校验拆票规则
     */
    private boolean checkTmpInvoiceInfo(List<MsConfigItemTempBean> list, String invoiceType, String sellerTaxNo, Integer configType, String businessBillType) {


        // Null temp items are dropped, the rest are converted to ordinary item beans and checked
        // with the split rule checks.
        List<MsConfigItemBean> msConfigItemBeans = list.stream().filter(Objects::nonNull)
                .map(entry -> ConfigItemEntityTranslator.convertFromMsConfigItemTempBean(entry))
                .collect(Collectors.toList());
        return checkConfigItem(msConfigItemBeans, invoiceType, sellerTaxNo, configType, businessBillType);

    }

    /**
     * Validates split rule items and throws on the first violation. The checks cover a required
     * invoice limit within quota and a discount rate between 0 and 1, for example 1.2 is rejected.
     * They then check row limits per invoice type and a tax device type that maps to a known enum
     * ordinal. Last, a custom remark size must be positive and within the length limit for that
     * invoice and device type.
     */
    private boolean checkConfigItem(List<MsConfigItemBean> msConfigItemBeans, String invoiceTypeStr, String sellerTaxNo, Integer configType, String businessBillType) {

        logger.debug("checkConfigItem msConfigItemBeans ======{},invoiceTypeStr:{},sellerTaxNo:{}", JsonUtils.writeObjectToFastJson(msConfigItemBeans), invoiceTypeStr, sellerTaxNo);

        InvoiceSplitrRuleDTO invoiceSplitrRuleDTO = new InvoiceSplitParser().parse(msConfigItemBeans);
        MsConfigBean msConfigBean = new MsConfigBean();
        msConfigBean.setConfigType(configType);
        msConfigBean.setInvoiceType(invoiceTypeStr);
        msConfigBean.setSellerTaxNo(sellerTaxNo);
        msConfigBean.setBusinessBillType(businessBillType);
        //限额
        if (null == invoiceSplitrRuleDTO.getInvoiceLimit()) {
            throw new InvoiceSplitConfigException("限额不能为空");
        }
        checkLimitAmt(msConfigBean, invoiceSplitrRuleDTO.getInvoiceLimit().toString());

        Integer invoiceMaxRow = invoiceSplitrRuleDTO.getInvoiceItemMaxRow();
        Integer salesListMaxRow = invoiceSplitrRuleDTO.getSalesListMaxRow();
        String saleListOpt = invoiceSplitrRuleDTO.getSaleListOption();
        String taxDeviceType = invoiceSplitrRuleDTO.getTaxDeviceType();

        BigDecimal discountRate = invoiceSplitrRuleDTO.getBizBillDiscountRate();
        BigDecimal maxDiscountRate = new BigDecimal(1);
        if (discountRate.compareTo(maxDiscountRate) > 0 || discountRate.compareTo(BigDecimal.ZERO) < 0) {
            throw new InvoiceSplitConfigException("折扣率配置值合理范围 0% ~ 100% 或者 0 ~ 1");
        }


        // The invoice type string must map to InvoiceTypeEnum, otherwise a RuntimeException stops
        // the check.
        InvoiceTypeEnum invoiceType = ValueEnum.getEnumByValue(InvoiceTypeEnum.class, invoiceTypeStr).orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
        logger.info("checkConfigItem invoiceType:{}, saleListOpt:{}, invoiceMaxRow:{}, salesListMaxRow:{}", invoiceType.getValue(), saleListOpt, invoiceMaxRow, salesListMaxRow);
        // Electronic types allow 0 or 5 invoice rows. With a printed sales list, the list row
        // count must lie above DEFAULT_SALES_LOW_LIST_MAX_ROW and at or below
        // ELEC_SALES_UP_LIST_MAX_ROW; with the defaults, 1 to 2000.
        if (invoiceType == InvoiceTypeEnum.ELECTRONIC || invoiceType == InvoiceTypeEnum.ELECTRIC_SPECIAL_INVOICE) {

            if (SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)) {
                //电子发票行数只能是0或者是5
                if (invoiceMaxRow != 5 && invoiceMaxRow != 0) {
                    throw new InvoiceSplitConfigException("电子发票，票面最大行数只允许填写 0或5");
                }
            } else {
                //电子发票行数只能是0或者是5
                if (invoiceMaxRow != 0 && invoiceMaxRow != 5) {
                    throw new InvoiceSplitConfigException("电票拆票规则，票面最大行数只能是 0或5 ");

                }
                // 打印销货清单选项，销货清单最大行数范围由配置决定，默认1至2000
                if (salesListMaxRow <= DEFAULT_SALES_LOW_LIST_MAX_ROW || salesListMaxRow > ELEC_SALES_UP_LIST_MAX_ROW) {
                    throw new InvoiceSplitConfigException("电票拆票规则，打印销货清单选项，销货清单最大行数只能是 1至2000行");
                }
            }
        } else if (invoiceType == InvoiceTypeEnum.NORMAL || invoiceType == InvoiceTypeEnum.SPECIAL) {

            if (SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)) {
                if (invoiceMaxRow < 1 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，不打印销货清单选项，票面最大行数只能是 1 至8");
                }
            } else {
                // 票面最大行数范围[1,8], 销货清单最大行数范围由配置决定
                if (invoiceMaxRow <= 0 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，打印销货清单选项，票面最大行数只能是 1至8");
                }
                if (salesListMaxRow <= DEFAULT_SALES_LOW_LIST_MAX_ROW || salesListMaxRow > HX_BW_SALES_UP_LIST_MAX_ROW) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，销货清单最大行数只能是 1 至 2000.");
                }
            }

        }
        // A non-numeric device type becomes -1, which matches no ordinal and is reported as a
        // required field.
        Integer taxDeviceTypeOrdinal = NumberUtils.toInt(taxDeviceType, -1);
        Optional<TaxWareRemarkDeviceType> deviceTypeOptional = ValueEnum.getEnumByOrdinal(TaxWareRemarkDeviceType.class, taxDeviceTypeOrdinal);
        if (!deviceTypeOptional.isPresent()) {
            throw new InvoiceSplitConfigException("税控设备类型为必填项");
        }
        TaxWareRemarkDeviceType deviceTypeEnum = deviceTypeOptional.get();

        Integer limitRemarkLength = taxWareInvoiceRemarkLengthProperties.getRemarkLength(invoiceType, TaxWareRemarkIssueType.BLUE, deviceTypeEnum);
        Integer customRemarkSize = invoiceSplitrRuleDTO.getCustomRemarkSize();
        if (customRemarkSize != null) {
            if (customRemarkSize <= 0) {
                throw new InvoiceSplitConfigException("自定义备注长度必须为大于0的整数");
            }
            // Example: with a limit of 230 bytes, a custom size of 300 is rejected and 200 passes.
            if (customRemarkSize > limitRemarkLength) {
                throw new InvoiceSplitConfigException(String.format("发票类型为%s,设备类型为%s,自定义备注长度不能超过%d个字节",invoiceType.getDescription(), deviceTypeEnum.getDescription(),limitRemarkLength));
            }
        }

        return true;
    }

  /**
   * Dispatches business validation by config type: split configs get the split rule checks and
   * invoice user configs the face info checks. Bill merge returns true and every other type
   * returns false. The boolean is informational, since the checks report failures by throwing.
   */
  private boolean checkBusinessConfig(MsConfigBean msConfigBean) {
    ConfigTypeEnum configTypeEnum = ConfigTypeEnum.of(msConfigBean.getConfigType());
    switch (configTypeEnum) {
      case SPLIT_CONFIG_TYPE:
        return checkInvoiceSplitConfig(msConfigBean);
      case BILL_MERGE_TYPE:
        return true;
      case INVOICE_USER_CONFIG_TYPE:
        return checkInvoiceUserConfig(msConfigBean);
      default:
        return false;
    }
  }

  /**
   * Runs checkConfigItem on the bean's items when the type is the split type; any other type
   * passes.
   */
  private boolean checkInvoiceSplitConfig(MsConfigBean msConfigBean) {
    Integer configType = msConfigBean.getConfigType();
    String invoiceTypeStr = msConfigBean.getInvoiceType();
    ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(configType);

    List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
    if (configTypeEnum == ConfigTypeEnum.SPLIT_CONFIG_TYPE) {
      return checkConfigItem(msConfigItemBeans, invoiceTypeStr, msConfigBean.getSellerTaxNo(), msConfigBean.getConfigType(), msConfigBean.getBusinessBillType());
    }
    return true;
  }

  /**
   * Checks invoice face person items against template metadata for the invoiceMemberInfoConfig
   * object of the bean's sales bill type. Every item needs a value list. Required fields must be
   * non-empty, and non-blank values must respect the field length when it is positive. At least
   * one value must be non-blank. Example: field length 10 rejects a 12-character value.
   */
  private boolean checkInvoiceUserConfig(MsConfigBean msConfigBean) {
    List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
    logger.info("checkInvoiceUserConfig---msConfigItemBeanList:{}", JsonUtils.writeObjectToFastJson(msConfigItemBeanList));
    if (CollectionUtils.isEmpty(msConfigItemBeanList)) {
      throw new ConfigCreateException("票面人员信息不能为空.");
    }
    // 查询发票人员配置的所有字段
    MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
    msMataDataQueryRequest.setObjCode("invoiceMemberInfoConfig");
    msMataDataQueryRequest.setObjType(msConfigBean.getSalesbillType()); // 和销售单对象关联
    List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(msMataDataQueryRequest);
    if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
      throw new ConfigCreateException("票面人员校验信息加载失败.");
    }
    Map<String, MsBusinessObjMetadataBean> validateFieldLengthMap = Maps.newHashMap(); // 校验字段长度map
    msBusinessObjMetadataBeanList.forEach(bean -> validateFieldLengthMap.put(bean.getFieldName(), bean));
    logger.info("checkInvoiceUserConfig---validateFieldLengthMap:{}", JsonUtils.writeObjectToFastJson(validateFieldLengthMap));

    int flag = 0; // 所有字段不能都为空,需要有一个字段设置值
    for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
      MsBusinessObjMetadataBean item = validateFieldLengthMap.get(msConfigItemBean.getConfigItemName());
      // Items without metadata get length 0, which turns the length check off for them.
      Integer fieldLength = item == null ? 0 : item.getFieldLength().intValue();
      fieldLength = fieldLength == null ? 0 : fieldLength.intValue();
      if (CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())) {
        throw new ConfigCreateException("票面人员信息不能为空.");
      }
      String fieldValue = msConfigItemBean.getConfigItemValue().get(0);
      logger.info("checkInvoiceUserConfig---fieldName:{},fieldValue:{}, length:{}, validateLength:{}"
          , msConfigItemBean.getConfigItemName(), fieldValue.length(), fieldValue, fieldLength);
      if (item != null && item.getFieldRequired() != null && item.getFieldRequired().intValue() == 1 && StringUtils.isEmpty(fieldValue)) {
        throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】不能为空");
      }
      if (StringUtils.isNotBlank(fieldValue)) {
        flag++;
        if (fieldLength.intValue() > 0 && fieldValue.length() > fieldLength.intValue()) {
          throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】长度不能大于" + fieldLength);
        }
      }
    }
    if (flag == 0) {
      throw new ConfigCreateException("票面人员信息所有字段不可都为空");
    }
    return true;
  }

  /**
   * Every item whose name is not in the template's unrequired list must have a non-empty value
   * list. Otherwise ConfigItemRequiredException is thrown. Its message is built by formatting the
   * exception's default message with the display name, falling back to fixed labels for the split
   * and remark field lists, then to a generic label.
   */
  private boolean checkConfigItemRequired(MsConfigBean msConfigBean) {
    List<String> unRequiredFiledList = unRequiredFiledList();
    logger.info("unRequiredFiledList {}", JsonUtils.writeObjectToFastJson(unRequiredFiledList));
    List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
    for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
      String fieldName = msConfigItemBean.getConfigItemName();
      List<String> itemValue = msConfigItemBean.getConfigItemValue();
      if (!unRequiredFiledList.contains(fieldName)) {
        if (CollectionUtils.isEmpty(itemValue)) {
          String configItemDisplayName = msConfigItemBean.getConfigItemDisplayName();
          if (StringUtils.isEmpty(configItemDisplayName)) {
            // 这里直接写死了数据处理
            if ("splitFiledList".equals(fieldName)) {
              configItemDisplayName = "拆分字段";
            } else if ("invoiceRemarkFiledList".equals(fieldName)) {
              configItemDisplayName = "备注字段";
            }
          }
          if (StringUtils.isEmpty(configItemDisplayName)) {
            configItemDisplayName = "配置";
          }
          logger.info("not empty check fieldName {} itemValue {}", fieldName, itemValue);
          ConfigItemRequiredException configItemRequiredException = new ConfigItemRequiredException();
          String message = String.format(configItemRequiredException.getMessage(), configItemDisplayName);
          throw new ConfigItemRequiredException(message);
        }
      }
    }
    return true;
  }

  /**
   * Names of items that may stay empty, taken from the metadata of the first template object coded
   * unRequiredFiledsList. Returns an empty list when the object or its metadata is absent.
   */
  private List<String> unRequiredFiledList() {
    CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
    cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo("unRequiredFiledsList");
    List<CfgTemplateObjEntity> cfgTemplateObjEntities = cfgTemplateObjDao.selectByExample(cfgTemplateObjExample);
    if (CollectionUtils.isEmpty(cfgTemplateObjEntities)) {
      return Lists.newArrayList();
    }
    CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjEntities.get(0);
    Long busObjId = cfgTemplateObjEntity.getTemplateObjId();
    CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
    cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(busObjId);
    List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntities = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
    if (CollectionUtils.isEmpty(cfgTemplateObjMetadataEntities)) {
      return Lists.newArrayList();
    }
    return cfgTemplateObjMetadataEntities.stream()
            .filter(Objects::nonNull)
            .map(entry -> entry.getFieldName())
            .collect(Collectors.toList());
  }

  /**
   * Rejects a config name already used by a NORMAL rule of the same type in the group. AP rules
   * are matched on the purchaser group and AR rules on the seller group, ORed together. For
   * invoice and invoice user types it also rejects a second rule with the same sales bill type,
   * seller and purchaser tax numbers and business bill type.
   */
  private boolean checkConfigName(MsConfigBean msConfigBean, Long groupId) {
    String configName = msConfigBean.getConfigName();
    CfgConfigExample cfgConfigExample = new CfgConfigExample();
    cfgConfigExample.createCriteria()
      .andConfigNameEqualTo(configName).andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue())
      .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
            .andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType())
            .andPurchaserGroupIdEqualTo(groupId);

    CfgConfigExample cfgConfigExampleAR = new CfgConfigExample();
    CfgConfigExample.Criteria criteriaAR = cfgConfigExampleAR.createCriteria();
    criteriaAR.andConfigNameEqualTo(configName);
    criteriaAR.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
    criteriaAR.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
    criteriaAR.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
    criteriaAR.andSellerGroupIdEqualTo(groupId);

    cfgConfigExample.or(criteriaAR);

    long count = cfgConfigDao.countByExample(cfgConfigExample);
    if (count > 0) {
      throw new ConfigNameRepeatException();
    }
    //验证开票人员是否存在对应销方公司的开票人员配置
    if (ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType().intValue()
        || ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType().intValue()) {
      CfgConfigExample example = new CfgConfigExample();
      example.createCriteria()
        .andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
        .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
        .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue())
        .andSellerTaxNoEqualTo(msConfigBean.getSellerTaxNo())
        .andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType())
              .andPurchaserTaxNoEqualTo(msConfigBean.getPurchaserTaxNo());
      long countConfig = cfgConfigDao.countByExample(example);
      if (countConfig > 0) {
        throw new InvoiceFaceConfigRepeatException();
      }
    }
    return true;
  }

  /**
   * Checks an invoice limit value against the seller's single-invoice limit. It applies only to AR
   * split configs with a seller tax number. The device qualification limit is used when present,
   * else the company quota for the invoice type. For the five quota-backed types, the value must
   * be above 0 and not above the limit. Example: limit 100000 rejects "120000" and "0" and accepts
   * "80000".
   */
  private void checkLimitAmt(MsConfigBean tmp, String value) {
    logger.info("checkLimitAmt--tmp:{} value:{}", tmp, value);

    if (CommonTools.isEmpty(tmp.getSellerTaxNo())) {
      return;
    }
    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().intValue() != tmp.getConfigType().intValue()) {
      return;
    }
    if (!BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(tmp.getBusinessBillType())) {
      return;
    }

    // Without a bound user the group falls back to 1 for the device and company lookups.
    Long groupId = Optional.ofNullable(userInfoHolder.get())
      .map(UserInfo::getGroupId)
      .orElse(1L);

    BigDecimal singleAmountLimit = getSingleAmountLimit(tmp, groupId);
    logger.info("税检的限额大小:{}", singleAmountLimit);
    BigDecimal limit = BigDecimal.ZERO;
    if (singleAmountLimit == null) {
      // 获取公司对应的信息，再根据发票类型获取对应的限额信息
      CompanyData companyData = companyInfoQuery(groupId, tmp.getSellerTaxNo());
      if (InvoiceType.NORMAL.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getCquota(), "普票");
      } else if (InvoiceType.SPECIAL.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getSquota(), "专票");

      } else if (InvoiceType.ELECTRONIC.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getCeQuota(), "普电");

      } else if (InvoiceType.NORMAL_ROLL.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getJuQuota(), "卷票");

      } else if (InvoiceType.SPECIAL_ELECTRONIC.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getSeQuota(), "专电");

      } else if (InvoiceType.VEHICLE.value().equals(tmp.getInvoiceType())) {
        // Vehicle invoices have no quota lookup; the limit stays 0, and the value check below does
        // not include this type.
        logger.info("一期没有");
      }
    } else {
      limit = singleAmountLimit;
    }
    if (InvoiceType.NORMAL.value().equals(tmp.getInvoiceType())
      || InvoiceType.SPECIAL.value().equals(tmp.getInvoiceType())
      || InvoiceType.ELECTRONIC.value().equals(tmp.getInvoiceType())
      || InvoiceType.NORMAL_ROLL.value().equals(tmp.getInvoiceType())
      || InvoiceType.SPECIAL_ELECTRONIC.value().equals(tmp.getInvoiceType())) {
      BigDecimal decimalValue = new BigDecimal(value);
      // compareTo returns -1, 0 or 1, so "!= 1" means not greater than zero and "== 1" means
      // greater than the limit.
      if (decimalValue.compareTo(BigDecimal.ZERO) != 1) {
        logger.info("开票限额只能大于0");
        throw new RuntimeException("开票限额只能大于0");
      }
      if (decimalValue.compareTo(limit) == 1) {
        logger.info("开票限额不能超过当前销方公司的开票限额，限额为【{}】实际传入值【{}】", limit.toPlainString(), decimalValue.toPlainString());
        throw new RuntimeException("开票限额不能超过当前销方公司的开票限额，限额为【" + limit.toPlainString()
          + "】实际传入值【" + decimalValue.toPlainString() + "】");
      }
    }
  }

  /**
   * Single-invoice amount limit from the newest device qualification (latest lastUpdatedAt) for
   * the seller tax number. Its first limit entry whose invoice type equals the config's supplies
   * the value. Returns null when the call fails, returns a code other than "1", or has no
   * qualification or matching entry. Example: qualifications updated at t1 and t2, with t2 later,
   * use t2's limits.
   */
  @Nullable
  private BigDecimal getSingleAmountLimit(MsConfigBean tmp, Long groupId) {
    // 调用设备接口
    Optional<LimitInfo> limitInfoOptional = Optional.empty();
    RestDeviceQualificationRequest request = RestDeviceQualificationRequest.builder().taxCodes(tmp.getSellerTaxNo()).build();
    logger.info("deviceApiProxy.getDeviceQualifications-params {},{}", JsonUtils.writeObjectToFastJson(request), groupId);
    QueryDeviceQualificationsResponse deviceQualifications = deviceApiProxy.getDeviceQualifications(request, groupId);
    logger.info("deviceApiProxy.getDeviceQualifications-result {}", JsonUtils.writeObjectToFastJson(deviceQualifications));
    if (deviceQualifications != null && "1".equals(deviceQualifications.getCode())) {
      Optional<QualificationInfo> qualificationInfo = Optional.ofNullable(deviceQualifications.getResult())
        .map(o -> o.getQualificationList())
        .map(o -> o.stream().sorted(Comparator.comparing(QualificationInfo::getLastUpdatedAt).reversed()).findFirst())
        .orElse(Optional.empty());
      if (qualificationInfo.isPresent()) {
        limitInfoOptional = qualificationInfo.map(o -> o.getLimitInfoList())
          .orElse(Lists.newArrayList())
          .stream().filter(limitInfo -> {
            String invoiceType = limitInfo.getInvoiceType();
            if (tmp.getInvoiceType() != null && tmp.getInvoiceType().equals(invoiceType)) {
              return true;
            }
            return false;
          }).findFirst();
      }
    }
    BigDecimal singleAmountLimit = null;
    if (limitInfoOptional.isPresent()) {
      singleAmountLimit = limitInfoOptional.get().getSingleAmountLimit();
    }
    return singleAmountLimit;
  }

  /**
   * A zero company quota means the seller has no limit configured for that invoice type and is
   * rejected with a message naming the type.
   */
  private BigDecimal getQuota(BigDecimal quota, String context) {
    if (quota.compareTo(BigDecimal.ZERO) == 0) {
      // 销方公司未配置开票限额
      String errorMessage = ("当前销方公司，" + context + "没有配置限额");
      logger.info(errorMessage);
      throw new RuntimeException(errorMessage);

    }
    return quota;
  }

  /**
   * Returns the config's active mail rule in an OK response, with a null result when none exists.
   * When several are active, a warning is logged and the first one returned. The row id goes into
   * configMailRuleId and the pick-UC-address flag is copied explicitly.
   */
  public MsConfigMailRuleResponse pullMailRuleConfig(Long configId) {
    MsConfigMailRuleResponse response = MsConfigMailRuleResponse.builder().build();
    response.setCode(BaseResponse.OK);

    List<CfgConfigMailRuleEntity> entities = queryMailRuleConfig(configId);
    // 1. Empty Case
    if (entities.size() == 0) {
      response.setResult(null);
      return response;
    }

    // 2. Normal Case
    if (entities.size() > 1) {
      logger.warn("@pullMailRuleConfig multiple mail rules found, expect 1, found " + entities.size());
    }
    CfgConfigMailRuleEntity entity = entities.get(0);
    MsConfigMailRule rule = new MsConfigMailRule();
    BeanMapper.copy(entity, rule);
    rule.setConfigMailRuleId(entity.getId());
    rule.setPickUCAddress(entity.getPickUcAddress());

    response.setResult(rule);
    return response;
  }

    /**
     * Active mail rule rows of one config.
     */
    private List<CfgConfigMailRuleEntity> queryMailRuleConfig(Long configId) {
        CfgConfigMailRuleExample cfgConfigMailRuleExample = new CfgConfigMailRuleExample();
        cfgConfigMailRuleExample.createCriteria().andConfigIdEqualTo(configId)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigMailRuleDao.selectByExample(cfgConfigMailRuleExample);
    }

    /**
     * 获取最优匹配规则配置
     * 1、存在匹配规则时，返回最优匹配规则配置；
     * 2、不存在匹配规则时，返回空的默认规则配置；
     * 3、无论1或2，均要回填配置项参数
     *
     * @param msConfigQueryRequest
     * @return
     */
    public Response getOptimalMatchConfigNullable(MsConfigQueryRequest msConfigQueryRequest) {
        // Uses the stricter matched query, builds candidate beans with their attributes, and
        // returns the best candidate's items. When no best candidate is found, it returns the
        // default row's items through fillConfigItems.
        logger.info("@getOptimalMatchConfigNullable 获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest) {
            if (null == msConfigQueryRequest.getStatus()) {
                //默认只查询status=1
                msConfigQueryRequest.setStatus(1);
            }
        }

        Response response = new Response();
        //1、根据查询条件查询规则列表
        List<CfgConfigEntity> cfgConfigEntityList = this.queryMatchedSettingConfigList(msConfigQueryRequest);

        logger.info("getOptimalMatchConfigNullable---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(cfgConfigEntityList));
        if (CollectionUtils.isEmpty(cfgConfigEntityList)) {
            response.setCode(Response.Fail);
            response.setResult(null);
        }

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        //2、将实体多个匹配值转换成适配器，方便参数匹配
        List<MsConfigBean> msConfigBeanList = cfgConfigEntityList.stream().map(item -> getMsConfigBean(item)).collect(Collectors.toList());
        //3、获取最优配置匹配值
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(msConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));

        //若未找到最优匹配的参数，则直接匹配参数规则库的基础配置
        if (null != bestMsConfigBean) {
            //填充参数配置
            return fillConfigItems(bestMsConfigBean);
        }

        //4、不存在匹配的最优规则配置时，需要取出默认配置项的参数
        CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
        MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
        logger.info("getOptimalMatchConfig---match--failed--defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));

        return fillConfigItems(defaultMsConfigBean);
    }

    /**
     * Mail settings for a query. Candidates come from querySettingConfigList, which for the mail
     * type joins configs with mail rules. The best candidate's mail rule is returned as JSON. With
     * no candidates, or no best match, built-in defaults are returned instead.
     */
    public Response getOptimalMatchConfigWithAttrOfEmail(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest) {
            if (null == msConfigQueryRequest.getStatus()) {
                //默认只查询status=1
                msConfigQueryRequest.setStatus(1);
            }
        }

        //1、根据查询条件查询规则列表
        List<CfgConfigEntity> cfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);

        logger.info("getOptimalMatchConfigWithAttrOfEmail---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(cfgConfigEntityList));
        if (CollectionUtils.isEmpty(cfgConfigEntityList)) {
            logger.warn("getOptimalMatchConfigWithAttrOfEmail 未匹配到邮件规则, 返回默认规则");
            return getMailConfigResponse( null, msConfigQueryRequest.getInvoiceType());
        }

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        //2、将实体多个匹配值转换成适配器，方便参数匹配
        List<MsConfigBean> msConfigBeanList = cfgConfigEntityList.stream().map(item -> getMsConfigBean(item)).collect(Collectors.toList());
        //3、获取最优配置匹配值
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(msConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));

        if (null != bestMsConfigBean) {
            //填充邮件规则配置
            return getMailConfigResponse( bestMsConfigBean.getConfigId(), msConfigQueryRequest.getInvoiceType());
        }

        logger.warn("getOptimalMatchConfigWithAttrOfEmail bestMsConfigBean为空, 返回默认规则");
        return getMailConfigResponse( null, msConfigQueryRequest.getInvoiceType());
    }

    /**
     * 数据填充
     * @param configId
     * @param invoiceType
     * @return
     */
    private Response getMailConfigResponse(Long configId, List<String> invoiceType){
        // Builds the mail settings JSON. Without a config id, the defaults are auto-send, pick the
        // bill address, no custom addresses and no UC address, and auto-send is switched off when
        // the first invoice type is special electronic. With an id, the active rule is copied when
        // present and the same defaults are used otherwise.
        EmailConfigEntity emailConfigEntity = new EmailConfigEntity();
        if(null == configId) {
            CommonTools.setValue(emailConfigEntity::setAutosend, true);
            CommonTools.setValue(emailConfigEntity::setPickBizBillAddress, true);
            CommonTools.setValue(emailConfigEntity::setUseCustomAddress, false);
            CommonTools.setValue(emailConfigEntity::setPickUcAddress, false);
            //默认是自动发送邮件
            emailConfigEntity.setAutosend(true);
            if (invoiceType != null && invoiceType.size() != 0 && InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType.get(0))) {
                emailConfigEntity.setAutosend(false);
            }

        } else {
            CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
            example.createCriteria()
                    .andConfigIdEqualTo(configId)
                    .andStatusEqualTo(1);
            CfgConfigMailRuleEntity cfgConfigMailRuleEntity = cfgConfigMailRuleDao.selectOneByExample(example);

            if(cfgConfigMailRuleEntity ==null){
                CommonTools.setValue(emailConfigEntity::setAutosend, true);
                CommonTools.setValue(emailConfigEntity::setPickBizBillAddress, true);
                CommonTools.setValue(emailConfigEntity::setUseCustomAddress, false);
                CommonTools.setValue(emailConfigEntity::setPickUcAddress, false);
            } else {
                BeanUtils.copyProperties(cfgConfigMailRuleEntity, emailConfigEntity);
                // Custom addresses are stored as one string separated by ";". Example:
                // "first;second" becomes a list of two entries.
                if (cfgConfigMailRuleEntity.getUseCustomAddress())
                    emailConfigEntity.setCustomMails(
                            Lists.newArrayList(cfgConfigMailRuleEntity.getCustomMailList().split(";")));
            }
        }

        logger.info("getOptimalMatchConfigWithAttrOfEmail---getMailConfigResponse:{}", JsonUtils.writeObjectToFastJson(emailConfigEntity));

        Response response = new Response();
        response.setResult(JsonUtils.writeObjectToFastJson(emailConfigEntity));
        response.setCode(Response.OK);
        return response;
    }


    /**
     * 获取自身数据
     */

    public Response getSelfConfig(ConfigApiModel request) {
        // Reports whether the ext DAO finds at least one matching config item: an OK response when
        // the count is above zero, a failed one otherwise.
        int count = cfgConfigExtDao.selectConfigItem(request);
        if (count > 0) {
            return Response.ok("存在");
        } else {
            return Response.failed("不存在");
        }

    }

    /*组规则校验-获取规则列表：企业销售方+企业购方，两者税号均需存在*/
    private List<CfgConfigEntity> getRuleListComp2CompAR(MsConfigQueryRequest param){
        // AR tier one: common filters, the seller group, the purchaser group when non-zero, and
        // both tax numbers. A missing tax number on either side returns an empty list without
        // querying, so the next tier runs.
        CfgConfigExample  cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(param, cfgConfigExample);
        // 销售方组
        if(null != param.getSellerGroupId()){
            criteria.andSellerGroupIdEqualTo(param.getSellerGroupId());
        }
        if (null != param.getPurchaserGroupId() &&  0 != param.getPurchaserGroupId() ) {
            criteria.andPurchaserGroupIdEqualTo(param.getPurchaserGroupId());
        }
        // 企业销售方
        if(null != param.getSellerTaxNo() && 0 != param.getSellerTaxNo().length()){
            criteria.andSellerTaxNoEqualTo(param.getSellerTaxNo());
        }else{
            return Lists.newArrayList();
        }
        if(null != param.getPurchaserTaxNo() && 0 != param.getPurchaserTaxNo().length()){
            criteria.andPurchaserTaxNoEqualTo(param.getPurchaserTaxNo());
        }else{
            return Lists.newArrayList();
        }
        List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(cfgConfigExample);
        return cfgConfigEntityList;
    }
    /*组规则校验-获取规则列表：企业销售方，购方税号为空*/
    private List<CfgConfigEntity> getRuleListComp2AllAR(MsConfigQueryRequest param){
        // AR tier two: rules for the seller tax number whose purchaser tax is "". Without a seller
        // tax number an empty list is returned without querying.
        CfgConfigExample  cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(param, cfgConfigExample);
        // 销售方组
        if(null != param.getSellerGroupId()){
            criteria.andSellerGroupIdEqualTo(param.getSellerGroupId());
        }
        // 企业销售方
        if(null != param.getSellerTaxNo() && 0 != param.getSellerTaxNo().length()){
            criteria.andSellerTaxNoEqualTo(param.getSellerTaxNo());
            criteria.andPurchaserTaxNoEqualTo("");
        }else{
            return Lists.newArrayList();
        }
        List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(cfgConfigExample);
        return cfgConfigEntityList;
    }

    /*组规则校验-获取规则列表：企业购方，销方税号为空*/
    private List<CfgConfigEntity> getRuleListGroup2CompAR(MsConfigQueryRequest param){
        // AR tier three: rules for the purchaser tax number whose seller tax is "", within the
        // seller group. Without a purchaser tax number an empty list is returned without querying.
        CfgConfigExample  cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(param, cfgConfigExample);
        // 销售方组
        if(null != param.getSellerGroupId()){
            criteria.andSellerGroupIdEqualTo(param.getSellerGroupId());
        }
        if(null != param.getPurchaserTaxNo() && 0 != param.getPurchaserTaxNo().length()){
            criteria.andPurchaserTaxNoEqualTo(param.getPurchaserTaxNo());
            criteria.andSellerTaxNoEqualTo("");
        }else{
            return Lists.newArrayList();
        }
        List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(cfgConfigExample);
        return cfgConfigEntityList;
    }
}

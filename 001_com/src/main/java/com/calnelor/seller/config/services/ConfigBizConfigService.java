package com.calnelor.seller.config.services;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgService;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequstWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;
import com.calnelor.seller.config.config.ConfigRuleProperties;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.config.SmartMatchSpecialProperties;
import com.calnelor.seller.config.config.TaxWareInvoiceRemarkLengthProperties;
import com.calnelor.seller.config.converters.CfgConfigBillAttributeEntityMapper;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.core.enums.ConfigErrorEnum;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.exception.TipsException;
import com.calnelor.seller.config.infrastructure.client.CasmClient;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemTempDao;
import com.calnelor.seller.config.repository.dao.CfgConfigJobDao;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.dao.CfgConfigTempDao;
import com.calnelor.seller.config.repository.dao.CfgIssueUserInfoDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigJobEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobExample;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigExtExample;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.seller.config.util.XxlJobUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import com.alibaba.fastjson.JSON;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.constant.MailRuleEmailTemplate;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.util.CommonTools;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.common.xxlJobResponse.JobGroupPageListResult;
import com.calnelor.seller.config.core.enums.GenerateCronJobEnum;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.util.StringUtil;
import java.util.Date;
import java.util.HashMap;
import lombok.AllArgsConstructor;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.converters.ConfigEntityTranslater;
import com.calnelor.seller.config.converters.ConfigItemEntityTranslator;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.exception.ConfigExsitException;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import org.springframework.dao.DuplicateKeyException;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.models.ConfigRuleRedisKey;
import com.calnelor.seller.config.util.BeanMapper;
import io.vavr.control.Either;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchFieldUseKind;
import com.calnelor.seller.config.client.parse.bean.SmartMatchRuleDTO;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import io.vavr.Tuple;
import io.vavr.Tuple4;
import java.util.function.Consumer;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.controllers.service.SplitConfigController;
import com.calnelor.seller.config.converters.ExamapleTranslater;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempExample;
import com.calnelor.seller.config.repository.model.CfgConfigTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigTempExample;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.util.UUID;
import com.calnelor.phoenix.casm.model.MsCasInfo;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyTenant;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.seller.config.client.constant.CasmTypeEnum;
import com.calnelor.seller.config.exception.CompanyQueryException;
import com.calnelor.seller.config.exception.ThridPartyInvokeException;
import com.calnelor.seller.enums.OrgType;
import io.vavr.Tuple2;
import org.apache.commons.codec.digest.DigestUtils;
import com.calnelor.phoenix.casm.model.MsCasInfoModel;
import com.calnelor.phoenix.casm.model.MsListCasRequest;
import com.calnelor.phoenix.casm.model.MsListCasResult;
import com.calnelor.seller.config.client.constant.SalesListPrintEnum;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchFieldType;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchOp;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchTimeMode;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.config.client.parse.bean.RedConfirmMatchRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceSplitParser;
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum;
import com.calnelor.seller.config.core.enums.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkIssueType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.exception.InvoiceSplitConfigException;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.math.NumberUtils;
import com.calnelor.seller.config.client.constant.ArFindGoodsPriority;
import com.calnelor.seller.config.client.constant.SysConfigItem;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchField;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchValueMode;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.exception.ConfigItemRequiredException;
import com.calnelor.micro.tax.device.contract.model.DeviceQualificationsResult;
import com.calnelor.micro.tax.device.contract.model.LimitInfo;
import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceQualificationsResponse;
import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.core.enums.InvoiceType;
import com.calnelor.seller.config.core.enums.PhoneSendType;
import com.calnelor.seller.config.models.RestDeviceQualificationRequest;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoEntity;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoExample;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import java.util.Comparator;
import org.jetbrains.annotations.Nullable;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchField;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.core.enums.InitTemplateConfigEnum;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * Creates, updates and deletes configuration rules together with their items, bill attributes,
 * mail rule tasks and scheduler jobs.
 *
 * Builds config-rule queries on the config table. Each method combines seller group, purchaser
 * group, tax number and bill-type conditions differently.
 *
 * Reads configs and their items from the formal tables with fallback to temp tables, and stores
 * hash-keyed temp configs for one-off item sets.
 *
 * 对于MsConfigBean，不同的配置项有不同的各种校验规则，需要针对各自规则进行校验
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    /**
     * Appended to the rule name to form the description of make-out jobs;
     * handleVirtualInvoiceAutoConfig and getAutoJsonInfo write a string literal with the same text
     * instead of using this constant, so all three places must change together.
     */
    public static final String AUTO_MAKEOUT_SUFFIX = "-AutoMakeout";

    /**
     * Same role for red-flush jobs; the same text is also written as a literal in
     * handleVirtualInvoiceAutoConfig and getAutoJsonInfo.
     */
    public static final String RED_FLUSH_SUFFIX = "-RedFlush";

    /**
     * A channel with this value turns off the invoice-limit checks in addCfgConfigItem and
     * checkConfigItem; both compare the channels against a literal of the same text rather than
     * this constant.
     */
    public static final String ALI_QIAN_NIU = "qianniu";

    /**
     * The formal config and item tables; cfgConfigTempDao and cfgConfigItemTempDao below hold the
     * temp configs that queryTempConfigItemList stores under an MD5 key and that
     * queryConfigItemList and batchQueryConfigItemList fall back to.
     */
    private final CfgConfigDao cfgConfigDao;
    private final CfgConfigItemDao cfgConfigItemDao;
    private final CfgConfigTempDao cfgConfigTempDao;

    private final CfgConfigItemTempDao cfgConfigItemTempDao;
    /**
     * Source of every new id in this class: config ids, item ids, temp batch ids and job row ids.
     */
    private final IDGenerator generator;
    private final CfgTemplateObjDao cfgTemplateObjDao;
    private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    /**
     * Used for the batch insert of new items and for clearing a config's items before they are
     * written again.
     */
    private final ConfigItemExtDao configItemExtDao;
    /**
     * Performs the NORMAL-to-DELETE status change in deleteCfgConfig and the custom lookups in
     * getSelfConfig and queryConfigRuleItemListByItemName.
     */
    private final CfgConfigExtDao cfgConfigExtDao;
    private final ConfigMetaDataService configMetaDataService;
    /**
     * Chooses the best candidate among the rows a query method returns; each caller falls back to
     * the group-0 default row when it yields null.
     */
    private final ConfigMatchParserImpl configMatchParserImpl;

    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;

    //邮件规则
    private final CfgConfigMailRuleDao  cfgConfigMailRuleDao;
    //定时任务
    private final CfgConfigJobDao cfgConfigJobDao;

    /**
     * Holds the current request user; checkSmartMatchConfig, pullMailRuleConfig and
     * fillConfigItemTemplateDefault dereference get() directly, while checkLimitAmt and
     * getAllowAddIssuerConfig fall back to group 1 and -1 when it is empty.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final CasmClient casmClient;


    private final UserCenterController userCenterController;

    private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

    private final SysInfoRuleParser sysInfoRuleParser;


    private final DeviceApiProxy deviceApiProxy;


    /**
     * Backs the map cache that withRedisQueryConfigOrReturn keeps for split-rule candidate lists,
     * written with a 120 second time argument.
     */
    private final RedissonHelper redissonHelper;

    private final CfgIssueUserInfoDao cfgIssueUserInfoDao;

    private final UserCenterOrgService userCenterOrgService;

    private final CfgConfigBillAttributeEntityMapper cfgConfigBillAttributeEntityMapper;

    private final ConfigCompanyService configCompanyService;
    private final CfgConfigDataService cfgConfigDataService;
    private final QueryConfigService queryConfigService;
    private final ConfigConverter configConverter;
    private final ConfigRuleProperties configRuleProperties;
    private final SellerConfigProperties sellerConfigProperties;
    private final BizOrderTypeAdapterService bizOrderTypeAdapterService;
    private final SmartMatchSpecialProperties smartMatchSpecialProperties;
    /**
     * Executor handler names sent to the xxl-job admin; generateAutoInvoiceXxlScheduler and
     * getAutoJsonInfo compare against literals with these exact values to choose job type 1 for
     * make-out and 2 for red flush and to pick the description suffix.
     */
    public static final String AUTO_MAKEOUT_JOB = "virtualInvoiceAutoSplitAndMakeoutJob";
    public static final String AUTO_REDFLUSH_JOB = "virtualInvoiceAutoRedFlushJob";


    /**
     * Field-injected after construction, unlike the final dependencies, so it is not available
     * inside the constructor.
     */
    @Autowired
    DingDingUtils dingDingUtils;

    /**
     * Supplies the per-tax-number invoice limit that queryConfigItemList puts on the invoiceLimit
     * item when tenantSplitLimitSk is on.
     */
    @Autowired
    TaxInvoiceQuotaInfoService taxInvoiceQuotaInfoService;


    /**
     * Names of the preferred default rules in getAllInOneConfigItemList: the first for
     * INVOICE_USER_CONFIG_TYPE, the second for every other type; that method repeats the values as
     * literals.
     */
    private static final String QIAN_NIU_CHANNEL_INVOICER_INFO = "千牛渠道票面人员";
    private static final String QIAN_NIU_CHANNEL_TITLE = "千牛渠道开票抬头";

    /**
     * Constructor injection of every final dependency; dingDingUtils and
     * taxInvoiceQuotaInfoService are injected into fields afterwards.
     */
    @Autowired
    public ConfigBizConfigService(CfgConfigDao cfgConfigDao, CfgConfigItemDao cfgConfigItemDao, CfgConfigTempDao cfgConfigTempDao,
                                  CfgConfigItemTempDao cfgConfigItemTempDao, IDGenerator generator, CfgTemplateObjDao cfgTemplateObjDao,
                                  CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao, ConfigItemExtDao configItemExtDao,
                                  CfgConfigExtDao cfgConfigExtDao, ConfigMetaDataService configMetaDataService,
                                  ConfigMatchParserImpl configMatchParserImpl, CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao,
                                  CfgConfigMailRuleDao cfgConfigMailRuleDao, CfgConfigJobDao cfgConfigJobDao, UserInfoHolder<UserInfo> userInfoHolder,
                                  CasmClient casmClient, UserCenterController userCenterController,
                                  TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties,
                                  SysInfoRuleParser sysInfoRuleParser, DeviceApiProxy deviceApiProxy,
                                  RedissonHelper redissonHelper, CfgIssueUserInfoDao cfgIssueUserInfoDao,
                                  UserCenterOrgService userCenterOrgService,
                                  CfgConfigBillAttributeEntityMapper cfgConfigBillAttributeEntityMapper, ConfigCompanyService configCompanyService, CfgConfigDataService cfgConfigDataService,
                                  QueryConfigService queryConfigService, ConfigConverter configConverter,
                                  ConfigRuleProperties configRuleProperties,
                                  SellerConfigProperties sellerConfigProperties,
                                  BizOrderTypeAdapterService bizOrderTypeAdapterService,
                                  SmartMatchSpecialProperties smartMatchSpecialProperties) {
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
        this.cfgConfigJobDao =cfgConfigJobDao;
        this.cfgConfigBillAttributeExtDao = cfgConfigBillAttributeExtDao;
        this.cfgConfigMailRuleDao = cfgConfigMailRuleDao;
        this.userInfoHolder = userInfoHolder;
        this.casmClient = casmClient;
        this.userCenterController = userCenterController;
        this.taxWareInvoiceRemarkLengthProperties = taxWareInvoiceRemarkLengthProperties;
        this.sysInfoRuleParser = sysInfoRuleParser;
        this.deviceApiProxy = deviceApiProxy;
        this.redissonHelper = redissonHelper;
        this.cfgIssueUserInfoDao = cfgIssueUserInfoDao;
        this.userCenterOrgService = userCenterOrgService;
        this.cfgConfigBillAttributeEntityMapper = cfgConfigBillAttributeEntityMapper;
        this.configCompanyService = configCompanyService;
        this.cfgConfigDataService = cfgConfigDataService;
        this.queryConfigService = queryConfigService;
        this.configConverter = configConverter;
        this.configRuleProperties = configRuleProperties;
        this.sellerConfigProperties = sellerConfigProperties;
        this.bizOrderTypeAdapterService = bizOrderTypeAdapterService;
        this.smartMatchSpecialProperties = smartMatchSpecialProperties;
    }


    /**
     * Retires rules by switching their status from NORMAL to DELETE with the user and time
     * stamped, then removes their scheduler jobs. Nothing is touched and 1 is returned for a null
     * or empty list. The updated-row count must equal the number of distinct ids, so one id that
     * is missing or already deleted fails the whole call; for example [5, 5, null, 7] is reduced
     * to [5, 7], and if 7 is already DELETE the count 1 is not 2 and the RuntimeException is
     * thrown.
     */
    @Transactional(rollbackFor = Exception.class)
    public int  deleteCfgConfig(MsConfigDeleteRequstWithUserInfo msConfigDeleteRequest, Long userId) throws IOException {

        List<Long> configIdList = msConfigDeleteRequest.getConfigIdList();
        if (CollectionUtils.isEmpty(configIdList)) {
            return 1;
        }

        // Nulls and repeats are removed first so the size compared below is the count of distinct
        // rows the update can touch.
        configIdList = configIdList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());

        CfgConfigExtExample cfgConfigExtExample = new CfgConfigExtExample();
        cfgConfigExtExample.setConfigIdList(configIdList);
        cfgConfigExtExample.setPreStatus(StatusEnum.NORMAL.getStatus());
        cfgConfigExtExample.setAfterStatus(StatusEnum.DELETE.getStatus());
        cfgConfigExtExample.setCreateUser(userId);
        cfgConfigExtExample.setUpdateTime(new Timestamp(System.currentTimeMillis()));

        // Job cleanup runs after the count check below, so scheduler jobs are removed only when
        // that check passes. The rollback undoes only database writes, not calls already made
        // to the scheduler admin.
        int affected = cfgConfigExtDao.deleteCfgConfigEntityByIds(cfgConfigExtExample);

        // An exception here rolls back the status change, because the method is transactional for
        // any Exception.
        if (affected != configIdList.size()) {
            throw new RuntimeException("删除规则失败.");
        }
        //删除调度中心
        deleteXxlJob(configIdList);
        return 1;
    }

    /**
     * Marks the NORMAL jobs of auto-invoicing rules as DELETE and removes from the XXL-JOB admin
     * each one that no other active row holds. Rules of any other type are skipped.
     */
    private void deleteXxlJob(List<Long> configIdList) throws IOException {
        //删除定时任务
            CfgConfigExample cfgConfigExample = new CfgConfigExample();
            // No status filter is applied, so the rows just switched to DELETE in the same
            // transaction are still found.
            cfgConfigExample.createCriteria().andConfigIdIn(configIdList);
            List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
            // The stored type is compared after a round trip through String and Integer; when none
            // of the rules is an auto-invoicing rule the method returns without logging in to the
            // scheduler.
            List<CfgConfigEntity> targetConfigs = cfgConfigEntities.stream().filter(a ->
                    ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(Integer.parseInt(String.valueOf(a.getConfigType())))).collect(Collectors.toList());
            if(CollectionUtils.isEmpty(targetConfigs)){
                return;
            }
            List<Long> cfgIds = targetConfigs.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
            CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
            cfgConfigJobExample.createCriteria().andConfigIdIn(cfgIds).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
            // Only NORMAL job rows are collected; rows retired earlier are left as they are.
            List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
            // Login must precede deleteJob, which calls the admin at the same addresses.
            XxlJobUtil.login(sellerConfigProperties.getAdminAddresses(), sellerConfigProperties.getXxlUserName(), sellerConfigProperties.getXxlPassword());
            for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
                // Retiring this row before the query below is what lets that query ignore it; with
                // the order swapped the job would always look held and never be deleted. Example:
                // configs 1 and 2 share job 42 and are deleted together: on config 1 the row of
                // config 2 is still NORMAL and 42 stays, on config 2 no NORMAL row is left and 42
                // is deleted.
                cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
                cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
                // A job still held by an active row of another config stays in xxl-job.
                CfgConfigJobExample sharedJobExample = new CfgConfigJobExample();
                sharedJobExample.createCriteria().andJobIdIn(Lists.newArrayList(cfgConfigJobEntity.getJobId())).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
                if (CollectionUtils.isEmpty(cfgConfigJobDao.selectByExample(sharedJobExample))) {
                    XxlJobUtil.deleteJob(sellerConfigProperties.getAdminAddresses(), cfgConfigJobEntity.getJobId());
                }
            }
    }

    /**
     * Adds or edits one rule from the first bean of the request. Validation failures before any
     * write come back as a failed Response with a message; once writing has started, failures are
     * thrown (TipsException, RuntimeException or the checkers' exceptions) so the transaction
     * rolls back. channels is passed on: a channel equal to ALI_QIAN_NIU's value skips the
     * invoice-limit comparison, and for discount rules any channel keeps stored items whose values
     * were not resubmitted.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response addCfgConfig(MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo, String... channels){

        // The failed response with an empty message carries every early return until the code is
        // set to OK.
        Response response = Response.failed("");

		List<MsConfigBean> msConfigBeanList = msConfigAddRequestWithUserInfo.getItemDTOList();
		if (CollectionUtils.isEmpty(msConfigBeanList)) {
			response.setMessage("规则配置项不能为空.");
			return response;
		}

        // Only the first bean is processed; further beans in the list are ignored.
        MsConfigBean msConfigBean = msConfigBeanList.get(0);
		//销方税号可逗号分隔，多税号仅支持自动开票配置
        List<String> sellerTaxList = Arrays.stream(Optional.ofNullable(msConfigBean.getSellerTaxNo()).orElse("").split(",")).map(String::trim)
                .distinct().collect(Collectors.toList());
        if (sellerTaxList.size() > 1) {
        	// A multi-number request for any other type is rejected before anything is written.
        	if (!ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        		response.setMessage("非自动开票配置规则，sellerTaxNo暂不支持多税号参数配置.");
        		return response;
			}
            // 多税号的自动开票配置
		   MsCommonUserInfo userInfo = msConfigAddRequestWithUserInfo.getUserInfo();
        	// The multi-number path has its own complete flow and returns its own Response; the
        	// channels of this call are not passed on to it.
        	return addAutoVirtualIssueConfig(msConfigBean,userInfo);
        }


        //拆票规则：校验国税发票来源
        if (Objects.equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType(), msConfigBean.getConfigType())) {

            // Split rules need a tax invoice source equal, case-sensitively, to one of the
            // TaxInvoiceSource values.
            if (StringUtils.isEmpty(msConfigBean.getTaxInvoiceSource())) {
                response.setMessage("国税发票来源不能为空.");
                return response;
            }

            if (Arrays.stream(TaxInvoiceSource.values()).noneMatch(it -> it.getValue().equals(msConfigBean.getTaxInvoiceSource()))) {
                response.setMessage("国税发票来源枚举范围是 qd 或者 sk");
                return response;
            }
            // May append invoiceLimit and priceMethod items to the bean, so the later
            // required-field and split checks see the limit taken from the company record.
            getInvoiceLimit(msConfigAddRequestWithUserInfo.getUserInfo().getGroupId(), msConfigBean);
        }

        if (ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            // Auto-invoicing rules are always AR whatever the request says, and discount rules
            // below are always AP.
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        }

        if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType());
        }

        // After those overrides any bill type other than AR or AP ends the call with the metadata
        // check message.
        String businessBillType = msConfigBean.getBusinessBillType();
        if (!BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(businessBillType) &&
                !BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(businessBillType)) {
            response.setMessage(ConfigErrorEnum.CONFIG_META_DATA_CHECK_ERROR.message());
            return response;
        }

        // From here the bean is filled in a fixed order: group id by bill type, seller or
        // purchaser name and tax number from the org when sysOrgId is above 0, then company names,
        // numbers and counterpart groups from the user center or the customer lookup; the
        // existence check further down compares these filled values, so running it earlier would
        // compare raw input.
        MsCommonUserInfo userInfo = msConfigAddRequestWithUserInfo.getUserInfo();

        //AR
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            // For AR the current tenant owns the rule as seller, for AP as purchaser; the other
            // side's group is set later by fillCompanyInfo from its tax number, or left as sent
            // when no tax number is given.
            msConfigBean.setSellerGroupId(userInfo.getGroupId());
        } else {
        //AP
            msConfigBean.setPurchaserGroupId(userInfo.getGroupId());
        }

        //填充部门信息
        if (Objects.nonNull(msConfigBean.getSysOrgId()) && msConfigBean.getSysOrgId() > 0) {
            //根据部门ID限制组ID
            fillOrgInfo(msConfigBean, userInfo.getGroupId());
        }

        //填充公司信息
        fillCompanyInfo(msConfigBean, userInfo);


        //校验规则是否存在
        if (null == msConfigBean.getConfigId() || msConfigBean.getConfigId() == 0) {
            // A new discount rule adopts the id that queryConfigService finds for the same group
            // and tax numbers, so saving it edits that rule instead of creating a second one;
            // isUpdateOperation below becomes true when such an id exists.
            if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
                msConfigBean.setConfigId(queryConfigService.queryConfigId(userInfo.getGroupId(), msConfigBean.getPurchaserTaxNo(), msConfigBean.getSellerTaxNo()));
                logger.info("msConfigBean.getConfigId()==========>{}", msConfigBean.getConfigId());
            } else {
                // For every other type an equivalent active rule, as decided by
                // queryInvoiceConfigRuleExists, stops a new rule with a failed response; edits
                // with a non-zero id skip this check.
                boolean ruleExists = queryInvoiceConfigRuleExists(msConfigBean);
                if (ruleExists) {
                    response.setMessage("规则已存在.");
                    return response;
                }
            }
        }

        //校验 purchaser seller 是否正确
        checkBusinessConfig(msConfigBean, channels);

        //配置项校验
        checkConfigItemRequired(msConfigBean);

        // Mail rules must agree with the other mail rules of the same buyer and seller on sender,
        // merge fields, red-invoice setting, templates and attachments; the first conflict becomes
        // the failure message.
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            //校验操作属性数据一致性
            Optional<String> checkDiffResult = checkEmailRuleEmailSameItem(msConfigBean);
            if (checkDiffResult.isPresent()) {
                response.setMessage(checkDiffResult.get());
                return response;
            }
        }

        // Returns a fresh id for a new rule or the bean's id for an edit; a duplicate-key failure
        // surfaces as ConfigExsitException.
        Long configId = addOrUpdateCfgConfig(msConfigBean, userInfo);
        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        // True only when the bean already carried a non-zero id, because a new rule gets a
        // generated id that never equals null or 0.
        boolean isUpdateOperation = configId.equals(msConfigBean.getConfigId());
        int configType = msConfigBean.getConfigType();
        if(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType() == configType){
           // The call goes through the Spring proxy so that the @Transactional on
           // addOrUpdateMailRuleConfigAndRegisterTask applies; a plain this-call would bypass the
           // proxy. AopContext.currentProxy throws IllegalStateException unless the proxy is
           // exposed in the AOP configuration.
           ConfigBizConfigService proxy = ((ConfigBizConfigService) AopContext.currentProxy());
           try {
                proxy.addOrUpdateMailRuleConfigAndRegisterTask(configId, msConfigBean, userInfo, isUpdateOperation);
            } catch (Exception e) {
                logger.error("@addCfgConfig.addMailRuleConfigAndRegisterTask error : ", e);
               // Any failure, checked or not, is rethrown unchecked so the outer transaction also
               // rolls back the config row.
               throw new RuntimeException("保存邮件规则出现异常");
            }
            // This OK is not final: the scheduler step below replaces the response, and the end of
            // the method sets code and message again.
            response.setCode(Response.OK);
            response.setMessage("mail notice configuration saved.");
        }

        //如果是优惠折让
        if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            //优惠折让转换
            convertDiscountItem(msConfigItemBeans);
        }
        //更新规则，对应项 配置信息删除
        if (isUpdateOperation) {
            // Discount rules keep their stored items: updateConfigItemByConfigId retires stored
            // combinations that were not resubmitted and removes already stored ones from the
            // submitted list, so only new combinations are inserted. Every other type loses all
            // its items and gets the submitted list inserted again. The discount values were
            // divided by 100 just above, so they are compared in stored form.
            if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
                updateConfigItemByConfigId(configId, msConfigItemBeans, channels);
            } else {
                configItemExtDao.deleteConfigItemByConfigId(configId);
            }
        }

        // The bean is passed as the rule so addCfgConfigItem does not read the config row again;
        // when the discount filtering leaves no items, the call is skipped.
        if (!CollectionUtils.isEmpty(msConfigItemBeans)) {
            //处理配置项
            MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest = new MsConfigItemAddRequestWithUserInfo();
            msConfigItemAddRequest.setItemDTOList(msConfigItemBeans);
            msConfigItemAddRequest.setConfigId(configId);
            msConfigItemAddRequest.setUserInfo(userInfo);
            addCfgConfigItem(msConfigItemAddRequest, msConfigBean, channels);
        }


        //定时任务
        try {
            // The result replaces response. On IOException the exception is logged, and
            // response becomes a failure carrying its message, which then reaches the Fail check below.
            response = handleVirtualInvoiceAutoConfig(msConfigBean, Lists.newArrayList(configId));
        } catch (IOException e) {
            logger.error("@addCfgConfig.handleVirtualInvoiceAutoConfig error : ", e);
            response = Response.failed("调用xxl-job api接口异常：" + e.getMessage());
        }

        // A scheduler failure rolls back the rule, its items and the mail rule, while calls
        // already made to the xxl-job admin stay in effect.
        if (Response.Fail.equals(response.getCode())) {
            throw new TipsException(response.getMessage());
        }

        response.setCode(Response.OK);
        response.setMessage("添加成功.");

        // An edit retires every active attribute before inserting the submitted ones, so an edit
        // without attributes leaves the rule with none.
        if (isUpdateOperation) {
            updateConfigBizBillAttributes(configId, msConfigBean);
        } else {
            addConfigBizBillAttributes(configId, msConfigBean);
        }

        response.setCode(Response.OK);
        response.setMessage("添加成功.");
        // The caller receives the id of the saved rule as the result.
        response.setResult(configId);
        return response;
    }

    /**
     * 添加自动虚拟开票规则
     *
     * @param configBean
     * @param userInfo
     */
    private Response addAutoVirtualIssueConfig(final MsConfigBean configBean, MsCommonUserInfo userInfo, String... channels) {
        Response response = Response.failed("");
        //兼容不传基票类型的情况
        if (ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(configBean.getConfigType())) {
            // The caller only reaches this method for auto-invoicing rules, so the bill type
            // always becomes AR here and the check below passes for them.
            configBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        }
        //配置类型错误的情况
        if (!StringUtils.equalsAny(configBean.getBusinessBillType(),
                BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType(),
                BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType())) {
            response.setMessage(ConfigErrorEnum.CONFIG_VIRTUAL_ISSUE_DATA_CHECK_ERROR.message());
            return response;
        }
        //设置关联组
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(configBean.getBusinessBillType())) {
            // The group is set on the shared bean before copying, so every copy carries it.
            configBean.setSellerGroupId(userInfo.getGroupId());
        } else {
            configBean.setPurchaserGroupId(userInfo.getGroupId());
        }
        // Example: name "Rule", numbers "A,B" and an edited rule id 9 give "Rule-1" for A keeping
        // id 9 and "Rule-2" for B as a new rule.
        List<String> sellerTaxList = Arrays.stream(Optional.ofNullable(configBean.getSellerTaxNo()).orElse("").split(","))
                .map(String::trim).distinct().collect(Collectors.toList());
        List<MsConfigBean> configBeanList = Lists.newArrayList();
        //数据检查、判断规则是否存在
        for (int i = 0; i < sellerTaxList.size(); i++) {
            //每个单独规则
            MsConfigBean copiedConfig = configConverter.copy(configBean);
            // Each tax number gets its own bean from configConverter.copy, and the fills and
            // checks below run on that bean; an input like "A,,B" yields an empty number for the
            // second copy, which checkVirtualIssueConfig rejects.
            copiedConfig.setSellerTaxNo(sellerTaxList.get(i));
            // Only the first copy keeps the edited rule's id; the others are saved as new rules.
            if (i > 0) {
                copiedConfig.setConfigId(null);
            }
            copiedConfig.setConfigName(configBean.getConfigName() + "-" + (i + 1));
            // The company lookup runs per copy, so each copy gets the names and numbers of its own
            // tax number.
            fillCompanyInfo(copiedConfig, userInfo);
            configBeanList.add(copiedConfig);
            //判断规则是否存在
            if (null == copiedConfig.getConfigId() || copiedConfig.getConfigId() == 0) {
                // All copies are validated before anything is written, so a duplicate found for
                // the second number returns before the first one is saved.
                boolean ruleExists = this.queryInvoiceConfigRuleExists(copiedConfig);
                if (ruleExists) {
                    response.setMessage("规则已存在" + ".规则名：" + copiedConfig.getConfigName());
                    return response;
                }
            }
            //虚拟开票条件检查
            checkVirtualIssueConfig(copiedConfig);
            //规则必填项检查
            checkConfigItemRequired(copiedConfig);
        }
        //3、新增对应基本信息
        //批量插入数据
        List<Long> batchCfgIdList = batchAddOrUpdateConfig(configBeanList, userInfo);
        //4、批量插入、或修改发票规则明细表
        List<MsConfigItemBean> msConfigItemBeans = configBean.getItemList();
        //是否是修改
        boolean isUpdateOperation = batchCfgIdList.contains(configBean.getConfigId());
        //修改且有规则数据、先删除
        if (isUpdateOperation) {
            // Items of all saved ids are cleared; newly created ids have none yet, so only the
            // edited rule loses items. The update case is detected by the edited rule's id being
            // among the saved ids.
            configItemExtDao.deleteByConfigIds(batchCfgIdList);
        }
        //新增规则数据
        if (!CollectionUtils.isEmpty(msConfigItemBeans)) {
            // The saved ids are in the same order as configBeanList, which this index loop relies
            // on; every rule receives the same submitted item list, each checked against its own
            // copy.
            for (int index = 0; index < batchCfgIdList.size(); index++) {
                MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest = new MsConfigItemAddRequestWithUserInfo();
                msConfigItemAddRequest.setItemDTOList(msConfigItemBeans);
                msConfigItemAddRequest.setConfigId(batchCfgIdList.get(index));
                msConfigItemAddRequest.setUserInfo(userInfo);
                this.addCfgConfigItem(msConfigItemAddRequest, configBeanList.get(index), channels);
            }
        }

        //虚票生成记录
        try {
            // If an IOException is thrown, response becomes a failure carrying its message.
            response = handleVirtualInvoiceAutoConfig(configBean, batchCfgIdList);
        } catch (IOException e) {
            logger.error("@addAutoVirtualIssueConfig.handleVirtualInvoiceAutoConfig error : ", e);
            response = Response.failed("调用xxl-job api接口异常：" + e.getMessage());
        }
        // One scheduler job serves all saved ids: generateAutoInvoiceXxlScheduler looks up the job
        // through the submitted bean's id, and getAutoJsonInfo joins every id into the executor
        // parameter.
        if (Response.Fail.equals(response.getCode())) {
            throw new TipsException(response.getMessage());
        }
        response.setCode(Response.OK);
        response.setMessage("添加成功.");
        //新增业务单据与规则关系
        for (int index = 0; index < batchCfgIdList.size(); index++) {
            // The index pairs each id with the copy that produced it, so attributes are stored
            // with that copy's group.
            if (isUpdateOperation) {
                this.updateConfigBizBillAttributes(batchCfgIdList.get(index), configBeanList.get(index));
            } else {
                this.addConfigBizBillAttributes(batchCfgIdList.get(index), configBeanList.get(index));
            }
        }
        response.setCode(Response.OK);
        response.setMessage("添加成功.");
        return response;
    }

    /**
     * 获取开票限额
     *
     * @param groupId
     * @param msConfigBean
     */
    private void getInvoiceLimit(Long groupId, MsConfigBean msConfigBean) {

        // hasLimit is true only when an invoiceLimit item exists and its value list is non-empty
        // and holds no literal "null" string.
        boolean hasLimit = msConfigBean.getItemList().stream()
                .filter(it -> it.getConfigItemName().equals("invoiceLimit"))
                .findFirst()
                .map(MsConfigItemBean::getConfigItemValue)
                .map(it -> CollectionUtils.isNotEmpty(it) && !it.contains("null"))
                .orElse(false);
        MsConfigItemBean priceMethodExists = msConfigBean.getItemList().stream()
                .filter(it -> it.getConfigItemName().equals("priceMethod"))
                .findFirst().orElse(null);
        // withoutTax is true when priceMethod is missing, has an empty value, or its first value
        // is "0"; for example ["1"] makes it false and no limit is added.
        boolean withoutTax = Optional.ofNullable(priceMethodExists)
                .map(it -> it.getConfigItemValue())
                .filter(CollectionUtils::isNotEmpty)
                .map(it -> "0".equals(it.get(0)))
                .orElse(true);

        // A supplied limit is kept as it is, and QD sources never receive a company limit.
        if (hasLimit || TaxInvoiceSource.QD.getValue().equals(msConfigBean.getTaxInvoiceSource())) {
            return;
        }
        String taxNo = msConfigBean.getSellerTaxNo();
        if (StringUtils.isNotEmpty(taxNo)) {
            // Lookup failures arrive as null and leave the items unchanged.
            CompanyData companyData = getCompanyInvoiceLimit(groupId, taxNo);
            if (companyData == null) {
                return;
            }
            BigDecimal limit;
            // Each invoice type code selects its own quota field on the company record; any other
            // code yields no limit.
            switch (msConfigBean.getInvoiceType()) {
                case "c":
                    limit = companyData.getCquota();
                    break;
                case "s":
                    limit = companyData.getSquota();
                    break;
                case "ce":
                    limit = companyData.getCeQuota();
                    break;
                case "se":
                    limit = companyData.getSeQuota();
                    break;
                case "ju":
                    limit = companyData.getJuQuota();
                    break;
                case "v":
                    limit = companyData.getVehicleLimit();
                    break;
                default:
                    limit = null;
                    break;
            }
            logger.info("getInvoiceLimit: {}", limit);
            // A zero or missing quota adds nothing; otherwise the quota is stored as plain text,
            // e.g. 100000.00 becomes "100000.00", and a priceMethod of "0" is added only when no
            // priceMethod item existed.
            if (limit != null && limit.compareTo(BigDecimal.ZERO) != 0 && withoutTax) {
                MsConfigItemBean bean = new MsConfigItemBean();
                bean.setConfigItemDisplayName("开票限额");
                bean.setConfigItemName("invoiceLimit");
                bean.setConfigItemValue(Lists.newArrayList(limit.toPlainString()));
                msConfigBean.getItemList().add(bean);
                if (priceMethodExists == null) {
                    MsConfigItemBean priceMethod = new MsConfigItemBean();
                    priceMethod.setConfigItemDisplayName("价格方式");
                    priceMethod.setConfigItemName("priceMethod");
                    priceMethod.setConfigItemValue(Lists.newArrayList("0"));
                    msConfigBean.getItemList().add(priceMethod);
                }
            }
        }
    }

    /**
     * Returns null instead of throwing on any failure, including a null tenantId, whose longValue
     * call fails inside the try.
     */
    public CompanyData getCompanyInvoiceLimit(Long tenantId, String taxNoLike) {
        try {
            UserCenterResponse<CompanyData> userCenterResponse = userCenterController.getCompanyByTaxNo(tenantId.longValue(), taxNoLike);
            return userCenterResponse.getResult();
        } catch (Exception e) {
            logger.error("查询用户信息V2接口异常：", e);
            return null;
        }
    }

    /**
     * 将折扣额度  配置项内容 转成真实金额
     *
     * @param msConfigItemBeans
     */
    private void convertDiscountItem(List<MsConfigItemBean> msConfigItemBeans) {
        // The second value of each item is turned from a percentage into a fraction: "12.5"
        // becomes 0.125; dividing by 100 always terminates, so divide without a MathContext cannot
        // throw here. The first value, the day count, is left as sent, and checkDiscountRateConfig
        // has already ensured each item has at least two values.
        msConfigItemBeans.forEach(configItemBean -> {
            String itemValue = configItemBean.getConfigItemValue().get(1);
            BigDecimal discount = new BigDecimal(itemValue).divide(new BigDecimal("100"));
            configItemBean.getConfigItemValue().set(1, discount.toString());
        });
    }

    /**
     * 查找字段值已经存在的配置项，若是字段值不同也要删掉
     *
     * @param configId
     * @param msConfigItemBeans
     */
    private void updateConfigItemByConfigId(Long configId, List<MsConfigItemBean> msConfigItemBeans, String[] channels) {
        // Values are compared as fastjson text of the whole value list, so a stored item matches a
        // submitted one only when their serialized strings are identical. Example: stored
        // ["30","0.1"] and ["60","0.05"], submitted ["30","0.1"] and ["90","0.02"] retire the
        // 60-day row, drop the 30-day bean from the list and leave only the 90-day bean to insert.
        CfgConfigItemExample configItemExample = new CfgConfigItemExample();
        // Only items with status 1 are read, so combinations retired earlier are treated as absent
        // and can be inserted again.
        configItemExample.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(1);
        List<CfgConfigItemEntity> entities = cfgConfigItemDao.selectByExample(configItemExample);
        // Set of submitted values in the same fastjson text form as the stored column.
        Set<String> updateValues = msConfigItemBeans.stream().map(it -> JSON.toJSONString(it.getConfigItemValue()))
                .collect(Collectors.toSet());
        // 若是指定了channel，则不删除值不同的配置项
        if (Objects.isNull(channels) || channels.length == 0) {
            // 此处只根据值来判断
            List<Long> itemIds = entities.stream()
                    .filter(it -> !updateValues.contains(it.getConfigItemValue()))
                    .map(it -> it.getConfigItemId()).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(itemIds)) {
                deleteDiscountItem(itemIds);
            }
        }


        Set<String> existValues = entities.stream().map((CfgConfigItemEntity::getConfigItemValue)).collect(Collectors.toSet());
        // Matching beans are removed through the iterator, so the caller's list shrinks and
        // addCfgConfig inserts only the remaining beans.
        Iterator<MsConfigItemBean> iterator = msConfigItemBeans.iterator();
        while (iterator.hasNext()) {
            MsConfigItemBean bean = iterator.next();
            // 配置项值已经存在
            if (existValues.contains(JSON.toJSONString(bean.getConfigItemValue()))) {
                iterator.remove();
            }
        }
    }

    /**
     * 删除折扣项
     *
     * @param itemIds
     */
    private void deleteDiscountItem(List<Long> itemIds) {
        // The selective update writes only the status column, for all listed item ids.
        CfgConfigItemEntity cfgConfigItemEntity = new CfgConfigItemEntity();
        cfgConfigItemEntity.setStatus(StatusEnum.DELETE.getStatus());
        CfgConfigItemExample configItemExample = new CfgConfigItemExample();
        configItemExample.createCriteria().andConfigItemIdIn(itemIds);
        cfgConfigItemDao.updateByExampleSelective(cfgConfigItemEntity, configItemExample);
    }


    /**
     * 相同购销方发票推送规则，部分设置需要统一
     *
     * @param msConfigBean
     * @return
     */
    private Optional<String> checkEmailRuleEmailSameItem(MsConfigBean msConfigBean) {
        // Looks up the other active mail rules with the same seller and purchaser group, name and
        // tax number, org, bill type, invoice type and sales bill type, leaving out the rule being
        // edited, and requires the new rule to agree with them. Null groups and names become 0 and
        // empty text before comparing. Returns the first disagreement as a message, or empty when
        // there is no peer or everything agrees.
        if (null == msConfigBean) {
            return Optional.empty();
        }
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        criteria.andSellerGroupIdEqualTo(CommonTools.nullToZero(msConfigBean.getSellerGroupId()))
                .andSellerNameEqualTo(CommonTools.nullToEmpty(msConfigBean.getSellerName()))
                .andSellerTaxNoEqualTo(CommonTools.nullToEmpty(msConfigBean.getSellerTaxNo()))
                .andPurchaserGroupIdEqualTo(CommonTools.nullToZero(msConfigBean.getPurchaserGroupId()))
                .andPurchaserNameEqualTo(CommonTools.nullToEmpty(msConfigBean.getPurchaserName()))
                .andSysOrgIdEqualTo(CommonTools.nullToZero(msConfigBean.getSysOrgId()))
                .andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType())
                .andInvoiceTypeEqualTo(msConfigBean.getInvoiceType())
                .andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue())
                .andConfigTypeEqualTo(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().byteValue());
        if (msConfigBean.getConfigId() != null && msConfigBean.getConfigId() != 0) {
            criteria.andConfigIdNotEqualTo(msConfigBean.getConfigId());
        }
        // With no peers the method returns before any field is compared, including the
        // phone-address check at the end.
        List<Long> configIdList = cfgConfigDataService.selectByExample(example).stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(configIdList)) {
            return Optional.empty();
        }
        List<CfgConfigMailRuleEntity> cfgConfigMailRuleEntities = cfgConfigDataService.selectMailRuleByConfigIdList(configIdList);
        Set<String> emailSenderSet = Sets.newHashSet();
        Set<String> singleSkTemplateSet = Sets.newHashSet();
        Set<String> singleQdTemplateSet = Sets.newHashSet();
        Set<String> singleQdSmsTemplateSet = Sets.newHashSet();
        Set<String> zipTemplateSet = Sets.newHashSet();
        Set<String> emailAttachSet = Sets.newHashSet();
        Set<String> emailMergeFieldsSet = Sets.newHashSet();
        Set<String> redInvoiceSendRuleSet = Sets.newHashSet();

        cfgConfigMailRuleEntities.forEach(r -> {
            // A missing sender counts as the configured default, so a peer with no sender and a
            // new rule naming the default sender agree.
            emailSenderSet.add(Optional.ofNullable(r.getEmailSender()).orElse(configRuleProperties.getDefaultEmailSender()));
            if (StringUtils.isNotBlank(r.getEmailTemplate())) {
                List<MsEnumBean> list = io.geewit.web.utils.JsonUtils.toList(r.getEmailTemplate(), MsEnumBean.class);
                list.forEach(e -> {
                    if (MailRuleEmailTemplate.SINGLE_SK.getValue().equals(e.getCode())) {
                        singleSkTemplateSet.add(e.getValue());
                    }
                    if (MailRuleEmailTemplate.SINGLE_QD.getValue().equals(e.getCode())) {
                        singleQdTemplateSet.add(e.getValue());
                    }
                    if (MailRuleEmailTemplate.ZIP.getValue().equals(e.getCode())) {
                        zipTemplateSet.add(e.getValue());
                    }
                    if (MailRuleEmailTemplate.SINGLE_QD_SMS.getValue().equals(e.getCode())) {
                        singleQdSmsTemplateSet.add(e.getValue());
                    }
                });
            }
            if (StringUtils.isNotBlank(r.getEmailAttach())) {
                emailAttachSet.addAll(Sets.newHashSet(r.getEmailAttach().split(",")));
            }
            // Merge fields are sorted before joining, so "purchaserName,sellerTaxNo" and
            // [sellerTaxNo, purchaserName] give the same key; a missing value counts as
            // "sellerTaxNo,purchaserName".
            ArrayList<String> mergeFields = Lists.newArrayList(Optional.ofNullable(r.getEmailMergeFields()).orElse("sellerTaxNo,purchaserName").split(","));
            Collections.sort(mergeFields);
            emailMergeFieldsSet.add(String.join(",", mergeFields));
            // A missing red-invoice setting counts as "0".
            redInvoiceSendRuleSet.add(Optional.ofNullable(r.getRedInvoiceSendRule()).map(Object::toString).orElse("0"));
        });
        emailSenderSet.add(Optional.ofNullable(msConfigBean.getMailRule().getEmailSender()).orElse(configRuleProperties.getDefaultEmailSender()));
        // More than one distinct sender among the peers and the new rule is a conflict.
        if (emailSenderSet.size() > 1) {
            return Optional.of("相同购方、销方的发票推送规则，发件人名称需保持一致");
        }
        List<String> emsList = Optional.ofNullable(msConfigBean.getMailRule().getEmailMergeFields()).orElse(Lists.newArrayList("sellerTaxNo", "purchaserName"));
        Collections.sort(emsList);
        emailMergeFieldsSet.add(String.join(",", emsList));
        if (emailMergeFieldsSet.size() > 1) {
            return Optional.of("相同购方、销方的发票推送规则，发票合并规则选择字段需保持一致");
        }

        // The new rule's red-invoice setting, "0" when missing, must form exactly the same set as
        // the peers' settings, so peers that differ among themselves can never be matched.
        Set<String> newRedInvoiceSendRuleSet = Sets.newHashSet(Optional.ofNullable(msConfigBean.getMailRule().getRedInvoiceSendRule()).map(rule -> Sets.newHashSet(rule)).orElse(Sets.newHashSet("0")));
        if (!redInvoiceSendRuleSet.equals(newRedInvoiceSendRuleSet)) {
            return Optional.of("相同购方、销方的发票推送规则，业务单红票发送规则需保持一致");
        }

        // Templates are grouped by kind; each kind may carry at most one distinct template across
        // peers and the new rule, and a kind that a rule leaves out does not conflict.
        if (CollectionUtils.isNotEmpty(msConfigBean.getMailRule().getEmailTemplate())) {
            List<MsEnumBean> list = msConfigBean.getMailRule().getEmailTemplate();
            list.forEach(e -> {
                if (MailRuleEmailTemplate.SINGLE_SK.getValue().equals(e.getCode())) {
                    singleSkTemplateSet.add(e.getValue());
                }
                if (MailRuleEmailTemplate.SINGLE_QD.getValue().equals(e.getCode())) {
                    singleQdTemplateSet.add(e.getValue());
                }
                if (MailRuleEmailTemplate.ZIP.getValue().equals(e.getCode())) {
                    zipTemplateSet.add(e.getValue());
                }
                if (MailRuleEmailTemplate.SINGLE_QD_SMS.getValue().equals(e.getCode())) {
                    singleQdSmsTemplateSet.add(e.getValue());
                }
            });
        }
        if (singleSkTemplateSet.size() > 1 || singleQdTemplateSet.size() > 1 || zipTemplateSet.size() > 1 || singleQdSmsTemplateSet.size() > 1) {
            return Optional.of("相同购方、销方的发票推送规则，邮件模版需保持一致");
        }

        // The union of the peers' comma-separated attachments must equal the new rule's set; for
        // example peers "pdf,ofd" and new [ofd, pdf] agree.
        Set<String> newEmailAttachSet = Sets.newHashSet(Optional.ofNullable(msConfigBean.getMailRule().getEmailAttach()).map(Sets::newHashSet).orElse(Sets.newHashSet()));
        if (!emailAttachSet.equals(newEmailAttachSet)) {
            return Optional.of("相同购方、销方的发票推送规则，可下载时，同时发送附件需保持一致");
        }

        // When phone notice is chosen, the two address flags may not be set to the same value, so
        // exactly one of bill address and user-center address must be picked.
        if (msConfigBean.getMailRule().getNoticeType().contains("phone")
                && !Objects.isNull(msConfigBean.getMailRule().getPhonePickBizBillAddress())
                && !Objects.isNull(msConfigBean.getMailRule().getPhonePickUCAddress())
                && msConfigBean.getMailRule().getPhonePickBizBillAddress().equals(msConfigBean.getMailRule().getPhonePickUCAddress()
        )) {
            return Optional.of("短信规则中短信地址必须选择一项");
        }
        return Optional.empty();
    }


  /**
   * 保存邮件推送规则
   *
   * @param configId
   * @param msConfigBean
   * @param userInfo
   * @param isUpdateOp
   */
  @Transactional(rollbackFor = Exception.class)
  public Long addOrUpdateMailRuleConfigAndRegisterTask(Long configId, MsConfigBean msConfigBean,
      MsCommonUserInfo userInfo, boolean isUpdateOp) throws Exception {

    // The mail rule row is built from the bean's mail rule; the same conversion serves both new
    // rules and edits.
    MsConfigMailRule mailRule = msConfigBean.getMailRule();

    logger.info("addOrUpdateMailRuleConfigAndRegisterTask model: {}",
        StringUtil.describeBean(mailRule));
    CfgConfigMailRuleEntity entity = configConverter.convertToCfgConfigMailRuleEntity(mailRule);

    // Phone address type is 1 when the user-center address is chosen and 0 when it is not or
    // unset; pullMailRuleConfig reads it back by comparing with PhoneSendType codes.
    if (Objects.isNull(mailRule.getPhonePickUCAddress())) {
      entity.setPhoneSendAddressType(0);
    } else {
      entity
          .setPhoneSendAddressType(mailRule.getPhonePickUCAddress().booleanValue() ? 1 : 0);
    }

    // Null merge fields are stored as the default pair; a given list is joined with commas in its
    // submitted order.
    if (Objects.isNull(mailRule.getEmailMergeFields())) {
      entity.setEmailMergeFields("sellerTaxNo,purchaserName");
    } else {
      entity.setEmailMergeFields(String.join(",", mailRule.getEmailMergeFields()));
    }

    entity.setCreateUser(userInfo.getUserId());
    entity.setCreateTime(new Date());

    entity.setConfigId(configId);
    entity.setPickUcAddress(mailRule.isPickUCAddress());

    //设置默认的模版格式
    entity.setMailTemplateNo("AUTO_INVOICE_MAIL");
    // New rows start with status 1 together with the fixed template number set just above.
    entity.setStatus(1);

    // An edit needs an active config and at least one active mail rule for it; every active mail
    // rule of the config is then retired and a new row inserted, so earlier rows stay in the table
    // with the deleted status.
    if (isUpdateOp) {
      CfgConfigExample cfgExample = new CfgConfigExample();
      cfgExample.createCriteria().andConfigIdEqualTo(configId)
          .andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue());
      long count = this.cfgConfigDao.countByExample(cfgExample);
      if(0 == count) {
        throw new RuntimeException("更新时没有匹配到任何规则.");
      }
      CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
      example.createCriteria().andConfigIdEqualTo(configId)
          .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
      List<CfgConfigMailRuleEntity> list = cfgConfigMailRuleDao.selectByExample(example);
      if(CollectionUtils.isEmpty(list)) {
        throw new RuntimeException("更新时没有匹配到任何邮件规则.");
      }
      CfgConfigMailRuleEntity update = new CfgConfigMailRuleEntity();
      update.setStatus(ConstantValue.STATUS_DEL);
      cfgConfigMailRuleDao.updateByExampleSelective(update, example);
      cfgConfigMailRuleDao.insertSelective(entity);
    } else {
      cfgConfigMailRuleDao.insertSelective(entity);
      logger.info("@addMailRuleConfigAndRegisterTask 保存邮件推送规则 , entity:{}",
          StringUtil.describeBean(entity));
    }
    // Returns whatever id the insert leaves on the entity; addCfgConfig does not use it.
    return entity.getId();
  }

  /**
   * 保存账单属性（group是买方还是卖方）
   *
   * @param configId
   * @param msConfigBean
   */
  public void addConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {

    // An empty list is a no-op here, but updateConfigBizBillAttributes has already retired the old
    // rows before calling this.
    if (CollectionUtils.isEmpty(msConfigBean.getAttributes())) {
      // 没有账单属性不处理
      return;
    }
    // 保存账单属性
    String bizBillType = msConfigBean.getBusinessBillType();
    String salesBillType = msConfigBean.getSalesbillType();
    // The group stored with each attribute is the rule owner's: seller group for AR and purchaser
    // group otherwise; validateMsConfigBean later compares against this same choice.
    Long finalGroupId =
        BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(bizBillType) ? msConfigBean
            .getSellerGroupId() : msConfigBean.getPurchaserGroupId();

    msConfigBean.getAttributes().forEach(attr -> {
      CfgConfigBillAttributeEntity entity = new CfgConfigBillAttributeEntity();
      entity.setConfigId(configId);
      entity.setGroupId(finalGroupId);
      entity.setBusinessBillType(bizBillType);
      entity.setSalesbillType(salesBillType);
      entity.setAttrName(attr.getAttrName());
      // The ext attribute whose name is the empty-value label is stored with an empty string as
      // its value instead of the submitted one; any other attribute keeps its value.
      if ("ext".equals(attr.getFieldName())
          && "空值（特指值为空的数据）".equals(attr.getAttrName())) {
        entity.setValue("");
      } else {
        entity.setValue(attr.getValue());
      }
      entity.setFieldType(attr.getFieldType());
      entity.setFieldName(attr.getFieldName());
      entity.setFieldValue(attr.getFieldValue());
      // A missing description goes through StringUtil.fillEmpty before insert.
      entity.setAttrDesc(StringUtil.fillEmpty(attr.getAttrDesc()));
      entity.setStatus(ConstantValue.STATUS_ACTIVE);
      entity.setCreateTime(new Date());
      cfgConfigBillAttributeExtDao.insertSelective(entity);
    });
  }

  /**
   * 更新账单属性
   *
   * @param configId
   * @param msConfigBean
   */
  public void updateConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {

    // 删除原有的账单属性
    CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
    // Retirement by status; the rows remain in the table.
    example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);

    CfgConfigBillAttributeEntity updateRecord = new CfgConfigBillAttributeEntity();
    updateRecord.setStatus(ConstantValue.STATUS_DEL);
    cfgConfigBillAttributeExtDao.updateByExampleSelective(updateRecord, example);
    // 保存账单属性
    addConfigBizBillAttributes(configId, msConfigBean);
  }


  /**
   * 处理虚拟票开审自动拆票设置规则 保存至xxl-job
   */
  private Response handleVirtualInvoiceAutoConfig(MsConfigBean msConfigBean, List<Long> configIdList)
      throws IOException {
    // Registers, updates or retires the xxl-job jobs of auto-invoicing rules from the item flags
    // and returns the response that its callers check for failure. Other config types, and tenants
    // listed in XxJOBTenantIds, get an OK response without contact with the scheduler. Make-out is
    // handled before red flush, and each picks daily, then monthly, then month-end scheduling from
    // the first flag set.
    if (!ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType()
        .equals(msConfigBean.getConfigType())) {
      return Response.ok("非虚拟发票无需保存xxl-job计划");
    }
    Response saveResponse = null;

    List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
    HashMap<String, List<String>> itemMap = Maps.newHashMap();
    // Later items with the same name overwrite earlier ones.
    msConfigItemBeans.forEach((item) -> itemMap.put(item.getConfigItemName(), item.getConfigItemValue()));

    // Listed tenants get no scheduler calls and no job rows, so their existing rows are neither
    // updated nor retired.
    if (sellerConfigProperties.getXxJOBTenantIds().contains(msConfigBean.getSellerGroupId())) {
      return Response.ok("成功");
    }

    //xxljob login
    XxlJobUtil.login(sellerConfigProperties.getAdminAddresses(), sellerConfigProperties.getXxlUserName(), sellerConfigProperties.getXxlPassword());

    //根据appName获取执行器列表
    String billJobGroups = XxlJobUtil.getJobGroups(sellerConfigProperties.getAdminAddresses(), "bill-service", null);
    // The login just above must come before every admin call in this method, deleteJobAndXxlJob
    // and generateAutoInvoiceXxlScheduler, which do not log in themselves.
    if (StringUtils.isEmpty(billJobGroups)) {
      return Response.failed("xxl-job中未查询到bill执行器");
    }

    // The invoice-service executor is only required to exist; jobs are created on the bill-service
    // executor.
    String invoiceJobGroups = XxlJobUtil.getJobGroups(sellerConfigProperties.getAdminAddresses(), "invoice-service", null);
    if (StringUtils.isEmpty(invoiceJobGroups)) {
      return Response.failed("xxl-job中未查询到invoice-service执行器");
    }

    // The executor lists are parsed as JobGroupPageListResult; an empty data list is handled like
    // a missing executor.
    JobGroupPageListResult jobGroupPageListResult = com.calnelor.xplatframework.utils.JsonUtils.writeFastJsonToObject(billJobGroups, JobGroupPageListResult.class);
    if (CollectionUtils.isEmpty(jobGroupPageListResult.getData())) {
      return Response.failed("xxl-job中未查询到bill执行器");
    }

    JobGroupPageListResult invoiceJobGroupPageListResult = com.calnelor.xplatframework.utils.JsonUtils.writeFastJsonToObject(invoiceJobGroups, JobGroupPageListResult.class);
    if (CollectionUtils.isEmpty(invoiceJobGroupPageListResult.getData())) {
      return Response.failed("xxl-job中未查询到invoice-service执行器");
    }

    //给执行器创建job
    int billExecutorId = jobGroupPageListResult.getData().get(0).getId();
    // The id of the first executor group returned for bill-service is the one passed on above;
    // both flags start false and record which schedules are active.
    boolean isMakeout = false;
    boolean isRedFlush = false;
    //自动开票
    if (isChecked(itemMap.get("isMakeout"))) {
      // Example: isMakeout ["true"], dailyAutoMakeoutFlag ["false"], monthlyAutoMakeoutFlag
      // ["true"] with date ["15"] and time ["08:30"] schedules "0 30 08 15 * ?".
      isMakeout = true;
      //每日定时开票
      if (isChecked(itemMap.get("dailyAutoMakeoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(), null,
                itemMap.get("dailyAutoMakeoutTime"),
                msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob",  configIdList, billExecutorId);

        //每月定时开票
      } else if (isChecked(itemMap.get("monthlyAutoMakeoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(),
                itemMap.get("monthlyAutoMakeoutDate"),
                itemMap.get("monthlyAutoMakeoutTime"),
                msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob",  configIdList, billExecutorId);

        //月末定时开票
      } else if (isChecked(itemMap.get("lastDayOfMonthAutoMakeoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(),
                null,
                itemMap.get("lastDayOfMonthAutoMakeoutTime"),
                msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob",  configIdList, billExecutorId);
      } else {
        saveResponse = Response.failed("xxl-job任务创建失败，自动开票未选择定时方式");
      }
      // A make-out failure returns before the red-flush settings are looked at; maintainConfigJob
      // records rows only for successful responses.
      if(Response.Fail.equals(saveResponse.getCode())) {
        return saveResponse;
      }
      //维护数据库
      maintainConfigJob(msConfigBean, configIdList, saveResponse, 1, "-AutoMakeout");
    } else if (!isChecked(itemMap.get("isMakeout"))) {
      // With make-out unchecked, its NORMAL job rows are retired and the xxl-job jobs no other
      // config holds are deleted.
      isMakeout = false;
      //发票自动开具job取消生效
      deleteJobAndXxlJob(configIdList, 1);
    }

    //自动冲红
    if (isChecked(itemMap.get("isRedFlush"))) {
      // Unlike make-out, a failed red-flush response does not return early; maintainConfigJob
      // ignores it and it becomes the method's result, which the callers turn into an exception.
      isRedFlush = true;
      //每日定时冲红
      if (isChecked(itemMap.get("dailyRedFlushoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(),
                null,
                itemMap.get("dailyRedFlushoutTime"),
                msConfigBean, "virtualInvoiceAutoRedFlushJob",  configIdList, billExecutorId);
        //每月定时冲红
      } else if (isChecked(itemMap.get("monthlyRedFlushoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(),
                itemMap.get("monthlyRedFlushoutDate"),
                itemMap.get("monthlyRedFlushoutTime"),
                msConfigBean, "virtualInvoiceAutoRedFlushJob",  configIdList, billExecutorId);
        //月末定时冲红
      } else if (isChecked(itemMap.get("lastDayOfMonthRedFlushoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(),
                null,
                itemMap.get("lastDayOfMonthRedFlushoutTime"),
                msConfigBean, "virtualInvoiceAutoRedFlushJob",  configIdList, billExecutorId);
      } else {
        saveResponse = Response.failed("xxl-job任务创建失败，自动冲红未选择定时方式");
      }

      //维护数据库
      maintainConfigJob(msConfigBean, configIdList, saveResponse, 2, "-RedFlush");

    } else if (!isChecked(itemMap.get("isRedFlush"))) {
      // With red flush unchecked, its job rows and unshared jobs are retired the same way;
      // saveResponse keeps the make-out result.
      isRedFlush = false;
      //发票自动冲红job取消生效
      deleteJobAndXxlJob(configIdList, 2);
    }
    //自动开票/自动红冲都没开启
    if (!isMakeout && !isRedFlush) {
      saveResponse = Response.ok("未开启自动开具和自动红冲");
    }
      // With make-out on and red flush off, the make-out response is returned, since the red-flush
      // branch does not touch saveResponse; with both off, the OK set just above is returned.
      return saveResponse;
  }


  /**
   * 根据配置id及job类型 删除任务及记录和xxljob任务
   * @param configIdList
   * @param jobType
   */
  private void deleteJobAndXxlJob(List<Long> configIdList, int jobType) throws IOException {
    // Retires the NORMAL job rows of the given type for the configs and deletes from xxl-job each
    // job id above 0 that no NORMAL row of that type still holds. Example: job 42 held by configs
    // 1 and 2; retiring for [1] leaves config 2's row, so 42 stays; retiring for [1, 2] deletes
    // it. Expects a prior login.
    CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
    cfgConfigJobExample.createCriteria().andConfigIdIn(configIdList).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus()).andJobTypeEqualTo(jobType);
    List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
    if(CollectionUtils.isEmpty(cfgConfigJobEntities)) {
      return;
    }
    // Job ids of 0 or below are never sent to the admin.
    Set<Long> pendingDeleteJobIds = cfgConfigJobEntities.stream().map(CfgConfigJobEntity::getJobId).filter(jobId-> jobId > 0).collect(Collectors.toSet());
    for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
      cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
      cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
    }
    //已为其他配置适配的任务
    cfgConfigJobExample.clear();
    // The example was cleared just above, so this query uses only the job-id, status and type
    // criteria.
    cfgConfigJobExample.createCriteria().andJobIdIn(Lists.newArrayList(pendingDeleteJobIds)).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus()).andJobTypeEqualTo(jobType);
    Set<Long> jobList = cfgConfigJobDao.selectByExample(cfgConfigJobExample).stream().map(CfgConfigJobEntity::getJobId).filter(jobId-> jobId > 0).collect(Collectors.toSet());
    // What remains are jobs with no NORMAL row left.
    pendingDeleteJobIds.removeAll(jobList);
    for (Long jobId: pendingDeleteJobIds
         ) {
      XxlJobUtil.deleteJob(sellerConfigProperties.getAdminAddresses(), jobId);
    }
  }

  /**
   * 维护数据库信息
   * @param msConfigBean
   * @param configIdList
   * @param saveResponse
   */
  private void maintainConfigJob(MsConfigBean msConfigBean, List<Long> configIdList, Response saveResponse, int jobType, String
      suffix) {
    //维护数据库
    if(null == saveResponse || !Response.OK.equals(saveResponse.getCode()) || null == saveResponse.getResult()) {
      return;
    }
    // Records which job serves each config. Nothing happens unless the response is OK and carries
    // a result; the result is parsed as an integer job id, so non-numeric text throws
    // NumberFormatException. A config that already has a NORMAL row of this type keeps it
    // unchanged, which stays correct because an existing job is updated under its own id. Example:
    // result "57" for configs [3, 4] with no rows inserts two rows for job 57, described as the
    // rule name plus the suffix.
    Integer jobId = Integer.parseInt(String.valueOf(saveResponse.getResult()));
    for (Long configId: configIdList
    ) {
      CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
      CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria();
      criteria.andConfigIdEqualTo(configId);
      criteria.andJobTypeEqualTo(jobType);
      criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
      CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
      if(Objects.isNull(cfgConfigJobEntity)) {
        Long id = generator.nextId();
        CfgConfigJobEntity insertJob = new CfgConfigJobEntity();
        insertJob.setId(id);
        insertJob.setJobId(jobId.longValue());
        insertJob.setConfigId(configId);
        insertJob.setJobType(jobType);
        insertJob.setJobDesc(msConfigBean.getConfigName() + suffix);
        insertJob.setJobStatus(StatusEnum.NORMAL.getStatus());
        cfgConfigJobDao.insert(insertJob);
      }
    }
  }


  /**
   * 计算执行的表达式
   * @param type
   * @param date
   * @param time
   * @return java.lang.String
   */
  private String getCronExpr(Integer type, List<String> date, List<String> time) throws TipsException {
    // Builds a cron string with seconds fixed at 0. Example time "08:30": type 1 gives "0 30 08 *
    // * ?", type 2 with date ["15"] gives "0 30 08 15 * ?", type 3 gives "0 30 08 L * ?". A time
    // without a colon throws ArrayIndexOutOfBoundsException, and hour and minute text is used as
    // sent.
    StringBuilder cronExpr = new StringBuilder();
    cronExpr.append("0 ");

    String setTime = time.get(0);
    // Only the first time value is used; an empty string is rejected with TipsException, which
    // addCfgConfig lets propagate.
    if(StringUtils.isEmpty(setTime)) {
      throw new TipsException("xxl-job任务创建失败，日期不能为空");
    }
    String[]  hourAndMinute = setTime.split(":");
    cronExpr.append(hourAndMinute[1]).append(" ").append(hourAndMinute[0]).append(" ");

    switch (type) {
      //每日定时执行 0 mm hh * * ?
      case 1:
        cronExpr.append("* * ?");
        break;
      //每月定时执行 0 mm hh dd * ?
      case 2:
          //日期为空,则表达式拼接失败
        if(CollectionUtils.isEmpty(date)) {
          logger.error("virtual invoice, cannot create monthly xxljob if Date is empty");
          throw new TipsException("xxl-job任务创建失败，每月定时执行，日期不能为空");
        }
        // Only the first date value is used, without further checks.
        String setDay = date.get(0);
        cronExpr
            .append(setDay)
            .append(" ")
            .append("* ?");
        break;
      //月末定时执行 0 mm hh L * ?
      case 3:
        cronExpr.append("L * ?");
        break;
      default:
        break;
    }
    logger.info("cronExpr:{}", cronExpr);

    return cronExpr.toString();
  }

    /**
     * Java代码异步生成发票 任务调度
     */
    private Response generateAutoInvoiceXxlScheduler(Integer type, List<String> date, List<String> time, MsConfigBean msConfigBean, String javaBeanHandler, List<Long> configIdList, int executorId) throws IOException {
        // 校验 时间
        if(CollectionUtils.isEmpty(time)){
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，时间不能为空");
        }

        // Creates or updates the xxl-job job of one type for the rule, then starts it, returning
        // OK with the job id as text or a failed response. The existing job is found through the
        // NORMAL job row of the submitted bean's config id and the type derived from the handler
        // name. Monthly scheduling needs a date; the daily and month-end types ignore it.
        if(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType() == type && CollectionUtils.isEmpty(date)){
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，按月执行时，日期不能为空");
        }

        // 生成 cron表达式
        String cronExpr = getCronExpr(type, date, time);
        // Pauses the calling thread for half a second before contacting the admin.
        try {
            Thread.currentThread().sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 构造请求参数 json串
        JSONObject requestInfo = getAutoJsonInfo(msConfigBean.getConfigName(), cronExpr, executorId, javaBeanHandler, configIdList);

        // 查询数据库是否已经注册job
        Long configId = msConfigBean.getConfigId();
        String jobId = "0";
        JSONObject saveResponse = null;
        // A new rule reaches here with no id, because the caller passes the bean as submitted, so
        // the add branch runs for it.
        if (Objects.nonNull(configId)){
            CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
            CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria().andConfigIdEqualTo(configId);
            if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(1);
            }else if ("virtualInvoiceAutoRedFlushJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(2);
            }
            criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
            CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
            // No NORMAL row for this config and type means a new job is added, even if another
            // config's row points at a job.
            if (null == cfgConfigJobEntity){
                saveResponse = XxlJobUtil.addJob(sellerConfigProperties.getAdminAddresses(), requestInfo);
            }else {
                // Reusing the recorded job id updates that job in place instead of creating a
                // second one.
                requestInfo.put("id", String.valueOf(cfgConfigJobEntity.getJobId()));
                jobId = String.valueOf(cfgConfigJobEntity.getJobId());
                saveResponse = XxlJobUtil.updateJob(sellerConfigProperties.getAdminAddresses(), requestInfo);
            }
        }else {
            saveResponse = XxlJobUtil.addJob(sellerConfigProperties.getAdminAddresses(), requestInfo);
        }
        if (null == saveResponse){
            return Response.failed("调用xxl-job api接口失败！");
        }
        // Only a response with code 200 counts as saved; anything else, including a missing code,
        // is a failure.
        if(saveResponse.containsKey("code") && 200 == saveResponse.getInteger("code")){
            logger.info("添加/更新成功，requestInfo：{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(requestInfo));
        }else {
            return Response.failed("添加/更新失败，调用xxl-job api接口失败！");
        }
        // 回传
        if ("0".equals(jobId) && !StringUtils.isEmpty(saveResponse.getString("content"))){
            // For an added job the admin's content field is taken as the new id; for an update the
            // recorded id is kept.
            jobId = saveResponse.getString("content");
        }
        // 启动
        JSONObject startResponse = XxlJobUtil.startJob(sellerConfigProperties.getAdminAddresses(), Integer.parseInt(jobId));
        // The job is started after every save, including updates of a job that may already run;
        // only code 200 counts as started.
        if(startResponse.containsKey("code") && 200 == startResponse.getInteger("code")){
            logger.info("启动成功，requestInfo：{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(startResponse));
            return Response.ok("保存并启动成功", jobId);
        }else {
            return Response.failed("启动失败，调用api接口失败！");
        }
    }

    /**
     * Java代码异步生成发票 构造请求参数 json串
     */
    private JSONObject getAutoJsonInfo(String configName, String cronExpr, int executorId, String javaBeanHandler, List<Long> configIdList){
        // Builds the admin's save request: bean-mode handler, first-executor routing, serial
        // execution, no timeout, one retry, no misfire action and cron scheduling. jobDesc is the
        // rule name plus the make-out or red-flush suffix, chosen by handler name with red flush
        // for any other handler. executorParam is the comma-joined config ids, e.g. [11, 12]
        // becomes "11,12", which is how one job serves several rules. The cron text is sent under
        // both jobCron and scheduleConf.
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("jobGroup", executorId);
        if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
            configName = configName + "-AutoMakeout";
        }else {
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
        // 可能是多个配置
        requestInfo.put("executorParam", StringUtils.join(configIdList, ","));
        requestInfo.put("misfireStrategy", "DO_NOTHING");
        requestInfo.put("scheduleType", "CRON");
        requestInfo.put("scheduleConf", cronExpr);
        return requestInfo;
    }

    /**
     * 判断是否勾选
     */
    private boolean isChecked(List<String> toCheckEntry) {
        // Only the first value counts: "true" or "True" is checked; "TRUE", "1" or any other text
        // is not, nor is a null or empty list; a null first element makes the String switch throw
        // NullPointerException.
        boolean isCheck = false;
        if(!CollectionUtils.isEmpty(toCheckEntry)){
            String s = toCheckEntry.get(0);
            switch (s) {
                case "true":
                case "True":
                    isCheck = true;
                    break;
                case "false":
                case "False":
                    isCheck = false;
                    break;
            }
        }
        return isCheck;
    }

    /**
     * 批量添加或更新配置
     */
    private List<Long> batchAddOrUpdateConfig(final List<MsConfigBean> msConfigBeanList,
                                              final MsCommonUserInfo userInfo) {
        // Saves in list order, so the returned ids line up by index with the beans.
        List<Long> configIdList = Lists.newArrayList();
        for(MsConfigBean msConfigBean : msConfigBeanList) {
            configIdList.add(addOrUpdateCfgConfig(msConfigBean, userInfo));
        }
        return configIdList;
    }

    /**
     * 添加或更新配置
     */
    private Long addOrUpdateCfgConfig(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        // Inserts when the bean has no id or 0, otherwise updates selectively. A new row gets a
        // generated id, NORMAL status, creation time equal to the update time and the current user
        // as creator; an insert count below 1 throws ConfigCreateException. The update's row count
        // is not checked. addCfgConfig detects an edit by comparing the returned id with the
        // bean's id.
        Long configId = msConfigBean.getConfigId();
        CfgConfigEntity entity = ConfigEntityTranslater.convertFromMsConfigBean(msConfigBean);
        entity.setUpdateTime(new Date());

        if(configId == null || configId.equals(0L)) {   //新增

            configId = generator.nextId();
            entity.setConfigId(configId);
            entity.setStatus(StatusEnum.NORMAL.getStatus());
            entity.setCreateTime(entity.getUpdateTime());
            entity.setCreateUser(userInfo.getUserId());
            int result;
            try {
                result = cfgConfigDao.insertSelective(entity);
            } catch (DuplicateKeyException exception) {
                // A database duplicate-key error becomes ConfigExsitException, on insert here and
                // on update below, so callers report an existing rule.
                throw new ConfigExsitException();
            }
            if(result < 1) throw new ConfigCreateException();
        }else{  //修改
            try {
                cfgConfigDao.updateByPrimaryKeySelective(entity);
            } catch (DuplicateKeyException exception) {
                throw new ConfigExsitException();
            }
        }
        return entity.getConfigId();
    }

    /**
     * 添加或修改配置项
     *
     * @return 0 传入的ConfigId无效 ， 1-添加/修改成功
     */
    @Transactional(rollbackFor = Exception.class)
    public int addCfgConfigItem(MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest,MsConfigBean temp, String... channels) {
        // Validates and saves a rule's items; returns 0 when the rule or its id cannot be found
        // and 1 otherwise. temp supplies the rule the items belong to, and the checks read its
        // config type, invoice type, tax numbers and source from it. New items (no id or 0) are
        // inserted in one batch; items with an id are updated by key one at a time, and any failed
        // write throws ConfigCreateException, rolling back the caller's transaction.
        List<MsConfigItemBean> msConfigItemBeans = msConfigItemAddRequest.getItemDTOList();
        if (temp == null) {
            // The callers that save the items of a stored rule (saveConfigDetailRule, the app's
            // saveConfigItem) pass no rule: it is the one of the request's config id, or of the
            // first item's, which the app sets on each item.
            if (msConfigItemAddRequest.getConfigId() == null && !CollectionUtils.isEmpty(msConfigItemBeans)) {
                msConfigItemAddRequest.setConfigId(msConfigItemBeans.get(0).getConfigId());
            }
            // A missing config row yields null, and the method returns 0 without writing.
            temp = ConfigEntityTranslater.convertFromConfigEntity(Optional.ofNullable(msConfigItemAddRequest.getConfigId())
                    .map(cfgConfigDao::selectByPrimaryKey).orElse(null));
            if (temp == null) return 0;
            // The looked-up rule takes the submitted items so checkLimitAmt can read priceMethod
            // from them.
            temp.setItemList(msConfigItemBeans);
        }
        // Bill-merge rules without a defaultAssociationCondition item get
        // defaultAssociationCondition and defaultMergerCondition items built from the active
        // template; each new item's value is every enum value of the metadata field, e.g.
        // [{value:a},{value:b}] gives [a, b]. The items are appended to the request's own list,
        // which is then saved.
        if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().intValue()==temp.getConfigType().intValue()){
            boolean defaultAssociationCondition = msConfigItemBeans.stream().anyMatch(item -> item.getConfigItemName().equals("defaultAssociationCondition"));
            if (!defaultAssociationCondition){
                //查询并设置默认关联条件
                CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
                cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo(ConfigTypeEnum.BILL_MERGE_TYPE.getObjCode()).andStatusEqualTo(1);
                CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
                if (cfgTemplateObjEntity!=null){
                    CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
                    ArrayList<String> fieldNames = new ArrayList<>(2);
                    fieldNames.add("defaultAssociationCondition");
                    fieldNames.add("defaultMergerCondition");
                    cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId()).andFieldNameIn(fieldNames);
                    List<CfgTemplateObjMetadataEntity> list = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
                    List<MsConfigItemBean> finalMsConfigItemBeans = msConfigItemBeans;
                    list.forEach(m->{
                        MsConfigItemBean msConfigItemBean1 = new MsConfigItemBean();
                        msConfigItemBean1.setConfigItemName(m.getFieldName());
                        msConfigItemBean1.setConfigItemDisplayName(m.getFieldDisplayName());
                        String fieldEnumValue = m.getFieldEnumValue();
                        ArrayList<String> defaultValues = new ArrayList<>();
                        List<MsEnumBean> msEnumBeans = com.calnelor.xplatframework.utils.JsonUtils.writeJsonToListObject(fieldEnumValue, MsEnumBean.class);
                        msEnumBeans.forEach(item->{
                            defaultValues.add(item.getValue());
                        });
                        msConfigItemBean1.setConfigItemValue(defaultValues);
                        finalMsConfigItemBeans.add(msConfigItemBean1);
                    });
                    msConfigItemBeans = finalMsConfigItemBeans;
                }
            }
        }
        //配置项为系统配置项时进行校验
        if (ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().intValue()==temp.getConfigType().intValue()){
            // System rules: billTolerance must not be negative, and qdVoucherControl must carry
            // one non-blank value other than the text "null".
            List<MsConfigItemBean> list = msConfigItemAddRequest.getItemDTOList();
            for (MsConfigItemBean msConfigItemBean : list) {
                if ("billTolerance".equals(msConfigItemBean.getConfigItemName()) ){
                    try {
                        if (!CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())){
                            if (StringUtils.isEmpty(msConfigItemBean.getConfigItemValue().get(0))){
                                break;
                            }
                            // A negative tolerance is rejected; a non-numeric one throws
                            // NumberFormatException, which is a RuntimeException and is rethrown
                            // by the first catch.
                            BigDecimal balance = new BigDecimal(msConfigItemBean.getConfigItemValue().get(0));
                            if (balance.compareTo(BigDecimal.ZERO)<0){
                                throw new RuntimeException("业务单容差不允许为负数");
                            }
                        }
                    } catch (RuntimeException e){
                      throw e;
                    }
                    catch (Exception e) {
                        logger.error("容差格式化错误", e);
                    }

                }
                if ("qdVoucherControl".equals(msConfigItemBean.getConfigItemName())    ) {
                    if (CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())
                            || (msConfigItemBean.getConfigItemValue().size() == 1 && (StringUtils.isBlank(msConfigItemBean.getConfigItemValue().get(0))
                            || msConfigItemBean.getConfigItemValue().get(0).equals("null")))) {
                        throw new RuntimeException("全电电票源文件类型必须配置");
                    }
                }
            }
        }
        // The invoice-limit check is skipped when any channel equals ALI_QIAN_NIU's value; with no
        // channels it always runs.
        boolean checkAmountLimit= true;
        if (Objects.nonNull(channels)){
           checkAmountLimit =  Arrays.stream(channels).noneMatch(given0 -> "qianniu".equals(given0));
        }

        Long configId = msConfigItemAddRequest.getConfigId();
        MsCommonUserInfo userInfo = msConfigItemAddRequest.getUserInfo();
        List<CfgConfigItemEntity> insertEntityList = Lists.newArrayList();
        for(MsConfigItemBean configItemBean : msConfigItemBeans) {
            Long id = configItemBean.getConfigItemId();
            // Checked per item, so an empty item list returns 1 even without a config id.
            if(configId == null || configId.equals(0L)) return 0;
            // The limit is checked only when the channel allows it and the first value is
            // non-empty; checkLimitAmt itself only acts for AR split rules with a seller tax
            // number and a non-QD source.
            if ("invoiceLimit".equals(configItemBean.getConfigItemName())){
                if (Objects.nonNull(temp)){
                    if (checkAmountLimit){
                        List<String> list = configItemBean.getConfigItemValue();
                        if (!CollectionUtils.isEmpty(list)){
                            String value =list.get(0);
                            if (!CommonTools.isEmpty(value)){
                                // 开票限额校验
                                checkLimitAmt(temp, value);
                            }
                        }
                    }
                }
            }
            // 单价位数校验
            if ("priceScale".equals(configItemBean.getConfigItemName()) ) {
                // priceScale must be all digits and between 1 and 15: "8" passes, "0" and "16"
                // fail the range, "-1" and "2.5" fail the digit test.
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)){
                    String value =list.get(0);
                    if (!CommonTools.isEmpty(value)){
                        if (!value.matches("^\\d+$")){
                            throw new RuntimeException("单价位数必须是正整数");
                        }
                        if (Integer.parseInt(value)<=0 || Integer.parseInt(value)>15) {
                            throw new RuntimeException("单价位数大于0小于或等于15");
                        }
                    }
                }
            }

            // 折扣率阈值区间
            if ("discountRateLimit".equals(configItemBean.getConfigItemName()) ) {
                // discountRateLimit must be a whole number from 0 to 100; "12.5" fails the digit
                // test, and a digit string too long for int makes parseInt throw
                // NumberFormatException.
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)){
                    String value =list.get(0);
                    if (!CommonTools.isEmpty(value)){
                        if (!value.matches("^\\d+$")){
                            throw new RuntimeException("折扣率阈值区间[0,100]");
                        }
                        if (Integer.parseInt(value) <0 || Integer.parseInt(value)>100 ) {
                            throw new RuntimeException("折扣率阈值区间[0,100],当前设置值"+value);
                        }
                    }
                }
            }


            CfgConfigItemEntity cfgConfigItemEntity = ConfigItemEntityTranslator.convertFromMsConfigItemBean(configItemBean);
            // Discount items are written with NORMAL status; other types keep whatever status the
            // translator gives them.
            if(ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(temp.getConfigType())){
                cfgConfigItemEntity.setStatus(StatusEnum.NORMAL.getStatus());
            }
            cfgConfigItemEntity.setUpdateUser(userInfo.getUserId());
            cfgConfigItemEntity.setUpdateTime(new Date());
            // New items get the rule id, creation time and creator here; existing items are
            // updated selectively by key, so columns left null on the converted entity keep their
            // stored values.
            if(id == null || id.equals(0L)) {   //新增
                id = generator.nextId();
                cfgConfigItemEntity.setConfigItemId(id);
                cfgConfigItemEntity.setConfigId(configId);
                cfgConfigItemEntity.setCreateTime(cfgConfigItemEntity.getUpdateTime());
                cfgConfigItemEntity.setCreateUser(cfgConfigItemEntity.getUpdateUser());
                insertEntityList.add(cfgConfigItemEntity);
            }else{
                int result = cfgConfigItemDao.updateByPrimaryKeySelective(cfgConfigItemEntity);
                if (result < 1) throw new ConfigCreateException();
            }
        }
        if(!CollectionUtils.isEmpty(insertEntityList)) {
            int result = configItemExtDao.batchInsert(insertEntityList);
            // Every new item must be inserted, judged by the batch count.
            if (result < insertEntityList.size()) throw new ConfigCreateException();
        }
        return 1;
    }

    /**
     * Returns, as a Response, the item list of the rule that fits the request best, serialized to
     * JSON in the result; the status defaults to 1 when not given. With no candidates, or no best
     * match, the default row with seller and purchaser group 0 is used. When there are no
     * candidates and no default row, the response fails with a message.
     */
    public Response getOptimalMatchConfig(MsConfigQueryRequest msConfigQueryRequest) {
        if (null!=msConfigQueryRequest) {
            if (null==msConfigQueryRequest.getStatus()) {
                //若未指定配置状态,默认查询有效配置
                msConfigQueryRequest.setStatus(1);
            }
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)){
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            if (defaultCfgConfigEntity==null){
                return Response.failed("未查询到数据");
            }
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            defaultMsConfigBean.setDefaultRule(true);
            return fillConfigItemList2ConfigBean(defaultMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(), msConfigQueryRequest.getPurchaserTaxNo());
        }
        // The request itself, converted to a bean, is what the candidates are scored against.
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        List<MsConfigBean> settingMsConfigBeanList = settingCfgConfigEntityList.stream().map(ConfigEntityTranslater::convertFromConfigEntity)
                .collect(Collectors.toList());
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
        if (logger.isInfoEnabled()) {
            logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(bestMsConfigBean));
        }

        if(null == bestMsConfigBean) {  //不存在最佳配置,查询默认配置
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            return fillConfigItemList2ConfigBean(defaultMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(), msConfigQueryRequest.getPurchaserTaxNo()
            );
        }else {
            //填充配置项
            return fillConfigItemList2ConfigBean(bestMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(), msConfigQueryRequest.getPurchaserTaxNo());
        }
    }

    /**
     * Returns every candidate rule for the request, each with its items, bill attributes and
     * parsed SysInfoRuleDTO, as a JSON list in the result. The default row is appended when
     * nothing matched or when every matched rule has bill attributes; if at least one matched rule
     * has none, no default is added. Example: two matches, both with attributes, give three
     * entries.
     */
    public Response getOriginalMatchedCfgs(MsConfigQueryRequest msConfigQueryRequest) {
        Response response = new Response();

        List<MsConfigBean> configs = new ArrayList<>();
        MsConfigBean defaultMsConfigBean = null;
        logger.info("获取发票匹配规则，请求参数:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = queryMatchedSettingConfigList(msConfigQueryRequest);
        boolean addDefault = false;
        if (!CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            // i counts the matched rules and j those with bill attributes; the default is added
            // when they are equal.
            int i = settingCfgConfigEntityList.size();
            int j = 0;
            for (CfgConfigEntity entity : settingCfgConfigEntityList) {
                MsConfigBean config = getConfigBean(entity, msConfigQueryRequest);
                // For AR bill-merge queries the purchaser group and tax number come from the
                // stored row instead of the request.
                if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())
                        && BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType()
                        .equals(msConfigQueryRequest.getBusinessBillType())) {
                    config.setPurchaserGroupId(entity.getPurchaserGroupId());
                    config.setPurchaserTaxNo(entity.getPurchaserTaxNo());
                }

                if (null != config.getAttributes() && !CollectionUtils.isEmpty(config.getAttributes())) {
                    j++;
                }
                // SysInfoRuleDTO is parsed from each candidate's items so the caller gets it ready
                // with the rule.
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
            CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
            defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);

            logger.info("getOriginalMatchedCfgs---defaultMsConfigBean:{}",
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            // The default entry carries its items, parsed SysInfoRuleDTO and the default flag.
            defaultMsConfigBean = fillDefaultConfigBean(defaultMsConfigBean);
            configs.add(defaultMsConfigBean);
        }
        response.setCode(Response.OK);
        response.setResult(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configs));
        return response;
    }

    private MsConfigBean fillDefaultConfigBean(MsConfigBean msConfigBean) {
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
        List<MsConfigItemBean> configItemList = this.queryConfigItemList(request);

        SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(configItemList);

        if (logger.isInfoEnabled()) {
            logger.info("getOptimalMatchConfig--itemList:{}",
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
        }
        msConfigBean.setItemList(configItemList);
        msConfigBean.setSysInfoRuleDTO(ruleDTO);
        msConfigBean.setDefaultRule(true);
        return msConfigBean;
    }

    /**
     * Builds the candidate from the request, so request fields like invoice type carry over; only
     * the config id always comes from the row, tax numbers only when the request leaves them null,
     * and the sales bill type becomes empty when the row's is empty. Items and bill attributes are
     * read for the row's id.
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
        if (Objects.equals(entity.getSalesbillType(), "")) {
            msConfigBean.setSalesbillType("");
        }
        List<MsConfigItemBean> list = queryConfigItems(entity.getConfigId());
        msConfigBean.setItemList(list);
        logger.info("@getConfigBean MsConfigItemBean.list: " + StringUtil.describeBean(list));
        List<MsConfigBizBillAttribute> attributes = BeanMapper
                .mapList(cfgConfigDataService.queryAttributeList(entity.getConfigId()), MsConfigBizBillAttribute.class);
        if (!CollectionUtils.isEmpty(attributes)) {
            msConfigBean.setHasAttrClassCfg(true);
            msConfigBean.setAttributes(attributes);
        }
        return msConfigBean;
    }

    /**
     * Like getOptimalMatchConfig, but the candidates are built with their bill attributes, and
     * split rules go through the cache. When there are no candidates, the Either's left already
     * holds the default rule's filled response and is returned as it is.
     */
    public Response getOptimalMatchConfigWithAttr(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("get seller config rules :{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        List<MsConfigBean> settingMsConfigBeanList;
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())) {
            Either<Response, List<MsConfigBean>> eitherResult = withRedisQueryConfigOrReturn(msConfigQueryRequest, msConfigBean);
            if (eitherResult.isLeft()) {
                return eitherResult.getLeft();
            }
            settingMsConfigBeanList = eitherResult.get();
        } else {
            Either<Response, List<MsConfigBean>> eitherResult = queryConfigOrReturn(msConfigQueryRequest);
            if (eitherResult.isLeft()) {
                return eitherResult.getLeft();
            }
            settingMsConfigBeanList = eitherResult.get();
        }
        logger.info("getOptimalMatchConfig---eitherResult:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(settingMsConfigBeanList));

        logger.info("getOptimalMatchConfig---msConfigBean:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigBean));

        // The request bean is scored against candidates that carry attributes; a null best match
        // falls back to the default row.
        MsConfigBean bestMsConfigBean =
                configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);

        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}",
                bestMsConfigBean != null ? bestMsConfigBean.getConfigId() : null);
        if (null == bestMsConfigBean) {
            CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                    .convertFromConfigEntity(defaultCfgConfigEntity);

            return this.fillConfigItems(defaultMsConfigBean,
                    msConfigQueryRequest.getPurchaserGroupId(),
                    msConfigQueryRequest.getPurchaserTaxNo());
        } else {
            return this.fillConfigItems(bestMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(),
                    msConfigQueryRequest.getPurchaserTaxNo());
        }
    }

    /*拆票配置匹配,先查redis*/
    private Either<Response, List<MsConfigBean>> withRedisQueryConfigOrReturn(
            MsConfigQueryRequest msConfigQueryRequest, MsConfigBean msConfigBean) {
        // Caches split-rule candidate lists in one map named "seller:config:bestMatchRule", keyed
        // by the JSON of the request's matching fields. A missing, unreadable or empty cached list
        // is a miss; the list is then loaded with attributes and written back with a 120 second
        // time argument. Defaults are never cached, so a request with no candidates reads the
        // database every time.
        final String cacheKey = "seller:config:bestMatchRule";
        String mapCacheKey = getConfigRuleRedisKey(msConfigBean);
        String configJson =
                (String) redissonHelper.getMapCacheValue(cacheKey, mapCacheKey);
        List<MsConfigBean> settingMsConfigBeanList = Optional.ofNullable(configJson)
                .map(json -> {
                    try {
                        logger.info("withRedisQueryConfigOrReturn从缓存中获取:{}", json);
                        return com.calnelor.xplatframework.utils.JsonUtils.writeJsonToListObject(json, MsConfigBean.class);
                    } catch (Exception e) {
                        logger.error("withRedisQueryConfigOrReturn convertJsonError:{}", e.getMessage(), e);
                        return null;
                    }
                }).orElse(null);
        // Unreadable JSON turned into null inside the map above and is handled here as a miss.
        if (CollectionUtils.isEmpty(settingMsConfigBeanList)) {
            List<CfgConfigEntity> settingCfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);
            logger.info("getOptimalMatchConfigWithAttr---cfgConfigEntityList:{}",
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
            if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
                CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
                MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                        .convertFromConfigEntity(defaultCfgConfigEntity);
                logger.info("getOptimalMatchConfigWithAttr---defaultMsConfigBean:{}",
                        com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
                return Either.left(this.fillConfigItems(defaultMsConfigBean,
                        msConfigQueryRequest.getPurchaserGroupId(),
                        msConfigQueryRequest.getPurchaserTaxNo()));
            }
            // getMsConfigBean reads attributes with one query per row.
            settingMsConfigBeanList = settingCfgConfigEntityList.stream()
                    .map(this::getMsConfigBean)
                    .collect(Collectors.toList());
            redissonHelper.tryCoverAddValue(cacheKey, mapCacheKey,
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(settingMsConfigBeanList), 120L,
                    TimeUnit.SECONDS);
        }
        return Either.right(settingMsConfigBeanList);
    }

    /**
     * Null and empty tax invoice source share a key because null becomes empty text; the other
     * fields go in as they are, so any difference in groups, tax numbers, sales bill type, invoice
     * type or config type gives another key.
     */
    private String getConfigRuleRedisKey(MsConfigBean bean) {
        String taxInvoiceSource = StringUtils.isEmpty(bean.getTaxInvoiceSource()) ? "" : bean.getTaxInvoiceSource();
        ConfigRuleRedisKey key = new ConfigRuleRedisKey(bean.getSellerGroupId(), bean.getSellerTaxNo(),
                bean.getPurchaserGroupId(), bean.getPurchaserTaxNo(), bean.getSalesbillType(),
                bean.getInvoiceType(), bean.getConfigType(), taxInvoiceSource);
        return com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(key);
    }

    /**
     * Without a cache: no rows gives the default rule's filled response on the left; otherwise the
     * candidates with attributes on the right.
     */
    private Either<Response, List<MsConfigBean>> queryConfigOrReturn(MsConfigQueryRequest msConfigQueryRequest) {
        List<CfgConfigEntity> settingCfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                    .convertFromConfigEntity(defaultCfgConfigEntity);
            return Either.left(this.fillConfigItems(defaultMsConfigBean,
                    msConfigQueryRequest.getPurchaserGroupId(),
                    msConfigQueryRequest.getPurchaserTaxNo()));
        }

        List<MsConfigBean> settingMsConfigBeanList = configEntity2ConfigBean(settingCfgConfigEntityList);
        return Either.right(settingMsConfigBeanList);
    }

    /**
     * Loads the attributes of all given configs in one query and attaches them grouped by config
     * id; unlike getMsConfigBean it does not filter by bill types, and configs without attributes
     * keep whatever attribute list the conversion gave them. Only id, field name, attribute name,
     * description and value are copied onto each attribute.
     */
    public List<MsConfigBean> configEntity2ConfigBean(List<CfgConfigEntity> configEntityList) {
        List<MsConfigBean> result = configEntityList.stream()
                .map(ConfigEntityTranslater::convertFromConfigEntity)
                .collect(Collectors.toList());

        List<Long> configIdList = result.stream().map(MsConfigBean::getConfigId).collect(Collectors.toList());
        CfgConfigBillAttributeExample condition = new CfgConfigBillAttributeExample();
        condition.createCriteria()
                .andConfigIdIn(configIdList)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        List<CfgConfigBillAttributeEntity> attributeEntities =
                cfgConfigBillAttributeExtDao.selectByExample(condition);
        Map<Long, List<CfgConfigBillAttributeEntity>> attrsGroupByConfigId =
                attributeEntities.stream().collect(Collectors.groupingBy(CfgConfigBillAttributeEntity::getConfigId));
        for (MsConfigBean configBean : result) {
            if (!attrsGroupByConfigId.containsKey(configBean.getConfigId())) {
                continue;
            }
            List<CfgConfigBillAttributeEntity> attrs = attrsGroupByConfigId.get(configBean.getConfigId());
            configBean.setHasAttrClassCfg(true);
            configBean.setAttributes(attrs.stream().map(attr -> {
                MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
                attribute.setConfigBillAttrId(attr.getConfigBillAttrId());
                attribute.setFieldName(attr.getFieldName());
                attribute.setAttrName(attr.getAttrName());
                attribute.setAttrDesc(attr.getAttrDesc());
                attribute.setValue(attr.getValue());
                return attribute;
            }).collect(Collectors.toList()));
        }
        return result;
    }

    /**
     * Variant that returns the bean itself with items, or null when even the default row is
     * missing. Candidates are filtered in memory by tax numbers before matching. If the matcher
     * returns null, Optional.map yields empty and the default row is used.
     */
    public MsConfigBean getOptimalMatchConfigWithAttrNew(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取发票匹配规则，请求参数:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);
        logger.info("getOptimalMatchConfigWithAttr---cfgConfigEntityList:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
        String sellerTaxNo = msConfigQueryRequest.getSellerTaxNo();
        String purchaserTaxNo = msConfigQueryRequest.getPurchaserTaxNo();
        // With a seller tax number, rows for a different non-blank seller tax number are dropped;
        // without one, every row that has a seller tax number is dropped. Purchaser tax numbers
        // follow the same rule. Example: request seller A and no purchaser keeps (A, "") and ("",
        // ""), and drops (B, "") and (A, P).
        settingCfgConfigEntityList = settingCfgConfigEntityList.stream()
                .filter(r -> {
                    if (StringUtils.isNotBlank(sellerTaxNo)) {
                        if (StringUtils.isNotBlank(r.getSellerTaxNo()) && !sellerTaxNo
                                .equals(r.getSellerTaxNo())) {
                            return false;
                        }
                    } else {
                        if (StringUtils.isNotBlank(r.getSellerTaxNo())) {
                            return false;
                        }
                    }
                    if (StringUtils.isNotBlank(purchaserTaxNo)) {
                        return StringUtils.isBlank(r.getPurchaserTaxNo()) || purchaserTaxNo.equals(r.getPurchaserTaxNo());
                    } else {
                        return StringUtils.isBlank(r.getPurchaserTaxNo());
                    }

                }).collect(Collectors.toList());

        MsConfigBean resultBean = Optional.ofNullable(settingCfgConfigEntityList)
                .filter(CollectionUtils::isNotEmpty)
                .map(configList -> {
                    MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
                    List<MsConfigBean> settingMsConfigBeanList = configList.stream()
                            .map(this::getMsConfigBean)
                            .collect(Collectors.toList());

                    MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
                    logger.info("getOptimalMatchConfig---bestMsConfigBean:{}",
                            com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(bestMsConfigBean));
                    return bestMsConfigBean;
                }).orElseGet(() -> {
                    CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
                    MsConfigBean defaultMsConfigBean = ConfigEntityTranslater
                            .convertFromConfigEntity(defaultCfgConfigEntity);
                    logger.info("getOptimalMatchConfigWithAttr---defaultMsConfigBean:{}",
                            com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
                    return defaultMsConfigBean;
                });
        return fillConfigItemsNew(resultBean, msConfigQueryRequest.getPurchaserGroupId(),
                msConfigQueryRequest.getPurchaserTaxNo());
    }

    /**
     * Unlike configEntity2ConfigBean this always sets an attribute list, empty when the row has
     * none, and reads attributes filtered by the row's bill types.
     */
    public MsConfigBean getMsConfigBean(CfgConfigEntity entity) {
        List<MsConfigBizBillAttribute> attributes = new ArrayList<>();
        List<CfgConfigBillAttributeEntity> attrs = selectCfgBillAttribute(entity);
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromConfigEntity(entity);
        if (CollectionUtils.isNotEmpty(attrs)) {
            msConfigBean.setHasAttrClassCfg(true);
            attrs.forEach(attr -> {
                MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
                attribute.setConfigBillAttrId(attr.getConfigBillAttrId());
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
     * The bill-type filters are added only when the row has them non-empty.
     */
    public List<CfgConfigBillAttributeEntity> selectCfgBillAttribute(CfgConfigEntity config) {
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        CfgConfigBillAttributeExample.Criteria criteria = example.createCriteria();
        criteria.andConfigIdEqualTo(config.getConfigId())
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        if (StringUtils.isNotEmpty(config.getBusinessBillType())) {
            criteria.andBusinessBillTypeEqualTo(config.getBusinessBillType());
        }
        if (StringUtils.isNotEmpty(config.getSalesbillType())) {
            criteria.andSalesbillTypeEqualTo(config.getSalesbillType());
        }

        List<CfgConfigBillAttributeEntity> attributeList = cfgConfigBillAttributeExtDao.selectByExample(example);
        return attributeList;
    }

    private List<MsConfigItemBean> queryConfigItems(Long configId) {
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(configId));
        return this.queryConfigItemList(request);
    }


  /**
   * Loads the rule's items, rewrites relative match ranges for red-confirm and smart-match rules
   * against the purchaser, stores the list on the bean and returns it as JSON in an OK response; a
   * null bean gives a failed response with no result.
   */
  private Response fillConfigItems(MsConfigBean msConfigBean, Long purchaserGroupId, String purchaserTaxNo) {
    Response response = new Response();
    if (null != msConfigBean) {
      MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
      request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
      List<MsConfigItemBean> configItemList = queryConfigItemList(request);
      if (logger.isInfoEnabled()) {
        logger.info("getOptimalMatchConfig--itemList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
      }
      buildQDConfigItem(msConfigBean.getConfigType(), msConfigBean.getTaxInvoiceSource(), msConfigBean.getConfigId()).ifPresent(configItemList::add);

      // Only authTaxPeriod range conditions inside mainMatchStrategy change; see
      // dealRedConfirmMatchStrategyConfigValue.
      if (ConfigTypeEnum.RED_CONFIRM_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        configItemList.stream()
                // 过滤红字确认单 配置项
                .filter(r -> "mainMatchStrategy".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealRedConfirmMatchStrategyConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));

      } else if (ConfigTypeEnum.SMART_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        //1.smartMatchConfigTempSwitch is true 且 存在matchCondition配置项
        if (sellerConfigProperties.getSmartMatchConfigTempSwitch() && configItemList.stream().anyMatch(
                r -> "matchCondition".equals(r.getConfigItemName()))) {
          // With smartMatchConfigTempSwitch on and a matchCondition item present, matchCondition
          // is rewritten and split by use kind into a findRule item (FILTER) and a calScoreRule
          // item (SCORE), which replace any stored items of those names. Example: conditions X
          // (FILTER) and Y (SCORE) give findRule "[X]" and calScoreRule "[Y]"; with no SCORE
          // condition calScoreRule is "[]".
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "matchCondition".equals(r.getConfigItemName())
                          && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));


          //2.根据matchCondition生成findRule和calScoreRule
          Map<String, MsConfigItemBean> map = configItemList.stream().collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, r -> r));

          // The toMap above throws IllegalStateException if two items share a name, and the map's
          // values come back in hash order, so the returned list order differs from the stored
          // one.
          MsConfigItemBean matchConditionConfigItem = map.get("matchCondition");

          // The rewritten text is read back, so the derived rules carry the concrete ranges.
          List<SmartMatchRuleDTO.SmartMatchCondition> matchCondition = io.geewit.web.utils.JsonUtils.toList(matchConditionConfigItem.getConfigItemValue().get(0), SmartMatchRuleDTO.SmartMatchCondition.class);

          Map<SmartMatchFieldUseKind, List<SmartMatchRuleDTO.SmartMatchCondition>> groupByUseKind = matchCondition.stream().collect(Collectors.groupingBy(r -> r.getField().getUseKind()));


          //findRule有值
          MsConfigItemBean copyForFindRule = configConverter.copy(matchConditionConfigItem);
          copyForFindRule.setConfigItemName("findRule");
          copyForFindRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.FILTER, Lists.newArrayList()))));
          map.put("findRule", copyForFindRule);


          //calScoreRule有值
          MsConfigItemBean copyForCalScoreRule = configConverter.copy(matchConditionConfigItem);
          copyForCalScoreRule.setConfigItemName("calScoreRule");
          copyForCalScoreRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.SCORE, Lists.newArrayList()))));
          map.put("calScoreRule", copyForCalScoreRule);
          // The list is rebuilt from the map, so the derived items replace any stored findRule and
          // calScoreRule.
          configItemList = Lists.newArrayList(map.values());
        } else {
          // Without the switch, or with no matchCondition item, only the stored findRule value is
          // rewritten.
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "findRule".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));
        }
      }

      msConfigBean.setItemList(configItemList);
      response.setCode(Response.OK);
      response.setResult(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
    } else {
      response.setCode(Response.Fail);
    }
    return response;
  }

  /**
   * 构建缺省拆票配置项 configItem: taxInvoiceSource = QD
   */
  private Optional<MsConfigItemBean> buildQDConfigItem(Integer configType, String taxInvoiceSource, Long configId) {
    // Only split rules whose source is QD get the extra taxInvoiceSource item, carrying the QD
    // value.
    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(configType) && TaxInvoiceSource.QD.getValue().equals(taxInvoiceSource)) {
      MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
      msConfigItemBean.setConfigId(configId);
      msConfigItemBean.setConfigItemName("taxInvoiceSource");
      msConfigItemBean.setConfigItemValue(Lists.newArrayList(TaxInvoiceSource.QD.getValue()));
      return Optional.of(msConfigItemBean);
    } else {
      return Optional.empty();
    }
  }

  /**
   * @return 为msConfigBean设置配置项，并返回
   */
  private MsConfigBean fillConfigItemsNew(MsConfigBean msConfigBean, Long purchaserGroupId, String purchaserTaxNo) {
    // Same rewriting as fillConfigItems, without its extra buildQDConfigItem call, and it returns
    // the filled bean instead of a response; null stays null.
    if (null != msConfigBean) {
      MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
      request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
      List<MsConfigItemBean> configItemList = queryConfigItemList(request);
      if (logger.isInfoEnabled()) {
        logger.info("getOptimalMatchConfig--itemList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
      }

      if (ConfigTypeEnum.RED_CONFIRM_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        configItemList.stream()
                // 过滤红字确认单 配置项
                .filter(r -> "mainMatchStrategy".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealRedConfirmMatchStrategyConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));

      } else if (ConfigTypeEnum.SMART_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        //1.smartMatchConfigTempSwitch is true 且 存在matchCondition配置项
        if (sellerConfigProperties.getSmartMatchConfigTempSwitch() && configItemList.stream().anyMatch(
                r -> "matchCondition".equals(r.getConfigItemName()))) {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "matchCondition".equals(r.getConfigItemName())
                          && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));


          //2.根据matchCondition生成findRule和calScoreRule
          Map<String, MsConfigItemBean> map = configItemList.stream().collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, r -> r));

          MsConfigItemBean matchConditionConfigItem = map.get("matchCondition");

          List<SmartMatchRuleDTO.SmartMatchCondition> matchCondition = io.geewit.web.utils.JsonUtils.toList(matchConditionConfigItem.getConfigItemValue().get(0), SmartMatchRuleDTO.SmartMatchCondition.class);

          Map<SmartMatchFieldUseKind, List<SmartMatchRuleDTO.SmartMatchCondition>> groupByUseKind = matchCondition.stream().collect(Collectors.groupingBy(r -> r.getField().getUseKind()));


          //findRule有值
          MsConfigItemBean copyForFindRule = configConverter.copy(matchConditionConfigItem);
          copyForFindRule.setConfigItemName("findRule");
          copyForFindRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.FILTER, Lists.newArrayList()))));
          map.put("findRule", copyForFindRule);


          //calScoreRule有值
          MsConfigItemBean copyForCalScoreRule = configConverter.copy(matchConditionConfigItem);
          copyForCalScoreRule.setConfigItemName("calScoreRule");
          copyForCalScoreRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.SCORE, Lists.newArrayList()))));
          map.put("calScoreRule", copyForCalScoreRule);
          configItemList = Lists.newArrayList(map.values());
        } else {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "findRule".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));
        }
      }

      msConfigBean.setItemList(configItemList);
      return msConfigBean;
    } else {
      return null;
    }
  }

  /**
   * Same rewriting again, but only the response carries the list; the bean's own item list is not
   * replaced.
   */
  private Response fillConfigItemList2ConfigBean(MsConfigBean msConfigBean, Long purchaserGroupId, String purchaserTaxNo) {
    Response response = new Response();
    if (null != msConfigBean) {
      MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
      request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
      List<MsConfigItemBean> configItemList = queryConfigItemList(request);
      if (logger.isInfoEnabled()) {
        logger.info("getOptimalMatchConfig--itemList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
      }

      if (ConfigTypeEnum.RED_CONFIRM_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        configItemList.stream()
                // 过滤红字确认单 配置项
                .filter(r -> "mainMatchStrategy".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealRedConfirmMatchStrategyConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));

      } else if (ConfigTypeEnum.SMART_MATCH_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        if (sellerConfigProperties.getSmartMatchConfigTempSwitch() && configItemList.stream().anyMatch(
                r -> "matchCondition".equals(r.getConfigItemName()))) {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "matchCondition".equals(r.getConfigItemName())
                          && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));


          //2.根据matchCondition生成findRule和calScoreRule
          Map<String, MsConfigItemBean> map = configItemList.stream().collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, r -> r));

          MsConfigItemBean matchConditionConfigItem = map.get("matchCondition");

          List<SmartMatchRuleDTO.SmartMatchCondition> matchCondition = io.geewit.web.utils.JsonUtils.toList(matchConditionConfigItem.getConfigItemValue().get(0),
                  SmartMatchRuleDTO.SmartMatchCondition.class);

          Map<SmartMatchFieldUseKind, List<SmartMatchRuleDTO.SmartMatchCondition>> groupByUseKind = matchCondition.stream().collect(Collectors.groupingBy(r -> r.getField().getUseKind()));


          //findRule有值
          MsConfigItemBean copyForFindRule = configConverter.copy(matchConditionConfigItem);
          copyForFindRule.setConfigItemName("findRule");
          copyForFindRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.FILTER, Lists.newArrayList()))));
          map.put("findRule", copyForFindRule);


          //calScoreRule有值
          MsConfigItemBean copyForCalScoreRule = configConverter.copy(matchConditionConfigItem);
          copyForCalScoreRule.setConfigItemName("calScoreRule");
          copyForCalScoreRule.setConfigItemValue(Lists.newArrayList(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(groupByUseKind.getOrDefault(SmartMatchFieldUseKind.SCORE, Lists.newArrayList()))));
          map.put("calScoreRule", copyForCalScoreRule);
          configItemList = Lists.newArrayList(map.values());
        } else {
          configItemList.stream()
                  // 过滤智能识票 配置项
                  .filter(r -> "findRule".equals(r.getConfigItemName()) && CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                  .forEach(r -> r.setConfigItemValue(Lists.newArrayList(dealSmartMatchFindRuleConfigValue(r.getConfigItemValue().get(0), purchaserGroupId, purchaserTaxNo))));
        }
      }
      response.setCode(Response.OK);
      response.setResult(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(configItemList));
    } else {
      response.setCode(Response.Fail);
    }
    return response;
  }

  /**
   * Picks the candidate query per config type. Split, bill-invoice-match, operation and
   * first-invoicer rules use OR-ed seller and purchaser branches; the two merge types use their
   * own merge queries; invoice, invoice-user and resale rules a seller or purchaser group query;
   * mail rules filter by the request's invoice types; any type without a case uses exact request
   * fields.
   */
  public List<CfgConfigEntity> querySettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {
    List<CfgConfigEntity> cfgConfigEntityList;
    switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
      case SPLIT_CONFIG_TYPE:
      case BILL_INVOICE_MATCH_TYPE:
      case INVOICE_OPERRATIOON_CONFIG_TYPE:
      case FIRST_INVOICER:
        cfgConfigEntityList = querySettingSplitConfigByAROrAP(msConfigQueryRequest);
        break;
      case MERGE_CONFIG_TYPE:
        cfgConfigEntityList = querySettingGroupMergeConfigByAROrAP(msConfigQueryRequest);
        break;
      case BILL_MERGE_TYPE:
        cfgConfigEntityList = queryMergeConfig(msConfigQueryRequest);
        break;
      case INVOICE_CONFIG_TYPE:
      case INVOICE_USER_CONFIG_TYPE:
      case PURCHASE_RESALE_TYPE:
        cfgConfigEntityList = querySettingInvoiceConfigARorAP(msConfigQueryRequest);
        break;
      case SYS_CONFIG_TYPE:
      case H5_SYS_CONFIG_TYPE:
      case ORDER_SEARCH_CONFIG_TYPE:
      case RED_CONFIRM_MATCH_CONFIG_TYPE:
      case SMART_MATCH_CONFIG_TYPE:
        // For system-like types queryRuleSwitchConfigTypeList decides whether tax numbers narrow
        // the candidates.
        if (sellerConfigProperties.getQueryRuleSwitchConfigTypeList().contains(msConfigQueryRequest.getConfigType())) {
          cfgConfigEntityList = querySettingConfig(msConfigQueryRequest, Lists.newArrayList());
        } else {
          cfgConfigEntityList = querySettingConfigByAROrAP(msConfigQueryRequest, Lists.newArrayList());
        }
        break;
      case INVOICE_MAIL_RULE_CONFIG_TYPE:
        // Mail rules pass the request's invoice types; an empty list adds no invoice-type filter.
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest, msConfigQueryRequest.getInvoiceType());
        break;
      case ISSUE_VALIDATE_CONFIG_TYPE:
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest, Lists.newArrayList());
        break;
      default:
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
    }
    return cfgConfigEntityList;
  }

  /**
   * The exact-match counterpart used by getOriginalMatchedCfgs: split and bill-invoice-match rules
   * must equal every given field, merge types take only the most specific key, and system rules
   * ignore tax numbers.
   */
  private List<CfgConfigEntity> queryMatchedSettingConfigList(MsConfigQueryRequest msConfigQueryRequest) {
    logger.debug("querySettingConfigList----msConfigQueryRequest:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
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
        cfgConfigEntityList = querySettingConfigByAROrAP(msConfigQueryRequest, Lists.newArrayList());
        break;
      default:
        cfgConfigEntityList = querySettingConfig(msConfigQueryRequest);
    }
    return cfgConfigEntityList;
  }

  /**
   * Fetches one active AR rule of the type for an exact seller group and tax number; every other
   * argument narrows the search only when non-null, so null means any value rather than an empty
   * one.
   */
  public CfgConfigEntity queryOneSellerIssueInfo(String salesbillType, Long sellerGroupId, String sellerTaxNo, Long sysOrgId,
                                                 Long purchaserGroupId, String purchaserTaxNo, ConfigTypeEnum configTypeEnum) {
    CfgConfigExample condition = new CfgConfigExample();
    CfgConfigExample.Criteria criteria = condition.createCriteria();
    criteria.andSellerGroupIdEqualTo(sellerGroupId)
            .andSellerTaxNoEqualTo(sellerTaxNo)
            .andConfigTypeEqualTo(configTypeEnum.getConfigType().byteValue())
            .andBusinessBillTypeEqualTo(BusinessBillType.AR.value())
            .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
    if (salesbillType != null) {
      criteria.andSalesbillTypeEqualTo(salesbillType);
    }
    if (sysOrgId != null) {
      criteria.andSysOrgIdEqualTo(sysOrgId);
    }
    if (purchaserGroupId != null) {
      criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
    }
    if (purchaserTaxNo != null) {
      criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo);
    }
    return cfgConfigDao.selectOneByExample(condition);
  }

  /**
   * Finds the default row for the request's type. Split defaults match the first invoice type and
   * the source, taken as SK when the request gives none; bill-invoice-match defaults match the
   * first invoice type; invoice and invoice-user rules both use the INVOICE_CONFIG_TYPE default
   * for the bill type; other types use only the base criteria. An empty invoice type list makes
   * get(0) throw for the first two.
   */
  private CfgConfigEntity queryDefaultConfig(MsConfigQueryRequest msConfigQueryRequest) {
    CfgConfigEntity cfgConfigEntity;
    switch (ConfigTypeEnum.of(msConfigQueryRequest.getConfigType())) {
      case SPLIT_CONFIG_TYPE:
        String taxInvoiceSource;
        if (StringUtils.isNotEmpty(msConfigQueryRequest.getTaxInvoiceSource())) {
          taxInvoiceSource = msConfigQueryRequest.getTaxInvoiceSource();
        } else {
          taxInvoiceSource = TaxInvoiceSource.SK.getValue();
        }
        cfgConfigEntity = queryDefaultConfig(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType(),
                criteria -> criteria
                        .andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0))
                        .andTaxInvoiceSourceEqualTo(taxInvoiceSource)
        );
        break;
      case BILL_INVOICE_MATCH_TYPE:
        cfgConfigEntity = queryDefaultConfig(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType(),
                criteria -> criteria
                        //发票类型
                        .andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0))
        );
        break;
      case INVOICE_CONFIG_TYPE:
      case INVOICE_USER_CONFIG_TYPE:
        cfgConfigEntity = queryDefaultConfig(ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType(),
                criteria -> criteria
                        .andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType())
        );
        break;
      default:
        cfgConfigEntity = queryDefaultConfig(msConfigQueryRequest.getConfigType(), criteria -> {
        });
    }
    return cfgConfigEntity;
  }


    /**
     * The default row has seller and purchaser group 0, the type and NORMAL status; the consumer
     * adds the type-specific conditions to the same criteria before the single-row select.
     */
    private CfgConfigEntity queryDefaultConfig(Integer configType, Consumer<CfgConfigExample.Criteria> criteriaConsumer) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        criteria.andSellerGroupIdEqualTo(0L)
                .andPurchaserGroupIdEqualTo(0L)
                .andConfigTypeEqualTo(configType.byteValue())
                .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteriaConsumer.accept(criteria);
        return cfgConfigDao.selectOneByExample(example);
    }

    /**
     * Returns rows matching any of these branches: seller group with the exact seller tax number,
     * and seller group with an empty one, when a seller group is given; purchaser group with the
     * exact purchaser tax number, and with an empty one, when a non-zero purchaser group is given.
     * All branches share type, NORMAL status, sales bill type empty or the requested one, and
     * invoice type.
     */
    private List<CfgConfigEntity> querySettingSplitConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        //匹配规则时候，seller table中 0,当前sellerGroupId ; purchaser_table 0 , 当前 purchaserGroupId
        logger.info("获取匹配规则>>>");
        CfgConfigExample example = new CfgConfigExample();

        if (msConfigQueryRequest.getSellerGroupId()!=null){

            //seller_tax_no = sellerTaxNo and seller_group_id = 当前sellerGroupId
            CfgConfigExample.Criteria criteriaAR = example.createCriteria();
            buildARGroupId(msConfigQueryRequest, criteriaAR);
            // Without a seller tax number this branch has no tax condition, so it matches every
            // tax number of the group.
            if (StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo()))
                 criteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());


            //<--- seller_tax_no = '' and seller_group_id = 当前sellerGroupId
            CfgConfigExample.Criteria criteriaARTenatId = example.createCriteria();
            buildARGroupId(msConfigQueryRequest, criteriaARTenatId);
            criteriaARTenatId.andSellerTaxNoEqualTo(StringUtils.EMPTY);
            example.or(criteriaARTenatId);

        }
        logger.info("getOptimalMatchConfigWithAttr---cfgConfigExample:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(example));

        // purchaser_group_id = currentPurchaserGroupId and purchaser_tax_no = currentPurchaser
        if (msConfigQueryRequest.getPurchaserGroupId()!=null && msConfigQueryRequest.getPurchaserGroupId()!=0l) {

            CfgConfigExample.Criteria criteriaAP = example.createCriteria();
            buildSpiltAP(msConfigQueryRequest, criteriaAP);
            if (StringUtils.isNotEmpty(msConfigQueryRequest.getPurchaserTaxNo()))
                criteriaAP.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());

            //<- purchaser_group_id = currentPurchaserGroupId and purchaser_tax_no =''
            CfgConfigExample.Criteria criteriaAPTenant = example.createCriteria();
            // Example: purchaser group 200 and purchaser tax P give one branch for P and one for
            // "" under group 200.
            criteriaAPTenant.andPurchaserTaxNoEqualTo(StringUtils.EMPTY);
            buildSpiltAP(msConfigQueryRequest, criteriaAPTenant);
            // The two purchaser branches are joined with or() only when a seller group is also
            // given.
            if (msConfigQueryRequest.getSellerGroupId()!=null) {
                example.or(criteriaAP);
                example.or(criteriaAPTenant);
            }


        }

        return cfgConfigDao.selectByExample(example);
    }

    /**
     * Shared purchaser-side conditions; the first invoice type is required, so an empty list
     * throws.
     */
    private static void buildSpiltAP(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample.Criteria criteriaAP) {
        criteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        criteriaAP.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        criteriaAP.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());  //可用
        criteriaAP.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType())); //（‘‘，'项目提单'）
        criteriaAP.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0));
        //如果是拆分规则配置项，带上发票来源
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())
                && !StringUtils.isEmpty(msConfigQueryRequest.getTaxInvoiceSource())) {
            criteriaAP.andTaxInvoiceSourceEqualTo(msConfigQueryRequest.getTaxInvoiceSource());
        }
    }

    /**
     * Shared seller-side conditions; first-invoicer rules skip the invoice-type condition, and
     * split rules add the source when one is given.
     */
    private static void buildARGroupId(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample.Criteria criteriaAR) {
        criteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        criteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        criteriaAR.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());  //可用
        criteriaAR.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType())); //（‘‘，'项目提单'）
        if (!ConfigTypeEnum.FIRST_INVOICER.getConfigType().equals(msConfigQueryRequest.getConfigType())) {
            criteriaAR.andInvoiceTypeEqualTo(msConfigQueryRequest.getInvoiceType().get(0)); //  发票类型
        }

        //如果是拆分规则配置项，带上发票来源
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType())
                && !StringUtils.isEmpty(msConfigQueryRequest.getTaxInvoiceSource())) {
            criteriaAR.andTaxInvoiceSourceEqualTo(msConfigQueryRequest.getTaxInvoiceSource());
        }
    }

    /**
     * One AND-ed criteria built from the request's fields through
     * StringUtil.appendCriteriaNotNull; unlike the OR variant, the sales bill type must match
     * exactly with no empty-value fallback, and invoice types match as a list.
     */
    private List<CfgConfigEntity> querySettingSplitConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
        //匹配规则时候，seller table中 0,当前sellerGroupId ; purchaser_table 0 , 当前 purchaserGroupId
        logger.info("获取匹配规则>>>");
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        StringUtil.appendCriteriaNotNull(criteria::andSellerTaxNoEqualTo, msConfigQueryRequest.getSellerTaxNo());
        StringUtil.appendCriteriaNotNull(criteria::andSellerGroupIdEqualTo, msConfigQueryRequest.getSellerGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserGroupIdEqualTo, msConfigQueryRequest.getPurchaserGroupId());
        StringUtil.appendCriteriaNotNull(criteria::andPurchaserTaxNoEqualTo, msConfigQueryRequest.getPurchaserTaxNo());
        if (null != msConfigQueryRequest.getConfigType())
            StringUtil.appendCriteriaNotNull(criteria::andConfigTypeEqualTo, msConfigQueryRequest.getConfigType().byteValue());
        StringUtil.appendCriteriaNotNull(criteria::andStatusEqualTo, StatusEnum.NORMAL.getStatus().byteValue());
        StringUtil.appendCriteriaNotNull(criteria::andSalesbillTypeEqualTo, msConfigQueryRequest.getSalesbillType());
        if (!CollectionUtils.isEmpty(msConfigQueryRequest.getInvoiceType()))
            StringUtil.appendCriteriaNotNull(criteria::andInvoiceTypeIn, msConfigQueryRequest.getInvoiceType());

        return cfgConfigDao.selectByExample(example);
    }

    /**
     * Two OR-ed branches on group alone: seller group or purchaser group, each with the type and
     * the request's status. The status must be set; the public callers default it to 1. The
     * purchaser branch is joined only when a seller group is given.
     */
    private List<CfgConfigEntity> querySettingGroupMergeConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample groupMergeExample = new CfgConfigExample();
        if (msConfigQueryRequest.getSellerGroupId() != null) {
            CfgConfigExample.Criteria groupCriteriaAR = groupMergeExample.createCriteria();
            groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
            groupCriteriaAR.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
            groupCriteriaAR.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
        }
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {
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
     * Each given field matches its value or the wildcard 0 or empty text; example: seller group
     * 100 and seller tax A give seller group IN (100, 0) and seller tax IN (A, ""). Fields left
     * null are not constrained.
     */
    private List<CfgConfigEntity> queryMergeConfig(MsConfigQueryRequest request) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        criteria
                .andStatusEqualTo(request.getStatus().byteValue())
                .andConfigTypeEqualTo(request.getConfigType().byteValue());

        Optional.ofNullable(request.getSellerGroupId())
                .ifPresent(r -> criteria.andSellerGroupIdIn(Lists.newArrayList(r, 0L)));

        Optional.ofNullable(request.getPurchaserGroupId())
                .ifPresent(r -> criteria.andPurchaserGroupIdIn(Lists.newArrayList(r, 0L)));

        Optional.ofNullable(request.getSellerTaxNo())
                .ifPresent(r -> criteria.andSellerTaxNoIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        Optional.ofNullable(request.getPurchaserTaxNo())
                .ifPresent(r -> criteria.andPurchaserTaxNoIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        Optional.ofNullable(request.getSalesbillType())
                .ifPresent(r -> criteria.andSalesbillTypeIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        Optional.ofNullable(request.getBusinessBillType())
                .ifPresent(r -> criteria.andBusinessBillTypeIn(Lists.newArrayList(r, StringUtils.EMPTY)));

        return cfgConfigDao.selectByExample(example);

    }
    /**
     * Returns the candidates that share the most specific key, or null when both groups are 0 or
     * nothing matches. Rows are ordered by tax numbers descending, the seller's first for AR and
     * the purchaser's first otherwise, so non-empty numbers come before empty ones; only rows with
     * the same groups and tax numbers as the first row are kept. Example AR: (100, A, 0, ""),
     * (100, "", 0, ""), (0, "", 0, "") keep only the first.
     */
    private List<CfgConfigEntity> querySettingGroupMergeConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
        // 购销方分组都为0时不匹配
        if ((msConfigQueryRequest.getSellerGroupId() != null && msConfigQueryRequest.getPurchaserGroupId() != null)
                && (0 == msConfigQueryRequest.getPurchaserGroupId() && 0 == msConfigQueryRequest.getSellerGroupId())) {

        } else {
            String orderByClause;
            if (null != msConfigQueryRequest.getBusinessBillType()
                    && !BusinessBillType.AR.value().equalsIgnoreCase(msConfigQueryRequest.getBusinessBillType())) {
                orderByClause = "purchaser_tax_no desc, seller_tax_no desc";
            } else {
                orderByClause = "seller_tax_no desc, purchaser_tax_no desc";
            }
            List<CfgConfigEntity> ruleListForAR = getRuleList(msConfigQueryRequest, orderByClause);
            if (!CollectionUtils.isEmpty(ruleListForAR)) {
                final CfgConfigEntity entity = ruleListForAR.get(0);
                Tuple4<Long, String, Long, String> key = Tuple.of(entity.getSellerGroupId(), entity.getSellerTaxNo(), entity.getPurchaserGroupId(), entity.getPurchaserTaxNo());
                return ruleListForAR.stream()
                        .filter(r -> key.equals(Tuple.of(r.getSellerGroupId(),
                                r.getSellerTaxNo(), r.getPurchaserGroupId(), r.getPurchaserTaxNo())))
                        .collect(Collectors.toList());
            }
        }
        return null;
    }

    /**
     * 公共条件， 合并+模板
     *
     * @param msConfigQueryRequest
     * @param example
     */

    private CfgConfigExample.Criteria getCommonCriteria(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample example) {
        // Adds only the fields the request sets; null fields are not constrained.
        CfgConfigExample.Criteria exampleCriteria = example.createCriteria();
        if (null != msConfigQueryRequest.getConfigType()) {
            exampleCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        }
        if (null != msConfigQueryRequest.getStatus()) {
            exampleCriteria.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
        }
        if (null != msConfigQueryRequest.getSalesbillType()) {
            exampleCriteria.andSalesbillTypeEqualTo(msConfigQueryRequest.getSalesbillType());
        }
        if (null != msConfigQueryRequest.getBusinessBillType()) {
            exampleCriteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        }
        return exampleCriteria;
    }

    /**
     * @param msConfigQueryRequest param
     * @param invoiceTypeList invoice list
     * @return List<CfgConfigEntity>
     * 查询购销方配置规则 不按税号过滤
     */
    private List<CfgConfigEntity> querySettingConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest,List<String> invoiceTypeList) {
        // Matches by group without tax numbers: AR uses the seller group, any other bill type the
        // purchaser group, and a null bill type both groups; null groups count as 0. The sales
        // bill type may be empty or the requested one, and invoice types are added only when
        // given.
        Long sellerGroupId = Optional.ofNullable(msConfigQueryRequest.getSellerGroupId()).orElse(0l);
        Long purchaserGroupId = Optional.ofNullable(msConfigQueryRequest.getPurchaserGroupId()).orElse(0l);
        List<String> salesbillTypeList = Lists.newArrayList("",msConfigQueryRequest.getSalesbillType());
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        if (msConfigQueryRequest.getBusinessBillType()!= null){
            if(BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())){
                criteria.andSellerGroupIdEqualTo(sellerGroupId);
            }else {
                criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
            }
            criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        }else {
            criteria.andSellerGroupIdEqualTo(sellerGroupId)
                    .andPurchaserGroupIdEqualTo(purchaserGroupId);
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue())
                .andSalesbillTypeIn(salesbillTypeList);
        if (CollectionUtils.isNotEmpty(invoiceTypeList)){
            criteria.andInvoiceTypeIn(invoiceTypeList);
        }
        return cfgConfigDao.selectByExample(configExample);
    }

    /**
     * @param msConfigQueryRequest  param
     * @param invoiceTypeList invoiceTypeList
     * @return List<CfgConfigEntity>
     * 查询购销方配置规则 按购销方税号过滤
     */
    private List<CfgConfigEntity> querySettingConfig(MsConfigQueryRequest msConfigQueryRequest,List<String> invoiceTypeList) {
        // As querySettingConfigByAROrAP, plus tax numbers that may be empty or the given one; a
        // blank request number allows only empty. Example: seller A and a blank purchaser give
        // seller tax IN ("", A) and purchaser tax IN ("").
        Long sellerGroupId = Optional.ofNullable(msConfigQueryRequest.getSellerGroupId()).orElse(0L);
        Long purchaserGroupId = Optional.ofNullable(msConfigQueryRequest.getPurchaserGroupId()).orElse(0L);
        List<String> salesbillTypeList = Lists.newArrayList("",msConfigQueryRequest.getSalesbillType());
        List<String> sellerTaxNoList;
        List<String> purchaserTaxNoList;

        sellerTaxNoList = StringUtils.isBlank(msConfigQueryRequest.getSellerTaxNo()) ? Lists.newArrayList(""):Lists.newArrayList("",msConfigQueryRequest.getSellerTaxNo());
        purchaserTaxNoList = StringUtils.isBlank(msConfigQueryRequest.getPurchaserTaxNo()) ? Lists.newArrayList(""):Lists.newArrayList("",msConfigQueryRequest.getPurchaserTaxNo());
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        if (msConfigQueryRequest.getBusinessBillType()!= null){
            if(BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())){
                criteria.andSellerGroupIdEqualTo(sellerGroupId);
            }else {
                criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
            }
            criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        }else {
            criteria.andSellerGroupIdEqualTo(sellerGroupId)
                    .andPurchaserGroupIdEqualTo(purchaserGroupId);
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue())
                .andSalesbillTypeIn(salesbillTypeList)
                .andSellerTaxNoIn(sellerTaxNoList)
                .andPurchaserTaxNoIn(purchaserTaxNoList);
        if (CollectionUtils.isNotEmpty(invoiceTypeList)){
            criteria.andInvoiceTypeIn(invoiceTypeList);
        }
        return cfgConfigDao.selectByExample(configExample);
    }
    /**
     * @param msConfigQueryRequest param
     * 查询开票维护
     */
    private List<CfgConfigEntity> querySettingInvoiceConfigARorAP(MsConfigQueryRequest msConfigQueryRequest) {
        // AP requests filter by purchaser group, all others by seller group, null counting as 0.
        // The seller tax number narrows the rows only for tenants in matchTenantIds and config
        // types 3 or 4.
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
        if (StringUtils.equals(msConfigQueryRequest.getBusinessBillType(), BusinessBillType.AP.value())) {
            invoiceCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() != null ? msConfigQueryRequest.getPurchaserGroupId() : 0l);
        } else {
            invoiceCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() != null ? msConfigQueryRequest.getSellerGroupId() : 0l);
        }
        invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());  //可用
        invoiceCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType())); //（‘‘，'项目提单'）
        if (msConfigQueryRequest.getSellerGroupId() != null && sellerConfigProperties.getMatchTenantIds().contains(msConfigQueryRequest.getSellerGroupId())) {  //只有种类指定的租户
            if (((msConfigQueryRequest.getConfigType().intValue() == 3)
                            || (msConfigQueryRequest.getConfigType().intValue() == 4))
                            && StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo())) {
                invoiceCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
            }
        }
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);

        // 匹配条数超过上限时发送钉钉告警
        if (msConfigQueryRequest.getSellerGroupId()!=null &&
                !sellerConfigProperties.getMatchTenantIds().contains(msConfigQueryRequest.getSellerGroupId())
                    && CollectionUtils.isNotEmpty(cfgConfigEntities) &&  cfgConfigEntities.size()>sellerConfigProperties.getMaxSizeRow() ){
            // For tenants outside matchTenantIds, more rows than maxSizeRow sends an alert with
            // the type and the request through dingDingUtils; the rows are returned either way.
            dingDingUtils.sendMsgMarkDownWarn(String.valueOf(msConfigQueryRequest.getConfigType()), "匹配条数大于:"+sellerConfigProperties.getMaxSizeRow(),"",com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest),"");
        }

        return cfgConfigEntities;
    }
    /**
     * 不分页查询
     *
     * @param msConfigQueryRequest
     * @return
     */
    private List<CfgConfigEntity> querySettingConfig(MsConfigQueryRequest msConfigQueryRequest) {
        // Exact filters for each given group and tax number; invoice types apply only to operation
        // rules.
        CfgConfigExample settingConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria settingCriteria = settingConfigExample.createCriteria();
        if (msConfigQueryRequest.getSellerGroupId() != null) {
            settingCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        }
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {
            settingCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        }
        if (StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo())) {
            settingCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        }
        if (StringUtils.isNotEmpty(msConfigQueryRequest.getPurchaserTaxNo())) {
            settingCriteria.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
        }
        if (msConfigQueryRequest.getConfigType().intValue() == ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType().intValue()) {
            if (msConfigQueryRequest.getInvoiceType() != null
                    && !msConfigQueryRequest.getInvoiceType().isEmpty()
            ) {
                settingCriteria.andInvoiceTypeIn(msConfigQueryRequest.getInvoiceType());
            }
        }
        // A request with no group and no tax number returns an empty list without querying; this
        // runs after the criteria are built but before the select.
        if (StringUtils.isEmpty(msConfigQueryRequest.getSellerTaxNo())
                && StringUtils.isEmpty(msConfigQueryRequest.getPurchaserTaxNo())
                && null == msConfigQueryRequest.getSellerGroupId()
                && null == msConfigQueryRequest.getPurchaserGroupId()) {
            return new ArrayList<>();
        }

        settingCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        settingCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        settingCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
        logger.info("@querySettingConfig criteria : " + StringUtil.describeBean(settingCriteria));
        return cfgConfigDao.selectByExample(settingConfigExample);
    }

    /**
     * 根据配置请求查询配置列表
     *
     * @param queryRequest
     */
    public MsConfigPageDTO queryConfigList(MsConfigQueryRequest queryRequest, Long groupId) {
        // Pages by limit and offset: page size 0 or null means 10, and the offset comes from
        // getOffset. The total is counted with the same example. Returned beans get only the bill
        // attributes that belong to their bill types and group.
        logger.info("queryConfigList {} groupId {}", JsonUtils.writeObjectToFastJson(queryRequest), groupId);
        MsConfigPageDTO result = new MsConfigPageDTO();
        CfgConfigExample condition = ExamapleTranslater.createConfigExampleByRequest(queryRequest, groupId);
        condition.setLimit(queryRequest.getPageSize() != null && queryRequest.getPageSize() != 0 ? queryRequest.getPageSize() : 10);
        condition.setOffset(getOffset(queryRequest));
        List<CfgConfigEntity> cfgConfigResult = cfgConfigDao.selectByExample(condition);
        long count = cfgConfigDao.countByExample(condition);
        //根据配置查询配置记录
        List<MsConfigBean> msConfigBeanList = cfgConfigResult.stream().map(ConfigEntityTranslater::convertFromConfigEntity).collect(Collectors.toList());
        //填充拆票属性值
        if (CollectionUtils.isNotEmpty(msConfigBeanList)) {
            embodyConfigBizBillAttributes(msConfigBeanList);
        }

        result.setItemDTOList(msConfigBeanList);
        result.setPageNo(queryRequest.getPageNo());
        result.setTotal(count);
        return result;
    }

    /**
     * The configs that the request selects (the callers set its config type and status), of the
     * current user's group: the list of queryConfigList.
     */
    public MsConfigPageDTO queryEffectiveConfig(MsConfigQueryRequest msConfigQueryRequest) {
        UserInfo userInfo = userInfoHolder.get();
        return queryConfigList(msConfigQueryRequest, userInfo == null ? null : userInfo.getGroupId());
    }

    /**
     * 根据ID清单，直接去查配置
     *
     * @param configIds
     * @param groupId
     * @return
     */
    public MsConfigPageDTO queryConfigListByIds(List<Long> configIds, Long groupId) {
        // Fetches the listed rules without paging or status filter and reports them as page 1.
        MsConfigPageDTO result = new MsConfigPageDTO();
        CfgConfigExample condition = new CfgConfigExample();
        condition.createCriteria().andConfigIdIn(configIds);
        List<CfgConfigEntity> cfgConfigResult = cfgConfigDao.selectByExample(condition);
        long count = cfgConfigDao.countByExample(condition);
        //根据配置查询配置记录
        List<MsConfigBean> msConfigBeanList = cfgConfigResult.stream().map(ConfigEntityTranslater::convertFromConfigEntity).collect(Collectors.toList());
        //填充拆票属性值
        if (CollectionUtils.isNotEmpty(msConfigBeanList)) {
            embodyConfigBizBillAttributes(msConfigBeanList);
        }

        result.setItemDTOList(msConfigBeanList);
        result.setPageNo(1);
        result.setTotal(count);
        return result;
    }
    /**
     * 填充拆票属性值
     *
     * @param msConfigBeanList
     */
    public void embodyConfigBizBillAttributes(List<MsConfigBean> msConfigBeanList) {
        // Attaches active attributes in one query. An attribute is kept only when its bill type,
        // sales bill type and group match the rule's, the group being the seller's for AR and the
        // purchaser's otherwise; rules without attributes keep their current list.
        List<Long> configIds = msConfigBeanList.stream().map(MsConfigBean::getConfigId).distinct().collect(Collectors.toList());
        CfgConfigBillAttributeExample condition = new CfgConfigBillAttributeExample();
        condition.createCriteria().andConfigIdIn(configIds).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        List<CfgConfigBillAttributeEntity> attributeEntities = cfgConfigBillAttributeExtDao.selectByExample(condition);
        if (CollectionUtils.isEmpty(attributeEntities)) {
            return;
        }
        Map<Long, List<CfgConfigBillAttributeEntity>> cfgConfigBillAttributeMap = attributeEntities.stream().collect(Collectors.groupingBy(CfgConfigBillAttributeEntity::getConfigId));
        for (MsConfigBean msConfigBean : msConfigBeanList) {
            List<CfgConfigBillAttributeEntity> theAttributeEntities = cfgConfigBillAttributeMap.get(msConfigBean.getConfigId());
            if (theAttributeEntities == null) {
                continue;
            }
            List<MsConfigBizBillAttribute> msAttributes = theAttributeEntities.stream().filter(it -> validateMsConfigBean(it, msConfigBean)).map(cfgConfigBillAttributeEntityMapper::convertCfgConfigBillAttributeEntity).collect(Collectors.toList());
            msConfigBean.setAttributes(msAttributes);
        }
    }

    /**
     * Example: an AR rule with seller group 100 keeps an attribute of group 100 and drops one
     * stored for group 200 or for another sales bill type; a null group never matches.
     */
    private boolean validateMsConfigBean(CfgConfigBillAttributeEntity attributeEntity, MsConfigBean msConfigBean) {
        //验证业务类型和销售单据类型是否一致
        if (!Objects.equals(attributeEntity.getBusinessBillType(), msConfigBean.getBusinessBillType())) {
            return false;
        }
        if (!Objects.equals(attributeEntity.getSalesbillType(), msConfigBean.getSalesbillType())) {
            return false;
        }
        //验证group id是否一致
        Long configGroupId = BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType()) ? msConfigBean.getSellerGroupId() : msConfigBean.getPurchaserGroupId();
        if (configGroupId != null && configGroupId.equals(attributeEntity.getGroupId())) {
            return true;
        }
        return false;
    }

    /**
     * The count is narrowed to int.
     */
    public Integer queryConfigCount(MsConfigQueryRequest msConfigBean, Long groupId) {
        CfgConfigExample example = ExamapleTranslater.createConfigExampleByRequest(msConfigBean, groupId);
        long count = cfgConfigDao.countByExample(example);
        return (int) count;
    }

    /**
     * Reads a rule's items, falling back to the temp tables when the id has no formal config row.
     * configId must be numeric text, else Long.valueOf throws NumberFormatException. For a formal
     * row the QD source item is appended only when items exist; for a temp row the split type is
     * assumed for that item.
     */
    public List<MsConfigItemBean> queryConfigItemList(MsConfigItemQueryRequest cfgConfigItemRequest) {
        logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
        Long configId = Long.valueOf(cfgConfigItemRequest.getConfigId());
        CfgConfigEntity config = cfgConfigDataService.queryById(configId);
        List<MsConfigItemBean> result = new ArrayList<>();
        if (Objects.nonNull(config)) {
            List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigDataService.queryByParentId(configId);
            if (CollectionUtils.isNotEmpty(cfgConfigItemEntityList)) {
                result.addAll(cfgConfigItemEntityList.stream().map(ConfigItemEntityTranslator::convertFromConfigItemEntity).collect(Collectors.toList()));
                this.buildQDConfigItem(config.getConfigType().intValue(), config.getTaxInvoiceSource(), configId).ifPresent(result::add);
            }
            // 税控来源且开启按税号拆分限额时，根据税号设置限额
            String sellerTaxNo = cfgConfigItemRequest.getSellerTaxNo();
            String configTaxNo = config.getSellerTaxNo();
            logger.info("queryConfigItemList===========tenantSplitLimitSk:{},taxInvoiceSource:{},configId:{},sellerTaxNo:{}", sellerConfigProperties.getTenantSplitLimitSk(), config.getTaxInvoiceSource(), configId, cfgConfigItemRequest.getSellerTaxNo());
            // Applies only with a request tax number, tenantSplitLimitSk on and an SK source. The
            // first invoiceLimit item is replaced when the rule names a tax number but has an
            // empty limit, when it has no tax number and a seller group above 0, or when it is a
            // default rule with both groups 0. The quota service's value wins and returns at once;
            // without it, the global map's value for the invoice type is used, which can be null.
            // Example: a default rule with service value 50000 gives ["50000"].
            if (StringUtils.isNotBlank(sellerTaxNo) && sellerConfigProperties.getTenantSplitLimitSk() && TaxInvoiceSource.SK.getValue().equalsIgnoreCase(config.getTaxInvoiceSource())) {
                String invoiceType = config.getInvoiceType();
                long sellerGroupId = config.getSellerGroupId();
                long purchaserGroupId = config.getPurchaserGroupId();
                for( MsConfigItemBean msConfigItemBean: result){
                  if(msConfigItemBean.getConfigItemName().equalsIgnoreCase("invoiceLimit")){
                    // 只处理第一个 invoiceLimit：配置了税号但限额为空、未配置税号但有销方集团、或全部销方时，查税号表给限额
                      if((StringUtils.isNotBlank(configTaxNo) && CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())) ||
                              StringUtils.isBlank(configTaxNo) && sellerGroupId > 0  || (sellerGroupId == 0 && purchaserGroupId == 0 )){
                          BigDecimal invoiceLimit = taxInvoiceQuotaInfoService.getAndFillTaxRateLimitByTaxNo(sellerTaxNo, invoiceType);
                          if (invoiceLimit != null) {
                              msConfigItemBean.setConfigItemValue(Arrays.asList(invoiceLimit.toString()));
                              logger.info("根据税号表限额，税号：{}，发票类型：{}，限额修改了：{}", sellerTaxNo, invoiceType, invoiceLimit);
                              return result;
                          }
                          msConfigItemBean.setConfigItemValue(Arrays.asList(SplitConfigController.globalInvoiceLimitMap.get(invoiceType)));
                          logger.info("根据全局默认拆票规则，税号：{}，发票类型：{}，限额修改了：{}", sellerTaxNo, invoiceType, SplitConfigController.globalInvoiceLimitMap.get(invoiceType));
                      }
                      break;
                  }
                }
            }
        } else {
            // No formal row: the temp tables are tried, and an id unknown to both gives an empty
            // list.
            CfgConfigTempEntity tempConfig = cfgConfigDataService.queryTempById(configId);
            if (Objects.nonNull(tempConfig)) {
                List<CfgConfigItemTempEntity> cfgConfigItemTempEntities = cfgConfigDataService.queryTempByParentId(configId);
                result.addAll(cfgConfigItemTempEntities.stream().map(ConfigItemEntityTranslator::convertFromConfigItemTempEntity).collect(Collectors.toList()));
                this.buildQDConfigItem(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType(), tempConfig.getTaxInvoiceSource(), configId).ifPresent(result::add);
            }
        }

        return result;
    }

    /**
     * 批量查询配置项
     *
     * @param cfgConfigItemRequest
     * @return
     */
    public List<MsConfigItemBean> batchQueryConfigItemList(MsConfigItemBatchQueryRequest cfgConfigItemRequest) {
        // Reads items of the listed ids from the formal table, with no status filter, and from the
        // temp table for ids that have no formal items. Example: ids [1, 2, 3] with formal items
        // for 1 and 3 look up 2 in the temp table. A formal config with zero items also goes to
        // the temp lookup.
        logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
        CfgConfigItemExample cfgConfigItemExample = new CfgConfigItemExample();
        List<MsConfigItemBean> result = new ArrayList<>();

        List<Long> allIds = cfgConfigItemRequest.getConfigIds();
        if(CollectionUtils.isEmpty(allIds)){
            return result;
        }
        cfgConfigItemExample.createCriteria().andConfigIdIn(allIds);
        List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);
        //填充遍历的数据
        List<Long> configIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(cfgConfigItemEntityList)) {
            for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
                MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
                result.add(msConfigItemBean);
                configIds.add(cfgConfigItemEntity.getConfigId());
            }
        }
        List<Long> tempConfigIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(configIds)) {
            for (Long id : allIds) {
                if (!configIds.contains(id)) {
                    tempConfigIds.add(id);
                }
            }
        } else {
            tempConfigIds = allIds;
        }
        if (CollectionUtils.isEmpty(tempConfigIds)) {
            return result;
        }
        CfgConfigItemTempExample cfgConfigTempExample = new CfgConfigItemTempExample();
        cfgConfigTempExample.createCriteria().andConfigIdIn(tempConfigIds);
        List<CfgConfigItemTempEntity> cfgConfigItemTempEntities = cfgConfigItemTempDao.selectByExample(cfgConfigTempExample);
        if (CollectionUtils.isEmpty(cfgConfigItemTempEntities)) {
            return result;
        }
        //临时配置填充
        for (CfgConfigItemTempEntity cfgConfigItemEntity : cfgConfigItemTempEntities) {
            MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemTempEntity(cfgConfigItemEntity);
            result.add(msConfigItemBean);
        }

        return result;
    }

    /**
     * 将传入的配置项整体保存，正常有配置则返回配置id 没有则新增后返回新的id
     *
     * @param msTmpConfigQueryRequest
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Long queryTempConfigItemList(MsTmpConfigAddRequest msTmpConfigQueryRequest) {
        // Stores a one-off item set and returns its id; an identical set, judged by the MD5 of
        // items and source, returns the stored id instead. QD sources first get saleListOption
        // forced to the print option, changing the list in place and hence the hash.
        List<MsConfigItemTempBean> list = msTmpConfigQueryRequest.getEntityList();

        if (StringUtils.isNotBlank(msTmpConfigQueryRequest.getTaxInvoiceSource())
                && TaxInvoiceSource.QD.getValue().equals(msTmpConfigQueryRequest.getTaxInvoiceSource())) {
            this.modifySplitRuleForQd(list);
        }
        logger.info("cfg_config_temp md5 lists====={}, {}", JsonUtils.writeObjectToFastJson(list), msTmpConfigQueryRequest.getTaxInvoiceSource());
        // Example: items b=[2] and a=[1] with source qd hash the text
        // "a[1]b[2]taxInvoiceSource[qd]", so item order does not matter while value order does.
        String md5 = getMD5TempConfigItem(list, msTmpConfigQueryRequest.getTaxInvoiceSource());
        logger.info("cfg_config_temp md5======{}", md5);
        CfgConfigTempExample example = new CfgConfigTempExample();
        example.createCriteria().andMd5EqualTo(md5);
        List<CfgConfigTempEntity> configTempEntityList = cfgConfigTempDao.selectByExample(example);
        logger.info("cfgConfigTempDao selectByExample ======{}", JsonUtils.writeObjectToFastJson(configTempEntityList));
        //存数据
        if (CollectionUtils.isEmpty(configTempEntityList)) {
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.setConfigType(msTmpConfigQueryRequest.getConfigType());
            msConfigBean.setInvoiceType(msTmpConfigQueryRequest.getInvoiceType());//发票类型
            msConfigBean.setSellerTaxNo(msTmpConfigQueryRequest.getSellerTaxNo());  //销方税号
            msConfigBean.setBusinessBillType(msTmpConfigQueryRequest.getBusinessBillType());
            msConfigBean.setTaxInvoiceSource(msTmpConfigQueryRequest.getTaxInvoiceSource());
            // Only new sets are run through the split checks; a set found by its hash is not
            // checked again.
            checkTmpInvoiceInfo(list, msConfigBean);
            CfgConfigTempEntity cfgConfigTempEntity = new CfgConfigTempEntity();
            Long id = generator.nextId(); //批次号
            cfgConfigTempEntity.setConfigId(id);
            cfgConfigTempEntity.setMd5(md5);
            cfgConfigTempEntity.setUserId(msTmpConfigQueryRequest.getUserId());
            cfgConfigTempEntity.setCreateTime(new Date());
            // The stored temp config gets a random UUID name and a fresh id, and each item below
            // gets its own id.
            cfgConfigTempEntity.setConfigName(UUID.randomUUID().toString());
            cfgConfigTempEntity.setUpdateTime(cfgConfigTempEntity.getCreateTime());
            cfgConfigTempEntity.setTaxInvoiceSource(msTmpConfigQueryRequest.getTaxInvoiceSource());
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
        } else {
            // The first matching row is used if several share the hash.
            return configTempEntityList.get(0).getConfigId();
        }

    }

    /**
     * Repeated item names keep the first value, and any item named taxInvoiceSource is replaced by
     * the source argument. Entries are sorted by name and each name is followed by List.toString
     * of its values. A null value list makes Collectors.toMap throw NullPointerException.
     */
    private String getMD5TempConfigItem(List<MsConfigItemTempBean> msConfigItemTempBeanList, String taxInvoiceSource) {
        Map<String, List<String>> configItemTempBeanMap = msConfigItemTempBeanList.stream()
                .collect(Collectors.toMap(MsConfigItemTempBean::getConfigItemName, MsConfigItemTempBean::getConfigItemValue, (a, b) -> a));
        configItemTempBeanMap.put("taxInvoiceSource", Lists.newArrayList(taxInvoiceSource));
        StringBuffer buffer = new StringBuffer();
        configItemTempBeanMap
                .entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey())
                .forEachOrdered(orderedBean -> buffer.append(orderedBean.getKey()).append(orderedBean.getValue()));
        return DigestUtils.md5Hex(buffer.toString());
    }


    /**
     * Decides whether an equivalent active rule exists, in stages. First, rows equal to the bean
     * on type, status, sales bill type, bill type, both groups, tax numbers and org, plus invoice
     * type for five types and source for split; none means false. Then a second count decides,
     * then bill attributes must match, and mail rules must also share an address source.
     */
    private boolean queryInvoiceConfigRuleExists(MsConfigBean msConfigBean) {
        CfgConfigExample condition = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = condition.createCriteria();
        criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType()) ||
                msConfigBean.getConfigType().equals(ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType())) {
            criteria.andInvoiceTypeEqualTo(msConfigBean.getInvoiceType());
        }
        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
            criteria.andTaxInvoiceSourceEqualTo(msConfigBean.getTaxInvoiceSource());
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        // A blank sales bill type is compared as empty, here and in the count below.
        String salesbillType = org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getSalesbillType(), "");
        criteria.andSalesbillTypeEqualTo(salesbillType);
        criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
        // For AR the seller side must equal the bean exactly while missing purchaser values count
        // as 0 and empty; for AP the roles swap.
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            criteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
            criteria.andSellerTaxNoEqualTo(org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getSellerTaxNo(), ""));
            criteria.andSysOrgIdEqualTo(Optional.ofNullable(msConfigBean.getSysOrgId()).orElse(0L));
            criteria.andPurchaserGroupIdEqualTo(Optional.ofNullable(msConfigBean.getPurchaserGroupId()).orElse(0L));
            criteria.andPurchaserTaxNoEqualTo(org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getPurchaserTaxNo(), ""));
        } else {
            criteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
            criteria.andPurchaserTaxNoEqualTo(org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getPurchaserTaxNo(), ""));
            criteria.andSellerGroupIdEqualTo(Optional.ofNullable(msConfigBean.getSellerGroupId()).orElse(0L));
            criteria.andSellerTaxNoEqualTo(org.apache.commons.lang3.StringUtils.defaultIfBlank(msConfigBean.getSellerTaxNo(), ""));
        }
        List<CfgConfigEntity> result = cfgConfigDao.selectByExample(condition);
        if (CollectionUtils.isEmpty(result)) {
            return false;
        }
        logger.info("seller config msBean {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigBean));

        // The second count looks for a group-level rule: for AR an empty seller tax number counts
        // rules of the seller group with empty tax numbers and purchaser group 0, and a seller tax
        // number without a purchaser one counts rules of that seller number with purchaser group
        // 0; AP is the same with sides swapped. When neither branch applies only the status filter
        // remains.
        CfgConfigExample countCfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria countCriteria = countCfgConfigExample.createCriteria();
        countCriteria.andStatusEqualTo((byte) 1);

        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {

            if (org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getSellerTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
                countCriteria.andSellerTaxNoEqualTo("");
                countCriteria.andPurchaserGroupIdEqualTo(0L);
                countCriteria.andPurchaserTaxNoEqualTo("");
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            } else if (org.apache.commons.lang3.StringUtils.isNotEmpty(msConfigBean.getSellerTaxNo()) && org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
                countCriteria.andSellerTaxNoEqualTo(msConfigBean.getSellerTaxNo());
                countCriteria.andPurchaserGroupIdEqualTo(0L);
                countCriteria.andPurchaserTaxNoEqualTo("");
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            }
        } else {
            if (org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(0L);
                countCriteria.andSellerTaxNoEqualTo("");
                countCriteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
                countCriteria.andPurchaserTaxNoEqualTo("");
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            } else if (org.apache.commons.lang3.StringUtils.isNotEmpty(msConfigBean.getPurchaserTaxNo()) && org.apache.commons.lang3.StringUtils.isEmpty(msConfigBean.getSellerTaxNo())) {
                countCriteria.andSellerGroupIdEqualTo(0L);
                countCriteria.andSellerTaxNoEqualTo("");
                countCriteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
                countCriteria.andPurchaserTaxNoEqualTo(msConfigBean.getPurchaserTaxNo());
                countCriteria.andSalesbillTypeEqualTo(salesbillType);
            }
        }

        // Discount rules take the id of the row found by this count, if any, and always report
        // true.
        if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            CfgConfigEntity cfgConfig = cfgConfigDao.selectOneByExample(countCfgConfigExample);
            if (cfgConfig != null) {
                msConfigBean.setConfigId(cfgConfig.getConfigId());
            }
            return true;
        }
        // A zero count means no equivalent rule.
        long count = cfgConfigDao.countByExample(countCfgConfigExample);
        if (count == 0L) {
            return false;
        }

        // If the bean has attributes, one matched row must have the same set of attributes.
        boolean checkAttributesResult = checkExistRuleAttributesSame(msConfigBean, result);
        if (!checkAttributesResult) {
            return false;
        }
        if (!ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            return true;
        }
        MsConfigMailRule mailRule = msConfigBean.getMailRule();
        List<CfgConfigMailRuleEntity> cfgConfigMailRuleEntityList = cfgConfigDataService.selectMailRuleByConfigIdList(result.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList()));
        // Mail rules count as equivalent only when a matched rule uses one of the same address
        // sources, e.g. both pick the user-center address; a new rule using only custom addresses
        // next to one using only bill addresses is not a duplicate.
        Optional<CfgConfigMailRuleEntity> emailAddressConfigItemRepeat = cfgConfigMailRuleEntityList.stream()
                .filter(r -> mailRule.isPickBizBillAddress() && r.getPickBizBillAddress() ||
                        mailRule.isPickUCAddress() && r.getPickUcAddress() ||
                        mailRule.isUseCustomAddress() && r.getUseCustomAddress()
                ).findFirst();
        if (emailAddressConfigItemRepeat.isPresent()) {
            return true;
        }
        return false;
    }

    /**
     * True when the bean has no attributes, or when a candidate has the same number of active
     * attributes and each submitted field, attribute name and value triple appears among them.
     * Example: submitted (ext, A, 1) against stored (ext, A, 1) is true; against (ext, A, 2)
     * false.
     */
    private boolean checkExistRuleAttributesSame(final MsConfigBean msConfigBean, final List<CfgConfigEntity> result) {
        List<MsConfigBizBillAttribute> attributes = msConfigBean.getAttributes();
        logger.info("@queryInvoiceConfigRuleExists current query config attributes: " + StringUtil.describeBean(attributes));
        if (CollectionUtils.isEmpty(attributes)) {
            return true;
        }

        for (CfgConfigEntity config : result) {
            List<CfgConfigBillAttributeEntity> billAttributeEntities = cfgConfigDataService.queryAttributeList(config.getConfigId());
            if (attributes.size() != billAttributeEntities.size()) {
                continue;
            }
            boolean allMatch = true;
            for (MsConfigBizBillAttribute attribute : attributes) {
                String field = attribute.getFieldName();
                String attr = attribute.getAttrName();
                String value = attribute.getValue();
                boolean propMatch = false;
                for (CfgConfigBillAttributeEntity cfg : billAttributeEntities) {
                    if (org.apache.commons.lang3.StringUtils.equals(field, cfg.getFieldName()) &&
                            org.apache.commons.lang3.StringUtils.equals(attr, cfg.getAttrName()) &&
                                org.apache.commons.lang3.StringUtils.equals(value, cfg.getValue())) {
                        logger.info("@queryInvoiceConfigRuleExists 子属性匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
                        propMatch = true;
                        break;
                    } else {
                        logger.info("@queryInvoiceConfigRuleExists 子属性不匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
                    }
                }
                if (!propMatch) {
                    allMatch = false;
                    break;
                }
            }
            if (allMatch) {
                return true;
            }
        }

        return false;
    }

    /**
     * Zero or null page and size mean 1 and 10; example page 3 with size 20 gives offset 40.
     */
    private Integer getOffset(MsConfigQueryRequest msConfigBean) {
        Integer pageNo = msConfigBean.getPageNo();
        Integer pageSize = msConfigBean.getPageSize();
        if (Objects.equals(pageNo, null) || Objects.equals(pageNo, 0)) {
            pageNo = Integer.valueOf(1);
        }
        if (Objects.equals(pageSize, null) || Objects.equals(pageSize, 0)) {
            pageSize = Integer.valueOf(10);
        }

        Integer offset = Integer.valueOf((pageNo - 1) * pageSize);
        return offset;
    }

    /**
     * Fills names, numbers and groups of both sides from their tax numbers. The own side, seller
     * for AR and purchaser for AP, comes from the user center and must belong to the current
     * tenant, or ThridPartyInvokeException is thrown. The counterpart must exist in the customer
     * or supplier list from casmClient, else CompanyQueryException; its name comes from there, and
     * its company id and group come from the user center when found.
     */
    public void fillCompanyInfo(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        Long groupId = userInfo.getGroupId();
        /* 处理卖方公司信息 */
        String sellerTaxNo = msConfigBean.getSellerTaxNo();
        if (org.apache.commons.lang3.StringUtils.isNoneBlank(sellerTaxNo)) {
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                Either<String, Tuple2<String, String>> eitherResult = this.fetchCompanyInfoFromUserCenter(sellerTaxNo, BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType(), groupId);
                if (eitherResult.isLeft()) {
                    logger.error(eitherResult.getLeft());
                    throw new ThridPartyInvokeException(eitherResult.getLeft());
                } else {
                    Optional.ofNullable(eitherResult.get())
                            .ifPresent(tupleResult -> {
                                msConfigBean.setSellerNo(tupleResult._2());
                                msConfigBean.setSellerName(tupleResult._1());
                            });
                }
            } else {
                List<MsCasInfo> casInfos = this.queryCompanyInfoFromCasm(sellerTaxNo, CasmTypeEnum.SUPPLIER, userInfo);
                if (CollectionUtils.isEmpty(casInfos)) {
                    String msg = "当前税号:【" + sellerTaxNo + "】" + "没有查询到供应商信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                // These defaults stay when the user-center lookup below fails, which is only
                // logged.
                msConfigBean.setSellerGroupId(0L);
                msConfigBean.setSellerName(casInfo.getEnterpriseName());
                msConfigBean.setSellerNo("");
                try {
                    CompanyData companyData = this.companyInfoQuery(groupId, sellerTaxNo);
                    msConfigBean.setSellerNo(String.valueOf(companyData.getCompanyId()));
                    // The counterpart's group is its host tenant when non-zero, otherwise its
                    // first listed tenant, otherwise 0; example: host 0 and tenants [200, 300]
                    // give 200.
                    msConfigBean.setSellerGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants -> tenants.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }
        }
        /* 处理买方公司信息 */
        String purchaserTaxNo = msConfigBean.getPurchaserTaxNo();
        if (StringUtils.isNotBlank(purchaserTaxNo)) {
            if (BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                Either<String, Tuple2<String, String>> eitherResult = this.fetchCompanyInfoFromUserCenter(purchaserTaxNo, BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType(), groupId);
                if (eitherResult.isLeft()) {
                    logger.error(eitherResult.getLeft());
                    throw new ThridPartyInvokeException(eitherResult.getLeft());
                } else {
                    Optional.ofNullable(eitherResult.get())
                            .ifPresent(tupleResult -> {
                                msConfigBean.setPurchaserNo(tupleResult._2());
                                msConfigBean.setPurchaserName(tupleResult._1());
                            });
                }
            } else {
                List<MsCasInfo> casInfos = this.queryCompanyInfoFromCasm(purchaserTaxNo, CasmTypeEnum.CUSTOMER, userInfo);
                if (!CollectionUtils.isNotEmpty(casInfos)) {
                    String msg = "当前税号:【" + purchaserTaxNo + "】" + "没有查询到客户信息";
                    logger.error(msg);
                    throw new CompanyQueryException(msg);
                }
                MsCasInfo casInfo = casInfos.get(0);
                msConfigBean.setPurchaserNo("");
                msConfigBean.setPurchaserGroupId(0L);
                msConfigBean.setPurchaserName(casInfo.getEnterpriseName());
                try {
                    CompanyData companyData = this.companyInfoQuery(groupId, purchaserTaxNo);
                    msConfigBean.setPurchaserNo(String.valueOf(companyData.getCompanyId()));
                    msConfigBean.setPurchaserGroupId(Optional.ofNullable(companyData.getHostTenantId()).filter(r -> r != 0).orElse(Optional.ofNullable(companyData.getTenants()).flatMap(tenants -> tenants.stream().findFirst().map(CompanyTenant::getTenantId)).orElse(0L)));
                } catch (Exception e) {
                    logger.error("查询公司信息失败", e);
                }
            }
        }
    }

    /**
     * A blank tax number gives right(null), which leaves the bean unchanged. A missing company
     * throws CompanyQueryException from companyInfoQuery instead of returning a left. A company
     * linked only to tenants other than groupId gives a left with the message; one with no tenants
     * passes. Right holds the company name and the company id as text.
     */
    public Either<String, Tuple2<String, String>> fetchCompanyInfoFromUserCenter(String sellerTaxNo, String businessBillType, Long groupId) {
        if (StringUtils.isBlank(sellerTaxNo)) {
            return Either.right(null);
        } else {
            CompanyData companyData = companyInfoQuery(groupId, sellerTaxNo);
            List<CompanyTenant> tenants = companyData.getTenants();
            if(CollectionUtils.isNotEmpty(tenants) && tenants.stream().noneMatch(r -> Objects.equals(r.getTenantId(), groupId))){
                return Either.left(String.format("创建方是%s时,税号:%s对应的集团id为【%s】与当前登录人的集团【%s】不一致",
                        businessBillType, sellerTaxNo, tenants.get(0).getTenantId(), groupId));
            }
            return Either.right(Tuple.of(companyData.getCompanyName(), String.valueOf(companyData.getCompanyId())));
        }
    }

    /**
     * For a non-company org, the parent company from configCompanyService supplies the tax number,
     * while the name always comes from the org itself; a missing org, or a parent that is not a
     * company, leaves the bean unchanged.
     */
    public void fillOrgInfo(MsConfigBean msConfigBean, Long groupId) {
        Long sysOrgId = msConfigBean.getSysOrgId();
        UserCenterResponse<OrgData> orgDataResponse = userCenterOrgService.getOrgById(groupId, sysOrgId);
        OrgData orgData = orgDataResponse.getResult();
        if (Objects.isNull(orgData)) {
            return;
        }
        OrgData companyData;
        if (OrgType.Company.value().equals(orgData.getOrgType())) {
            companyData = orgData;
        } else {
            companyData = configCompanyService.getParentCompanyInfo(Maps.newHashMap(), orgData.getParentId(), groupId);
            if (Objects.isNull(companyData)) {
                return;
            }
            if (!OrgType.Company.value().equals(companyData.getOrgType())) {
                return;
            }
        }
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            msConfigBean.setSellerName(orgData.getOrgName());
            msConfigBean.setSellerTaxNo(companyData.getTaxNum());
        } else {
            msConfigBean.setPurchaserName(orgData.getOrgName());
            msConfigBean.setPurchaserTaxNo(companyData.getTaxNum());
        }
    }

    /**
     * Only code "1" with a result counts as found; anything else throws CompanyQueryException.
     */
    public CompanyData companyInfoQuery(Long tenantId, String taxNo) {
        UserCenterResponse<CompanyData> reply = userCenterController.getCompanyByTaxNo(tenantId, taxNo);
        if ("1".equals(reply.getCode()) && reply.getResult() != null) {
            logger.info("companyInfoQuery:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(reply.getResult()));
            return reply.getResult();
        } else {
            String msg = "当前税号:【" + taxNo + "】" + "没有查询到公司信息";
            logger.error(msg);
            throw new CompanyQueryException(msg);
        }
    }


    /**
     * 查询客户信息
     */
    private List<MsCasInfo> queryCompanyInfoFromCasm(String taxNo, CasmTypeEnum type, MsCommonUserInfo userInfo) {
        // Asks for the first 1000 entries of the given kind for the tax number within the user's
        // group; a null result, a non-OK code or a missing model gives an empty list.
        MsListCasRequest casRequest = new MsListCasRequest();
        casRequest.setCurrentPage(1);
        casRequest.setPageSize(1000);
        casRequest.setParam(taxNo);
        //查询参数类型
        casRequest.setParamType(3);
        //分组ID
        casRequest.setGroupid(userInfo.getGroupId());
        casRequest.setOperatorId(userInfo.getUserId());
        casRequest.setCasType(type.getTypeValue());
        logger.info("sellerconfig查询客商信息:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(casRequest));
        MsListCasResult casResult = casmClient.listCas(casRequest);
        logger.info("查询客商信息返回结果:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(casResult));

        if (casResult != null && casResult.getCode().equals(Response.OK)) {
            MsCasInfoModel casInfoModel = casResult.getResult();
            if (casInfoModel != null) {
                return casInfoModel.getCasInfos();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Converts temp items, dropping nulls, and runs the split checks on them; checkConfigItem also
     * puts the converted list on the bean.
     */
    private boolean checkTmpInvoiceInfo(List<MsConfigItemTempBean> list,
                                        MsConfigBean msConfigBean) {

        List<MsConfigItemBean> msConfigItemBeans =
                list.stream()
                        .filter(Objects::nonNull)
                        .map(ConfigItemEntityTranslator::convertFromMsConfigItemTempBean)
                        .collect(Collectors.toList());

        return this.checkConfigItem(msConfigItemBeans, msConfigBean);
    }

    /**
     * 检查拆票
     */
    private boolean checkConfigItem(List<MsConfigItemBean> msConfigItemBeans,
                                    MsConfigBean msConfigBean, String... channels) {

        // Validates split items, parsed by InvoiceSplitParser, against the rule's invoice type and
        // source; blank and SK sources count as SK. Each broken rule throws
        // InvoiceSplitConfigException, or a RuntimeException for an unknown invoice type;
        // otherwise the result is true.
        logger.debug("checkConfigItem msConfigItemBeans ======{},invoiceTypeStr:{},sellerTaxNo:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigItemBeans),
                msConfigBean.getInvoiceType(),
                msConfigBean.getSellerTaxNo()
        );

        // SK sources need a limit when checkLimitRequired is on and always need a maximum invoice
        // row count.
        InvoiceSplitrRuleDTO invoiceSplitrRuleDTO = new InvoiceSplitParser().parse(msConfigItemBeans);
        msConfigBean.setItemList(msConfigItemBeans);

        //普票限额
        if ((StringUtils.isEmpty(msConfigBean.getTaxInvoiceSource())
                || TaxInvoiceSource.SK.getValue().equals(msConfigBean.getTaxInvoiceSource()))
                && null == invoiceSplitrRuleDTO.getInvoiceLimit()
                && sellerConfigProperties.getCheckLimitRequired()) {
            throw new InvoiceSplitConfigException("限额不能为空");
        }
        // 发票行数
        if ((StringUtils.isEmpty(msConfigBean.getTaxInvoiceSource())
                || TaxInvoiceSource.SK.getValue().equals(msConfigBean.getTaxInvoiceSource()))
                && null == invoiceSplitrRuleDTO.getInvoiceItemMaxRow()) {
            throw new InvoiceSplitConfigException("发票最大行数不能为空");
        }
        boolean checkAmountLimit = true;
        if (Objects.nonNull(channels)) {
            checkAmountLimit = Arrays.stream(channels).noneMatch(channel -> "qianniu".equals(channel));
        }
        //限额
        if (invoiceSplitrRuleDTO.getInvoiceLimit() != null && checkAmountLimit) {
            // The limit is checked against the tax device unless a channel equals ALI_QIAN_NIU's
            // value.
            this.checkLimitAmt(msConfigBean, invoiceSplitrRuleDTO.getInvoiceLimit().toString());
        }

        //发票行数
        Integer invoiceMaxRow = invoiceSplitrRuleDTO.getInvoiceItemMaxRow();
        //销货清单行数
        Integer salesListMaxRow = invoiceSplitrRuleDTO.getSalesListMaxRow();
        //销货清单选项
        String saleListOpt = invoiceSplitrRuleDTO.getSaleListOption();
        //税控设备类型
        String taxDeviceType = invoiceSplitrRuleDTO.getTaxDeviceType();

        BigDecimal taxAmountAllowMax = invoiceSplitrRuleDTO.getTaxAmountAllowMax();

        BigDecimal discountRate = invoiceSplitrRuleDTO.getBizBillDiscountRate();
        BigDecimal maxDiscountRate = new BigDecimal(1);

        // The discount rate must lie in 0 to 1 inclusive, and the tax-amount allowance may not
        // exceed 1.26.
        if (discountRate.compareTo(maxDiscountRate) > 0 || discountRate.compareTo(BigDecimal.ZERO) < 0) {
            throw new InvoiceSplitConfigException("折扣率配置值合理范围 0% ~ 100% 或者 0 ~ 1");
        } else if (taxAmountAllowMax != null && taxAmountAllowMax.compareTo(new BigDecimal("1.26")) > 0) {
            throw new InvoiceSplitConfigException("最大税额容差合理范围为0.01-1.26之间的两位小数");
        }

        //发票类型
        InvoiceTypeEnum invoiceType = ValueEnum.getEnumByValue(InvoiceTypeEnum.class, msConfigBean.getInvoiceType())
                .orElseThrow(() -> new RuntimeException("不存在对应类型的票"));

        logger.info("checkConfigItem invoiceType:{}, saleListOpt:{}, invoiceMaxRow:{}, salesListMaxRow:{}", invoiceType.getValue(), saleListOpt, invoiceMaxRow, salesListMaxRow);
        // SK electronic types need 1 to 8 invoice rows; SK normal and special types need 1 to 8
        // invoice rows plus sales list bounds when printing; QD sources skip both.
        boolean isSk = StringUtils.isBlank(msConfigBean.getTaxInvoiceSource()) ||
                !TaxInvoiceSource.QD.getValue().equals(msConfigBean.getTaxInvoiceSource());
        //判断发票类型
        if (isSk && (invoiceType == InvoiceTypeEnum.ELECTRONIC
                || invoiceType == InvoiceTypeEnum.ELECTRIC_SPECIAL_INVOICE)) {
            //电子/全电
            if (invoiceMaxRow < 1 || invoiceMaxRow > 8) {
                throw new InvoiceSplitConfigException("电票拆票规则，票面最大行数只能是 1 至8");
            }
            // Unless the not-print option is chosen, sales list rows must be above the configured
            // low bound and at most the electronic upper bound.
            if (!SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)
                    && (salesListMaxRow <= sellerConfigProperties.getDEFAULT_SALES_LOW_LIST_MAX_ROW()
                            || salesListMaxRow > sellerConfigProperties.getELEC_SALES_UP_LIST_MAX_ROW())) {
                throw new InvoiceSplitConfigException("电票拆票规则，打印销货清单选项，销货清单最大行数只能是 1至2000行");
            }
        } else if (isSk && (invoiceType == InvoiceTypeEnum.NORMAL || invoiceType == InvoiceTypeEnum.SPECIAL)) {
            //普票/专票
            if (SalesListPrintEnum.NOT_PRINT_SALES_LIST.getSalesListOpt().equals(saleListOpt)) {
                if (invoiceMaxRow < 1 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，不打印销货清单选项，票面最大行数只能是 1 至8");
                }
            } else {
                if (invoiceMaxRow <= 0 || invoiceMaxRow > 8) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，打印销货清单选项，票面最大行数只能是 1至8");
                }

                // With a printed sales list, rows must be above the low bound and at most the
                // other configured upper bound.
                if (salesListMaxRow <= sellerConfigProperties.getDEFAULT_SALES_LOW_LIST_MAX_ROW()
                        || salesListMaxRow > sellerConfigProperties.getHX_BW_SALES_UP_LIST_MAX_ROW()) {
                    throw new InvoiceSplitConfigException("普票/专票拆票规则，销货清单最大行数只能是 1 至 2000.");
                }
            }
        }

        //备注长度
        Integer taxDeviceTypeOrdinal = NumberUtils.toInt(taxDeviceType, -1);
        // The device type is looked up by ordinal in TaxWareRemarkDeviceType; non-numeric text
        // becomes -1, and SK sources require a constant to be found.
        Optional<TaxWareRemarkDeviceType> deviceTypeOptional = ValueEnum.getEnumByOrdinal(TaxWareRemarkDeviceType.class, taxDeviceTypeOrdinal);

        if (!deviceTypeOptional.isPresent() && isSk) {
            throw new InvoiceSplitConfigException("税控设备类型为必填项");
        }

        // The remark limit is the configured one for SK by invoice type and device, 230 for non-SK
        // normal and special, and 200 otherwise. Example: with a limit of 230, a custom remark
        // size of 240 is rejected with type and device in the message.
        Integer limitRemarkLength = 200;
        TaxWareRemarkDeviceType deviceTypeEnum = TaxWareRemarkDeviceType.DEFAULT;
        if (isSk) {
            deviceTypeEnum = deviceTypeOptional.get();
            limitRemarkLength = taxWareInvoiceRemarkLengthProperties.getRemarkLength(invoiceType, TaxWareRemarkIssueType.BLUE, deviceTypeEnum);
        } else if (invoiceType == InvoiceTypeEnum.NORMAL || invoiceType == InvoiceTypeEnum.SPECIAL) {
            limitRemarkLength = 230;
        }
        Integer customRemarkSize = invoiceSplitrRuleDTO.getCustomRemarkSize();
        if (customRemarkSize != null) {
            if (customRemarkSize <= 0) {
                throw new InvoiceSplitConfigException("自定义备注长度必须为大于0的整数");
            } else if (customRemarkSize > limitRemarkLength) {
                throw new InvoiceSplitConfigException(
                        String.format("发票类型为%s,设备类型为%s,自定义备注长度不能超过%d个字节",
                                invoiceType.getDescription(),
                                deviceTypeEnum.getDescription(),
                                limitRemarkLength
                        ));
            }
        }

        return true;
    }

    /**
     * Dispatches to the type's checker. Rejections are thrown; addCfgConfig does not read the
     * boolean, so the false of the default case blocks nothing.
     */
    private boolean checkBusinessConfig(MsConfigBean msConfigBean, String... channels) {
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.of(msConfigBean.getConfigType());
        switch (configTypeEnum) {
            case SPLIT_CONFIG_TYPE:
                return checkInvoiceSplitConfig(msConfigBean, channels);
            case BILL_MERGE_TYPE:
                return true;
            case INVOICE_USER_CONFIG_TYPE:
                return this.checkInvoiceUserConfig(msConfigBean);
            case SYS_CONFIG_TYPE:
                return this.checkSysConfig(msConfigBean);
            case RED_CONFIRM_MATCH_CONFIG_TYPE:
                return checkRedMatchConfig(msConfigBean);
            case SMART_MATCH_CONFIG_TYPE:
                return checkSmartMatchConfig(msConfigBean);
            case DISCOUNT_RATE_CONFIG_TYPE:
                return checkDiscountRateConfig(msConfigBean);
            case VIRTUAL_INVOICE_AUTO_TYPE:
                return checkVirtualIssueConfig(msConfigBean);
            default:
                return false;
        }
    }

    /**
     * Checks red-confirm items: unitPriceDiff must be a number of at least 0 with at most 15
     * decimals, and each mainMatchStrategy condition needs an operator and a value that fits it.
     */
    private boolean checkRedMatchConfig(MsConfigBean msConfigBean) {
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
            List<String> configItemValue = msConfigItemBean.getConfigItemValue();
            if ("unitPriceDiff".equals(msConfigItemBean.getConfigItemName())) {
                if (CollectionUtils.isEmpty(configItemValue)) {
                    throw new ConfigCreateException("单价容差不能为空");
                }
                try {
                    BigDecimal unitPriceDiff = new BigDecimal(configItemValue.get(0));
                    if (unitPriceDiff.compareTo(BigDecimal.ZERO) < 0 || unitPriceDiff.scale() > 15) {
                        throw new ConfigCreateException("单价容差不能小于0，最多支持15位小数");
                    }
                } catch (Exception e) {
                    throw new ConfigCreateException("单价容差必须为数字,最多支持15位小数");
                }
            }
            if ("mainMatchStrategy".equals(msConfigItemBean.getConfigItemName())) {
                if (CollectionUtils.isNotEmpty(configItemValue)
                        && StringUtils.isNotBlank(configItemValue.get(0))) {
                    List<RedConfirmMatchRuleDTO.MainMatchCondition> list = io.geewit.web.utils.JsonUtils.toList(configItemValue.get(0), RedConfirmMatchRuleDTO.MainMatchCondition.class);
                    for (RedConfirmMatchRuleDTO.MainMatchCondition mainMatchCondition : list) {

                        MatchOp op = mainMatchCondition.getOp();
                        if (Objects.isNull(op)) {
                            throw new ConfigCreateException("匹配策略字段的操作符不能为空");
                        }

                        // Single-value operators need value; every other operator needs a
                        // non-empty valueList.
                        if (MatchOp.eq == op || MatchOp.not_eq == op || MatchOp.like == op || MatchOp.gt == op || MatchOp.lt == op) {
                            if (StringUtils.isBlank(mainMatchCondition.getValue())) {
                                throw new ConfigCreateException("匹配策略字段的值不能为空");
                            }
                        } else {
                            if (CollectionUtils.isEmpty(mainMatchCondition.getValueList())) {
                                throw new ConfigCreateException("匹配策略字段的值不能为空");
                            }
                        }

                        // Month conditions: TIME mode needs exactly two values that parse with the
                        // field's month pattern, in non-decreasing order; RANGE mode needs two
                        // integers with the first strictly greater, e.g. [3, 0], which
                        // dealRedConfirmMatchStrategyConfigValue turns into three months before
                        // the buyer's period up to that period. Any other mode is rejected.
                        // Unparsable entries are dropped before counting, so one bad entry fails
                        // the count of two.
                        if (MainMatchFieldType.Month.getValue().equals(mainMatchCondition.getType())) {
                            MatchTimeMode matchTimeMode = com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(MatchTimeMode.class, mainMatchCondition.getTimeMode()).orElse(null);
                            if (MatchTimeMode.TIME == matchTimeMode) {
                                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(mainMatchCondition.getField().getMonthPattern());
                                List<YearMonth> monthList = mainMatchCondition.getValueList().stream()
                                        .map(r -> {
                                            try {
                                                return YearMonth.parse(r, dateTimeFormatter);
                                            } catch (DateTimeParseException e) {
                                                return null;
                                            }
                                        })
                                        .filter(Objects::nonNull)
                                        .collect(Collectors.toList());
                                if (monthList.size() != 2) {
                                    throw new ConfigCreateException("匹配策略字段的时间选择器值有误");
                                }
                                if (monthList.get(0).compareTo(monthList.get(1)) > 0) {
                                    throw new ConfigCreateException("匹配策略字段的时间选择器值有误");
                                }
                            } else if (MatchTimeMode.RANGE == matchTimeMode) {
                                List<Integer> rangeList = mainMatchCondition.getValueList().stream()
                                        .map(r -> {
                                            try {
                                                return Integer.parseInt(r);
                                            } catch (NumberFormatException e) {
                                                return null;
                                            }
                                        })
                                        .filter(Objects::nonNull)
                                        .collect(Collectors.toList());
                                if (rangeList.size() != 2) {
                                    throw new ConfigCreateException("匹配策略字段的范围选择器值有误");
                                }
                                if (rangeList.get(0) <= rangeList.get(1)) {
                                    throw new ConfigCreateException("匹配策略字段的范围选择器值有误");
                                }
                            } else {
                                throw new ConfigCreateException("匹配策略字段的选择器类型有误");
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Checks smart-match conditions: paper draw date and tax rate must both appear, each condition
     * needs an operator, and values must fit the operator and the value mode.
     */
    private boolean checkSmartMatchConfig(MsConfigBean msConfigBean) {
        //获取匹配条件配置项
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
            List<String> configItemValue = msConfigItemBean.getConfigItemValue();
            if ("matchCondition".equals(msConfigItemBean.getConfigItemName())
                    && CollectionUtils.isNotEmpty(configItemValue)
                    && StringUtils.isNotBlank(configItemValue.get(0))) {
                //转换为对象
                List<SmartMatchRuleDTO.SmartMatchCondition> list = io.geewit.web.utils.JsonUtils.toList(configItemValue.get(0), SmartMatchRuleDTO.SmartMatchCondition.class);
                //校验开票时间与税率必填
                if (list.stream().noneMatch(r -> SmartMatchField.paperDrawDate == r.getField())
                    || list.stream().noneMatch(r -> SmartMatchField.taxRate == r.getField())) {
                    throw new ConfigCreateException(String.format("匹配字段必须包含%s和%s", SmartMatchField.paperDrawDate.getDescription(), SmartMatchField.taxRate.getDescription()));
                }
                //校验字段参数
                for (SmartMatchRuleDTO.SmartMatchCondition matchCondition : list) {
                    MatchOp op = matchCondition.getOp();
                    if (Objects.isNull(op)) {
                        throw new ConfigCreateException(String.format("匹配字段：%s的操作符不能为空", matchCondition.getField().getDescription()));
                    }

                    // String and decimal fields compared with the blue invoice need no value;
                    // decimals may carry a tolerance that must not be negative.
                    if (StringUtils.equalsAny(matchCondition.getType(), MainMatchFieldType.String.getValue(), MainMatchFieldType.BigDecimal.getValue())
                        && SmartMatchValueMode.SAME_WITH_BLUE_INVOICE.getValue().equals(matchCondition.getValueMode())) {
                        if (MainMatchFieldType.BigDecimal.getValue().equals(matchCondition.getType())
                            && (matchCondition.getTolerance() != null && matchCondition.getTolerance().compareTo(BigDecimal.ZERO) < 0)) {
                            throw new ConfigCreateException(String.format("匹配字段：%s的容差不能小于0", matchCondition.getField().getDescription()));
                        }

                    } else if (MatchOp.eq == op || MatchOp.not_eq == op
                        || MatchOp.like == op
                        || MatchOp.gt == op || MatchOp.lt == op || MatchOp.ge == op || MatchOp.le == op) {
                        // Single-value operators need value unless the mode compares with the blue
                        // invoice; other operators need a non-empty valueList.
                        if (!SmartMatchValueMode.SAME_WITH_BLUE_INVOICE.getValue().equals(matchCondition.getValueMode())
                                && StringUtils.isBlank(matchCondition.getValue())) {
                            throw new ConfigCreateException(String.format("匹配字段：%s的值不能为空", matchCondition.getField().getDescription()));
                        }
                    } else if (CollectionUtils.isEmpty(matchCondition.getValueList())) {
                        throw new ConfigCreateException(String.format("匹配字段：%s的值不能为空", matchCondition.getField().getDescription()));
                    }
                    //校验月份参数
                    if (MainMatchFieldType.Month.getValue().equals(matchCondition.getType())) {
                        // Month conditions follow the same TIME and RANGE rules as in
                        // checkRedMatchConfig.
                        MatchTimeMode matchTimeMode = com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(MatchTimeMode.class, matchCondition.getTimeMode()).orElse(null);
                        if (MatchTimeMode.TIME == matchTimeMode) {
                            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(matchCondition.getField().getMonthPattern());
                            List<YearMonth> monthList = matchCondition.getValueList().stream().map(r -> {
                                try {
                                    return YearMonth.parse(r, dateTimeFormatter);
                                } catch (Exception e) {
                                    return null;
                                }
                            }).filter(Objects::nonNull).collect(Collectors.toList());
                            if (monthList.size() != 2) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的时间选择器值有误", matchCondition.getField().getDescription()));
                            }
                            if (monthList.get(0).compareTo(monthList.get(1)) > 0) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的时间选择器值有误", matchCondition.getField().getDescription()));
                            }
                        } else if (MatchTimeMode.RANGE == matchTimeMode) {
                            List<Integer> rangeList = matchCondition.getValueList().stream().map(r -> {
                                try {
                                    return Integer.parseInt(r);
                                } catch (NumberFormatException e) {
                                    return null;
                                }
                            }).filter(Objects::nonNull).collect(Collectors.toList());
                            if (rangeList.size() != 2) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的范围选择器值有误", matchCondition.getField().getDescription()));
                            }
                            if (rangeList.get(0) <= rangeList.get(1)) {
                                throw new ConfigCreateException(String.format("匹配字段：%s的范围选择器值有误", matchCondition.getField().getDescription()));
                            }
                        } else {
                            throw new ConfigCreateException(String.format("匹配字段：%s的选择器类型有误", matchCondition.getField().getDescription()));
                        }
                    }
                    //时间戳
                    if (MainMatchFieldType.Timestamp.getValue().equals(matchCondition.getType())) {
                        // Timestamp ranges are checked by SmartMatchField against a time range
                        // that, for paper draw date, can come from a setting for the current
                        // user's group.
                        List<Integer> timeRange;
                        if (SmartMatchField.paperDrawDate == matchCondition.getField()) {
                            timeRange = smartMatchSpecialProperties.getSpecialConfigForSmartMatchPaperDrawDateTimeRange(userInfoHolder.get().getGroupId()).orElse(matchCondition.getField().getTimeRange());
                        } else {
                            timeRange = matchCondition.getField().getTimeRange();
                        }
                        Optional<String> checkTimestampFieldResult = SmartMatchField.checkTimestampFieldTypeValue(matchCondition.getField(), matchCondition.getTimeMode(), matchCondition.getValueList(), timeRange);
                        if (checkTimestampFieldResult.isPresent()) {
                            throw new ConfigCreateException(checkTimestampFieldResult.get());
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean checkVirtualIssueConfig(MsConfigBean msConfigBean) {
        // Auto-invoicing rules need a non-blank seller tax number.
        if (StringUtils.isBlank(msConfigBean.getSellerTaxNo())) {
            throw new ConfigCreateException("自动开票规则配置， 销方税号不能为空.");
        }
        return true;
    }

    private boolean checkDiscountRateConfig(MsConfigBean msConfigBean) {
        // Discount items: at least one and at most 10, each with at least two values, a positive
        // whole day count first and a discount second.
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        logger.info("checkDiscountRateConfig---msConfigItemBeanList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigItemBeanList));
        if(CollectionUtils.isEmpty(msConfigItemBeanList)) {
            throw new ConfigCreateException("折扣率信息不能为空,回款周期和折扣率必填");
        } else {
            //判断数组长度
            if(msConfigItemBeanList.stream().map(MsConfigItemBean::getConfigItemValue).anyMatch(it -> {
                return CollectionUtils.isEmpty(it) || it.size() <2;
            })) {
                throw new ConfigCreateException("折扣率信息不能为空,回款周期和折扣率必填");
            }
            /**
             * 规则:
             * 1: 回款周期天数：必填，大于0的整数。
             * 2: 折扣率：必填，0到100之间的数字，最多2位小数。
             * 同个配置时，回款周期和折扣率的组合，不能重复
             * 最多支持10条
             */
            if(msConfigItemBeanList.size() > 10) {
                // More than ten day-and-discount pairs for one rule are rejected.
                throw new ConfigCreateException("同个购销对的折扣率配置不能超过10条");
            }
            msConfigItemBeanList.stream().map(it -> it.getConfigItemValue().get(0)).forEach(it -> {
                try {
                    int days = Integer.parseInt(it);
                    if(days <= 0) {
                        throw new NumberFormatException();
                    }
                } catch (Exception e) {
                    throw new ConfigCreateException("回款周期必须为大于0的整数");
                }
            });
            // The discount may be 0 to 100 inclusive with up to 2 decimals; "12.345" and "-1" are
            // rejected. It is still a percentage here; convertDiscountItem divides it by 100
            // later.
            msConfigItemBeanList.stream().map(it -> it.getConfigItemValue().get(1)).forEach(it -> {
                try {
                    BigDecimal discount = new BigDecimal(it);
                    if(discount.compareTo(BigDecimal.ZERO) <0 || discount.compareTo(new BigDecimal(100)) >0 || discount.scale() > 2) {
                        throw new NumberFormatException();
                    }
                } catch (Exception e) {
                    throw new ConfigCreateException("折扣率必须为大于0小于100的数字,最多支持两位小数");
                }
            });
            //判断唯一性
            if(msConfigItemBeanList.stream().map(MsConfigItemBean::getConfigItemValue).map(it ->{

                // Pairs are compared as "days-discount" text, so ["30","1.5"] and ["30","1.50"]
                // count as different.
                return it.get(0) + "-" + it.get(1);

            }).distinct().count() < msConfigItemBeanList.size()){

                throw new ConfigCreateException("唯一性校验,回款周期和折扣率的组合不能重复");
            }
        }
        return true;
    }

    private boolean checkInvoiceSplitConfig(MsConfigBean msConfigBean, String... channels) {
        // Only split rules are checked here; other types pass.
        Integer configType = msConfigBean.getConfigType();
        msConfigBean.getInvoiceType();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(configType);
        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        if (configTypeEnum == ConfigTypeEnum.SPLIT_CONFIG_TYPE) {
            return checkConfigItem(msConfigItemBeans, msConfigBean,  channels);
        }
        return true;
    }

    private boolean checkInvoiceUserConfig(MsConfigBean msConfigBean) {
        // Invoice user items must each have a value list, required metadata fields need a
        // non-empty first value, values may not exceed a positive field length, and at least one
        // value must be non-blank. Items not described in the metadata are neither required nor
        // limited in length.
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        logger.info("checkInvoiceUserConfig---msConfigItemBeanList:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigItemBeanList));
        if(CollectionUtils.isEmpty(msConfigItemBeanList)) {
             throw new ConfigCreateException("票面人员信息不能为空.");
        } else {
            MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
            msMataDataQueryRequest.setObjCode("invoiceMemberInfoConfig");
            msMataDataQueryRequest.setObjType(msConfigBean.getSalesbillType());
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(msMataDataQueryRequest);
            if(CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
                throw new ConfigCreateException("票面人员校验信息加载失败.");
            }
            Map<String, MsBusinessObjMetadataBean> validateFieldLengthMap = Maps.newHashMap();
            msBusinessObjMetadataBeanList.forEach(item -> {
                MsBusinessObjMetadataBean item2 = validateFieldLengthMap.put(item.getFieldName(), item);
            });
            logger.info("checkInvoiceUserConfig---validateFieldLengthMap:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(validateFieldLengthMap));
            int flag = 0;
            for(MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
                //校验字段长度的
                MsBusinessObjMetadataBean item = validateFieldLengthMap.get(msConfigItemBean.getConfigItemName());
                Integer fieldLength = item==null?0:item.getFieldLength();
                fieldLength = fieldLength==null?0:fieldLength;
                if(CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())){
                    throw new ConfigCreateException("票面人员信息不能为空.");
                }

                String fieldValue = msConfigItemBean.getConfigItemValue().get(0);
                logger.info("checkInvoiceUserConfig---fieldName:{},fieldValue:{}, length:{}, validateLength:{}", msConfigItemBean.getConfigItemName(), fieldValue.length(), fieldValue, fieldLength);
                // A required field fails on an empty first value; blanks made of spaces pass this
                // test but do not count toward flag.
                if(item != null && item.getFieldRequired() != null && item.getFieldRequired() == 1 && StringUtils.isEmpty(fieldValue)){
                    throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】不能为空");
                }
                if(StringUtils.isNotBlank(fieldValue)){
                    flag++;
                    if(fieldLength > 0 && fieldValue.length() > fieldLength) {
                        throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】长度不能大于" + fieldLength);
                    }
                }
            }
            if(flag==0){
                throw new ConfigCreateException("票面人员信息所有字段不可都为空");
            }
        }
        return true;
    }

    private boolean checkSysConfig(MsConfigBean msConfigBean) {
        // System rules need items, and every ArFindGoodsPriority value must be a valid
        // ArFindGoodsPriority constant.
        List<MsConfigItemBean> itemList = msConfigBean.getItemList();
        if (CollectionUtils.isEmpty(itemList)) {
            throw new ConfigCreateException("配置项不能为空.");
        }
        itemList.forEach(item -> {
            if (SysConfigItem.ArFindGoodsPriority.getValue().equals(item.getConfigItemName())) {
                List<String> configItemValue = item.getConfigItemValue();
                if (CollectionUtils.isEmpty(configItemValue) || configItemValue.stream().anyMatch(t -> !com.calnelor.seller.config.client.constant.ValueEnum.isValid(ArFindGoodsPriority.class, t))) {
                    throw new ConfigCreateException(String.format("【%s】配置不合法", SysConfigItem.ArFindGoodsPriority.getDescription()));
                }
            }
        });
        return true;
    }

    private boolean checkConfigItemRequired(MsConfigBean msConfigBean) {
        // Throws ConfigItemRequiredException for the first item whose value list is empty, unless
        // its name is in the optional list. A list holding one empty string counts as present. The
        // message uses the display name, then a fixed name for splitFiledList or
        // invoiceRemarkFiledList, then a generic word.
        List<String> unRequiredFiledList = unRequiredFiledList();
        logger.info("unRequiredFiledList {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(unRequiredFiledList));
        List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
        for(MsConfigItemBean msConfigItemBean : msConfigItemBeanList){
            String fieldName = msConfigItemBean.getConfigItemName();
            List<String> itemValue = msConfigItemBean.getConfigItemValue();
            /** 配置是否必填 */
            if (StringUtils.isNotEmpty(msConfigBean.getTaxInvoiceSource())
                    && TaxInvoiceSource.QD.getValue().equals(msConfigBean.getTaxInvoiceSource())) {
                // QD sources make the limit, row count and, for electronic types, sales list items
                // optional.
                unRequiredFiledList.add("invoiceLimit");
                unRequiredFiledList.add("invoiceItemMaxRow");
                InvoiceTypeEnum invoiceType = ValueEnum.getEnumByValue(InvoiceTypeEnum.class, msConfigBean.getInvoiceType()).
                        orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
                if (invoiceType == InvoiceTypeEnum.ELECTRONIC || invoiceType == InvoiceTypeEnum.ELECTRIC_SPECIAL_INVOICE) {
                    unRequiredFiledList.add("saleListOption");
                    unRequiredFiledList.add("salesListMaxRow");
                }
                // An empty invoiceLimit on a QD rule is set to 99999999999.99 in place, so later
                // checks and the insert see that value.
                if (fieldName.equals("invoiceLimit")) {
                    if(CollectionUtils.isEmpty(itemValue)||StringUtils.isEmpty(itemValue.get(0))){
                        if (itemValue == null) {
                            itemValue = new ArrayList<>();
                        }
                        itemValue.clear();
                        itemValue.add("99999999999.99");
                        msConfigItemBean.setConfigItemValue(itemValue);
                    }
                }
            }
            if(!unRequiredFiledList.contains(fieldName)){ /** 非可以为空过滤 */
                if(CollectionUtils.isEmpty(itemValue)){
                    String configItemDisplayName = msConfigItemBean.getConfigItemDisplayName();
                    if(StringUtils.isEmpty(configItemDisplayName)){
                        if("splitFiledList".equals(fieldName)){
                            configItemDisplayName = "拆分字段";
                        } else if("invoiceRemarkFiledList".equals(fieldName)){
                            configItemDisplayName = "备注字段";
                        }
                    }
                    if(StringUtils.isEmpty(configItemDisplayName)){
                        configItemDisplayName = "配置";
                    }

                    logger.info("not empty check fieldName {} itemValue {}", fieldName, itemValue);
                    final ConfigItemRequiredException configItemRequiredException = new ConfigItemRequiredException();
                    String message = String.format(configItemRequiredException.getMessage(), configItemDisplayName );
                    throw new ConfigItemRequiredException(message);
                }
            }
        }
        return true;
    }


    /**
    *   非必填字段列表
    */
    private List<String> unRequiredFiledList( ) {

        // Optional field names are the metadata field names of the first active template with code
        // unRequiredFiledsList; none found gives an empty list.
        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo("unRequiredFiledsList").andStatusEqualTo(1);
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
        return cfgTemplateObjMetadataEntities.stream().filter(Objects::nonNull)
                .map(CfgTemplateObjMetadataEntity::getFieldName)
                .collect(Collectors.toList());

    }

    /**
     * Compares a limit with the tax device's single-invoice limit, only for AR split rules with a
     * seller tax number and a non-QD source. The group comes from the current user, 1 when none. A
     * missing device limit skips the check.
     */
    private void checkLimitAmt(MsConfigBean tmp, String value) {
        logger.info("checkLimitAmt--tmp:{} value:{}",tmp,value);
        if (StringUtils.isNotEmpty(tmp.getTaxInvoiceSource()) && TaxInvoiceSource.QD.getValue().equals(tmp.getTaxInvoiceSource())) {
            return;
        }
        // 销项且拆票开启开票限额校验
        if (!CommonTools.isEmpty(tmp.getSellerTaxNo()) && ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().intValue() == tmp.getConfigType().intValue() && BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(tmp.getBusinessBillType())) {
            Long groupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(1L);
            // 单张开票限额
            final BigDecimal singleAmountLimit =  this.getSingleAmountLimit(tmp,groupId);
            logger.info("税检的限额大小:{}",singleAmountLimit);
            // 是否含税
            boolean taxInclusive = tmp.getItemList().stream().filter(x -> "priceMethod".equalsIgnoreCase(x.getConfigItemName()))
                    .findFirst().map(x -> CollectionUtils.isNotEmpty(x.getConfigItemValue()) && x.getConfigItemValue().contains("1"))
                    .orElse(false);
            // With priceMethod containing "1" the allowed maximum is the device limit times 1.13;
            // example: limit 100000 allows up to 113000.00, so 113000.01 is rejected.
            Tuple2<BigDecimal, String> limit = null;
            if (Objects.nonNull(singleAmountLimit)) {
                limit = new io.vavr.Tuple2<>(singleAmountLimit, "税盘");
            }

            if (limit != null) {
                checkLimit(tmp, taxInclusive, limit._2, value, limit._1, taxInclusive ? limit._1.multiply(new BigDecimal("1.13")) : limit._1);
            }
        }
    }

    /**
     * Applies only to the listed invoice types; the value must be above 0 and at most maxLimit,
     * and non-numeric text throws NumberFormatException. The message shows both the device limit
     * and the maximum.
     */
    private void checkLimit(MsConfigBean tmp, boolean taxInclusive, String company, String actualValue, BigDecimal limit, BigDecimal maxLimit) {
        if (InvoiceType.NORMAL.value().equals(tmp.getInvoiceType()) || InvoiceType.SPECIAL.value().equals(tmp.getInvoiceType()) || InvoiceType.ELECTRONIC.value().equals(tmp.getInvoiceType()) || InvoiceType.NORMAL_ROLL.value().equals(tmp.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(tmp.getInvoiceType())) {
            BigDecimal decimalValue = new BigDecimal(actualValue);
            //开票限额必须大于0
            if (decimalValue.compareTo(BigDecimal.ZERO) != 1) {
                logger.info("开票限额只能大于0");
                throw new RuntimeException("开票限额只能大于0");
            }
            //开票限额不能超过限额
            if (decimalValue.compareTo(maxLimit) == 1) {
                StringBuilder msg = new StringBuilder("开票限额不能超过当前");
                msg.append(company).append("的开票限额，限额为【").append(limit.toPlainString());
                msg.append("】，可支持的最大").append(!taxInclusive ? "不" : "").append("含税限额为【").append(maxLimit.toPlainString());
                msg.append("】，实际传入").append(!taxInclusive ? "不" : "").append("含税限额为【").append(decimalValue.toPlainString()).append("】");
                logger.info(msg.toString());
                throw new RuntimeException(msg.toString());
            }
        }
    }

    /**
     * Takes the most recently updated qualification for the seller tax number and returns the
     * single-invoice limit of its first entry whose invoice type equals the rule's; null when the
     * call fails, its code is not "1" or nothing matches.
     */
    @Nullable
    public BigDecimal getSingleAmountLimit(MsConfigBean tmp, Long groupId) {
        Optional<LimitInfo> limitInfoOptional = Optional.empty();
        RestDeviceQualificationRequest request = RestDeviceQualificationRequest.builder()
                .taxCodes(tmp.getSellerTaxNo())
                .build();
        logger.info("deviceApiProxy.getDeviceQualifications-params {},{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(request),groupId);
        QueryDeviceQualificationsResponse deviceQualifications = deviceApiProxy.getDeviceQualifications(request,groupId);
        logger.info("deviceApiProxy.getDeviceQualifications-result {}",com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(deviceQualifications));
        if (deviceQualifications != null && "1".equals(deviceQualifications.getCode())) {
            Optional<QualificationInfo> qualificationInfo = Optional.ofNullable(deviceQualifications.getResult())
                    .map(DeviceQualificationsResult::getQualificationList)
                    .map(o -> o.stream().sorted(Comparator.comparing(QualificationInfo::getLastUpdatedAt).reversed()).findFirst())
                    .orElse(Optional.empty());
            if (qualificationInfo.isPresent()) {
                limitInfoOptional = qualificationInfo
                        .map(QualificationInfo::getLimitInfoList)
                        .orElse(Lists.newArrayList())
                        .stream()
                        .filter(limitInfo -> {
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
     * Exact seller tax number and invoice types, active only, limited to the page size (10 by
     * default) with no offset.
     */
    public List<CfgConfigEntity> querConfigList(MsConfigQueryRequest request) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        criteria.andConfigTypeEqualTo(request.getConfigType().byteValue());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteria.andInvoiceTypeIn(request.getInvoiceType());
        criteria.andSellerTaxNoEqualTo(request.getSellerTaxNo());
        example.setLimit(request.getPageSize() == null || request.getPageSize() == 0 ? 10 : request.getPageSize());


        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(example);
        return cfgConfigEntities;
    }


    /**
     * 查询规则配置项
     */
    public List<MsConfigItemBean> queryConfigItemsByConfigs(MsConfigItemBatchQueryRequest request) {
        // Empty ids give an empty list; both the id list and the item-name list filter, with no
        // status filter.
        CfgConfigItemExample cfgConfigItemExample = new CfgConfigItemExample();
        CfgConfigItemExample.Criteria criteria = cfgConfigItemExample.createCriteria();
        List<MsConfigItemBean> result = new ArrayList<>();
        if(CollectionUtils.isEmpty(request.getConfigIds())){
            return result;
        }
        criteria.andConfigIdIn(request.getConfigIds());
        criteria.andConfigItemNameIn(request.getConfigItemName());
        List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);
        for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
            MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
            result.add(msConfigItemBean);
        }
        return result;
    }

    /**
     * 更新配置项
     */
    public int updateConfigItems(List<MsConfigItemBean> items) {
        // Only value and update time are written per item; the result is the total of updated
        // rows.
        int count = 0;
        for (MsConfigItemBean bean: items) {
            CfgConfigItemEntity itemEntity = new CfgConfigItemEntity();
            itemEntity.setConfigItemId(bean.getConfigItemId());
            itemEntity.setConfigItemValue(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(bean.getConfigItemValue()));
            itemEntity.setUpdateTime(new Date());
            count += cfgConfigItemDao.updateByPrimaryKeySelective(itemEntity);
        }
        return count;
    }

    /**
     * 获取邮件规则
     */
    public MsConfigMailRuleResponse pullMailRuleConfig(Long configId) {
        // Returns OK with a null result when the rule has no active mail rule; with several, the
        // first is used after a warning.
        MsConfigMailRuleResponse response = MsConfigMailRuleResponse.builder().build();
        response.setCode(BaseResponse.OK);
        List<CfgConfigMailRuleEntity> entities = queryMailRuleConfig(configId);
        if (CollectionUtils.isEmpty(entities)) {
            response.setResult(null);
            return response;
        }

        if (entities.size() > 1) {
            logger.warn("@pullMailRuleConfig multiple mail rules found, expect 1, found " + entities.size());
        }

        MsConfigMailRule rule = configConverter.convertToMsConfigMailRule(entities.get(0));
        // The phone flags come from the stored address type code.
        rule.setPhonePickBizBillAddress(entities.get(0).getPhoneSendAddressType().intValue() == PhoneSendType.SEND_OF_BILL.code);
        rule.setPhonePickUCAddress( entities.get(0).getPhoneSendAddressType().intValue() == PhoneSendType.SEND_OF_UC.code);

        // Merge fields are the default pair when null and an empty list when empty.
        rule.setEmailMergeFields(Optional.ofNullable(entities.get(0).getEmailMergeFields())
                .map( s -> StringUtils.isEmpty(s) ? new ArrayList<String>() : Lists.newArrayList(s.split(",")))
                .orElse( Lists.newArrayList(new String[]{"sellerTaxNo", "purchaserName"})));

        CfgConfigEntity cfgConfigEntity = cfgConfigDao.selectByPrimaryKey(configId);
        // The business object id is looked up for the current user's group and the rule's sales
        // bill type.
        CfgBusinessObjEntity billType = bizOrderTypeAdapterService.queryMetaObj(Long.valueOf(userInfoHolder.get().getGroupId()), cfgConfigEntity.getSalesbillType());
        if( Objects.nonNull(billType) ){
            rule.setBusinessObjId(billType.getBusinessObjId());
        }

        response.setResult(rule);
        return response;
    }


    private List<CfgConfigMailRuleEntity> queryMailRuleConfig(Long configId) {
        CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
        example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigMailRuleDao.selectByExample(example);
    }

    public Response getSelfConfig(ConfigApiModel request) {
        // OK when the ext DAO counts at least one matching item, failed otherwise.
        int count = cfgConfigExtDao.selectConfigItem(request);
        if( count > 0) {
            return Response.ok("存在");
        }
        return Response.failed("不存在");
    }

    /**
     * Groups and tax numbers may be 0 or empty as wildcards, and tax numbers are constrained only
     * when given; querySettingGroupMergeConfigByARAndAP supplies the ordering.
     */
    private List<CfgConfigEntity> getRuleList(MsConfigQueryRequest request, String orderByClause) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(request, example);
        Optional.ofNullable(request.getSellerGroupId()).ifPresent(r -> criteria.andSellerGroupIdIn(Lists.newArrayList(0L, request.getSellerGroupId())));
        Optional.ofNullable(request.getPurchaserGroupId()).ifPresent(r -> criteria.andPurchaserGroupIdIn(Lists.newArrayList(0L, request.getPurchaserGroupId())));
        if (!StringUtils.isBlank(request.getSellerTaxNo())) {
            criteria.andSellerTaxNoIn(StringUtils.isBlank(request.getSellerTaxNo()) ? Lists.newArrayList("") : Lists.newArrayList("", request.getSellerTaxNo()));
        }
        if (!StringUtils.isBlank(request.getPurchaserTaxNo())) {
            criteria.andPurchaserTaxNoIn(StringUtils.isBlank(request.getPurchaserTaxNo()) ? Lists.newArrayList("") : Lists.newArrayList("", request.getPurchaserTaxNo()));
        }
        example.setOrderByClause(orderByClause);
        return cfgConfigDao.selectByExample(example);
    }

    /**
     * 按主键更新开票人信息
     */
    public int updateIssueUserInfo(CfgIssueUserInfoEntity entity) {
        return cfgIssueUserInfoDao.updateByPrimaryKeySelective(entity);
    }


    public int addIssueUserInfo(CfgIssueUserInfoEntity entity){
        return cfgIssueUserInfoDao.insert(entity);
    }

    /**
     * All four fields must match exactly.
     */
    public CfgIssueUserInfoEntity queryOwnerIssueInfo(Long groupId, String sellerTaxNo, Long userId,Long sysOrgId){
        CfgIssueUserInfoExample query = new CfgIssueUserInfoExample();
        query.createCriteria()
                .andGroupIdEqualTo(groupId)
                .andCompanyTaxNoEqualTo(sellerTaxNo)
                .andUserIdEqualTo(userId)
                .andSysOrgIdEqualTo(sysOrgId);

        CfgIssueUserInfoEntity issueInfo = cfgIssueUserInfoDao.selectOneByExample(query);
        return  issueInfo;
    }

    public Response<List<MsConfigBean>> queryConfigRuleItemListByItemName(MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo) {
        // Item name, item value and seller group are required; the match itself is done by the ext
        // DAO.
        if (StringUtils.isAnyBlank(msConfigQueryRequestWithUserInfo.getItemFiledName(),
                msConfigQueryRequestWithUserInfo.getItemFiledValue())) {
            return Response.failed("配置名称和值均为必填项");
        }
        if (msConfigQueryRequestWithUserInfo.getSellerGroupId() == null) {
            return Response.failed("销方租户id必填项");
        }

        List<CfgConfigEntity> list = cfgConfigExtDao.queryConfigRuleItemListByItemName(msConfigQueryRequestWithUserInfo);

        List<MsConfigBean> result = list.stream().map(ConfigEntityTranslater::convertFromConfigEntity).collect(Collectors.toList());

        return Response.from(Response.OK, "查询成功", result);
    }


    /**
     * Replaces every saleListOption item with one holding the print option; the list is changed in
     * place and must be mutable.
     */
    private List<MsConfigItemTempBean> modifySplitRuleForQd(List<MsConfigItemTempBean> msConfigItemBeans) {
        // 售货清单配置项固定为打印售货清单
        boolean existsSaleListOption = msConfigItemBeans.stream().anyMatch(i -> "saleListOption".equals(i.getConfigItemName()));
        if (existsSaleListOption) {
            msConfigItemBeans.removeAll(msConfigItemBeans.stream().filter(i -> "saleListOption".equals(i.getConfigItemName())).collect(Collectors.toList()));
        }
        MsConfigItemTempBean saleListOption = new MsConfigItemTempBean();
        saleListOption.setConfigItemName("saleListOption");
        saleListOption.setConfigItemValue(Lists.newArrayList(SalesListPrintEnum.PRINT_SALES_LIST.getSalesListOpt()));
        msConfigItemBeans.add(saleListOption);
        return msConfigItemBeans;
    }

    public MsResponse<List<MsConfigBean>> getConfigByTenantId(MsConfigQueryRequest msConfigQueryRequest) {

        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        // Sales bill type and bill type must match exactly; a null in the request is passed to the
        // criteria as it is.
        criteria.andSalesbillTypeEqualTo(msConfigQueryRequest.getSalesbillType())
                .andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType())
                .andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue())
                .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

        // The group filter depends on the business bill type. AR filters by seller group and AP by
        // purchaser group, and any other type is matched without a group filter.
        if (BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())) {
            criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        } else if (BusinessBillType.AP.value().equals(msConfigQueryRequest.getBusinessBillType())) {
            criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        }

        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        // Only the tax numbers of each rule are returned.
        List<MsConfigBean> configBeans = cfgConfigEntities.stream().map(it -> {
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.setSellerTaxNo(it.getSellerTaxNo());
            msConfigBean.setPurchaserTaxNo(it.getPurchaserTaxNo());
            return msConfigBean;
        }).collect(Collectors.toList());

        return MsResponse.ok(configBeans);
    }



    /**
     * 千牛上游查询
     *
     * @param msConfigQueryRequest
     * @return
     */
    public Either<String, List<MsConfigItemBean>> getAllInOneConfigItemList(MsConfigQueryRequest msConfigQueryRequest) {
        // 先根据条件查询出全部配置
        List<CfgConfigEntity> configList = queryAllInOneConfig(msConfigQueryRequest);
        // Only exact matches count; no rule gives an empty list, and this method never returns a
        // left.
        if (CollectionUtils.isEmpty(configList)) {
            return Either.right(Collections.emptyList());
        }
        // 如果有默认配置直接返回（按配置类型匹配默认配置名称）
        Optional<CfgConfigEntity> configOptional =
                configList.stream().filter(r -> StringUtils.equals(r.getConfigName(),
                        msConfigQueryRequest.getConfigType().intValue() == ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().intValue()
                                ? "千牛渠道票面人员" : "千牛渠道开票抬头"))
                        .findFirst();
        // A rule named after the channel default wins; otherwise a single rule supplies the items
        // and several rules give an empty list.
        if (configOptional.isPresent()) {
            return Either.right(queryConfigItemList(configOptional.get()));
        }
        // 默认配置不存在
        if (configList.size() > 1) {
            // 匹配到多个配置项并且没有默认的
            return Either.right(Collections.emptyList());
        }
        return Either.right(queryConfigItemList(configList.get(0)));
    }

    /**
     * 千牛上游查询全部配置
     *
     * @param msConfigQueryRequest
     * @return
     */
    private List<CfgConfigEntity> queryAllInOneConfig(MsConfigQueryRequest msConfigQueryRequest) {

        // Every request field is compared exactly, with nulls passed as they are, and only active
        // rules count.
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();

        // 开票方
        criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        // 开票方纳税人编号
        criteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        criteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        // 收票方
        criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        // 收票方纳税人编号
        criteria.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

        return cfgConfigDao.selectByExample(cfgConfigExample);
    }

    /**
     * 千牛上游查询配置项
     *
     * @param config
     * @return
     */
    private List<MsConfigItemBean> queryConfigItemList(CfgConfigEntity config) {

        // 开票清单查询请求
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        // Items come from queryConfigItemList, with the QD source item appended through
        // buildQDConfigItem.
        request.setConfigId(String.valueOf(config.getConfigId()));
        // 业务规则配置项
        List<MsConfigItemBean> configItemList = queryConfigItemList(request);
        // 拼接国税来源配置项
        buildQDConfigItem(config.getConfigType().intValue(), config.getTaxInvoiceSource(), config.getConfigId())
                .ifPresent(configItemList::add);

        return configItemList;

    }

    public int updateConfigItemValue(Long configItemId, String configItemValue) {
        // The value is stored as given, so the caller must supply the JSON list text the readers
        // of this column expect.
        CfgConfigItemEntity update = new CfgConfigItemEntity();
        update.setConfigItemId(configItemId);
        update.setConfigItemValue(configItemValue);
        return cfgConfigItemDao.updateByPrimaryKeySelective(update);
    }

    /**
     * 查询配置项ID集合
     * @param salesbillTypeList
     * @param configType
     * @param sellerGroupId
     * @return
     */
    public Either<String, List<Long>> queryConfigItemIdList(List<String> salesbillTypeList, Integer configType,
                                                            Long sellerGroupId) {
        // Left when no sales bill types are given, when the tenant has no active rule of the type
        // for them, or when the count of taxInvoiceSource items differs from the count of rules;
        // right holds those items' ids.
        if (CollectionUtils.isEmpty(salesbillTypeList)) { return Either.left("单据类型集合不能为空");}
        List<Long> configIdList = cfgConfigDataService.queryFieldsByCondition(criteria -> criteria
                .andSalesbillTypeIn(salesbillTypeList)
                .andConfigTypeEqualTo(configType.byteValue())
                .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andSellerGroupIdEqualTo(sellerGroupId)
        , Lists.newArrayList("config_id"), CfgConfigEntity::getConfigId);
        if (CollectionUtils.isEmpty(configIdList)) {
            return Either.left("未查询到销项业务规则,请检查是否已入住.");
        }
        List<CfgConfigItemEntity> configItemList = cfgConfigDataService.queryItemByConfigIdList(
                configIdList, "taxInvoiceSource");
        if (CollectionUtils.isEmpty(configItemList) || configItemList.size() != configIdList.size()) {
            return Either.left("存在国税来源配置项为空业务规则, 请检查是否已入住.");
        }
        return Either.right(configItemList.stream()
                .map(CfgConfigItemEntity::getConfigItemId)
                .collect(Collectors.toList()));
    }

    /**
     * 批量修改配置项值
     * @param cfgItemIdList
     * @param configItemValue
     * @return
     */
    public int batchUpdateConfigItemValue(List<Long> cfgItemIdList, String configItemValue) {
        // Writes the same value text to every listed item.
        CfgConfigItemEntity update = new CfgConfigItemEntity();
        update.setConfigItemValue(configItemValue);

        CfgConfigItemExample updateExample = new CfgConfigItemExample();
        updateExample.createCriteria().andConfigItemIdIn(cfgItemIdList);
        return cfgConfigItemDao.updateByExampleSelective(update , updateExample);
    }


    /**
     * 获取是否允许加开查询请求
     * @param msConfigQueryRequest
     * @return
     */
    public Either<String, Boolean> getAllowAddIssuerConfig(MsConfigQueryRequest msConfigQueryRequest) {
        // Decides whether extra issuers are allowed for the seller tax number of the current
        // tenant, using the allowAddIssuer items of system rules. Rules for the company's own tax
        // number that have the item win; otherwise tenant-level rules with no tax number; with
        // neither, or no such item at all, the answer is true.
        logger.info("getAllowAddIssuerConfig request:{}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        // A missing user gives group -1, which checkQueryParam rejects; the bill type defaults to
        // AR.
        Long groupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(-1L);
        String businessBillType =
                Optional.ofNullable(msConfigQueryRequest.getBusinessBillType()).orElse(BusinessBillType.AR.value());
        msConfigQueryRequest.setBusinessBillType(businessBillType);
        msConfigQueryRequest.setSellerGroupId(groupId);
        Optional<String>  strOptional= checkQueryParam(msConfigQueryRequest);
        if (strOptional.isPresent()) {
            return Either.left(strOptional.get());
        }

        // 查询系统配置的配置集合
        List<CfgConfigEntity> configList = querySystemConfigList(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(configList)) {
            // 默认返回true
            return Either.right(true);
        }
        // 批量查询配置项集合
        List<CfgConfigItemEntity> itemList =
                querySystemConfigItemList(configList.stream().map(CfgConfigEntity::getConfigId).distinct().collect(Collectors.toList()));
        // 过滤出allowAddIssuer的配置项
        List<CfgConfigItemEntity> filteredItemList =
                itemList.stream().filter(item -> StringUtils.equals(item.getConfigItemName(), "allowAddIssuer"))
                        .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(filteredItemList)) {
            // 默认返回true
            return Either.right(true);
        }
        // 配置ID去重集合
        Set<Long> configIdSet =
                filteredItemList.stream().map(CfgConfigItemEntity::getConfigId).collect(Collectors.toSet());
        // 过滤后转成map
        Map<Long, CfgConfigItemEntity> itemMap =
                filteredItemList.stream().collect(Collectors.toMap(CfgConfigItemEntity::getConfigId, r -> r, (a, b) -> a));
        // 优先看公司自己配置的
        if (StringUtils.isNotBlank(msConfigQueryRequest.getSellerTaxNo())) {
            // Company-level rules count only when they carry an allowAddIssuer item.
            List<CfgConfigEntity> companyConfigList =
                    configList.stream().filter(r -> StringUtils.equals(msConfigQueryRequest.getSellerTaxNo(),
                            r.getSellerTaxNo()) && configIdSet.contains(r.getConfigId())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(companyConfigList)) {
                return Either.right(isAllowAddIssuerAuth(companyConfigList, itemMap));
            }
        }
        // 租户级别配置的
        List<CfgConfigEntity> groupConfigList =
                configList.stream().filter(r -> StringUtils.equalsAny(r.getSellerTaxNo(), null, "") &&
                        configIdSet.contains(r.getConfigId())).collect(Collectors.toList());
        // Tenant-level rules have a null or empty tax number.
        if (CollectionUtils.isNotEmpty(groupConfigList)) {
            return Either.right(isAllowAddIssuerAuth(groupConfigList, itemMap));
        }
        // 默认返回true
        return Either.right(true);

    }

    /**
     * 判断是否允许加开
     *
     * @param configList
     * @param itemMap
     */
    private boolean isAllowAddIssuerAuth(List<CfgConfigEntity> configList,
                                         Map<Long, CfgConfigItemEntity> itemMap) {
        // 只允许全部为true时返回true
        Set<Boolean> booleanSet = Sets.newHashSet();
        // True only when every rule's first value parses as true; a null value counts as false and
        // a rule missing from the map as true. Example: [true] and [false] give false. The loop
        // stops once both answers have been seen.
        for (CfgConfigEntity config : configList) {
            if (booleanSet.size() > 1) {
                break;
            }
            CfgConfigItemEntity item = itemMap.getOrDefault(config.getConfigId(), null);
            if (null == item) {
                booleanSet.add(true);
                continue;
            }
            booleanSet.add(item.getConfigItemValue() != null &&
                    JSON.parseArray(item.getConfigItemValue(), Boolean.class).get(0));
        }
        if (booleanSet.size() == 1 && booleanSet.contains(true)) {
            return true;
        }
        return false;
    }


    /**
     * Bill type must be AR or AP ignoring case, the seller tax number non-blank and the group
     * above 0.
     */
    private Optional<String> checkQueryParam(MsConfigQueryRequest msConfigQueryRequest) {
        // 业务字据类型
        if (!StringUtils.equalsAnyIgnoreCase(msConfigQueryRequest.getBusinessBillType(),
                BusinessBillType.AR.value() , BusinessBillType.AP.value())) {
            return Optional.of("参数BusinessBillType值只能是【AR、AP】不传默认为空字符串");
        }
        // 出票方纳税人编号
        if (StringUtils.isBlank(msConfigQueryRequest.getSellerTaxNo())) {
            return Optional.of("参数SellerTaxNo不能为空");
        }
        // 租户ID
        if (msConfigQueryRequest.getSellerGroupId() <= 0L) {
            return Optional.of("租户Id获取失败，请重新登录操作");
        }
        return Optional.empty();
    }


    /**
     * 查询系统配置被使用的配置集合
     *
     * @param msConfigQueryRequest
     * @return
     */
    private List<CfgConfigEntity> querySystemConfigList(MsConfigQueryRequest msConfigQueryRequest) {
        // Covers both the company's own rules and the tenant-level ones with an empty tax number.
        CfgConfigExample configExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = configExample.createCriteria();
        // 租户
        criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        // 包含公司的和租户的
        criteria.andSellerTaxNoIn(Lists.newArrayList(msConfigQueryRequest.getSellerTaxNo(), ""));
        criteria.andConfigTypeEqualTo(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().byteValue());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
        return cfgConfigDao.selectByExample(configExample);
    }

    /**
     * 批量查询系统配置项集合
     *
     * @param configIdList 配置ID集合
     * @return
     */
    private List<CfgConfigItemEntity> querySystemConfigItemList(List<Long> configIdList) {
        // Returns all items of the rules, whatever their status.
        if (CollectionUtils.isEmpty(configIdList)) {
            return Lists.newArrayList();
        }
        CfgConfigItemExample configItemExample = new CfgConfigItemExample();
        CfgConfigItemExample.Criteria criteria = configItemExample.createCriteria();
        criteria.andConfigIdIn(configIdList);
        return cfgConfigItemDao.selectByExample(configItemExample);
    }


    /**
     * 根据入参类型转换value值。
     *
     * @param configItemValue
     * @param purchaserTaxNo
     * @return
     */
    private String dealRedConfirmMatchStrategyConfigValue(String configItemValue, Long purchaserGroupId , String purchaserTaxNo) {
        // For each authTaxPeriod condition in RANGE mode, replaces the month offsets with months
        // counted back from the buyer's current tax period, formatted with the field's pattern;
        // example: period P and [3, 0] give [P minus 3 months, P]. Without a period from
        // deviceApiProxy the offsets stay; a blank purchaser tax number throws. Blank input is
        // returned unchanged.
        if (StringUtils.isBlank(configItemValue)) {
            return configItemValue;
        }
        List<RedConfirmMatchRuleDTO.MainMatchCondition> list = io.geewit.web.utils.JsonUtils.toList(configItemValue, RedConfirmMatchRuleDTO.MainMatchCondition.class);
        List<RedConfirmMatchRuleDTO.MainMatchCondition> resultList = list.stream().peek(r -> {
            if (MainMatchField.authTaxPeriod == r.getField() &&
                    MatchTimeMode.RANGE.getValue().equals(r.getTimeMode())) {
                if (StringUtils.isBlank(purchaserTaxNo)) {
                    throw new RuntimeException(String.format("%s转换处理，购方税号不能为空", MainMatchField.authTaxPeriod.getDescription()));
                }
                // deviceApiProxy is called once for each matching condition.
                String taxPeriod = deviceApiProxy.queryBuyerTaxPeriod(purchaserGroupId, purchaserTaxNo);
                if (Objects.nonNull(taxPeriod)) {
                    DateTimeFormatter dateTimeFormatter =
                            DateTimeFormatter.ofPattern(MainMatchField.authTaxPeriod.getMonthPattern());
                    YearMonth yearMonth = YearMonth.parse(taxPeriod , dateTimeFormatter);
                    String first = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(0))).format(dateTimeFormatter);
                    String second = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(1))).format(dateTimeFormatter);
                    r.setValueList(Lists.newArrayList(first , second));
                }
            }
        }).collect(Collectors.toList());
        return io.geewit.web.utils.JsonUtils.toJson(resultList);
    }

    /**
     * 转换
     *
     * @param configItemValue
     * @param purchaserGroupId
     * @param purchaserTaxNo
     * @return
     */
    private String dealSmartMatchFindRuleConfigValue(String configItemValue, Long purchaserGroupId ,
                                                     String purchaserTaxNo) {
        // Same tax-period rewrite for smart-match conditions, with the pattern taken from
        // MainMatchField.authTaxPeriod.
        if (StringUtils.isBlank(configItemValue)) {
            return configItemValue;
        }
        List<SmartMatchRuleDTO.SmartMatchCondition> list = io.geewit.web.utils.JsonUtils.toList(configItemValue, SmartMatchRuleDTO
                .SmartMatchCondition.class);
        List<SmartMatchRuleDTO.SmartMatchCondition> resultList =
                list.stream().peek(r -> {
                    if (SmartMatchField.authTaxPeriod == r.getField() &&
                            MatchTimeMode.RANGE.getValue().equals(r.getTimeMode())) {
                        if (StringUtils.isBlank(purchaserTaxNo)) {
                            throw new RuntimeException(String.format("%s转换处理，购方税号不能为空", MainMatchField.authTaxPeriod.getDescription()));
                        }
                        String taxPeriod = deviceApiProxy.queryBuyerTaxPeriod(purchaserGroupId, purchaserTaxNo);
                        if (Objects.nonNull(taxPeriod)) {
                            DateTimeFormatter dateTimeFormatter =
                                    DateTimeFormatter.ofPattern(MainMatchField.authTaxPeriod.getMonthPattern());
                            YearMonth yearMonth = YearMonth.parse(taxPeriod , dateTimeFormatter);
                            String first = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(0))).format(dateTimeFormatter);
                            String second = yearMonth.minusMonths(Integer.parseInt(r.getValueList().get(1))).format(dateTimeFormatter);
                            r.setValueList(Lists.newArrayList(first , second));
                        }
                    }

                    if (MainMatchFieldType.Timestamp == r.getField().getType() &&
                            MatchTimeMode.RANGE.getValue().equals(r.getTimeMode())) {
                        // Day offsets of Timestamp RANGE conditions become epoch milliseconds in
                        // the system zone, from 00:00:00 of the first offset's day to 23:59:59 of
                        // the second's; example [7, 0] spans the start of the day seven days ago
                        // to the last second of today.
                        Long first = LocalDateTime.of(LocalDate.now().minusDays(Integer.parseInt(r.getValueList().get(0))),
                                LocalTime.of(0, 0, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        Long second = LocalDateTime.of(LocalDate.now().minusDays(Integer.parseInt(r.getValueList().get(1))),
                                LocalTime.of(23, 59, 59)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        r.setValueList(Lists.newArrayList(String.valueOf(first) , String.valueOf(second)));
                    }
                }).collect(Collectors.toList());

        return io.geewit.web.utils.JsonUtils.toJson(resultList);

    }


    /**
     * 填充模板默认配置。
     * 对于已经实例化的配置项信息，需要根据模板数据是否有新增字段。
     *
     * @param msConfigItemBeans
     */
    public void fillConfigItemTemplateDefault(List<MsConfigItemBean> msConfigItemBeans) {
        // Appends items for template fields missing from the list, using the metadata default
        // values, for rules whose type maps to the system template; the rule is taken from the
        // first item's config id. The list is changed in place and the new items carry no ids.
        if (CollectionUtils.isEmpty(msConfigItemBeans)){ return;}
        CfgConfigEntity cfgConfigEntity = cfgConfigDao.selectByPrimaryKey(msConfigItemBeans.get(0).getConfigId());
        if (Objects.isNull(cfgConfigEntity)){ return;}
        InitTemplateConfigEnum templateConfigEnum =
                InitTemplateConfigEnum.getTemplateConfigByConfigType(ConfigTypeEnum.of(cfgConfigEntity.getConfigType().intValue()));
        if (InitTemplateConfigEnum.SYSTEM_TEMPLATE != templateConfigEnum) {
            return;
        }
        MsMataDataQueryRequest queryRequest = new MsMataDataQueryRequest();
        queryRequest.setObjCode(templateConfigEnum.getObjCode());
        queryRequest.setGroupId(userInfoHolder.get().getGroupId());

        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeans = configMetaDataService.queryEffectiveMetaDataList(
                queryRequest, userInfoHolder.get().getGroupId());
        List<String> configItemNameList =
                msConfigItemBeans.stream().map(MsConfigItemBean::getConfigItemName).collect(Collectors.toList());
        for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeans) {
            // 跳过已经存在的配置。
            if (configItemNameList.contains(msBusinessObjMetadataBean.getFieldName())) {
                // Fields already present keep their submitted values.
                continue;
            }
            MsConfigItemBean item = new MsConfigItemBean();
            item.setConfigItemName(msBusinessObjMetadataBean.getFieldName());
            item.setConfigItemDisplayName(msBusinessObjMetadataBean.getFieldDisplayName());
            item.setConfigItemValue(msBusinessObjMetadataBean.getFieldDefaultValue());
            msConfigItemBeans.add(item);
        }
    }
}

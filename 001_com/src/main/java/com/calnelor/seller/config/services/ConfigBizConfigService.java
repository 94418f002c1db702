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

/**
 * Creates, updates and deletes configuration rules together with their items, bill attributes,
 * mail rule tasks and scheduler jobs.
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    public static final String AUTO_MAKEOUT_SUFFIX = "-AutoMakeout";

    public static final String RED_FLUSH_SUFFIX = "-RedFlush";

    public static final String ALI_QIAN_NIU = "qianniu";

    private final CfgConfigDao cfgConfigDao;
    private final CfgConfigItemDao cfgConfigItemDao;
    private final CfgConfigTempDao cfgConfigTempDao;

    private final CfgConfigItemTempDao cfgConfigItemTempDao;
    private final IDGenerator generator;
    private final CfgTemplateObjDao cfgTemplateObjDao;
    private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    private final ConfigItemExtDao configItemExtDao;
    private final CfgConfigExtDao cfgConfigExtDao;
    private final ConfigMetaDataService configMetaDataService;
    private final ConfigMatchParserImpl configMatchParserImpl;

    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;

    //邮件规则
    private final CfgConfigMailRuleDao  cfgConfigMailRuleDao;
    //定时任务
    private final CfgConfigJobDao cfgConfigJobDao;

    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final CasmClient casmClient;


    private final UserCenterController userCenterController;

    private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

    private final SysInfoRuleParser sysInfoRuleParser;


    private final DeviceApiProxy deviceApiProxy;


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
    public static final String AUTO_MAKEOUT_JOB = "virtualInvoiceAutoSplitAndMakeoutJob";
    public static final String AUTO_REDFLUSH_JOB = "virtualInvoiceAutoRedFlushJob";


    @Autowired
    DingDingUtils dingDingUtils;

    @Autowired
    TaxInvoiceQuotaInfoService taxInvoiceQuotaInfoService;


    private static final String QIAN_NIU_CHANNEL_INVOICER_INFO = "千牛渠道票面人员";
    private static final String QIAN_NIU_CHANNEL_TITLE = "千牛渠道开票抬头";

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
     * Soft-deletes rules by moving them from NORMAL to DELETE status and removes their scheduler
     * jobs. Returns 1 on success; a count mismatch throws, so the whole transaction rolls back.
     */
    @Transactional(rollbackFor = Exception.class)
    public int  deleteCfgConfig(MsConfigDeleteRequstWithUserInfo msConfigDeleteRequest, Long userId) throws IOException {

        List<Long> configIdList = msConfigDeleteRequest.getConfigIdList();
        // A null or empty list does nothing and still reports success.
        if (CollectionUtils.isEmpty(configIdList)) {
            return 1;
        }

        // Nulls and duplicates are dropped so the list size matches the rows that can change. For
        // example, [5, 5, null] becomes [5], and exactly one updated row is then expected.
        configIdList = configIdList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());

        CfgConfigExtExample cfgConfigExtExample = new CfgConfigExtExample();
        cfgConfigExtExample.setConfigIdList(configIdList);
        cfgConfigExtExample.setPreStatus(StatusEnum.NORMAL.getStatus());
        cfgConfigExtExample.setAfterStatus(StatusEnum.DELETE.getStatus());
        // The example carries the caller's id as createUser, together with the NORMAL pre-status.
        cfgConfigExtExample.setCreateUser(userId);
        cfgConfigExtExample.setUpdateTime(new Timestamp(System.currentTimeMillis()));

        // Job cleanup runs before the count check below, so scheduler jobs are removed even when
        // that check then throws. The rollback undoes only database writes, not calls already made
        // to the scheduler admin.
        int affected = cfgConfigExtDao.deleteCfgConfigEntityByIds(cfgConfigExtExample);
        //删除调度中心
        deleteXxlJob(configIdList);

        // Fewer rows than ids means some id did not match the example; the exception rolls back
        // the status change.
        if (affected != configIdList.size()) {
            throw new RuntimeException("删除规则失败.");
        }
        return 1;
    }

    /**
     * Marks the NORMAL jobs of auto-invoicing rules as DELETE and removes each one from the
     * XXL-JOB admin. Rules of any other type are skipped.
     */
    private void deleteXxlJob(List<Long> configIdList) throws IOException {
        //删除定时任务
            CfgConfigExample cfgConfigExample = new CfgConfigExample();
            cfgConfigExample.createCriteria().andConfigIdIn(configIdList);
            // The lookup has no status filter, so it still finds rules just set to DELETE in the
            // same transaction.
            List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
            // configType is compared through its string form. A null type becomes "null", and
            // parseInt then throws NumberFormatException.
            List<CfgConfigEntity> targetConfigs = cfgConfigEntities.stream().filter(a ->
                    ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(Integer.parseInt(String.valueOf(a.getConfigType())))).collect(Collectors.toList());
            if(CollectionUtils.isEmpty(targetConfigs)){
                return;
            }
            List<Long> cfgIds = targetConfigs.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
            CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
            cfgConfigJobExample.createCriteria().andConfigIdIn(cfgIds).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
            List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
            // One login before the loop serves every deleteJob call. It runs even when no active
            // job rows are found.
            XxlJobUtil.login(sellerConfigProperties.getAdminAddresses(), sellerConfigProperties.getXxlUserName(), sellerConfigProperties.getXxlPassword());
            for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
                cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
                // The job row is marked DELETE before the remote delete. An IOException from the
                // admin propagates and rolls back the row updates made so far.
                cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
                XxlJobUtil.deleteJob(sellerConfigProperties.getAdminAddresses(), cfgConfigJobEntity.getJobId());
            }
    }

    /**
     * Validates and saves one rule built from the first bean in the request, then its items, mail
     * task, scheduler job and bill attributes. Validation failures return a failed Response;
     * failures after saving throw, so the transaction rolls back.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response addCfgConfig(MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo, String... channels){

        // Starts as failed so that every early return below reports failure with its message.
        Response response = Response.failed("");

		List<MsConfigBean> msConfigBeanList = msConfigAddRequestWithUserInfo.getItemDTOList();
		if (CollectionUtils.isEmpty(msConfigBeanList)) {
			response.setMessage("规则配置项不能为空.");
			return response;
		}

        // Only the first bean is used; any further beans in the list are ignored. A null
        // sellerTaxNo becomes one empty entry. Entries are trimmed and deduplicated, so "A, B,A"
        // counts as two tax numbers, while "A,A" counts as one and continues below with the string
        // unchanged.
        MsConfigBean msConfigBean = msConfigBeanList.get(0);
		//销方税号可逗号分隔，多税号仅支持自动开票配置
        List<String> sellerTaxList = Arrays.stream(Optional.ofNullable(msConfigBean.getSellerTaxNo()).orElse("").split(",")).map(String::trim)
                .distinct().collect(Collectors.toList());
        if (sellerTaxList.size() > 1) {
        	if (!ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
        		response.setMessage("非自动开票配置规则，sellerTaxNo暂不支持多税号参数配置.");
        		return response;
			}
            // 多税号的自动开票配置
		   MsCommonUserInfo userInfo = msConfigAddRequestWithUserInfo.getUserInfo();
        	// The multi-tax-number path returns here and skips every check and save step below.
        	return addAutoVirtualIssueConfig(msConfigBean,userInfo);
        }


        //拆票规则：校验国税发票来源
        if (Objects.equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType(), msConfigBean.getConfigType())) {

            if (StringUtils.isEmpty(msConfigBean.getTaxInvoiceSource())) {
                response.setMessage("国税发票来源不能为空.");
                return response;
            }

            // The value must equal the value of one TaxInvoiceSource constant.
            if (Arrays.stream(TaxInvoiceSource.values()).noneMatch(it -> it.getValue().equals(msConfigBean.getTaxInvoiceSource()))) {
                response.setMessage("国税发票来源枚举范围是 qd 或者 sk");
                return response;
            }
            getInvoiceLimit(msConfigAddRequestWithUserInfo.getUserInfo().getGroupId(), msConfigBean);
        }

        // Auto-invoicing rules are forced to AR and discount rules to AP, overriding the request
        // value, before the AR/AP check below.
        if (ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        }

        if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType());
        }

        String businessBillType = msConfigBean.getBusinessBillType();
        // Any other rule type must already carry AR or AP.
        if (!BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(businessBillType) &&
                !BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(businessBillType)) {
            response.setMessage(ConfigErrorEnum.CONFIG_META_DATA_CHECK_ERROR.message());
            return response;
        }

        MsCommonUserInfo userInfo = msConfigAddRequestWithUserInfo.getUserInfo();

        //AR
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            // The caller's group becomes the seller group for AR rules and the purchaser group for
            // AP rules.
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
            // Only new rules (configId null or 0) are checked here. A discount rule takes the id
            // returned by the lookup on group, purchaser and seller tax numbers, so an existing
            // one is updated instead of rejected. Other types are rejected if a matching rule
            // exists.
            if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
                msConfigBean.setConfigId(queryConfigService.queryConfigId(userInfo.getGroupId(), msConfigBean.getPurchaserTaxNo(), msConfigBean.getSellerTaxNo()));
                logger.info("msConfigBean.getConfigId()==========>{}", msConfigBean.getConfigId());
            } else {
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

        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            //校验操作属性数据一致性
            Optional<String> checkDiffResult = checkEmailRuleEmailSameItem(msConfigBean);
            if (checkDiffResult.isPresent()) {
                response.setMessage(checkDiffResult.get());
                return response;
            }
        }

        Long configId = addOrUpdateCfgConfig(msConfigBean, userInfo);
        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        // This is true when the saved id equals the bean's configId, which includes a discount
        // rule whose id the lookup above filled in.
        boolean isUpdateOperation = configId.equals(msConfigBean.getConfigId());
        int configType = msConfigBean.getConfigType();
        if(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType() == configType){
           // The call goes through the Spring proxy rather than this, so the annotations on that
           // method take effect; a plain self-call bypasses the proxy. AopContext.currentProxy
           // needs proxy exposure enabled and otherwise throws IllegalStateException.
           ConfigBizConfigService proxy = ((ConfigBizConfigService) AopContext.currentProxy());
           try {
                proxy.addOrUpdateMailRuleConfigAndRegisterTask(configId, msConfigBean, userInfo, isUpdateOperation);
            } catch (Exception e) {
                logger.error("@addCfgConfig.addMailRuleConfigAndRegisterTask error : ", e);
               // Any failure becomes a RuntimeException, which rolls back the rule saved above.
               throw new RuntimeException("保存邮件规则出现异常");
            }
            // This OK status is replaced by the scheduler step below.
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
            // On update, discount items go through updateConfigItemByConfigId. Other types lose
            // all existing items here and get the request items re-added below, so an empty item
            // list leaves the rule with none.
            if (ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
                updateConfigItemByConfigId(configId, msConfigItemBeans, channels);
            } else {
                configItemExtDao.deleteConfigItemByConfigId(configId);
            }
        }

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
            // The result replaces response. On IOException the exception is only printed, and
            // response keeps its earlier value, which then reaches the Fail check below.
            response = handleVirtualInvoiceAutoConfig(msConfigBean, Lists.newArrayList(configId));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Response.Fail.equals(response.getCode())) {
            // Throwing here rolls back the rule and items already written in this transaction.
            throw new TipsException(response.getMessage());
        }

        response.setCode(Response.OK);
        response.setMessage("添加成功.");

        // Bill attributes are written last, only after the scheduler step has not failed.
        if (isUpdateOperation) {
            updateConfigBizBillAttributes(configId, msConfigBean);
        } else {
            addConfigBizBillAttributes(configId, msConfigBean);
        }

        response.setCode(Response.OK);
        response.setMessage("添加成功.");
        response.setResult(configId);
        return response;
    }

}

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

/**
 * Saves and deletes business configurations, including mail rule handling and
 * the cleanup of scheduled XXL jobs.
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);
    public static final String AUTO_MAKEOUT_SUFFIX = "-AutoMakeout";
    public static final String RED_FLUSH_SUFFIX = "-RedFlush";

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

    private final CfgConfigMailRuleDao cfgConfigMailRuleDao;

    private final ConfigMailRuleService configMailRuleService;

    private final CfgConfigJobDao cfgConfigJobDao;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final CasmClient casmClient;

    private final UserCenterController userCenterController;

    private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

    private final SysInfoRuleParser sysInfoRuleParser;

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

    public static final String AUTO_MAKEOUT_JOB = "virtualInvoiceAutoSplitAndMakeoutJob";
    public static final String AUTO_REDFLUSH_JOB = "virtualInvoiceAutoRedFlushJob";

    @Value("${xxl.job.admin.addresses:http\\://localhost:8080/xxl-job-admin}")
    private String adminAddresses;

    @Value("${xxl.job.admin.userName:admin}")
    private String xxlUserName;

    @Value("${xxl.job.admin.password:123456}")
    private String xxlPassword;

    @Value("${mail.template.no:AUTO_INVOICE_MAIL}")
    private String mailTemplateNo;

    @Value("${default.sales.list.max.row:0}")
    private int DEFAULT_SALES_LOW_LIST_MAX_ROW;

    @Value("${elec.sales.list.max.row:2000}")
    private int ELEC_SALES_UP_LIST_MAX_ROW;
    
    @Value("${hx.bw.sales.list.max.row:2000}")
    private int HX_BW_SALES_UP_LIST_MAX_ROW;

    /**
     * Soft-deletes the given configs in one transaction. An empty or null id list returns 1
     * without touching anything. Mail rule tasks are cancelled before the status change, and XXL
     * jobs are removed after it.
     */
    @Transactional(rollbackFor = {Exception.class})
    public int deleteCfgConfig(MsConfigDeleteRequstWithUserInfo msConfigDeleteRequest, Long userId) throws IOException {
        List<Long> configIdList = msConfigDeleteRequest.getConfigIdList();
        if (CollectionUtils.isEmpty(configIdList)) {
            return 1;
        }
        // Nulls and repeats are dropped so the list size can be compared with the updated row
        // count below. Without this, ids [5, 5] would expect 2 rows when only 1 can change.
        configIdList = configIdList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        // Only a mail rule delete request cancels the active mail push tasks of these configs.
        if (msConfigDeleteRequest.getConfigType() == ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType()) {
            List<CfgConfigMailRuleEntity> preCancelMailCfgs = this.getPreCancelMailCfgs(configIdList);
            configMailRuleService.cancelMailService(preCancelMailCfgs, userId);
        }
        CfgConfigExtExample cfgConfigExtExample = new CfgConfigExtExample();
        cfgConfigExtExample.setConfigIdList(configIdList);
        cfgConfigExtExample.setPreStatus(StatusEnum.NORMAL.getStatus());
        // 把配置状态设为已删除
        cfgConfigExtExample.setAfterStatus(StatusEnum.DELETE.getStatus());
        cfgConfigExtExample.setCreateUser(userId);
        cfgConfigExtExample.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        // Only rows still in NORMAL status move to DELETE, so an id that is unknown or already
        // deleted adds nothing to the count.
        int affected = cfgConfigExtDao.deleteCfgConfigEntityByIds(cfgConfigExtExample);
        deleteXxlJob(configIdList);
        // Every id must have matched a NORMAL row. With 3 ids and one already deleted, affected is
        // 2 and the whole call throws. The transaction then rolls back its database work,
        // including the job row updates made in deleteXxlJob.
        if (affected != configIdList.size()) {
            throw new RuntimeException("删除规则失败.");
        }
        return 1;
    }

    /**
     * Active mail rule rows for the given configs, used to cancel their push tasks.
     */
    private List<CfgConfigMailRuleEntity> getPreCancelMailCfgs(List<Long> configIdList) {
        CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
        example.createCriteria().andConfigIdIn(configIdList).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigMailRuleDao.selectByExample(example);
    }

    private List<CfgConfigEntity> getConfigs(List<Long> configIdList) {
        CfgConfigExample example = new CfgConfigExample();
        example.createCriteria().andConfigIdIn(configIdList).andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue());
        return cfgConfigDao.selectByExample(example);
    }

    /**
     * Removes the scheduled jobs of virtual invoice auto configs among the given ids. Each active
     * job row is marked DELETE and then deleted from the XXL admin.
     */
    private void deleteXxlJob(List<Long> configIdList) throws IOException{
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        // No status filter here, because the caller has already set these configs to DELETE in the
        // same transaction.
        cfgConfigExample.createCriteria().andConfigIdIn(configIdList);
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        // The config type goes through String.valueOf and parseInt, so the comparison works
        // whatever numeric type the entity holds. A null type becomes "null" and makes parseInt
        // throw.
        List<CfgConfigEntity> targetConfigs = cfgConfigEntities.stream().filter(cfgConfig -> ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType()
                .equals(Integer.parseInt(String.valueOf(cfgConfig.getConfigType())))).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(targetConfigs)) {
            return;
        }
        List<Long> cfgIds = targetConfigs.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
        CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
        cfgConfigJobExample.createCriteria().andConfigIdIn(cfgIds).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
        List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
        // One login serves every delete call in the loop below.
        XxlJobUtil.login(adminAddresses, xxlUserName, xxlPassword);
        for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
            cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
            cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
            XxlJobUtil.deleteJob(adminAddresses, cfgConfigJobEntity.getJobId());
        }
    }

    /**
     * Creates or updates one config with its items, mail rule, auto job settings and bill
     * attributes. Only the first bean in the item list is used; the others are ignored.
     */
    @Transactional(rollbackFor = {Exception.class})
    public Response addCfgConfig(MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo) {
        logger.info("addCfgConfigAndItem msConfigAddRequestWithUserInfo===>{}", JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));
        Response response = Response.failed("");
        List<MsConfigBean> msConfigBeanList = msConfigAddRequestWithUserInfo.getItemDTOList();
        if (CollectionUtils.isEmpty(msConfigBeanList)) {
            response.setMessage("规则配置项不能为空.");
            return response;
        }
        MsConfigBean msConfigBean = msConfigBeanList.get(0);

        // 补齐自动化配置的业务类型
        if (ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType())) {
            // Auto configs are always forced to AR, before the bill type check below, so they pass
            // that check.
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        }

        String businessBillType = msConfigBean.getBusinessBillType();
        if (!BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(businessBillType)
                && !BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(businessBillType)) {
            response.setMessage(ConfigErrorEnum.CONFIG_META_DATA_CHECK_ERROR.message());
            return response;
        }
        MsCommonUserInfo userInfo = msConfigAddRequestWithUserInfo.getUserInfo();
        // The caller's group becomes the seller group for AR and the purchaser group for AP.
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
            msConfigBean.setSellerGroupId(userInfo.getGroupId());
        } else {
            msConfigBean.setPurchaserGroupId(userInfo.getGroupId());
        }

        fillCompanyInfo(msConfigBean, userInfo);

        logger.info("addCfgConfigAndItem msConfigBean2==========>{}", JsonUtils.writeObjectToFastJson(msConfigBean));
        logger.info("msConfigBean.getConfigId()==========>{}", msConfigBean.getConfigId());
        // A null or 0 id means create. The duplicate check runs only then, and a duplicate mail
        // rule is still allowed through.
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
        checkBusinessConfig(msConfigBean);
        checkConfigItemRequired(msConfigBean);
        Long configId = addOrUpdateCfgConfig(msConfigBean, userInfo);

        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        // 处理已存在item
        boolean isUpdateOperation = configId.equals(msConfigBean.getConfigId());
        // Unboxed to int, so a null config type throws here.
        int configType = msConfigBean.getConfigType();
        if (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType() == configType) {
            // The call goes through the Spring proxy so its @Transactional applies; a plain
            // this-call would bypass it. AopContext.currentProxy throws unless proxy exposure is
            // enabled. The method joins this transaction, and the rethrown RuntimeException rolls
            // back the whole save.
            ConfigBizConfigService proxy = (ConfigBizConfigService) AopContext.currentProxy();
            try {
                proxy.addOrUpdateMailRuleConfigAndRegisterTask(configId, msConfigBean, userInfo, isUpdateOperation);
            } catch (Exception e) {
                logger.error("@addCfgConfig.addMailRuleConfigAndRegisterTask error : ", e);
                throw new RuntimeException("保存邮件规则出现异常");
            }
            response.setCode(Response.OK);
            response.setMessage("mail notice configuration saved.");
        }
        // On update all existing items are deleted first and then rebuilt from the request. An
        // update with no items leaves the config with none.
        if (isUpdateOperation) {
            configItemExtDao.deleteConfigItemByConfigId(configId);
        }
        if (!CollectionUtils.isEmpty(msConfigItemBeans)) {
            MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest = new MsConfigItemAddRequestWithUserInfo();
            msConfigItemAddRequest.setItemDTOList(msConfigItemBeans);
            msConfigItemAddRequest.setConfigId(configId);
            msConfigItemAddRequest.setUserInfo(userInfo);
            addCfgConfigItem(msConfigItemAddRequest, msConfigBean);
        }

        //自动化任务
        try {
            // This replaces any earlier response, including the mail rule OK. On IOException the
            // response keeps its earlier value. For non-mail types that is the initial failed
            // response, so the check below throws.
            response = handleVirtualInvoiceAutoConfig(msConfigBean, configId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed auto config result aborts the save and rolls back everything written above.
        if (Response.Fail.equals(response.getCode())) {
            throw new TipsException(response.getMessage());
        }
        response.setCode(Response.OK);
        response.setMessage("添加成功.");

        //业务扩展属性数据
        List<MsConfigBizBillAttribute> attributes = msConfigBean.getAttributes();
        if (!CollectionUtils.isEmpty(attributes)) {
            // Attributes are written only when the request carries some. Existing attributes are
            // updated on update and added on create.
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
        MsConfigMailRule mailRule = msConfigBean.getMailRule();
        logger.info("addOrUpdateMailRuleConfigAndRegisterTask model: {}", StringUtil.describeBean(mailRule));
        CfgConfigMailRuleEntity entity = new CfgConfigMailRuleEntity();
        BeanMapper.copy(mailRule, entity);
        entity.setCreateUser(userInfo.getUserId());
        entity.setCreateTime(new Date());
        entity.setConfigId(configId);
        entity.setPickUcAddress(mailRule.isPickUCAddress());
        // The template comes from mail.template.no, which defaults to AUTO_INVOICE_MAIL.
        entity.setMailTemplateNo(this.mailTemplateNo); // 设置邮件模板
        entity.setStatus(1);
        // 如果为更新操作则 注销原来的推送任务
        if (isUpdateOp) {
            CfgConfigExample cfgExample = new CfgConfigExample();
            cfgExample.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue());
            Long count = cfgConfigDao.countByExample(cfgExample);
            if (0L == count) {
                throw new RuntimeException("更新时没有匹配到任何规则.");
            }

            CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
            example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
            List<CfgConfigMailRuleEntity> list = cfgConfigMailRuleDao.selectByExample(example);
            if (CollectionUtils.isEmpty(list)) {
                throw new RuntimeException("更新时没有匹配到任何邮件规则.");
            }
            // Tasks are cancelled while the rows are still active, before the status update below
            // changes the rows this example selects.
            configMailRuleService.cancelMailService(list, userInfo.getUserId());
            CfgConfigMailRuleEntity update = new CfgConfigMailRuleEntity();
            update.setStatus(ConstantValue.STATUS_DEL); // 设置注销状态
            // Only the status field is written, to every active rule row of this config.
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
        // This returns the id of the newly inserted rule row, not the config id.
        return entity.getId();
    }

}

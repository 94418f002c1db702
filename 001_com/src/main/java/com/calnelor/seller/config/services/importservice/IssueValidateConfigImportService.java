/*
 * Turns one imported issue-validation row into a config bean for the accounts-receivable bill
 * type, and checks the row before it is saved. The shared import flow lives in
 * AbstractImportService; this class supplies its three hooks. buildConfigBean copies the seller,
 * purchaser and naming fields, then stores the limit amount and message template as two config
 * items. It also asks CfgExtDaoService whether a matching config already exists.
 * doIndividualValidation requires a limit amount and rejects a name already used by an active rule
 * of the same type.
 */
package com.calnelor.seller.config.services.importservice;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.IssueValidateConfig;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.daoext.CfgExtDaoService;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service so the import framework can inject it as one
 * AbstractImportService implementation, typed to IssueValidateConfig rows.
 */
@Service
public class IssueValidateConfigImportService extends AbstractImportService<IssueValidateConfig> {

    private static final Logger log = LoggerFactory.getLogger(IssueValidateConfigImportService.class);

    /**
     * Field-injected DAO used here for the existence lookup in buildConfigBean; the constructor's
     * dao argument is passed separately to the parent.
     */
    @Autowired
    private CfgExtDaoService dao;

    /**
     * Used only by doIndividualValidation, to look up existing configs by name.
     */
    @Autowired
    private CfgConfigDao cfgConfigDao;

    /**
     * Takes no state of its own and forwards every dependency to AbstractImportService in the
     * order its constructor declares.
     */
    @Autowired
    public IssueValidateConfigImportService(LocalCacheManager localCacheManager,
                                            DingDingUtils dingDingUtils,
                                            ConfigBizConfigService configBizConfigService,
                                            CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao,
                                            UserInfoHolder<UserInfo> userInfoHolder,
                                            CfgBusinessObjDao cfgBusinessObjDao,
                                            AdapterConfig adapterConfig,
                                            AdapterService adapterService,
                                            UserCenterController userCenterController,
                                            SellerConfigProperties sellerConfigProperties,
                                            CfgExtDaoService dao) {
        super(localCacheManager, dingDingUtils, configBizConfigService, cfgConfigInterfaceExtDao,
                userInfoHolder, cfgBusinessObjDao, adapterConfig, adapterService, userCenterController,
                sellerConfigProperties, dao);
    }

    /**
     * Unlike the person import, the items are built here rather than in buildAdditionalAttribute,
     * so the bean is complete before the existence lookup runs.
     */
    @Override
    protected MsConfigBean buildConfigBean(IssueValidateConfig issueValidateConfig, MsCommonUserInfo userInfo) {
        MsConfigBean configBean = new MsConfigBean();
        // The bill type is fixed to AR, and the config type is fixed to the issue-validation type,
        // whatever the row contains.
        configBean.businessBillType(BusinessBillType.AR.value());
        configBean.setSellerName(issueValidateConfig.getSellerName());
        configBean.setSellerTaxNo(issueValidateConfig.getSellerTaxNo());
        configBean.setPurchaserName(issueValidateConfig.getPurchaserName());
        configBean.setPurchaserTaxNo(issueValidateConfig.getPurchaserTaxNo());
        configBean.setConfigType(ConfigTypeEnum.ISSUE_VALIDATE_CONFIG_TYPE.getConfigType());
        configBean.setSalesbillType(issueValidateConfig.getSalesbillType());
        configBean.setConfigName(issueValidateConfig.getConfigName());
        configBean.setSellerOrgType(issueValidateConfig.getSellerOrgType());

        List<MsConfigItemBean> configItemList = Lists.newArrayListWithCapacity(4);
        // toPlainString keeps the amount out of exponent notation, so a BigDecimal of 1E+4 is
        // stored as "10000" rather than "1E+4". A null limit amount would throw here.
        List<String> limitAmount = Lists.newArrayList(issueValidateConfig.getLimitAmount().toPlainString());
        // Each item holds its values as a list of strings, so a single value is wrapped in a
        // one-element list.
        MsConfigItemBean limitAmountItem = new MsConfigItemBean("limitAmount", limitAmount);
        List<String> limitMessageTemplate = Lists.newArrayList(issueValidateConfig.getLimitMessageTemplate());
        MsConfigItemBean limitMessageTemplateItem = new MsConfigItemBean("limitMessageTemplate", limitMessageTemplate);
        configItemList.add(limitAmountItem);
        configItemList.add(limitMessageTemplateItem);
        configBean.setAttributes(issueValidateConfig.getAttributes());

        configBean.setItemList(configItemList);
        // checkExist matches the filled-in bean against stored configs. If it returns an id, that
        // id goes on the bean so later steps target the existing config; if it returns null,
        // configId stays unset.
        Long configId = dao.checkExist(configBean);
        if (configId != null) {
            log.info("buildAdditionalAttribute.更新明细configId:{}", configId);
            configBean.setConfigId(configId);
        }
        return configBean;
    }

    @Override
    protected void buildAdditionalAttribute(MsCommonUserInfo groupId, MsConfigBean configBean, IssueValidateConfig config) {
        // items are already set in buildConfigBean
    }

    /**
     * Returns an empty string when every check passes; otherwise it returns the first failure
     * message and skips the remaining checks.
     */
    @Override
    protected String doIndividualValidation(MsConfigBean configBean,
                                            IssueValidateConfig issueValidateConfig,
                                            MsCommonUserInfo userInfo) {
        StringBuilder msg = new StringBuilder();
        // A missing limit amount stops validation at once with its message, before the name lookup
        // runs.
        if (issueValidateConfig.getLimitAmount() == null) {
            msg.append("--预警金额不能为空--");
            return msg.toString();
        }

        // The duplicate-name lookup runs only when a name is given, so a blank name skips it.
        if (!CommonTools.isEmpty(issueValidateConfig.getConfigName())) {
            CfgConfigExample cfgConfigExample = new CfgConfigExample();
            CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
            // The entity stores type and status as bytes, so both enum values are narrowed with
            // byteValue to match. Only rows of this config type with NORMAL status count as
            // conflicts.
            criteria.andConfigTypeEqualTo(ConfigTypeEnum.ISSUE_VALIDATE_CONFIG_TYPE.getConfigType().byteValue());
            criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            criteria.andConfigNameEqualTo(issueValidateConfig.getConfigName());
            List<CfgConfigEntity> list = cfgConfigDao.selectByExample(cfgConfigExample);
            // Any matching row, even one, fails validation with the same-name message.
            if (!CollectionUtils.isEmpty(list)) {
                msg.append("--已存在同一名称的有效规则--");
                return msg.toString();
            }
        }
        return msg.toString();
    }
}

/*
 * Turns one imported person-config row, holding the invoicer, cashier and checker names, into a
 * config bean for the AR sales-bill type. It plugs into the AbstractImportService flow through
 * three hooks. buildConfigBean copies the seller, purchaser and naming fields.
 * buildAdditionalAttribute adds the three person names as config items. doIndividualValidation
 * requires the seller name and tax number when the seller is a company.
 */
package com.calnelor.seller.config.services.importservice;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.SellerOrgTypeEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.PersonConfig;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.daoext.CfgExtDaoService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PersonImportService extends AbstractImportService<PersonConfig> {

    private static final Logger log = LoggerFactory.getLogger(PersonImportService.class);

    /**
     * Field-injected copy of the DAO. The constructor's dao argument goes only to the parent, and
     * this class's own methods never read this field.
     */
    @Autowired
    private CfgExtDaoService dao;

    /**
     * Forwards all dependencies to AbstractImportService unchanged. It is the only constructor, so
     * Spring uses it for injection.
     */
    public PersonImportService(LocalCacheManager localCacheManager,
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
        super(localCacheManager, dingDingUtils, configBizConfigService, cfgConfigInterfaceExtDao, userInfoHolder, cfgBusinessObjDao, adapterConfig, adapterService, userCenterController, sellerConfigProperties, dao);
    }

    @Override
    protected MsConfigBean buildConfigBean(PersonConfig personConfig, MsCommonUserInfo userInfo) {
        MsConfigBean configBean = new MsConfigBean();
        // The row carries the config type as text and it is parsed here, so a null or non-numeric
        // value throws NumberFormatException. For example, "3" becomes 3.
        configBean.setConfigType(Integer.parseInt(personConfig.getConfigType()));
        // Unlike the row's config type, the business bill type is always AR.
        configBean.businessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        configBean.setSalesbillType(personConfig.getSalesbillType());
        configBean.setConfigName(personConfig.getConfigName());
        configBean.setSellerOrgType(personConfig.getSellerOrgType());
        configBean.setSellerName(personConfig.getSellerName());
        configBean.setSellerTaxNo(personConfig.getSellerTaxNo());
        configBean.setPurchaserName(personConfig.getPurchaserName());
        configBean.setPurchaserTaxNo(personConfig.getPurchaserTaxNo());
        configBean.setAttributes(personConfig.getAttributes());
        return configBean;
    }

    /**
     * Each name becomes a one-element value list under a fixed key. setItemList replaces the whole
     * item list with these three entries. A null name is still wrapped, giving a list that holds
     * null.
     */
    @Override
    protected void buildAdditionalAttribute(MsCommonUserInfo userInfo, MsConfigBean configBean, PersonConfig personConfig) {
        List<MsConfigItemBean> items = Lists.newArrayList();
        items.add(new MsConfigItemBean("invoicerName", Lists.newArrayList(personConfig.getInvoicerName())));
        items.add(new MsConfigItemBean("cashierName", Lists.newArrayList(personConfig.getCashierName())));
        items.add(new MsConfigItemBean("checkerName", Lists.newArrayList(personConfig.getCheckerName())));
        configBean.setItemList(items);
    }

    /**
     * Checks accumulate rather than stop early, so a company seller missing both values gets both
     * messages concatenated. An empty string means no check failed.
     */
    @Override
    protected String doIndividualValidation(MsConfigBean configBean,
                                            PersonConfig personConfig,
                                            MsCommonUserInfo userInfo) {
        StringBuilder msg = new StringBuilder();
        // Both fields are required only when the org type equals the COMPANY value; any other org
        // type, including null, skips the checks.
        if (CommonTools.isEmpty(personConfig.getSellerName()) && SellerOrgTypeEnum.COMPANY.getValue().equals(personConfig.getSellerOrgType())) {
            msg.append("--销方公司名称不能为空--");
        }
        if (CommonTools.isEmpty(personConfig.getSellerTaxNo()) && SellerOrgTypeEnum.COMPANY.getValue().equals(personConfig.getSellerOrgType())) {
            msg.append("--销方税号名称不能为空--");
        }
        return msg.toString();
    }
}

/*
 * Turns one imported title (header) record into an MsConfigBean and checks it: buildConfigBean
 * copies the type, name and seller/purchaser identity fields, buildAdditionalAttribute adds
 * address, phone, bank account and bank name as item entries, and doIndividualValidation collects
 * readable error text. The receivable (AR) bill type is handled specially in all three steps: it
 * requires and range-checks the seller organization type, and its contact items go under seller
 * keys, while any other bill type uses purchaser keys. All collaborators are forwarded to the
 * AbstractImportService constructor.
 */
package com.calnelor.seller.config.services.importservice;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.exception.ConfigException;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.TitleConfig;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.daoext.CfgExtDaoService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.seller.enums.BusinessBillType;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 这个是抬头信息导入的
 */
@Service
public class TitleImportService extends AbstractImportService<TitleConfig> {

    private static final Logger log = LoggerFactory.getLogger(TitleImportService.class);


    @Autowired
    private CfgExtDaoService dao;

    @Autowired
    public TitleImportService(LocalCacheManager localCacheManager, DingDingUtils dingDingUtils, ConfigBizConfigService configBizConfigService, CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao,
                              UserInfoHolder<UserInfo> userInfoHolder, CfgBusinessObjDao cfgBusinessObjDao, AdapterConfig adapterConfig, AdapterService adapterService,
                              UserCenterController userCenterController, SellerConfigProperties sellerConfigProperties, CfgExtDaoService dao) {
        super(localCacheManager, dingDingUtils, configBizConfigService, cfgConfigInterfaceExtDao, userInfoHolder, cfgBusinessObjDao, adapterConfig, adapterService,
                userCenterController, sellerConfigProperties, dao);
    }

    /**
     * Builds the bean from the record alone; globalInfo is not read here. An AR record with an
     * out-of-range org type throws before the bean is returned.
     */
    @Override
    protected MsConfigBean buildConfigBean(TitleConfig ent, MsCommonUserInfo globalInfo) {
        MsConfigBean configBean = new MsConfigBean();

        // configType arrives as text and is parsed, so "2" becomes 2, while a null or non-numeric
        // value fails with NumberFormatException.
        configBean.setConfigType(Integer.parseInt(ent.getConfigType()));
        configBean.businessBillType(ent.getBusinessBillType());
        configBean.setSalesbillType(ent.getSalesbillType());
        configBean.setConfigName(ent.getConfigName());

        // Only receivable (AR) titles carry a seller organization type; for other bill types the
        // field stays unset on the bean.
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(ent.getBusinessBillType())) {
            // Accepted codes are exactly "1", "2" and "3" (company, group, organization); for
            // example "4", "" or null throws a ConfigException that names the bad value.
            if (!Arrays.asList("1", "2", "3").contains(ent.getSellerOrgType())) {
                throw ConfigException.create(String.format("销方组织类型[%s]不在正确的枚举范围内[%s]", ent.getSellerOrgType(), "1-公司, 2-集团, 3-组织"));
            }
            configBean.setSellerOrgType(ent.getSellerOrgType());
        }

        configBean.setSellerName(ent.getSellerName());
        configBean.setSellerTaxNo(ent.getSellerTaxNo());
        configBean.setPurchaserName(ent.getPurchaserName());
        configBean.setPurchaserTaxNo(ent.getPurchaserTaxNo());
        configBean.setAttributes(ent.getAttributes());
        return configBean;
    }

    /**
     * 构建导入的地址,电话,账号属性
     *
     * @param globalInfo
     * @param configBean
     * @param ent
     */
    @Override
    protected void buildAdditionalAttribute(MsCommonUserInfo globalInfo, MsConfigBean configBean, TitleConfig ent) {
        // 构建itemList
        List<MsConfigItemBean> items = Lists.newArrayList();
        // Each contact value is wrapped in a one-element list. AR records store them under seller*
        // keys; every other bill type uses purchaser* keys, still reading the values from the
        // record's seller-named getters.
        if (BusinessBillType.AR.value().equals(ent.getBusinessBillType())) {
            items.add(new MsConfigItemBean("sellerAddress", Lists.newArrayList(ent.getSellerAddress())));
            items.add(new MsConfigItemBean("sellerTel", Lists.newArrayList(ent.getSellerTel())));
            items.add(new MsConfigItemBean("sellerBankAccount", Lists.newArrayList(ent.getSellerBankAccount())));
            items.add(new MsConfigItemBean("sellerBankName", Lists.newArrayList(ent.getSellerBankName())));
        } else {
            items.add(new MsConfigItemBean("purchaserAddress", Lists.newArrayList(ent.getSellerAddress())));
            items.add(new MsConfigItemBean("purchaserTel", Lists.newArrayList(ent.getSellerTel())));
            items.add(new MsConfigItemBean("purchaserBankAccount", Lists.newArrayList(ent.getSellerBankAccount())));
            items.add(new MsConfigItemBean("purchaserBankName", Lists.newArrayList(ent.getSellerBankName())));
        }
        configBean.setItemList(items);
    }

    /**
     * Gathers every problem into one concatenated string instead of stopping at the first. The
     * four contact checks apply to every bill type, matching the four items built above.
     */
    @Override
    protected String doIndividualValidation(MsConfigBean msConfigBean, TitleConfig ent, MsCommonUserInfo globalInfo) {
        StringBuilder msg = new StringBuilder();
        // Each missing field adds a dash-wrapped message, so a record missing address and phone
        // yields "--地址不能为空----电话不能为空--".
        if (CommonTools.isEmpty(ent.getSellerAddress())) {
            msg.append("--地址不能为空--");
        }
        if (CommonTools.isEmpty(ent.getSellerTel())) {
            msg.append("--电话不能为空--");
        }
        if (CommonTools.isEmpty(ent.getSellerBankAccount())) {
            msg.append("--银行账号不能为空--");
        }
        if (CommonTools.isEmpty(ent.getSellerBankName())) {
            msg.append("--银行名称不能为空--");
        }
        // For AR records the org type must be non-blank, and the inherited validateSellerOrgValue
        // text is appended in either case, directly after the blank-type message with no
        // separator.
        if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(ent.getBusinessBillType())) {

            if (StringUtils.isBlank(ent.getSellerOrgType())) {
                msg.append("销方组织类型不能为空");
            }
            msg.append(validateSellerOrgValue(globalInfo, ent, msConfigBean));

        }
        return msg.toString();
    }
}

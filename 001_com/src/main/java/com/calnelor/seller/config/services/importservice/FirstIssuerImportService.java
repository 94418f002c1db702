/*
 * Imports rows of electronic-invoice issuer configuration through AbstractImportService, which
 * gets every collaborator through the constructor. buildConfigBean turns a row into an
 * MsConfigBean with one single-value item per issuer field, and takes the id of an existing
 * matching config when the DAO finds one. doIndividualValidation returns an error message, or an
 * empty string when the row is valid. It checks the required fields and the rule name's uniqueness
 * first, then asks the terminal-device facade whether the issuer exists with the given issue type.
 * buildAdditionalAttribute is a no-op here.
 */
package com.calnelor.seller.config.services.importservice;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfo;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.FirstIssuerConfig;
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

import io.geewit.web.utils.JsonUtils;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数电开票人配置导入功能
 */
@Service
public class FirstIssuerImportService extends AbstractImportService<FirstIssuerConfig> {
    private static final Logger log = LoggerFactory.getLogger(FirstIssuerImportService.class);

    /**
     * The DAO is injected into this field and is also passed to the base class by the constructor.
     * Here it is used only for checkExist.
     */
    @Autowired
    private CfgExtDaoService dao;
    @Autowired
    private TerminalDeviceFacade terminalDeviceFacade;

    @Autowired
    private CfgConfigDao cfgConfigDao;


    /**
     * Passes every collaborator straight to the base class. This class keeps no constructor state
     * of its own.
     */
    @Autowired
    public FirstIssuerImportService(LocalCacheManager localCacheManager, DingDingUtils dingDingUtils, ConfigBizConfigService configBizConfigService, CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao, UserInfoHolder<UserInfo> userInfoHolder, CfgBusinessObjDao cfgBusinessObjDao, AdapterConfig adapterConfig, AdapterService adapterService, UserCenterController userCenterController, SellerConfigProperties sellerConfigProperties, CfgExtDaoService dao) {
        super(localCacheManager, dingDingUtils, configBizConfigService, cfgConfigInterfaceExtDao, userInfoHolder, cfgBusinessObjDao, adapterConfig, adapterService, userCenterController, sellerConfigProperties, dao);
    }

    @Override
    protected MsConfigBean buildConfigBean(FirstIssuerConfig firstIssuerConfig, MsCommonUserInfo userInfo) {

        MsConfigBean configBean = new MsConfigBean();
        // The business bill type is always "AR" for these rows, whatever the row says.
        configBean.businessBillType("AR");
        configBean.setSellerName(firstIssuerConfig.getSellerName());
        configBean.setSellerTaxNo(firstIssuerConfig.getSellerTaxNo());
        configBean.setPurchaserName(firstIssuerConfig.getPurchaserName());
        configBean.setPurchaserTaxNo(firstIssuerConfig.getPurchaserTaxNo());
        // The row stores the config type as text. A null or non-numeric value makes parseInt throw
        // NumberFormatException.
        configBean.setConfigType(Integer.parseInt(firstIssuerConfig.getConfigType()));
        configBean.setSalesbillType(firstIssuerConfig.getSalesbillType());
        configBean.setConfigName(firstIssuerConfig.getConfigName());


        List<MsConfigItemBean> configItemList = Lists.newArrayListWithCapacity(4);
        // Each item wraps the row's one value in a one-element list, keyed by the matching
        // ImportFieldConstant code.
        ArrayList<String> firstIssuer = Lists.newArrayList(firstIssuerConfig.getFirstIssuer());
        MsConfigItemBean firstIssuerItem = new MsConfigItemBean(ImportFieldConstant.FIRST_ISSUER,
                firstIssuer);
        ArrayList<String> issuerType = Lists.newArrayList(firstIssuerConfig.getIssueType());
        MsConfigItemBean issuerTypeItem = new MsConfigItemBean(ImportFieldConstant.ISSUER_TYPE,
                issuerType);
        ArrayList<String> mainExtFields = Lists.newArrayList(firstIssuerConfig.getMainExtFields());
        MsConfigItemBean mainExtFieldsItem = new MsConfigItemBean(ImportFieldConstant.MAIN_EXT_FIELDS,
                mainExtFields);
        ArrayList<String> mainExtFieldValues = Lists.newArrayList(firstIssuerConfig.getMainExtFieldValues());
        MsConfigItemBean mainExtFieldValuesItem = new MsConfigItemBean(ImportFieldConstant.MAIN_EXT_FIELD_VALUES,
                mainExtFieldValues);
        ArrayList<String> mainPropertyKeys = Lists.newArrayList(firstIssuerConfig.getMainPropertyKeys());
        MsConfigItemBean mainPropertyKeysItem = new MsConfigItemBean(ImportFieldConstant.MAIN_PROPERTY_KEYS,
                mainPropertyKeys);
        ArrayList<String> mainPropertyValues = Lists.newArrayList(firstIssuerConfig.getMainPropertyValues());
        MsConfigItemBean mainPropertyValuesItem = new MsConfigItemBean(ImportFieldConstant.MAIN_PROPERTY_VALUES,
                mainPropertyValues);
        ArrayList<String> autoSelectOtherOnlineIssuers = Lists.newArrayList(firstIssuerConfig.getAutoSelectOtherOnlineIssuer());
        MsConfigItemBean autoSelectOtherOnlineIssuersItem = new MsConfigItemBean(ImportFieldConstant.AUTO_SELECT_OTHER_ONLINE_ISSUER,
                autoSelectOtherOnlineIssuers);

        // Items are added in a fixed order: issuer, issue type, ext fields and their values,
        // property keys and their values, then the auto-select flag.
        configItemList.add(firstIssuerItem);
        configItemList.add(issuerTypeItem);
        configItemList.add(mainExtFieldsItem);
        configItemList.add(mainExtFieldValuesItem);
        configItemList.add(mainPropertyKeysItem);
        configItemList.add(mainPropertyValuesItem);
        configItemList.add(autoSelectOtherOnlineIssuersItem);
        configBean.setItemList(configItemList);

        // 已存在相同配置时按更新处理

        Long configId = this.dao.checkExist(configBean);
        // checkExist receives the fully built bean, so it runs only after the items are set. When
        // it returns null, configId stays unset.
        if (configId != null) {
            log.info("buildAdditionalAttribute.更新明细configId:{}", configId);
            configBean.setConfigId(configId);
        }
        return configBean;
    }

    /**
     * This row type needs no attributes beyond those set in buildConfigBean.
     */
    @Override
    protected void buildAdditionalAttribute(MsCommonUserInfo groupId, MsConfigBean configBean, FirstIssuerConfig config) {
    }


    /**
     * Checks stop at the first failure, so at most one message, wrapped in "--", is returned.
     * Cheap local checks run before the remote issuer query.
     */
    @Override
    protected String doIndividualValidation(MsConfigBean configBean, FirstIssuerConfig firstIssuerConfig, MsCommonUserInfo userInfo) {
        StringBuilder msg = new StringBuilder();

        if(CommonTools.isEmpty(firstIssuerConfig.getFirstIssuer())){
            msg.append("--数电开票人不能为空--");
            return msg.toString();
        }
        if(CommonTools.isEmpty(firstIssuerConfig.getIssueType())){
            msg.append("--数电开票人开票方式不能为空--");
            return msg.toString();
        }

        // The name check runs only when a name is given. The query filters only by type, NORMAL
        // status and name, not by config id, so any normal first-invoicer rule with that name
        // rejects the row.
        if(!CommonTools.isEmpty(firstIssuerConfig.getConfigName())){
            CfgConfigExample cfgConfigExample= new CfgConfigExample();
            CfgConfigExample.Criteria criteria= cfgConfigExample.createCriteria();
            // Type and status columns are compared as bytes, so the enum values are narrowed with
            // byteValue.
            criteria.andConfigTypeEqualTo(ConfigTypeEnum.FIRST_INVOICER.getConfigType().byteValue());
            criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            criteria.andConfigNameEqualTo(firstIssuerConfig.getConfigName());

            List<CfgConfigEntity> list = cfgConfigDao.selectByExample(cfgConfigExample);
            if(!CollectionUtils.isEmpty(list)){
                msg.append("--已存在同一名称的有效规则--");
                return msg.toString();
            }

        }

        log.info("IssuerInfo—queryAllElectricIssuerInfo Exception taxNo:{},issuer:{}",
                firstIssuerConfig.getSellerTaxNo(),firstIssuerConfig.getFirstIssuer());


        Either<String, AllElectricIssuerInfoData> eitherResult ;
        // The issuer is sent as a one-element list for the row's seller tax number and the user's
        // group.
        try {
            eitherResult= terminalDeviceFacade.queryAllElectricIssuerInfo(
                    userInfo.getGroupId(),firstIssuerConfig.getSellerTaxNo(),
                    Lists.newArrayList(firstIssuerConfig.getFirstIssuer())
            );

        }catch (Exception e){
            // Any exception from the facade becomes a validation message instead of propagating
            // out of the validator.
            log.error("IssuerInfo—queryAllElectricIssuerInfo Exception taxNo:{},issuer:{}",
                    firstIssuerConfig.getSellerTaxNo(),firstIssuerConfig.getFirstIssuer(),e);
            msg.append("--数电开票人开票方式不能为空--");
            return msg.toString();
        }
        // A Left carries the facade's own error text, which is passed back to the user wrapped in
        // dashes.
        if(eitherResult.isLeft()){
            msg.append("--"+eitherResult.getLeft()+"--");
            return msg.toString();
        }
        // A Right with null data or no issuers means the issuer does not exist. A non-empty
        // list is matched against the row.
        if(eitherResult.isRight()){
            List<AllElectricIssuerInfo> filteredIssuerList = Objects.nonNull(eitherResult.get()) ? eitherResult.get().getIssuers() : null;
            log.error("IssuerInfo—queryAllElectricIssuerInfo filteredIssuerList:{}",
                    JsonUtils.toJson(filteredIssuerList));
            if(CollectionUtils.isEmpty(filteredIssuerList)){
                msg.append("--数电开票人不存在！--");
                return msg.toString();
            }

            // Both issuer and issue type must match exactly; StringUtils.equals is null-safe and
            // case-sensitive. For example, a row with issuer A and type 1 against a reply of [{A,
            // 2}] filters to empty and gets the mismatch message.
            filteredIssuerList= filteredIssuerList.stream().filter(
                    u->StringUtils.equals(u.getIssuer(),firstIssuerConfig.getFirstIssuer()) &&
                            StringUtils.equals(u.getIssueType(),firstIssuerConfig.getIssueType())
            ).collect(Collectors.toList());
            if(CollectionUtils.isEmpty(filteredIssuerList)){
                msg.append("--数电开票人和开票方式不符合！--");
                return msg.toString();
            }
        }

        // Reached only when every check passed, so msg is still empty.
        return msg.toString();
    }
}

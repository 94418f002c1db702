/*
 * Finishes a seller business config import batch. The rows stored under a batch number are loaded,
 * and each row is checked, turned into a one-item add request and saved through the config
 * service. Rows that fail are gathered for failure handling. saveConfigs drives the flow, and
 * filter, the request builder and the save step all write an error message onto the row itself and
 * add it to one shared error list. The first bean of the caller's request supplies the item list
 * used for every row, while each row supplies its names, tax numbers, types and attributes.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.SellerOrgTypeEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequest;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.exception.ConfigImportException;
import com.calnelor.seller.config.models.SellerBusinessConfig;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ConfigImportAfterImpl implements ConfigImportAfter {

    private static final Logger log = LoggerFactory.getLogger(ConfigImportAfterImpl.class);

    /**
     * Loads the stored rows of a batch and builds each row's attribute list.
     */
    @Autowired
    ImportConfigServiceImpl importConfigService;

    /**
     * Saves each converted row; a response code other than 1 counts as a failure.
     */
    @Autowired
    ConfigBizConfigService configBizConfigService;

    /**
     * Receives the failed rows and the success count once all rows are processed.
     */
    @Autowired
    ImportFailConfigServiceImpl importFailConfigService;

    /**
     * Resolves an organization code to an organization id for seller org type 3.
     */
    @Autowired
    private UserCenterController userCenterController;
    /**
     * Requires a non-empty item list and a batch number. A null batchNo throws
     * ConfigImportException and a non-numeric one throws NumberFormatException from Long.valueOf,
     * both before any row is touched. Each loaded row either lands in errorList once or counts as
     * a success.
     */
    @Override
    public void saveConfigs(String batchNo, MsConfigAddRequest msConfigAddRequest, MsCommonUserInfo msCommonUserInfo) {
        List<MsConfigBean> msConfigBeanList = msConfigAddRequest.getItemDTOList();
        if (CollectionUtils.isEmpty(msConfigBeanList)) {
            throw new ConfigImportException("配置项不能为空");
        }

        // Only the first bean is read; its item list is set on every row's request below.
        Optional<MsConfigBean> configBeanOptional = msConfigBeanList.stream().findFirst();
        Integer configType = configBeanOptional.map(MsConfigBean::getConfigType).orElse(0);

        List<SellerBusinessConfig> errorList = Lists.newArrayList();

        List<SellerBusinessConfig> sellerBusinessConfigs = importConfigService.queryConfigByBatchNo(
                Optional.ofNullable(batchNo).map(Long::valueOf)
                        .orElseThrow(() -> new ConfigImportException("batchNo为空")));

        // The stream is sequential, so filter and the save step run row by row and append to the
        // same errorList. filter returns false after recording its own error, so rejected rows
        // never reach the save call.
        sellerBusinessConfigs.stream().filter(sellerBusinessConfig -> filter(errorList, sellerBusinessConfig)).forEach(sellerBusinessConfig -> {
            try {
                MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = getMsConfigAddRequestWithUserInfo(msCommonUserInfo, configBeanOptional, sellerBusinessConfig);
                Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo);

                log.info("请求拆票规则添加参数:" + JsonUtils.writeObjectToFastJson(response));
                if (response.getCode() != 1) {
                    sellerBusinessConfig.setErrorMsg(response.getMessage());
                    errorList.add(sellerBusinessConfig);
                }
            } catch (Exception e) {
                sellerBusinessConfig.setErrorMsg(e.getMessage());
                errorList.add(sellerBusinessConfig);
                log.error("保存规则异常", e);
            }

        });

        // The success count is loaded rows minus failed rows: for example, 10 rows with 2 rejected
        // by filter and 1 response not equal to 1 give 3 failures and 7 successes.
        importFailConfigService.dealFailBusinessConfigImport(errorList, msCommonUserInfo.getUserId(), msCommonUserInfo.getGroupId(), sellerBusinessConfigs.size() - errorList.size(), SellerBusinessConfig.class);
    }

    /**
     * Builds a one-bean add request for a row. Plain fields are copied first, and then
     * validateSellerOrgValue may blank the seller name and tax number or add an org code and id,
     * so the copy must come before it. Throws ConfigImportException when the seller org check
     * returns a message.
     */
    private MsConfigAddRequestWithUserInfo getMsConfigAddRequestWithUserInfo(MsCommonUserInfo msCommonUserInfo, Optional<MsConfigBean> configBeanOptional, SellerBusinessConfig sellerBusinessConfig) {
        MsConfigBean msConfigBean = new MsConfigBean();
        msConfigBean.businessBillType(sellerBusinessConfig.getBusinessBillType());
        msConfigBean.setSellerName(sellerBusinessConfig.getSellerName());
        msConfigBean.setSellerTaxNo(sellerBusinessConfig.getSellerTaxNo());
        msConfigBean.setPurchaserName(sellerBusinessConfig.getPurchaserName());
        msConfigBean.setPurchaserTaxNo(sellerBusinessConfig.getPurchaserTaxNo());
        // Integer.parseInt throws NumberFormatException on a blank or non-numeric config type, and
        // saveConfigs records it as the row's error.
        msConfigBean.setConfigType(Integer.parseInt(sellerBusinessConfig.getConfigType()));
        msConfigBean.setSalesbillType(sellerBusinessConfig.getSalesbillType());
        msConfigBean.setConfigName(sellerBusinessConfig.getConfigName());
        String sellerOrgMsg = this.validateSellerOrgValue(msCommonUserInfo, sellerBusinessConfig, msConfigBean);
        if (StringUtils.isNotBlank(sellerOrgMsg)) {
            throw new ConfigImportException(sellerOrgMsg);
        }

        // BeanMap exposes the row's properties by name; getBeanItemList reads it together with the
        // class's declared fields and fills attributeEntityList in place.
        BeanMap beanMap = BeanMap.create(sellerBusinessConfig);
        if (configBeanOptional.isPresent()) {
            msConfigBean.setItemList(configBeanOptional.get().getItemList());
        }

        Field[] declaredFields = sellerBusinessConfig.getClass().getDeclaredFields();

        List<MsConfigBizBillAttribute> attributeEntityList = Lists.newArrayList();
        importConfigService.getBeanItemList(beanMap, declaredFields, sellerBusinessConfig.getSalesbillType(), msCommonUserInfo.getGroupId(), attributeEntityList);
        msConfigBean.setAttributes(attributeEntityList);

        MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();

        ArrayList<MsConfigBean> configList = Lists.newArrayList();
        configList.add(msConfigBean);

        msConfigAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        msConfigAddRequestWithUserInfo.setItemDTOList(configList);
        return msConfigAddRequestWithUserInfo;
    }

    /**
     * Applies the seller organization type to the outgoing bean and returns an error text, which
     * is empty when there is none; a blank type falls back to SellerOrgTypeEnum.COMPANY's value.
     * Type 1 keeps the copied seller fields and type 2 clears them. Type 3 clears them and treats
     * the row's seller tax number as an organization code. Any other value changes nothing.
     */
    protected String validateSellerOrgValue(MsCommonUserInfo userInfo, SellerBusinessConfig configBase, MsConfigBean configBean) {
        String sellerOrgType = StringUtils.isBlank(configBase.getSellerOrgType()) ? SellerOrgTypeEnum.COMPANY.getValue() : configBase.getSellerOrgType();
        StringBuilder sb = new StringBuilder();

        //业务单据来源字段值
        switch (sellerOrgType) {
            //sellerOrgType无值，业务单据来源为销售清单
            case "1":
                break;
            //sellerOrgType=2，业务单据来源为销方公司
            case "2":

                configBean.setSellerName("");
                configBean.setSellerTaxNo("");
                break;
            //sellerOrgType=3，业务单据来源为销方组织，写入sysOrgId和sysOrgCode字段
            case "3":

                configBean.setSellerName("");
                configBean.setSellerTaxNo("");

                // Type 3 needs the code; without it the message is returned and the caller fails
                // the row.
                if (StringUtils.isBlank(configBase.getSellerTaxNo())) {
                    String msgStr = "销方组织类型为组织时，销方公司税号" + configBase.getSellerTaxNo() + "需要填写为组织代码";
                    log.error(msgStr);
                    sb.append(msgStr);
                    break;
                }
                configBean.setSysOrgCode(configBase.getSellerTaxNo());

                UserCenterResponse<OrgData> result = userCenterController.getOrgByCode(userInfo.getGroupId(), configBean.getSysOrgCode());

                // The org id is set only when the lookup returns a result with code "1"; otherwise
                // sysOrgId stays unset and no error is reported.
                if (result.getResult() != null && "1".equals(result.getCode())) {
                    configBean.setSysOrgId(Optional.ofNullable(result.getResult()).map(OrgData::getOrgId).orElse(null));
                }

                break;
            default:
        }

        return sb.toString();
    }

    /**
     * Checks a row before saving. On the first rule it breaks, it writes that rule's message on
     * the row, adds the row to errorList and returns false. The bill type must be non-blank and
     * known to BusinessSalesBillTypeEnum. AR rows then need a seller name and tax number, other
     * types need a purchaser name and tax number, and all rows need a sales bill type and a config
     * name.
     */
    private boolean filter(List<SellerBusinessConfig> errorList, SellerBusinessConfig sellerBusinessConfig) {
        if (StringUtils.isNotBlank(sellerBusinessConfig.getBusinessBillType()) && BusinessSalesBillTypeEnum.checkIsExist(sellerBusinessConfig.getBusinessBillType())) {
            if (BusinessSalesBillTypeEnum.AR.name().equals(sellerBusinessConfig.getBusinessBillType())) {
                if (StringUtils.isBlank(sellerBusinessConfig.getSellerName())
                        || StringUtils.isBlank(sellerBusinessConfig.getSellerTaxNo())) {
                    sellerBusinessConfig.setErrorMsg("创建人为AR 销方公司或税号不可为空");
                    errorList.add(sellerBusinessConfig);
                    return false;
                }
            } else {
                if (StringUtils.isBlank(sellerBusinessConfig.getPurchaserName())
                        || StringUtils.isBlank(sellerBusinessConfig.getPurchaserTaxNo())) {
                    sellerBusinessConfig.setErrorMsg("创建人为AR 购方公司或税号不可为空");
                    errorList.add(sellerBusinessConfig);
                    return false;
                }
            }
            // Checked after the party fields, so a row missing both reports only the party error.
            if (StringUtils.isBlank(sellerBusinessConfig.getSalesbillType())) {
                sellerBusinessConfig.setErrorMsg("业务单类型不可为空");
                errorList.add(sellerBusinessConfig);
                return false;
            }
            if (StringUtils.isBlank(sellerBusinessConfig.getConfigName())) {
                sellerBusinessConfig.setErrorMsg("配置名不可为空");
                errorList.add(sellerBusinessConfig);
                return false;
            }

        } else {
            sellerBusinessConfig.setErrorMsg("创建人未填或超过填写范围（AR,AP）");
            errorList.add(sellerBusinessConfig);
            return false;
        }
        return true;
    }
}

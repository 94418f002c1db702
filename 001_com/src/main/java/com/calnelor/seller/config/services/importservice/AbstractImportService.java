/*
 * Imports spreadsheet rows of seller configuration, one row at a time, and records the outcome of
 * each row as an interface record. doImport reads the config type from the headers and builds the
 * user context once. Four config types go through build, fill, validate, extra attributes and add;
 * any other type goes through oldDoImport, which skips filling and extra attributes. Subclasses
 * supply the row-to-bean conversion, their own validation and extra attributes. The protected
 * helpers map display names to field names through cached metadata, look up company or
 * organization data in the user center, and parse remark-field lines.
 */
package com.calnelor.seller.config.services.importservice;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.SellerOrgTypeEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsGroupTypeBean;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.exception.ConfigException;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.ConfigBase;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.daoext.CfgExtDaoService;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.beans.BeanMap;

/**
 * T is the row type; it must extend ConfigBase, because insertConfigInterFace reads batch number,
 * names, tax numbers and config type from it.
 */
public abstract class AbstractImportService<T extends ConfigBase> {

    private static final Logger log = LoggerFactory.getLogger(AbstractImportService.class);

    /**
     * Field names for subclasses to use; no method in this class reads them.
     */
    protected final List<String> billFields = Arrays.asList("invoiceRemarkFiledList");

    protected final List<String> billItemFields = Arrays.asList("splitFiledList");

    /**
     * Allowed separator codes for remark fields. handleRemarkFields rejects any operator not in
     * this list, and its error text gives the separator for each code.
     */
    protected final List<String> joinCharList = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");

    private final LocalCacheManager localCacheManager;

    private final DingDingUtils dingDingUtils;

    private final ConfigBizConfigService configBizConfigService;

    private final CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final CfgBusinessObjDao cfgBusinessObjDao;

    private final AdapterConfig adapterConfig;
    private final AdapterService adapterService;

    private final UserCenterController userCenterController;

    private final SellerConfigProperties sellerConfigProperties;

    /**
     * Used here only in fillMainData, to look up an existing config id for the bean.
     */
    private final CfgExtDaoService dao;


    /**
     * Each row produces exactly one interface record, success or failure. Failures of a single row
     * are caught, so later rows still run. A bad header fails the whole batch, because it is
     * parsed before the loop.
     */
    public final void doImport(List<T> list, Map<String, Object> headers) {

        // Integer.valueOf throws NumberFormatException when the header is missing or not numeric;
        // no rows are processed or recorded in that case.
        Integer configType = Integer.valueOf((String) headers.get("configType"));
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(configType)
                || ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().equals(configType)
                || ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType().equals(configType)
                || ConfigTypeEnum.ISSUE_VALIDATE_CONFIG_TYPE.getConfigType().equals(configType)
        ) {
            // Also puts a group-only UserInfo into userInfoHolder as a side effect, before any row
            // is handled.
            MsCommonUserInfo userInfo = getUserInfo(headers);
            // A missing header becomes the text "null" here, and parseLong then fails for the
            // whole batch.
            Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
            for (T importData : list) {
                String errorMessage = "";
                try {
                    // The batch number and config type are stamped on the row first, so the
                    // interface record written later carries them even if a later step throws.
                    importData.setBatchNo(importBatchNo);
                    importData.setConfigType((String) headers.get("configType"));
                    MsConfigBean configBean = buildConfigBean(importData, userInfo);
                    // Runs before validation and may throw ConfigException, for example when an
                    // organization code cannot be found. In that case the row's message holds only
                    // that error, and validation is never reached.
                    fillMainData(configBean, userInfo);
                    errorMessage = doValidation(userInfo, configBean, importData);
                    // Runs whether or not validation found errors, so subclasses can change the
                    // bean even for rows that will be rejected.
                    buildAdditionalAttribute(userInfo, configBean, importData);
                    // The config is added only when the combined validation text is blank. Any
                    // message at all makes the row fail without being saved.
                    if (StringUtils.isBlank(errorMessage)) {
                        MsConfigAddRequestWithUserInfo request = buildConfigAddRequest(userInfo, configBean);
                        Response response = addConfig(request);
                        // Only code 1 counts as success; for any other code the service's message
                        // becomes the row's error.
                        if (response.getCode() != 1) {
                            errorMessage = errorMessage + response.getMessage();
                        }
                    }
                } catch (ConfigException e) {
                    log.error("导入异常", e);
                    // Wraps the exception text in the same "--" separators that the validation
                    // messages use, so the stored remark keeps one format.
                    errorMessage = String.format("%s--%s--", errorMessage, e.getMessage());
                } catch (Exception e) {
                    log.error("导入异常", e);
                    // Exceptions with no message, such as a NullPointerException, are recorded
                    // with a fixed system-error text, so the failure flag is still set.
                    errorMessage = errorMessage + ((e.getMessage() == null) ? "系统错误" : e.getMessage());
                }
                insertConfigInterFace(importData, errorMessage);
            }
        } else {
            // Config types outside the four listed above take the older path.
            oldDoImport(list, headers);
        }
    }

    /**
     * Older row loop. Compared with doImport it never calls fillMainData or
     * buildAdditionalAttribute, it builds the request before checking for errors, and it handles
     * every exception alike.
     */
    public final void oldDoImport(List<T> list, Map<String, Object> headers) {
        final MsCommonUserInfo userInfo = this.getUserInfo(headers);

        final Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));

        for (final T importData : list) {
            log.info("修改规则 buildConfigBean importData==========>{}", JsonUtils.writeObjectToFastJson(importData));
            MsConfigAddRequestWithUserInfo request = null;
            MsConfigBean configBean;
            String errorMessage = "";
            try {
                importData.setBatchNo(importBatchNo);
                importData.setConfigType((String) headers.get("configType"));

                configBean = buildConfigBean(importData, userInfo);

                log.info("修改规则 buildConfigBean configBean1==========>{}", JsonUtils.writeObjectToFastJson(configBean));

                errorMessage = doValidation(userInfo, configBean, importData);

                log.info("AbstractImportService.doImport.doValidation finish batchNo:{} errorMessage:{}", importBatchNo, errorMessage);

                log.info("修改规则 buildConfigBean configBean2==========>{}", JsonUtils.writeObjectToFastJson(configBean));

                log.info("修改规则 buildConfigBean configBean3==========>{}", JsonUtils.writeObjectToFastJson(configBean));

                // The request is built even when validation failed. It is only sent when
                // errorMessage is blank.
                request = buildConfigAddRequest(userInfo, configBean);

                log.info("修改规则 buildConfigBean request==========>{}", JsonUtils.writeObjectToFastJson(request));

                if (StringUtils.isBlank(errorMessage)) {
                    final Response response = addConfig(request);
                    log.info("AbstractImportService.doImport.addCfgConfig.finish batchNo:{}", importBatchNo);
                    if (response.getCode() != 1) {
                        errorMessage = errorMessage + response.getMessage();
                    }
                }
            } catch (final Exception e) {
                // The batch number and exception text are joined into the log text with no
                // separator.
                log.error("AbstractImportService add config exception batchNo:" + importBatchNo + e.getMessage(), e);
                errorMessage = errorMessage + (e.getMessage() == null ? "系统错误" : e.getMessage());
            }
            insertConfigInterFace(importData, errorMessage);
        }
    }

    /**
     * Sets the group from the user's side and resolves an organization when the seller org type is
     * organization. It then stores the id that dao.checkExist returns as configId; the add call
     * therefore depends on this having run first.
     */
    protected void fillMainData(final MsConfigBean configBean, final MsCommonUserInfo userInfo) {
        // For AR bills the importing group is the seller group; for anything else, null included,
        // it is the purchaser group.
        if (BusinessBillType.AR.value().equals(configBean.getBusinessBillType())) {
            configBean.setSellerGroupId(userInfo.getGroupId());
        } else {
            configBean.setPurchaserGroupId(userInfo.getGroupId());
        }

        // For the organization type, the seller tax number column holds the organization code. It
        // is copied to sysOrgCode and used for the user-center lookup.
        if ((SellerOrgTypeEnum.ORGANIZATION).getValue().equals(configBean.getSellerOrgType())) {
            if (StringUtils.isBlank(configBean.getSellerTaxNo())) {
                throw ConfigException.create(String.format("销方组织类型为组织时，销方公司税号【%s】应填写为组织代码",
                        configBean.getSellerTaxNo()));
            }
            configBean.setSysOrgCode(configBean.getSellerTaxNo());
            // Uses the seller group id. That id is set by the AR branch above; for other bill
            // types it is whatever buildConfigBean put there.
            UserCenterResponse<OrgData> result = getOrgInfo(configBean.getSellerGroupId(), configBean.getSysOrgCode());
            if (!isValidResponse(result)) {
                throw ConfigException.create("查询不到该组织失败！");
            }
            // isValidResponse already ensures the result is non-null, so this only guards against
            // a null org id. With a null id, fillOrgInfo is skipped.
            configBean.setSysOrgId(Optional.ofNullable(result.getResult()).map(OrgData::getOrgId).orElse(null));
            if (configBean.getSysOrgId() != null) {
                configBizConfigService.fillOrgInfo(configBean, configBean.getSellerGroupId());
            }
        }
        configBean.setConfigId(dao.checkExist(configBean));
    }

    protected MsConfigAddRequestWithUserInfo buildConfigAddRequest(final MsCommonUserInfo userInfo,
                                                                   final MsConfigBean configBean) {
        MsConfigAddRequestWithUserInfo request = new MsConfigAddRequestWithUserInfo();
        request.setUserInfo(userInfo);
        request.setItemDTOList(Lists.newArrayList(configBean));
        return request;
    }

    protected Response addConfig(final MsConfigAddRequestWithUserInfo request) {
        return this.configBizConfigService.addCfgConfig(request);
    }

    /**
     * Returns the standard messages followed by the subclass messages. Each message is wrapped in
     * "--", so two errors A and B join as "--A----B--", and an empty result means the row passed.
     */
    public String doValidation(final MsCommonUserInfo userInfo, final MsConfigBean configBean, final T importData) {
        final String msgFmSV = doStandardValidation(configBean, userInfo);
        log.info("AbstractImportService.doStandardValidation.msgFmSV:{}",msgFmSV);

        final String msgFmIV = doIndividualValidation(configBean, importData, userInfo);
        log.info("AbstractImportService.doIndividualValidation.msgFmIV:{}",msgFmIV);

        return msgFmSV + msgFmIV;
    }

    protected abstract void buildAdditionalAttribute(final MsCommonUserInfo msCommonUserInfo, final MsConfigBean msConfigBean, final T importData);

    protected abstract MsConfigBean buildConfigBean(final T importData, final MsCommonUserInfo userInfo);

    protected abstract String doIndividualValidation(final MsConfigBean configBean, final T importData,
                                                     final MsCommonUserInfo userInfo);

    /**
     * Collects every failed rule as "--message--" rather than stopping at the first one. The one
     * exception is a blank seller org type on split or invoice-user configs, which is reported
     * alone, and the remaining checks are skipped.
     */
    public String doStandardValidation(final MsConfigBean configBean, final MsCommonUserInfo userInfo) {
        final StringBuilder msg = new StringBuilder();

        if ((ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().equals(configBean.getConfigType())
                || ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(configBean.getConfigType())
        )
                && StringUtils.isBlank(configBean.getSellerOrgType())) {
            msg.append("--").append("销方组织类型必须填写").append("--");
        } else {
            // The creator side must be present and known to BusinessSalesBillTypeEnum. An unknown
            // value gets its own message, distinct from a missing one.
            if (CommonTools.isEmpty(configBean.getBusinessBillType())) {
                msg.append("--").append("创建方必须填写").append("--");
            } else if (!BusinessSalesBillTypeEnum.checkIsExist(configBean.getBusinessBillType())) {
                msg.append("--").append("创建方必须是AR 或者 AP").append("--");
            }

            // For these three config types an AR row needs a seller tax number only when the org
            // type is company. For every other type, any AR row needs one.
            if (ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().equals(configBean.getConfigType())
                    || ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(configBean.getConfigType())
                    || ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType().equals(configBean.getConfigType())) {
                if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(configBean.getBusinessBillType())
                        && CommonTools.isEmpty(configBean.getSellerTaxNo())
                        && SellerOrgTypeEnum.COMPANY.getValue().equals(configBean.getSellerOrgType())) {
                    msg.append("--").append("创建方是AR, 销方组织类型是公司，销方税号不能为空").append("--");
                }
            } else {
                if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(configBean.getBusinessBillType())
                        && CommonTools.isEmpty(configBean.getSellerTaxNo())) {
                    msg.append("--").append("创建方是AR, 销方组织类型是公司，销方税号不能为空").append("--");
                }
            }

            // Seller tax number and seller name must be both filled or both empty; the purchaser
            // pair below follows the same rule.
            if (CommonTools.isEmpty(configBean.getSellerTaxNo()) && !CommonTools.isEmpty(configBean.getSellerName())) {
                msg.append("--").append("销方税号为空,销方公司名称必须为空").append("--");
            } else if (!CommonTools.isEmpty(configBean.getSellerTaxNo())
                    && CommonTools.isEmpty(configBean.getSellerName())) {
                msg.append("--").append("销方税号不为空,销方公司名称必须也不为空").append("--");
            }

            if (CommonTools.isEmpty(configBean.getPurchaserTaxNo())
                    && !CommonTools.isEmpty(configBean.getPurchaserName())) {
                msg.append("--").append("购方税号为空,购方公司名称必须为空").append("--");
            } else if (CommonTools.isEmpty(configBean.getPurchaserName())
                    && !CommonTools.isEmpty(configBean.getPurchaserTaxNo())) {
                msg.append("--").append("购方公司名称为空,购方税号必须为空").append("--");
            }

            // The bill type name is trimmed and counted among the group's objects whose status is
            // 1. When none match and the adapter is on for the group, the adapter's object types
            // are searched by an exact match on the untrimmed value instead.
            if (CommonTools.isEmpty(configBean.getSalesbillType())) {
                msg.append("--").append("业务单类型不能为空").append("--");
            } else {
                CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
                cfgBusinessObjExample.createCriteria().andGroupIdEqualTo(userInfo.getGroupId())
                        .andObjNameEqualTo(configBean.getSalesbillType().trim()).andObjStatusEqualTo(1);
                long count = this.cfgBusinessObjDao.countByExample(cfgBusinessObjExample);
                if (count == 0) {
                    if (adapterConfig.isAdapterOpen(userInfo.getGroupId())){
                        MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
                        msMataDataQueryRequest.setGroupId(userInfo.getGroupId());
                        List<MsGroupTypeBean> msGroupTypeBeans = adapterService.queryGroupObjType(msMataDataQueryRequest);
                        MsGroupTypeBean temp = msGroupTypeBeans.stream().filter(msGroupTypeBean -> msGroupTypeBean.getObjType().equals(configBean.getSalesbillType())).findFirst().orElse(null);
                        if (temp == null) {
                            msg.append("--").append("业务单类型在该集团不存在").append("--");
                        }
                    }else {
                        msg.append("--").append("业务单类型在该集团不存在").append("--");
                    }
                }

            }

            // Split configs additionally need an invoice type and a tax invoice source. intValue
            // assumes the bean's config type is set.
            if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().intValue() == configBean.getConfigType().intValue()) {
                if (CommonTools.isEmpty(configBean.getInvoiceType())) {
                    msg.append("--").append("拆票规则的发票类型不能为空").append("--");
                }
                if (CommonTools.isEmpty(configBean.getTaxInvoiceSource())) {
                    msg.append("--").append("拆票规则的国税来源不能为空").append("--");
                }
            }

            if (CommonTools.isEmpty(configBean.getConfigName())) {
                msg.append("--").append("配置名称不能为空").append("--");
            }
        }
        return msg.toString();
    }

    /**
     * 获取公司信息
     */
    protected UserCenterResponse<CompanyData> getCompanyInfo(Long sellerGroupId, String sellerTaxNo) {
        return userCenterController.getCompanyByTaxNo(sellerGroupId,sellerTaxNo);
    }

    /**
     * 获取租户信息
     */
    protected UserCenterResponse<TenantData> getTenantInfo(Long sellerGroupId) {
        return userCenterController.getTenantByTenantId(sellerGroupId);
    }

    /**
     * 获取组织信息
     */
    protected UserCenterResponse<OrgData> getOrgInfo(Long sellerGroupId, String orgCode) {
        return userCenterController.getOrgByCode(sellerGroupId,orgCode);
    }

    /**
     * 判断usercenter响应是否有效
     */
    protected boolean isValidResponse(UserCenterResponse result) {
        // Valid means the code string is "1" and the result is non-null. Both must hold, since a
        // "1" code with an empty result is still treated as not found.
        return result.getResult() != null && "1".equals(result.getCode());
    }

    /**
     * 根据销方组织类型校验相应的值，并填充相关字段
     *
     * @return 错误消息
     */
    protected String validateSellerOrgValue(MsCommonUserInfo userInfo, ConfigBase configBase, MsConfigBean configBean) {
        // A blank org type is treated as company. Values other than the three cases add no message
        // and change nothing.
        String sellerOrgType = StringUtils.isBlank(configBase.getSellerOrgType()) ? SellerOrgTypeEnum.COMPANY.getValue() :
                configBase.getSellerOrgType();
        StringBuilder sb = new StringBuilder();
        switch (sellerOrgType) {
            case "1": {// 公司
                if (StringUtils.isBlank(configBase.getSellerTaxNo())) {
                    String msgStr = "销方组织类型为公司时，销方公司税号" + configBase.getSellerTaxNo() + "需要填写为公司税号";
                    log.error(msgStr);
                    sb.append(msgStr);
                } else {
                    // For the company type, the tax number must resolve to a company in the user's
                    // group; otherwise a not-found message is added.
                    UserCenterResponse<CompanyData> result = getCompanyInfo(userInfo.getGroupId(), configBase.getSellerTaxNo());
                    if (!isValidResponse(result)) {
                        sb.append("--").append("查询不到该税号").append("--");
                    }
                }
                break;
            }
            case "2": {// 集团
                // For the group type, seller name and tax number are cleared on both objects. A
                // filled tax number must be all digits, read from configBase before it is cleared
                // at the end of the case.
                configBean.setSellerName("");
                configBean.setSellerTaxNo("");
                if (StringUtils.isNotBlank(configBase.getSellerTaxNo()) && !StringUtils.isNumeric(configBase.getSellerTaxNo())) {
                    String msgStr = "销方组织类型为集团时，销方公司税号" + configBase.getSellerTaxNo() + "需要填写为租户ID";
                    log.error(msgStr);
                    sb.append(msgStr);
                }
                configBase.setSellerName("");
                configBase.setSellerTaxNo("");
                break;
            }
            case "3": {//组织
                // The bean is cleared first, but the organization code is read from configBase.
                // configBase is only cleared after the lookup, so moving its clearing earlier
                // would lose the code.
                configBean.setSellerName("");
                configBean.setSellerTaxNo("");
                if (StringUtils.isBlank(configBase.getSellerTaxNo())) {
                    String msgStr = "销方组织类型为组织时，销方公司税号" + configBase.getSellerTaxNo() + "需要填写为组织代码";
                    log.error(msgStr);
                    sb.append(msgStr);
                } else {
                    configBean.setSysOrgCode(configBase.getSellerTaxNo());
                    UserCenterResponse<OrgData> result = getOrgInfo(userInfo.getGroupId(), configBean.getSysOrgCode());
                    if (!isValidResponse(result)) {
                        sb.append("--").append("查询不到该组织").append("--");
                    } else {
                        // The org id is set only after a successful lookup; on failure it keeps
                        // whatever value the bean already had.
                        configBean.setSysOrgId(Optional.ofNullable(result.getResult()).map(OrgData::getOrgId).orElse(null));
                    }
                }
                configBase.setSellerName("");
                configBase.setSellerTaxNo("");
                break;
            }
        }
        return sb.toString();
    }

    /**
     * String.valueOf turns a missing header into "null". userId and groupId then fail in
     * parseLong, while userName, groupCode and groupName quietly hold the text "null".
     */
    protected MsCommonUserInfo getUserInfo(Map<String, Object> headers) {
        MsCommonUserInfo userInfo = new MsCommonUserInfo();
        userInfo.setUserId(Long.parseLong(String.valueOf(headers.get("userId"))));
        userInfo.setUserName(String.valueOf(headers.get("userName")));
        userInfo.setGroupId(Long.parseLong(String.valueOf(headers.get("groupId"))));
        userInfo.setGroupCode(String.valueOf(headers.get("groupCode")));
        userInfo.setGroupName(String.valueOf(headers.get("groupName")));
        setContextUserInfo(headers);
        return userInfo;
    }

    /**
     * Only the group id is carried into the holder, and only when the header is present; otherwise
     * an empty UserInfo is stored.
     */
    protected void setContextUserInfo(Map<String, Object> headers) {
        UserInfo userInfo = new UserInfo();
        if (headers.get("groupId") != null) {
            userInfo.setGroupId(Long.parseLong(String.valueOf(headers.get("groupId"))));
        }
        userInfoHolder.put(userInfo);
    }

    /**
     * Writes one audit row per imported row. Nulls become empty strings, and the seller tax number
     * is cut to 30 characters, so a 35-character value keeps its first 30. The flag is "F" with
     * the message as remark when the message is non-empty, otherwise "S".
     */
    protected void insertConfigInterFace(final ConfigBase config, final String msg) {
        CfgConfigInterfaceEntity entity = new CfgConfigInterfaceEntity();
        entity.setBatchNo(config.getBatchNo());
        entity.setSalesbillType(config.getSalesbillType());
        entity.setBusinessBillType(config.getBusinessBillType() == null ? "" : config.getBusinessBillType());
        entity.setSellerName(config.getSellerName() == null ? "" : config.getSellerName());
        String sellerTaxNo = config.getSellerTaxNo() == null ? ""
                : config.getSellerTaxNo().length() > 30 ? config.getSellerTaxNo().substring(0, 30)
                : config.getSellerTaxNo();
        entity.setSellerTaxNo(sellerTaxNo);
        entity.setPurchaserName(config.getPurchaserName() == null ? "" : config.getPurchaserName());
        entity.setPurchaserTaxNo(config.getPurchaserTaxNo() == null ? "" : config.getPurchaserTaxNo());
        // Integer.valueOf needs a numeric config type; doImport sets it from the headers before
        // anything else can fail.
        entity.setConfigType(Integer.valueOf(config.getConfigType()));
        entity.setInvoiceType(config.getInvoiceType() == null ? "" : config.getInvoiceType());
        entity.setConfigName(config.getConfigName() == null ? "" : config.getConfigName());
        // The snapshot is taken at write time. It therefore includes changes made during
        // processing, such as seller fields that validateSellerOrgValue cleared.
        String json = com.calnelor.seller.config.util.JsonUtils.writeObjectToFastJson(config);
        entity.setOrigData(json);
        if (!CommonTools.isEmpty(msg)) {
            entity.setProcessFlag("F");
            entity.setProcessRemark(msg);
        } else {
            entity.setProcessFlag("S");
            entity.setProcessRemark("");
        }
        entity.setStatus(1);
        entity.setCreateTime(new Date());
        cfgConfigInterfaceExtDao.insertWithDefaultValue(entity);
    }

    /**
     * Maps comma-separated display names to header field names using key "name#0". Only the ASCII
     * comma splits the value, and names with no metadata are logged and dropped, so "a,x,b" with x
     * unknown yields two names.
     */
    protected ArrayList<String> getFieldEnNameForBill(final String salesBillType, final Long groupId,
                                                      final String value) {
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffectiveMetaData(groupId,
                ObjCodeEnum.BILL.getObjCode(), salesBillType);
        ArrayList<String> dataValues = Lists.newArrayList();
        String[] splitfields = value.split(",");
        for (int i = 0; i < splitfields.length; i++) {
            String disPlayName = splitfields[i];
            String key = disPlayName + "#0";
            MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
            if (msBusinessObjMetadataBean != null) {
                dataValues.add(msBusinessObjMetadataBean.getFieldName());
            } else {
                log.info("未找到对应的业务单字段:{},业务单类型{},集团id:{}", disPlayName, salesBillType, groupId);
            }
        }
        return dataValues;
    }

    /**
     * Looks up "replaced name#index" in the cached metadata. Two display names have built-in
     * fallbacks; any other unknown name is returned unchanged. handleRemarkFields detects a failed
     * mapping by comparing the result with its input.
     */
    protected String getFieldEnName(final String displayName, final String salesBillType, final Long groupId, final Integer fieldGroupIndex) {
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffectiveMetaData(groupId,
                ObjCodeEnum.BILL.getObjCode(), salesBillType);
        String key = replace(displayName) + "#" + fieldGroupIndex;
        MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
        if (msBusinessObjMetadataBean != null) {
            return msBusinessObjMetadataBean.getFieldName();
        }
        if (displayName.equals("门店号")) {
            return "sysOrgCode";
        }
        if (displayName.equals("组织名称")) {
            return "sysOrgName";
        }
        log.info("未找到对应的字段:{},业务单类型{},集团id:{}", displayName, salesBillType, groupId);
        return displayName;
    }

    /**
     * Detail-field version. The full-width comma is turned into an ASCII comma before splitting,
     * so "a，b" and "a,b" both give two names looked up as "a#1" and "b#1". Unknown names are
     * logged and dropped.
     */
    protected ArrayList<String> getFieldEnName(final String salesBillType, final Long groupId,
                                               final String value) {
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffectiveMetaData(groupId,
                ObjCodeEnum.BILL.getObjCode(), salesBillType);
        ArrayList<String> dataValues = Lists.newArrayList();
        String fixValue = value.replace("，", ",");

        String[] splitFields = fixValue.split(",");
        for (int i = 0; i < splitFields.length; i++) {
            String displayName = splitFields[i];
            String key = displayName + "#1";
            MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
            if (msBusinessObjMetadataBean != null) {
                dataValues.add(msBusinessObjMetadataBean.getFieldName());
            } else {
                log.info("未找到对应的明细字段:{},业务单类型:{},集团id:{}, key:{}", displayName, salesBillType, groupId, key);
            }
        }
        return dataValues;
    }

    /**
     * The splitReplace property holds "from@to" pairs separated by "#", for example "x@y#p@q", and
     * they are applied left to right. Every entry needs an "@", because split[1] is read.
     */
    protected String replace(String input) {
        for (String s : sellerConfigProperties.getSplitReplace().split("#")) {
            String[] split = s.split("@");
            input = input.replace(split[0], split[1]);

        }
        return input;
    }

    /**
     * Turns a multi-line remark definition into "operator_#_flag_#_content" items appended to
     * value. It returns true only when the field is empty. The operator is checked first, so an
     * invalid operator fails even for an empty field. Every error goes through checkJoinChar,
     * which alerts and throws.
     */
    protected boolean handleRemarkFields(final BeanMap beanMap, final String fieldName,
                                         final ArrayList<String> value, final String mainRemarkFiledOperator,
                                         final Long groupId, final Integer fieldGroupIndex) {
        //校验分隔符枚举值否存在
        checkJoinChar(StringUtils.isEmpty(mainRemarkFiledOperator) || !joinCharList.contains(mainRemarkFiledOperator), beanMap
                , "分隔符枚举值错误，枚举值范围：1->，, 2->、3->： 4->； 5-> - 6->| 7->空格 8->换行,请检查");

        String values = Optional.ofNullable(beanMap.get(fieldName)).map(String::valueOf).orElse("");

        if (StringUtils.isEmpty(values)) {
            // 为空跳过
            return true;
        }
        // String.split drops trailing empty strings, so a trailing newline is harmless. A blank
        // line in the middle splits into a single part, however, and fails the colon check below.
        String[] lines = values.split("\n");

        log.info("mainRemarkFiledList:{},splitResult:{}", values, com.calnelor.seller.config.util.JsonUtils.writeObjectToFastJson(lines));
        for (int j = 0; j < lines.length; j++) {
            String line = lines[j];
            if (StringUtils.isNotEmpty(line) && (!line.contains("固定值") && !line.contains("字段值"))) {
                //不包含固定值和字段值
                checkJoinChar(true, beanMap, "备注字段格式错误，错误行内容【" + line + "】，每行备注必须包含固定值,字段值,请检查");

            }
            String[] split = line.split(":");
            checkJoinChar(split.length < 2, beanMap, "备注字段格式错误，【" + line + "】按冒号分隔分隔无结果,请检查");
            String content = "";
            // Everything after the first colon is joined without the colons, so a line with parts
            // "marker", "a" and "b" gives content "ab".
            for (int i = 1; i < split.length; i++) {
                content = content + split[i];
            }
            // Field-value lines are mapped to a field name. If the name comes back unchanged, the
            // row is rejected, so a display name that is identical to its field name cannot be
            // used.
            if (split[0].equals("字段值")) {
                //根据别名对应字段名,如果没有对应字段，抛出异常
                String fieldEnName = getFieldEnName(content, String.valueOf(beanMap.get("salesbillType")), groupId, fieldGroupIndex);
                String disPlayName = fieldGroupIndex == 0 ? "单据头字段" : "单据明细字段";
                checkJoinChar(content.equals(fieldEnName), beanMap, "备注字段格式错误，字段值名称【" + content + "】无法转换为" + disPlayName + ",请参考业务单类型定义的中文名称核对检查");
                content = fieldEnName;
            }
            // The flag is "1" only when the first part is exactly the fixed-value marker. Any
            // other first part gets "0", so operator "2" with fixed content "abc" yields
            // "2_#_1_#_abc".
            String remarkItem = mainRemarkFiledOperator + "_#_" + (split[0].equals("固定值") ? "1" : "0")
                    + "_#_" + content;
            value.add(remarkItem);
        }
        return false;
    }

    /**
     * When the flag is true, sends a markdown warning with the bean map's configName through
     * dingDingUtils and then throws IllegalArgumentException with the same text. doImport catches
     * it and records that text as the row's failure message.
     */
    protected void checkJoinChar(boolean mainRemarkFiledOperator, BeanMap beanMap, String text) {
        if (mainRemarkFiledOperator) {
            dingDingUtils.sendMsgMarkDownWarn("拆票规则导入失败", "", String.valueOf(beanMap.get("configName")), text, null);
            throw new IllegalArgumentException(text);
        }
    }

    /**
     * Every collaborator is passed in and kept in a final field; none is created here.
     */
    public AbstractImportService(final LocalCacheManager localCacheManager,
                                 final DingDingUtils dingDingUtils, final ConfigBizConfigService configBizConfigService,
                                 final CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao,
                                 final UserInfoHolder<UserInfo> userInfoHolder,
                                 final CfgBusinessObjDao cfgBusinessObjDao, final AdapterConfig adapterConfig, final AdapterService adapterService
            , final UserCenterController userCenterController,
                                 final SellerConfigProperties sellerConfigProperties, final CfgExtDaoService dao) {
        this.localCacheManager = localCacheManager;
        this.dingDingUtils = dingDingUtils;
        this.configBizConfigService = configBizConfigService;
        this.cfgConfigInterfaceExtDao = cfgConfigInterfaceExtDao;
        this.userInfoHolder = userInfoHolder;
        this.cfgBusinessObjDao = cfgBusinessObjDao;
        this.adapterConfig = adapterConfig;
        this.adapterService = adapterService;
        this.userCenterController = userCenterController;
        this.sellerConfigProperties = sellerConfigProperties;
        this.dao = dao;
    }

}

/*
 * Provisions a newly registered 千牛渠道 tenant from a registration message: a bill type copied from a
 * template, the registering user's binding to it, a system rule, a split rule and bill-invoice
 * match rules. handle parses the message and calls createSalesbillTypeAndRules, which validates
 * input and then runs the steps in that order, returning early on a validation or bill-type
 * failure. Each step first checks whether its object already exists and skips creation if so, so a
 * repeated message adds only what is missing. Failures come back as text, are joined, and are sent
 * as an alert cut to 300 characters.
 */
package com.calnelor.seller.config.task.handler;

import com.google.common.collect.Lists;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.micro.tax.device.contract.model.CompanyQueryInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceQueryInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.TaxDeviceInfo;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsMataDataAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.config.DingDingConfig;
import com.calnelor.seller.config.config.TaxWareInvoiceRemarkLengthProperties;
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum;
import com.calnelor.seller.config.core.enums.TaxDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkIssueType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateTools;
import com.calnelor.seller.config.models.BusiTypeAndUserRelationRequest;
import com.calnelor.seller.config.models.BusiTypeAndUserRelationResponse;
import com.calnelor.seller.config.models.BusinessExtensionAttribute;
import com.calnelor.seller.config.models.UserInfoFromUserCenterResponse;
import com.calnelor.seller.config.models.UserInfoFromUserCenterVO;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.services.CfgConfigDataService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.seller.enums.BusinessBillType;
import com.calnelor.unifiedPortal.contract.constant.enums.AuthType;
import com.calnelor.unifiedPortal.contract.model.TenantRegistrationResult;
import com.calnelor.unifiedPortal.contract.model.UnifiedPortalTenantRegistrationInfo;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component used as a ResultHandler. Its instance fields are injected services and two
 * defaults that nothing here reassigns, so no per-message state is kept on the object. The static
 * field lists are only read, and the match-type list is copied before it is changed.
 */
@Component
public class AliCreateBusiTypeAndRulesHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(AliCreateBusiTypeAndRulesHandler.class);

    /**
     * Returned by pubCode and also passed as the first argument of every alert this handler sends,
     * so alerts and the handler share one code.
     */
    public static final String PUB_CODE = "xforce.tenant.settle";
    /**
     * Channel code passed to addCfgConfig only when saving the split rule; the system rule and the
     * match rules are saved with no channel argument.
     */
    public static final String ALI_QIAN_NIU = "qianniu";

    /**
     * Fallback single-invoice limit. When the limit lookup returns null it is parsed to BigDecimal
     * 9999. Because the field starts non-blank, the split rule is then built with 9999 instead of
     * failing.
     */
    private String amountLimitDefault = "9999";
    /**
     * Fallback device-type value used when queryTaxDeviceType gives null or blank. It also feeds
     * the customRemarkSize lookup, where "0" is parsed as ordinal 0.
     */
    private String taxDeviceTypeDefault = "0";

    /**
     * Queries and saves rule configs of all three kinds, and supplies the single-invoice amount
     * limit for the split rule.
     */
    @Autowired
    private ConfigBizConfigService configBizConfigService;

    /**
     * Reads and writes bill-type metadata: existing types, the bill-type template, and the
     * effective field metadata that each rule's items are built from.
     */
    @Autowired
    private ConfigMetaDataService configMetaDataService;

    /**
     * Calls the user-center HTTP API, both to read a user's bound bill types and to send the
     * updated list with a PUT.
     */
    @Autowired
    private RestTemplateTools restTemplateTools;

    /**
     * Supplies the remark length limit for blue electronic invoices per device type, which becomes
     * the customRemarkSize item.
     */
    @Autowired
    private TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

    /**
     * Queries the devices registered for a tax number; queryTaxDeviceType reduces the answer to
     * one device-type value.
     */
    @Autowired
    private DeviceApiProxy deviceApiProxy;

    /**
     * Sends markdown alerts; handle uses it both for returned error text and for thrown
     * exceptions.
     */
    @Autowired
    DingDingUtils dingDingUtils;

    /**
     * Supplies the alert webhook URL for this channel.
     */
    @Autowired
    private DingDingConfig dingDingConfig;

    /**
     * Reads single config items by config ID; used to find an existing taxInvoiceSource value.
     */
    @Autowired
    private CfgConfigDataService cfgConfigDataService;

    //可修改字段
    private static List<String> busiTypeEditFields = Lists.newArrayList("purchaserName","purchaserTaxNo","purchaserAddress","purchaserTel",
            "purchaserBankName","purchaserBankAccount","remark","goodsTaxNo", "taxInvoiceSource");

    //子项改为非必填字段
    private static List<String> busiTypeNotRequiredFields = Lists.newArrayList("goodsTaxNo");

    //主项改为非必填字段
    private static List<String> busiTypeNotRequiredFieldsForMain = Lists.newArrayList("amountWithTax","amountWithoutTax","taxAmount");


    //数电客户改为非必填字段
    private static List<String> qdBusiTypeNotRequiredFields = Lists.newArrayList("invoicerName", "sellerBankName",
            "sellerBankAccount", "sellerTel", "sellerAddress");

    /**
     * Name of the bill type this handler creates and binds. It is also the objType, the rule
     * filter and the binding key, so every existence check in the class looks for this exact
     * value.
     */
    private static String salesbillType = "千牛渠道";


    //发票匹配配置已添加固定的发票类型
    private static List<String> invoiceMatchConfigInvoiceTypes = Lists.newArrayList("c","ce","s","se");

    /**
     * Returns true even when provisioning failed; failures show only as log lines and an alert. A
     * message whose body parses to null, or that has no channelTenantId, is skipped without any
     * alert.
     */
    @Override
    public boolean handle(ResponseMessage responseMessage) {
        // Computed before the try so the catch block can still tag its alert; a null message or
        // null id gives "".
        String id = !Objects.isNull(responseMessage) && !Objects.isNull(responseMessage.getId()) ? String.valueOf(responseMessage.getId()) : "";
        // Read from the message properties under "businessNo"; a null message, null map or missing
        // key yields "".
        String businessNo = !Objects.isNull(responseMessage) && !Objects.isNull(responseMessage.getProperties())
                && !Objects.isNull(responseMessage.getProperties().get("businessNo"))
                ? responseMessage.getProperties().get("businessNo") : "";
        try {
            // The whole message is logged before parsing, so a body that fails to parse is still
            // on record.
            log.info("AliCreateBusiTypeAndRules message:{}", JsonUtils.writeObjectToFastJson(responseMessage));
            // A null responseMessage throws at getContent; the catch below turns that into an
            // alert with an empty id and businessNo.
            UnifiedPortalTenantRegistrationInfo info = JsonUtils
                    .writeFastJsonToObject(responseMessage.getContent(), UnifiedPortalTenantRegistrationInfo.class);
            // channelTenantId becomes the channel of the created bill type, so when it is blank
            // all provisioning is skipped.
            if (Objects.nonNull(info) && StringUtils.isNotBlank(info.getChannelTenantId())) {
                String errorMsg = createSalesbillTypeAndRules(info);
                // createSalesbillTypeAndRules returns null on full success, and isNotBlank treats
                // null and "" alike.
                if (StringUtils.isNotBlank(errorMsg)) {
                    log.error("千牛渠道" + errorMsg);
                    // substring(0, 300) leaves shorter text unchanged and cuts longer text; for
                    // example, 450 characters of joined errors keep only the first 300.
                    this.dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, id, businessNo,
                            StringUtils.substring("千牛渠道" + errorMsg, 0, 300), dingDingConfig.getQianNiuDingUrl());
                }
            }
        } catch (Exception e) {
            log.error("AliCreateBusiTypeAndRules error: {}", e.getMessage(), e);
            // Appends both the message and the exception's toString, so the exception type shows
            // even when getMessage is null, e.g. "error：nulljava.lang.NullPointerException".
            String errorMsg = "千牛渠道业务单类型及规则创建失败，id：" + id + ",error：" + e.getMessage() + e;
            this.dingDingUtils.sendMsgMarkDownWarn(PUB_CODE, id, businessNo,
                    StringUtils.substring(errorMsg, 0, 300), dingDingConfig.getQianNiuDingUrl());
        }
        return true;
    }

    /**
     * 千牛渠道创建业务单类型和规则
     *
     * 1. 创建业务单类型  以及 绑定人员的业务单类型
     * 2. 创建销项规则
     * 3. 创建拆票规则
     * 4. 创建单据发票匹配规则
     * @param registrationInfo
     */
    public String createSalesbillTypeAndRules(UnifiedPortalTenantRegistrationInfo registrationInfo) {
        //校验请求参数
        String errorMsg = this.checkRequestInfo(registrationInfo);
        // A validation failure stops the run before any remote call or write.
        if (StringUtils.isNotBlank(errorMsg)) {
            return errorMsg;
        }
        //是否是数电客户
        Boolean isAllElectronic = false;
        // A missing authResult or a blank authType keeps the flag false. When true, the flag
        // relaxes seller fields in the bill type and makes "qd" the fallback taxInvoiceSource in
        // the system rule.
        if (Objects.nonNull(registrationInfo.getAuthResult())
                && StringUtils.isNotBlank(registrationInfo.getAuthResult().getAuthType())
                && StringUtils.equalsAny(registrationInfo.getAuthResult().getAuthType(),
                AuthType.ALLELECTRONIC.getValue(), AuthType.BUSINESSLICENSEALLELECTRONIC.getValue())) {
            isAllElectronic = true;
        }

        // Long.valueOf is applied to the user's tenant ID and ID. checkRequestInfo only ensures
        // they are non-blank, so a non-numeric value throws NumberFormatException, which reaches
        // handle's catch.
        MsCommonUserInfo userInfo = this.convertUserInfo(registrationInfo);

        //创建业务单类型 以及 绑定人员的业务单类型
        errorMsg = this.createSalesbillType(registrationInfo, userInfo, isAllElectronic);
        // Only a bill-type failure stops the run; the binding and the rules all refer to this type
        // by name.
        if (StringUtils.isNotBlank(errorMsg)) {
            return errorMsg;
        }
        // From here errorMsg is "" and each step returns "" on success, so the concatenation
        // collects only failure texts. For example, a failed binding plus a failed split rule give
        // both messages joined in call order.
        errorMsg += addBusiTypeAndUserRelation(registrationInfo, userInfo);

        // This runs after the bill type is created, so the 千牛渠道 type, which carries a channel, is
        // among the types searched. A value found here overrides the template's taxInvoiceSource
        // in the system rule.
        String taxInvoiceSource = getExistsTaxInvoiceSource(registrationInfo);

        //创建销项规则
        errorMsg += this.createSystermConfigRule(registrationInfo, userInfo, isAllElectronic, taxInvoiceSource);

        //创建拆票规则
        errorMsg += this.createInvoiceSplitConfigRule(registrationInfo, userInfo, isAllElectronic);

        //创建单据发票匹配规则
        errorMsg += this.createInvoiceMatchConfigRule(registrationInfo, userInfo, isAllElectronic);

        // Returns the joined failure text, or null when every step succeeded.
        if (StringUtils.isNotBlank(errorMsg)) {
            return errorMsg;
        }

        return null;
    }

    /**
     * Looks for a taxInvoiceSource already chosen in this tenant's system rules for any channel
     * bill type. It returns the first element of the first usable value list found, or "" when
     * there is none, in which case the template default applies. Only the first page of up to 100
     * active bill types is examined.
     */
    private String getExistsTaxInvoiceSource(UnifiedPortalTenantRegistrationInfo registrationInfo) {
        MsMataDataQueryRequest mataDataQueryRequest = new MsMataDataQueryRequest();
        // A non-numeric tenant ID throws NumberFormatException here and propagates to handle.
        mataDataQueryRequest.setGroupId(Long.valueOf(registrationInfo.getTenantId()));
        mataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        mataDataQueryRequest.setObjStatus(1);
        mataDataQueryRequest.setPageNo(1);
        mataDataQueryRequest.setPageSize(100);
        List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(mataDataQueryRequest);
        if(CollectionUtils.isEmpty(cfgBusinessObjEntities)){
            log.info("商户不存在渠道类型的业务单，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getTenantId());
            return "";
        }
        // Only types with a non-blank channel are kept; types without a channel are ignored even
        // if they have rules.
        List<String> channelSalesbillTypeList = cfgBusinessObjEntities.stream()
                .filter(r -> StringUtils.isNotBlank(r.getChannel()))
                .map(CfgBusinessObjEntity::getObjType)
                .collect(Collectors.toList());
        if(CollectionUtils.isEmpty(channelSalesbillTypeList)){
            log.info("商户不存在渠道类型的业务单，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getTenantId());
            return "";
        }
        // createResult and company are non-null here because checkRequestInfo passed earlier.
        TenantRegistrationResult.Company company = registrationInfo.getCreateResult().getCompany();
        // The loop variable shadows the static salesbillType, so the queries below use each
        // channel type's own name, not 千牛渠道.
        for (String salesbillType : channelSalesbillTypeList) {
            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setSellerGroupId(Long.valueOf(registrationInfo.getTenantId()));
            msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
            msConfigQueryRequest.setSalesbillType(salesbillType);
            msConfigQueryRequest.setSellerTaxNo(company.getTaxNum());
            // Uses the same filters as createSystermConfigRule's existence check, but with the
            // current channel type instead of the fixed one.
            List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
            if(CollectionUtils.isEmpty(settingCfgConfigEntityList)){
                continue;
            }
            List<Long> configIdList = settingCfgConfigEntityList.stream()
                    .map(CfgConfigEntity::getConfigId)
                    .collect(Collectors.toList());
            // Fetches the items named taxInvoiceSource for all matched configs in one call.
            List<CfgConfigItemEntity> taxInvoiceSourceItemList = cfgConfigDataService.queryItemByConfigIdList(configIdList, "taxInvoiceSource");
            if(CollectionUtils.isEmpty(taxInvoiceSourceItemList)){
                continue;
            }
            for (CfgConfigItemEntity entity : taxInvoiceSourceItemList) {
                // The stored value is a JSON array, so it is parsed and its first element tested.
                // For example, ["qd","sk"] returns "qd", while [] or [""] is skipped and the next
                // item is tried.
                if("taxInvoiceSource".equals(entity.getConfigItemName())
                        && StringUtils.isNotBlank(entity.getConfigItemValue())
                        && CollectionUtils.isNotEmpty((List<?>) JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class))
                        && StringUtils.isNotBlank(String.valueOf(((List<?>) JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class)).get(0)))
                ){
                    return String.valueOf(((List<?>) JsonUtils.writeFastJsonToObject(entity.getConfigItemValue(), List.class)).get(0));
                }
            }
        }
        // Reached when no channel type has a system rule with a usable taxInvoiceSource.
        log.info("商户不存在渠道类型的销项业务规则 或 销项业务规则的国税发票来源为空，国税发票来源读取入驻模版配置，tenantId:{}", registrationInfo.getTenantId());
        return "";
    }

    /**
     * 校验请求参数
     * @param registrationInfo
     * @return
     */
    private String checkRequestInfo(UnifiedPortalTenantRegistrationInfo registrationInfo) {
        // Checks run in order and return the first failure's text, so one message reports at most
        // one problem. "" means tenant ID, user with tenant and ID, tenant name, company name and
        // tax number are all present. Later steps dereference these without further null checks.
        if (StringUtils.isBlank(registrationInfo.getTenantId())) {
            return "入驻创建的租户ID不能为空";
        }
        if (Objects.isNull(registrationInfo.getCreateResult())) {
            return "租户入驻详细信息不能为空";
        }
        if (Objects.isNull(registrationInfo.getCreateResult().getUser())) {
            return "用户信息不能为空";
        }
        TenantRegistrationResult.User user = registrationInfo.getCreateResult().getUser();
        if (StringUtils.isBlank(user.getTenantId())) {
            return "用户所属租户不能为空";
        }
        if (StringUtils.isBlank(user.getId())) {
            return "用户Id不能为空";
        }
        if (Objects.isNull(registrationInfo.getCreateResult().getTenant())) {
            return "渠道入驻租户信息不能为空";
        }
        TenantRegistrationResult.Tenant tenant = registrationInfo.getCreateResult().getTenant();
        if (StringUtils.isBlank(tenant.getTenantName())) {
            return "渠道入驻租户名称不能为空";
        }
        if (Objects.isNull(registrationInfo.getCreateResult().getCompany())) {
            return "渠道入驻公司信息不能为空";
        }
        TenantRegistrationResult.Company company = registrationInfo.getCreateResult().getCompany();
        if (StringUtils.isBlank(company.getCompanyName())) {
            return "渠道入驻公司名称不能为空";
        }
        if (StringUtils.isBlank(company.getTaxNum())) {
            return "渠道入驻公司税号不能为空";
        }
        return "";
    }

    /**
     * Builds the acting user sent with every save. Its group ID comes from the user's own tenant
     * ID, a separate field from the registration tenant ID under which records are created. The
     * mobile number is taken from userPhone.
     */
    private MsCommonUserInfo convertUserInfo(UnifiedPortalTenantRegistrationInfo registrationInfo) {
        TenantRegistrationResult.User user = registrationInfo.getCreateResult().getUser();
        MsCommonUserInfo userInfo = new MsCommonUserInfo();
        userInfo.setGroupId(Long.valueOf(user.getTenantId()));
        userInfo.setUserId(Long.valueOf(user.getId()));
        userInfo.setUserName(user.getUserName());
        userInfo.setMobile(user.getUserPhone());
        return userInfo;
    }

    /**
     * 创建业务单类型
     * @param registrationInfo
     * @param userInfo
     * @return
     */
    public String createSalesbillType(UnifiedPortalTenantRegistrationInfo registrationInfo, MsCommonUserInfo userInfo,
                                      Boolean isAllElectronic) {
        // Existence check by tenant, bill object code, type name and active status. If a type with
        // this name exists, nothing changes and "" is returned, even if its fields differ from the
        // template.
        MsMataDataQueryRequest mataDataQueryRequest = new MsMataDataQueryRequest();
        mataDataQueryRequest.setGroupId(Long.valueOf(registrationInfo.getTenantId()));
        mataDataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        mataDataQueryRequest.setObjType(salesbillType);
        mataDataQueryRequest.setObjStatus(1);
        mataDataQueryRequest.setPageNo(1);
        mataDataQueryRequest.setPageSize(5);
        List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(mataDataQueryRequest);
        if (CollectionUtils.isNotEmpty(cfgBusinessObjEntities)) {
            log.info("千牛渠道业务单类型已存在 tenantId：" + registrationInfo.getTenantId());
            return "";
        }
        // The same request, carrying the tenant and the type name, selects the template fields. An
        // empty template is the one failure that occurs before saving.
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(mataDataQueryRequest);
        if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
            return "业务单类型模板数据不存在 tenantId：" + registrationInfo.getTenantId();
        }

        //可修改字段
        msBusinessObjMetadataBeanList.forEach(bean -> {
            // Each template field is tested against every list separately, so one field can change
            // more than once; goodsTaxNo is made both editable and optional.
            if (busiTypeEditFields.contains(bean.getFieldName())) {
                bean.setFieldReadonly(0);
            }
            //子项改为非必填字段
            if (busiTypeNotRequiredFields.contains(bean.getFieldName())) {
                bean.setFieldRequired(0);
            }
            //主项改为非必填字段
            if (busiTypeNotRequiredFieldsForMain.contains(bean.getFieldName()) && bean.getFieldGroupIndex().intValue() == 0) {
                // Amount fields become optional only in group index 0; for example, amountWithTax
                // in group 1 keeps the template's required flag.
                bean.setFieldRequired(0);
            }
            //数电客户改为非必填字段
            if (isAllElectronic && qdBusiTypeNotRequiredFields.contains(bean.getFieldName())) {
                // Seller contact and bank fields are relaxed only for all-electronic tenants;
                // other tenants keep the template's setting.
                bean.setFieldRequired(0);
            }
            //List 类型字段为空时置为空列表
            if (CollectionUtils.isEmpty(bean.getFieldEnumValue())) {
                // Null or empty list attributes are replaced by a new empty list, so the saved
                // metadata carries [] instead of null.
                bean.setFieldEnumValue(Lists.newArrayList());
            }
            if (CollectionUtils.isEmpty(bean.getFieldHighlightValue())) {
                bean.setFieldHighlightValue(Lists.newArrayList());
            }
            if (CollectionUtils.isEmpty(bean.getFieldDefaultValue())) {
                bean.setFieldDefaultValue(Lists.newArrayList());
            }
        });

        // One bill object wraps every adjusted field. Its channel, set from channelTenantId, is
        // what getExistsTaxInvoiceSource later filters on.
        MsBusinessObjBean msBusinessObjBean = new MsBusinessObjBean();
        msBusinessObjBean.setItems(msBusinessObjMetadataBeanList);
        msBusinessObjBean.setObjCode("bill");
        msBusinessObjBean.setObjDesc("");
        msBusinessObjBean.setObjName(salesbillType);
        msBusinessObjBean.setObjType(salesbillType);
        msBusinessObjBean.setChannel(registrationInfo.getChannelTenantId());
        List<MsBusinessObjBean> itemDTOList = new ArrayList<>();
        itemDTOList.add(msBusinessObjBean);
        MsMataDataAddRequestWithUserInfo mataDataAddRequest = new MsMataDataAddRequestWithUserInfo();
        mataDataAddRequest.setItemDTOList(itemDTOList);
        mataDataAddRequest.setUserInfo(userInfo);
        try {
            // Success only when the returned int equals Response.OK. Any other code yields failure
            // text, and an exception is caught and returned as text instead of propagating.
            int isOk = configMetaDataService.addMetaObjData(mataDataAddRequest);
            if (isOk == Response.OK.intValue()) {
                log.info("千牛渠道租户业务单类型保存成功，tenantId：" + registrationInfo.getTenantId());
                return "";
            } else {
                return "新增业务单类型失败，tenantId：" + registrationInfo.getTenantId();
            }
        } catch (Exception e) {
            String errorMsg = "新增业务单类型失败，tenantId：" + registrationInfo.getTenantId() + "，errorMsg：" + e;
            log.error(errorMsg);
            return  errorMsg;
        }
    }

    /**
     * 绑定业务单类型和人员关系
     * @param registrationInfo
     * @param userInfo
     * @return
     */
    public String addBusiTypeAndUserRelation(UnifiedPortalTenantRegistrationInfo registrationInfo, MsCommonUserInfo userInfo) {
        // One builder is passed into both remote calls, which append failure text to it instead of
        // throwing.
        StringBuilder errorMsg = new StringBuilder();
        //查询人员已绑定的业务单类型
        List<BusinessExtensionAttribute> list = Lists.newArrayList();
        // A null return means either a failed lookup or a user with no record; the check on
        // errorMsg below tells the two apart.
        UserInfoFromUserCenterVO userInfoFromUserCenterVO = queryBusiTypeAndUserRelation(registrationInfo, userInfo, errorMsg);
        // When the lookup fails, no binding is attempted and the failure text in errorMsg is
        // returned. When it returns nothing, the list starts empty and the binding below is
        // still attempted.
        if (errorMsg.length() > 0) {
            return errorMsg.toString();
        }
        if (Objects.isNull(userInfoFromUserCenterVO) || StringUtils.isBlank(userInfoFromUserCenterVO.getBusinessExtensionAttribute())) {
            log.info("未查询到人员在用户中心已绑定的业务单类型 userId:" + userInfo.getUserId().toString() + ", tenantId:" + registrationInfo.getTenantId() + "；");
        } else {
            // Existing bindings are parsed from a JSON string attribute and kept, so they go back
            // out in the PUT body.
            list = JsonUtils.writeJsonToListObject(userInfoFromUserCenterVO.getBusinessExtensionAttribute(), BusinessExtensionAttribute.class);
        }

        // 先查询人员是否 已经绑定过 千牛 业务单类型，如果已绑定过，则不再绑定
        Optional<BusinessExtensionAttribute> optional = list.stream().filter(i -> Objects.nonNull(i)
                && StringUtils.isNotBlank(i.getObjType()) && i.getObjType().equals(salesbillType)).findFirst();
        // Matches on objType equal to 千牛渠道. Null entries or entries with a blank objType are
        // ignored by this check but stay in the list that is sent.
        if (optional.isPresent()) {
            log.info("用户中心人员已绑定过该业务单类型，不再绑定 userId:{}, tenantId:{}, salesbillType:{}", userInfo.getUserId().toString(), registrationInfo.getTenantId(), salesbillType);
            return "";
        }

        //业务单类型绑定人员
        BusinessExtensionAttribute businessExtensionAttribute = new BusinessExtensionAttribute();
        // The new binding has an empty metaList and is appended after the existing entries. For
        // example, two existing bindings give a request with three entries.
        businessExtensionAttribute.setObjType(salesbillType);
        businessExtensionAttribute.setMetaList(Lists.newArrayList());
        list.add(businessExtensionAttribute);
        addRelation(registrationInfo, userInfo, errorMsg, list);

        // "" when the PUT succeeded, otherwise the failure text appended by addRelation.
        return errorMsg.toString();
    }

    /**
     * Sends the full binding list with a PUT and reports only through errorMsg. Success requires
     * the response code to be the string "1". The path keeps {groupId} and {userId} placeholders,
     * and the tenant and user IDs are passed alongside to putEntity.
     */
    public void addRelation(UnifiedPortalTenantRegistrationInfo registrationInfo, MsCommonUserInfo userInfo, StringBuilder errorMsg, List<BusinessExtensionAttribute> list) {
        try {
            log.info("addBusiTypeAndUserRelation tenantId:{}, userId:{},", registrationInfo.getTenantId(), userInfo.getUserId().toString());
            BusiTypeAndUserRelationRequest request = new BusiTypeAndUserRelationRequest();
            request.setBusinessExtensionAttribute(list);
            String subUrl = "api/{groupId}/v2/users/{userId}/simple";
            // 请求接口
            BusiTypeAndUserRelationResponse response = restTemplateTools.putEntity(request, String.valueOf(registrationInfo.getTenantId()), userInfo.getUserId().toString(),
                    subUrl, BusiTypeAndUserRelationResponse.class);
            if (Objects.nonNull(response) && "1".equals(response.getCode())) {
                log.info("租户绑定业务单类型和人员关系成功,tenantId:{}, userId:{},", registrationInfo.getTenantId(), userInfo.getUserId().toString());
            } else {
                // Covers both a null response and any other code; with a null response the error
                // detail is empty.
                errorMsg.append("绑定业务单类型和人员关系失败 tenantId:" + registrationInfo.getTenantId() + ", userId:" + userInfo.getUserId().toString() + ", error:" + (Objects.nonNull(response) ? response.getMessage() : "") + "；");
            }
        } catch (Exception e) {
            // Both failure branches end with "；", so messages appended in turn stay separated.
            String error = "绑定业务单类型和人员关系失败 tenantId:" + registrationInfo.getTenantId() + ", userId:" + userInfo.getUserId().toString() + ", error:" + e + "；";
            log.error(error);
            errorMsg.append(error);
        }
    }

    /**
     * 查询人员已绑定的业务单类型
     * @param registrationInfo
     * @param userInfo
     * @param errorMsg
     * @return
     */
    public UserInfoFromUserCenterVO queryBusiTypeAndUserRelation(UnifiedPortalTenantRegistrationInfo registrationInfo, MsCommonUserInfo userInfo, StringBuilder errorMsg) {
        // Returns the user record when the code is "1"; on another code or an exception it appends
        // text and returns null. A successful call can also return null when the result is empty,
        // so callers must test errorMsg, not the return value, to detect failure.
        try {
            log.info("queryBusiTypeAndUserRelation tenantId:{}, userId:{},", registrationInfo.getTenantId(), userInfo.getUserId().toString());
            // Built by concatenation, unlike addRelation's template path; for example, tenant 100
            // and user 7 give "api/100/v2/users/7".
            String subUrl = "api/" + registrationInfo.getTenantId() +"/v2/users/" + userInfo.getUserId().toString();
            UserInfoFromUserCenterResponse response = restTemplateTools.getFromUserCenter(subUrl, UserInfoFromUserCenterResponse.class);
            if (Objects.nonNull(response) && "1".equals(response.getCode())) {
                log.info("查询人员已绑定的业务单类型成功 userId:{},", userInfo.getUserId().toString());
                return response.getResult();
            } else {
                errorMsg.append("查询人员已绑定的业务单类型失败 userId:" + userInfo.getUserId().toString() + ", error:" + (Objects.nonNull(response) ? response.getMessage() : "") + "；");
            }
        } catch (Exception e) {
            String error = "查询人员已绑定的业务单类型失败 userId:" + userInfo.getUserId().toString() + ", error:" + e + "；";
            log.error(error);
            errorMsg.append(error);
        }
        return null;
    }


    /**
     * 创建销项配置
     * @param registrationInfo
     * @param userInfo
     * @return
     */
    public String createSystermConfigRule(UnifiedPortalTenantRegistrationInfo registrationInfo, MsCommonUserInfo userInfo,
                                          Boolean isAllElectronic, String taxInvoiceSource) {
        // Skips creation when an active AR system rule for this bill type and seller tax number
        // already exists in the tenant. Otherwise it builds items from the "systermConfig"
        // metadata, applying taxInvoiceSource and the all-electronic flag, and saves one rule.
        TenantRegistrationResult.Tenant tenant = registrationInfo.getCreateResult().getTenant();
        TenantRegistrationResult.Company company = registrationInfo.getCreateResult().getCompany();
        //是否存在销项业务规则
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        msConfigQueryRequest.setSellerGroupId(Long.valueOf(registrationInfo.getTenantId()));
        msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
        msConfigQueryRequest.setSalesbillType(salesbillType);
        msConfigQueryRequest.setSellerTaxNo(company.getTaxNum());
        List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
        if (CollectionUtils.isNotEmpty(settingCfgConfigEntityList)) {
            log.info("千牛渠道销项业务规则已存在 tenantId：" + registrationInfo.getTenantId());
            return "";
        }

        // The amount limit and device type are null here because only split items use them.
        List<MsConfigItemBean> itemList = getEffectiveMetaDataList(Long.valueOf(registrationInfo.getTenantId()),
                userInfo.getUserId(), "systermConfig", null, null, isAllElectronic, taxInvoiceSource);
        if (CollectionUtils.isEmpty(itemList)) {
            return "销项业务默认规则不存在 tenantId：" + registrationInfo.getTenantId() + "；";
        }
        MsConfigBean msConfigBean = new MsConfigBean();
        msConfigBean.setBusinessBillType(BusinessBillType.AR.value());
        // For company name "A" the rule is named "【A】千牛渠道规则".
        msConfigBean.setConfigName("【" + company.getCompanyName() + "】千牛渠道规则");
        msConfigBean.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
        msConfigBean.setItemList(itemList);
        msConfigBean.setPurchaserGroupId(0L);
        msConfigBean.setPurchaserTaxNo("");
        msConfigBean.setSalesbillType(salesbillType);
        msConfigBean.setSellerGroupId(Long.valueOf(registrationInfo.getTenantId()));
        msConfigBean.setSellerName(company.getCompanyName());
        msConfigBean.setSellerTaxNo(company.getTaxNum());
        msConfigBean.setSysOrgId(0L);

        // addCfgConfig returns null on success. A failure is prefixed with this step's name and
        // closed with "；" so it joins the other step messages.
        String errorMsg = addCfgConfig(msConfigBean, userInfo, "createSystermConfigRule");
        if(StringUtils.isNotBlank(errorMsg)){
            return "销项业务规则创建失败：" + errorMsg + "；";
        }
        return "";
    }

    /**
     * 创建拆票配置
     * @param registrationInfo
     * @param userInfo
     * @return
     */
    public String createInvoiceSplitConfigRule(UnifiedPortalTenantRegistrationInfo registrationInfo, MsCommonUserInfo userInfo, Boolean isAllElectronic) {
        // Any active split rule for this bill type, seller, invoice type "ce" and source "sk"
        // stops creation. Otherwise it gathers the amount limit and device type, falling back to
        // the defaults, builds items, and saves one rule under channel ALI_QIAN_NIU.
        TenantRegistrationResult.Company company = registrationInfo.getCreateResult().getCompany();

        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
        msConfigQueryRequest.setInvoiceType(Lists.newArrayList("ce"));
        msConfigQueryRequest.setSalesbillType(salesbillType);
        msConfigQueryRequest.setSellerTaxNo(company.getTaxNum());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        msConfigQueryRequest.setTaxInvoiceSource("sk");
        msConfigQueryRequest.setSellerGroupId(Long.valueOf(registrationInfo.getTenantId()));
        List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
        if (CollectionUtils.isNotEmpty(settingCfgConfigEntityList)) {
            log.info("千牛渠道公司拆票规则已存在,tenantId：{}, companyName：{}，companyTaxNo：{}", registrationInfo.getTenantId(),
                    company.getCompanyName(), company.getTaxNum());
            return "";
        }

        //额度与税盘类型
        MsConfigBean msConfigBean = new MsConfigBean();
        // This bean is the input for the limit lookup and later becomes the saved config, so
        // invoice type "ce" and the seller tax number set here carry into the rule.
        msConfigBean.setInvoiceType("ce");
        msConfigBean.setSellerTaxNo(company.getTaxNum());
        BigDecimal singleAmountLimit = configBizConfigService.getSingleAmountLimit(msConfigBean,
                Long.valueOf(registrationInfo.getTenantId()));
        log.info("税件接口查询限额大小:{}，tenantId：{}, companyName：{}，companyTaxNo：{}", singleAmountLimit,
            registrationInfo.getTenantId(), company.getCompanyName(), company.getTaxNum());
        // A null limit becomes 9999 from the default; the failure return is taken only when the
        // default is blank.
        if(Objects.isNull(singleAmountLimit)){
            if(!StringUtils.isNotBlank(amountLimitDefault)){
                return "拆票规则创建失败，未获取到税件限额，tenantId：" + registrationInfo.getTenantId()
                        + ", companyName：" + company.getCompanyName() + "，companyTaxNo：" + company.getTaxNum() + "；";
            }
            singleAmountLimit = new BigDecimal(amountLimitDefault);
        }
        // A null or blank device type becomes "0" from the default.
        String taxDeviceType = this.queryTaxDeviceType(Long.valueOf(registrationInfo.getTenantId()),
                company.getTaxNum());
        if(StringUtils.isBlank(taxDeviceType)){
            if(!StringUtils.isNotBlank(taxDeviceTypeDefault)){
                return "拆票规则创建失败，未获取到税件设备类型，tenantId：" + registrationInfo.getTenantId()
                        + ", companyName：" + company.getCompanyName() + "，companyTaxNo：" + company.getTaxNum() + "；";
            }
            taxDeviceType = taxDeviceTypeDefault;
        }
        // false and null are passed for the all-electronic flag and the source because those only
        // affect systermConfig items; the split metadata is requested with ext1 "c".
        List<MsConfigItemBean> itemList = getEffectiveMetaDataList(Long.valueOf(registrationInfo.getTenantId()),
                userInfo.getUserId(), "invoiceSplitConfig", singleAmountLimit, taxDeviceType, false, null);
        if (CollectionUtils.isEmpty(itemList)) {
            return "拆票规则创建失败，默认规则配置不存在 tenantId：" + registrationInfo.getTenantId() + "；";
        }

        msConfigBean.setBusinessBillType(BusinessBillType.AR.value());
        msConfigBean.setConfigName("【" + company.getCompanyName() + "】千牛渠道拆票规则");
        msConfigBean.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
        msConfigBean.setItemList(itemList);
        msConfigBean.setPurchaserGroupId(0L);
        msConfigBean.setPurchaserTaxNo("");
        msConfigBean.setSalesbillType(salesbillType);
        msConfigBean.setSellerGroupId(Long.valueOf(registrationInfo.getTenantId()));
        msConfigBean.setSysOrgId(0L);
        // Source "sk" and invoice type "ce" equal the existence query's filters, so a repeated
        // message finds this rule and skips it.
        msConfigBean.setTaxInvoiceSource("sk");

        // This is the only save in the class that passes a channel.
        String errorMsg = addCfgConfig(msConfigBean, userInfo, "createInvoiceSplitConfigRule", ALI_QIAN_NIU);
        if(StringUtils.isNotBlank(errorMsg)){
            return "拆票规则创建失败：" + errorMsg + "；";
        }
        return "";
    }

    /**
     * 创建发票匹配配置
     * @param registrationInfo
     * @param userInfo
     * @return
     */
    public String createInvoiceMatchConfigRule(UnifiedPortalTenantRegistrationInfo registrationInfo, MsCommonUserInfo userInfo, Boolean isAllElectronic) {

        // Creates one match rule for each of c, ce, s and se that has none yet. All new rules
        // share one item list. A failed save returns at once, and rules saved before it stay.
        TenantRegistrationResult.Company company = registrationInfo.getCreateResult().getCompany();

        // Works on a copy so the removeAll below does not change the static list shared by every
        // call.
        List<String> insertInvoiceTypeList = Lists.newArrayList();
        insertInvoiceTypeList.addAll(invoiceMatchConfigInvoiceTypes);

        List<CfgConfigEntity> settingCfgConfigEntityList = Lists.newArrayList();
        // Each invoice type is queried on its own and the results are pooled.
        for (String invoiceType : insertInvoiceTypeList) {
            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType());
            msConfigQueryRequest.setInvoiceType(Lists.newArrayList(invoiceType));
            msConfigQueryRequest.setSalesbillType(salesbillType);
            msConfigQueryRequest.setSellerTaxNo(company.getTaxNum());
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            msConfigQueryRequest.setSellerGroupId(Long.valueOf(registrationInfo.getTenantId()));
            List<CfgConfigEntity> settingConfigForInvoiceTypeList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
            if (CollectionUtils.isNotEmpty(settingConfigForInvoiceTypeList)) {
                settingCfgConfigEntityList.addAll(settingConfigForInvoiceTypeList);
            }
        }

        if (CollectionUtils.isNotEmpty(settingCfgConfigEntityList)) {
            // For example, existing rules for c and s leave [ce, se]; when all four exist, the
            // method returns before reading any metadata.
            List<String> invoiceTypeList = settingCfgConfigEntityList.stream().map(CfgConfigEntity::getInvoiceType).distinct().collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(invoiceTypeList)) {
                insertInvoiceTypeList.removeAll(invoiceTypeList);
            }
            if (CollectionUtils.isEmpty(insertInvoiceTypeList)) {
                log.info("千牛渠道公司发票匹配规则已全部存在,tenantId：{}, companyName：{}，companyTaxNo：{}", registrationInfo.getTenantId(),
                        company.getCompanyName(), company.getTaxNum());
                return "";
            }
        }

        // Metadata is read once, only after it is known that at least one rule is needed.
        List<MsConfigItemBean> itemList = getEffectiveMetaDataList(Long.valueOf(registrationInfo.getTenantId()),
                userInfo.getUserId(), "invoiceMatchConfig", null, null, isAllElectronic, null);
        if (CollectionUtils.isEmpty(itemList)) {
            return "发票匹配规则创建失败，默认规则配置不存在 tenantId：" + registrationInfo.getTenantId() + "；";
        }

        //发票类型
        for (String invoiceType : insertInvoiceTypeList) {
            // For ce and company "A" the name becomes "【A】【电子普票】单据匹配规则".
            String invoiceTypeName = this.getInvoiceTypeName(invoiceType);
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.setInvoiceType(invoiceType);
            msConfigBean.setSellerTaxNo(company.getTaxNum());
            msConfigBean.setBusinessBillType(BusinessBillType.AR.value());
            msConfigBean.setConfigName("【" + company.getCompanyName() + "】"
                    + "【" + invoiceTypeName + "】单据匹配规则");
            msConfigBean.setConfigType(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType());
            msConfigBean.setItemList(itemList);
            msConfigBean.setPurchaserGroupId(0L);
            msConfigBean.setPurchaserTaxNo("");
            msConfigBean.setSalesbillType(salesbillType);
            msConfigBean.setSellerGroupId(Long.valueOf(registrationInfo.getTenantId()));
            msConfigBean.setSysOrgId(0L);

            String errorMsg = addCfgConfig(msConfigBean, userInfo, "createInvoiceMatchConfigRule");
            if(StringUtils.isNotBlank(errorMsg)){
                return "单据匹配规则创建失败：" + errorMsg + "；";
            }
        }
        return "";
    }

    /**
     * Unknown codes give "", which would produce "【】" in a rule name; createInvoiceMatchConfigRule
     * only passes the four listed codes.
     */
    private String getInvoiceTypeName(String invoiceType) {
        switch (invoiceType) {
            case "c" :
                return "普票";
            case "s" :
                return "专票";
            case "ce" :
                return "电子普票";
            case "se" :
                return "电子专票";
            default:
                return "";
        }
    }

    /**
     * Returns an ordinal of TaxWareRemarkDeviceType as a string, or null. Several distinct device
     * types give DEFAULT's ordinal; exactly one is mapped through TaxDeviceType to its remark
     * device type. No types, an unmapped value, or a non-OK response give null, which the caller
     * replaces with "0".
     */
    public String queryTaxDeviceType(Long tenantId, String companyTaxNum) {
        CompanyQueryInfo companyQueryInfo = new CompanyQueryInfo();
        DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
        QueryDeviceRequest request = new QueryDeviceRequest();
        deviceQueryInfo.setCompanyInfo(companyQueryInfo);
        request.setQueryInfo(deviceQueryInfo);

        // The tax number is passed as a one-element list, alongside empty company query info.
        QueryDeviceResponse queryDeviceResponse = deviceApiProxy.deviceQueryPost(request, tenantId, Lists.newArrayList(companyTaxNum));
        log.info("queryTaxDeviceType:{}", JsonUtils.writeObjectToJson(queryDeviceResponse));

        TaxDeviceType taxDeviceType = null;

        if (queryDeviceResponse != null && queryDeviceResponse.getHead().getCode().equals(BaseResponse.OK) ) {
            List<DeviceInfo> devices = queryDeviceResponse.getDevices();
            if (CollectionUtils.isNotEmpty(devices)) {
                // Devices with no device info or no type are dropped before duplicates are
                // removed; for example, types [1,1,2] become [1,2] and return DEFAULT, while [1,1]
                // becomes [1].
                List<Integer> distinctTaxDeviceTypes = devices.stream().filter(device -> !Objects.isNull(device) && !Objects.isNull(device.getTaxDeviceInfo())
                        && !Objects.isNull(device.getTaxDeviceInfo().getTaxDeviceType()))
                        .map(DeviceInfo::getTaxDeviceInfo).map(TaxDeviceInfo::getTaxDeviceType).distinct().collect(Collectors.toList());
                // 返回多个设备类型时，选用默认
                if (CollectionUtils.isNotEmpty(distinctTaxDeviceTypes) && distinctTaxDeviceTypes.size() > 1) {
                    return String.valueOf(TaxWareRemarkDeviceType.DEFAULT.ordinal());
                } else if (CollectionUtils.isNotEmpty(distinctTaxDeviceTypes)) {
                    // A value with no matching TaxDeviceType leaves the result null, which is
                    // logged and returned just below.
                    taxDeviceType = ValueEnum.getEnumByValue(TaxDeviceType.class, distinctTaxDeviceTypes.get(0)).orElse(null);
                }
            }
            if (Objects.isNull(taxDeviceType)) {
                log.error("queryTaxDeviceType 未获取到税件设备类型:{}", queryDeviceResponse.getHead().getMessage());
                return null;
            }
        } else {
            log.error("queryTaxDeviceType 获取税件设备接口失败:{}",
                    queryDeviceResponse == null ? null : queryDeviceResponse.getHead().getMessage());
            return null;
        }
        // For example, a remark device type declared third in its enum gives "2".
        return String.valueOf(taxDeviceType.getRemarkDeviceType().ordinal());
    }

    /**
     * Turns the effective metadata fields for objCode into config items, one per field in metadata
     * order. Each item starts from the field's default value list, then fixed values override
     * named fields for the given objCode. amountLimit and taxDeviceType are used only for
     * invoiceSplitConfig; isAllElectronic and taxInvoiceSource only for systermConfig.
     */
    public List<MsConfigItemBean> getEffectiveMetaDataList(Long tenantId, Long userId, String objCode,
                                                           BigDecimal amountLimit, String taxDeviceType, Boolean isAllElectronic,
                                                           String taxInvoiceSource) {
        MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
        msMataDataQueryRequest.setGroupId(tenantId);
        msMataDataQueryRequest.setObjCode(objCode);
        // Only split metadata is narrowed by ext1 "c".
        if ("invoiceSplitConfig".equals(objCode)) {
            //发票类型
            msMataDataQueryRequest.setExt1("c");
        }
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryEffectiveMetaDataList(msMataDataQueryRequest, userId);
        List<MsConfigItemBean> itemList = new ArrayList<>();
        // 赋值默认值
        msBusinessObjMetadataBeanList.forEach(bean -> {
            MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
            msConfigItemBean.setConfigItemName(bean.getFieldName());
            // A null default becomes a one-element list holding null, not an empty list; a
            // non-null empty default stays [].
            if (Objects.isNull(bean.getFieldDefaultValue())) {
                String defaultValue = null;
                msConfigItemBean.setConfigItemValue(Lists.newArrayList(defaultValue));
            } else {
                msConfigItemBean.setConfigItemValue(bean.getFieldDefaultValue());
            }
            if ("systermConfig".equals(objCode)) {
                // manualTagField gets [""] only when it has no default; a default, if present, is
                // kept.
                if ("manualTagField".equals(bean.getFieldName())
                        && Objects.isNull(bean.getFieldDefaultValue())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList(""));
                }
                if ("abandonNoMakeAmountBill".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("true"));
                }
                if ("elecInvoiceRedFlushReleaseFalg".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("3"));
                }
                if ("autoSplitBillPreInvoice".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("false"));
                }
                if ("uploadBillAutoMake-ce".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("false"));
                }
                // Set to "sk" first, then possibly replaced below: a non-blank taxInvoiceSource
                // wins, otherwise "qd" for all-electronic tenants, otherwise "sk" stays. For
                // example, ("", true) gives ["qd"], and ("qd", false) also gives ["qd"].
                if ("taxInvoiceSource".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("sk"));
                }
                if ("qdSellerTitle".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("1"));
                }
                if ("qdVoucherControl".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("1"));
                }
                // isAllElectronic is unboxed here; every caller passes a non-null value.
                if ("taxInvoiceSource".equals(bean.getFieldName()) && StringUtils.isNotBlank(taxInvoiceSource)) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList(taxInvoiceSource));
                } else if (isAllElectronic && "taxInvoiceSource".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("qd"));
                }
            }
            if ("invoiceSplitConfig".equals(objCode)) {
                // Display names are copied only for split items.
                msConfigItemBean.setConfigItemDisplayName(bean.getFieldDisplayName());
                if ("invoiceLimit".equals(bean.getFieldName())) {
                    // BigDecimal's string form keeps its scale; 9999 gives "9999" and 9999.00
                    // would give "9999.00".
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList(String.valueOf(amountLimit)));
                }
                if ("priceMethod".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("0"));
                }
                if ("taxDeviceType".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList(taxDeviceType));
                }
                if ("customRemarkSize".equals(bean.getFieldName())) {
                    // 电子普票-蓝字的备注长度限制
                    Integer taxDeviceTypeOrdinal = NumberUtils.toInt(taxDeviceType, -1);
                    Optional<TaxWareRemarkDeviceType> deviceTypeOptional = ValueEnum.getEnumByOrdinal(TaxWareRemarkDeviceType.class, taxDeviceTypeOrdinal);
                    TaxWareRemarkDeviceType deviceTypeEnum = TaxWareRemarkDeviceType.DEFAULT;
                    if (deviceTypeOptional.isPresent()) {
                        deviceTypeEnum = deviceTypeOptional.get();
                    }
                    Integer limitRemarkLength = taxWareInvoiceRemarkLengthProperties.getRemarkLength(InvoiceTypeEnum.ELECTRONIC, TaxWareRemarkIssueType.BLUE, deviceTypeEnum);
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList(String.valueOf(limitRemarkLength)));
                }
                if ("amountSplitRule".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("2"));
                }
                if ("discountRateLimit".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("100"));
                }
                if ("hideRemarkFieldName".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("false"));
                }
                if ("invoiceItemMaxRow".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("8"));
                }
                if ("invoiceRemarkDistinctFlag".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("1"));
                }
                if ("itemSort".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("0"));
                }
                if ("mergeBySplitField".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("0"));
                }
                if ("saleListOption".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("1"));
                }
                if ("salesListMaxRow".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("2000"));
                }
                if ("unitPriceAmountOps".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("0"));
                }
                if ("taxAmountAllowMax".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("1.26"));
                }
                if ("syncDeviceAmountLimitFlag".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("1"));
                }
            }
            if ("invoiceMatchConfig".equals(objCode)) {
                if ("invoiceMatchOptionalFieldList".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("purchaserName", "purchaserTaxNo"));
                }
                if ("ignoreElectricInvoiceType".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("true"));
                }
                if ("autoRelationInvoice".equals(bean.getFieldName())) {
                    msConfigItemBean.setConfigItemValue(Lists.newArrayList("false"));
                }
            }

            itemList.add(msConfigItemBean);
        });
        // When the metadata already has syncDeviceAmountLimitFlag, it was set to "1" above;
        // otherwise it is appended with a display name. Either way, every split rule ends up with
        // this item at "1".
        if ("invoiceSplitConfig".equals(objCode)) {
            boolean notSetSyncDeviceAmountLimitFlag = itemList.stream()
                    .noneMatch(msConfigItemBean -> "syncDeviceAmountLimitFlag".equals(msConfigItemBean.getConfigItemName()));
            if (notSetSyncDeviceAmountLimitFlag) {
                // 元数据中没有该配置项时补充
                MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
                msConfigItemBean.setConfigItemName("syncDeviceAmountLimitFlag");
                msConfigItemBean.setConfigItemValue(Lists.newArrayList("1"));
                msConfigItemBean.setConfigItemDisplayName("自动同步税盘限额");
                itemList.add(msConfigItemBean);
            }
        }
        return itemList;
    }

    /**
     * Wraps one bean in an add request together with the acting user. It returns null on success
     * and "：" plus the message otherwise. Exceptions are caught and returned as text, so a failed
     * save does not abort the steps that follow. channels is forwarded as given and is an empty
     * array when none are passed.
     */
    private String addCfgConfig(MsConfigBean msConfigBean, MsCommonUserInfo userInfo, String source, String... channels) {
        MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
        msConfigAddRequestWithUserInfo.setItemDTOList(Lists.newArrayList(msConfigBean));
        msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
        try {
            Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo, channels);
            log.info("{} response====>{}", source, JsonUtils.writeObjectToFastJson(response));
            // A null response throws here and is reported through the catch as text.
            if (response.getCode().intValue() == Response.OK.intValue()) {
                return null;
            }
            return "：" + response.getMessage();
        } catch (Exception e) {
            log.error("{} configName:{} error:{} ", source, msConfigBean.getConfigName(), e);
            return "：" + e;
        }
    }

    /**
     * Gives the same code that tags this handler's alerts.
     */
    @Override
    public String pubCode() {
        return PUB_CODE;
    }
}

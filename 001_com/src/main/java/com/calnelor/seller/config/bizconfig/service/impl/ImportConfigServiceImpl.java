/*
 * Imports spreadsheet-style configuration rows (split-ticket rules, title rules, one-to-many title
 * library entries, ticket-face rules and terminals), each batch arriving with a header map that
 * carries user, group, batch number and config type. Each rule row is validated, turned into an
 * MsConfigBean or entity, and saved through ConfigBizConfigService, the title DAO or
 * ConfigTerminalService. Rule rows are then written one by one into the interface table by
 * insertInterFace, flagged "F" with the collected messages or "S" when none. Terminal rows instead
 * gather failures and counts and hand them to ImportFailConfigServiceImpl at the end. Every import
 * puts the header group into userInfoHolder before any service call.
 */
package com.calnelor.seller.config.bizconfig.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.bizconfig.service.ConfigBizConfigService;
import com.calnelor.seller.config.bizconfig.vo.CheckTerminalResponseVo;
import com.calnelor.seller.config.cahe.LocalCacheManager;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.config.client.model.MsPageInfo;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsTerminalInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsUpdateTerminalInfo;
import com.calnelor.seller.config.common.BaseConfigService;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.constants.SplitRuleItemSort;
import com.calnelor.seller.config.constants.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.constants.TerminalType;
import com.calnelor.seller.config.constants.ValueEnum;
import com.calnelor.seller.config.device.service.business.ConfigDeviceService;
import com.calnelor.seller.config.listeners.model.ConfigBase;
import com.calnelor.seller.config.listeners.model.PersonConfig;
import com.calnelor.seller.config.listeners.model.SplitConfig;
import com.calnelor.seller.config.listeners.model.TerminalConfig;
import com.calnelor.seller.config.listeners.model.TitleConfig;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgConfigBillAttributeDao;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigInterfaceDao;
import com.calnelor.seller.config.repository.dao.CfgConfigInvoiceTitleDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.terminal.service.ConfigTerminalService;
import com.calnelor.seller.config.title.service.impl.ConfigTitleServiceImpl;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Lazy;
import io.vavr.Tuple;
import io.vavr.Tuple5;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Service;

/**
 * @Description 导入配置 service 实现类
 */
@Service
public class ImportConfigServiceImpl extends BaseConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ImportConfigServiceImpl.class);

    /**
     * Names of row fields whose comma-separated display names are turned into stored field names
     * by getFieldEnNameForBill, which looks them up with a "#0" suffix. This only happens when
     * getBeanItemList receives a non-null salesBillType.
     */
    private List<String> billFields = Arrays.asList("invoiceRemarkFiledList");
    /**
     * Names of row fields whose display names are translated by getFieldEnName, which uses a "#1"
     * suffix and also accepts full-width commas. Like billFields, this is skipped when
     * salesBillType is null.
     */
    private List<String> billItemFields = Arrays.asList("splitFiledList");


    /**
     * These four field names mark row properties that hold semicolon-separated lists.
     * getBeanItemList gathers them and zips them by index into MsConfigBizBillAttribute entries,
     * not into plain items.
     */
    private String mainExtFields = "mainExtFields";
    private String mainExtFieldValues = "mainExtFieldValues";
    private String mainPropertyKeys = "mainPropertyKeys";
    private String mainPropertyValues = "mainPropertyValues";

    @Autowired
    ConfigBizConfigService configBizConfigService;
    @Autowired
    CfgConfigInterfaceDao cfgConfigInterfaceDao;
    @Autowired
    CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao;
    @Autowired
    CfgConfigDao cfgConfigDao;
    @Autowired
    CfgConfigItemDao cfgConfigItemDao;
    @Autowired
    private CfgConfigBillAttributeDao cfgConfigBillAttributeDao;
    @Autowired
    LocalCacheManager localCacheManager;

    @Autowired
    CfgBusinessObjDao cfgBusinessObjDao;

    @Autowired
    ConfigDeviceService configDeviceService;

    @Autowired
    private ConfigTerminalService configTerminalService;

    @Autowired
    private ImportFailConfigServiceImpl importFailConfigServiceImpl;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private ConfigTitleServiceImpl configTitleService;
    @Autowired
    private CfgConfigInvoiceTitleDao invoiceTitleDao;
    @Autowired
    private IDGenerator idGenerator;

    /**
     * Constructor-injected rather than field-injected. It is used to confirm that a tax number
     * belongs to a company whose name matches the row, both for multi-title rows and for terminal
     * rows.
     */
    private final UserCenterController userCenterController;

    public ImportConfigServiceImpl(UserCenterController userCenterController) {
        this.userCenterController = userCenterController;
    }

    /**
     * 导入配置 - 拆票规则
     *
     * @param list
     * @param headers
     */
    public void importSplitConfig(List<SplitConfig> list, Map<String, Object> headers) {
        logger.info("=========开始导入拆票规则============");
        // Builds the user from the headers and, as a side effect, stores the group in
        // userInfoHolder. A missing userId or groupId header becomes the string "null", and
        // Long.parseLong throws on it. That aborts the whole import before any row is recorded.
        MsCommonUserInfo userInfo = getUserInfo(headers);
        // The batch number must be present and numeric. Every row of the call is stamped with it,
        // so all interface records of one import share one batch.
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        for (int i = 0; i < list.size(); i++) {
            MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
            SplitConfig splitConfig = list.get(i);
            // The row itself carries batch and config type because insertInterFace reads both back
            // from the row. Without them the recorded config type could not be parsed there.
            splitConfig.setBatchNo(importBatchNo);
            splitConfig.setConfigType((String) headers.get("configType"));
            List<MsConfigBean> configList = Lists.newArrayList();
            MsConfigBean msConfigBean = new MsConfigBean();
            StringBuilder msg = new StringBuilder();
            // 其他字段校验
            this.checkSplitConfigData(splitConfig, msg);
            msConfigBean.businessBillType(splitConfig.getBusinessBillType());
            msConfigBean.setSellerName(splitConfig.getSellerName());
            msConfigBean.setSellerTaxNo(splitConfig.getSellerTaxNo());
            msConfigBean.setPurchaserName(splitConfig.getPurchaserName());
            msConfigBean.setPurchaserTaxNo(splitConfig.getPurchaserTaxNo());
            // The bean's type is parsed from the header, while the row stores the same header
            // value as a String. A non-numeric header throws here and stops the remaining rows.
            msConfigBean.setConfigType(Integer.parseInt(String.valueOf(headers.get("configType"))));
            msConfigBean.setSalesbillType(splitConfig.getSalesbillType());
            msConfigBean.setConfigName(splitConfig.getConfigName());//configName
            msConfigBean.setInvoiceType(splitConfig.getInvoiceType());      //invoiceType
            // commonValid may rewrite businessBillType on the bean: INVOICE_USER_CONFIG_TYPE
            // forces it to AR. It also queries the business object table to confirm that the sales
            // bill type exists in the group.
            String result = commonValid(msConfigBean, userInfo);
            msg.append(result);

            // 业务表字段 获取
            BeanMap beanMap = BeanMap.create(splitConfig);
            // Reflection returns only the fields SplitConfig itself declares, not inherited ones,
            // and in no guaranteed order. Each such field, apart from the four list fields,
            // becomes one config item named after the field.
            Field[] declaredFields = splitConfig.getClass().getDeclaredFields();
            List<MsConfigBizBillAttribute> attributeEntityList = Lists.newArrayList();
            // attributeEntityList is an output parameter. getBeanItemList appends an attribute
            // only when the four main* lists line up, so it can stay empty.
            List<MsConfigItemBean> itemBeanList = getBeanItemList(beanMap, declaredFields, splitConfig.getSalesbillType(), userInfo.getGroupId(), attributeEntityList);
            msConfigBean.setItemList(itemBeanList);
            msConfigBean.setAttributes(attributeEntityList);
            configList.add(msConfigBean);
            msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
            msConfigAddRequestWithUserInfo.setItemDTOList(configList);
            logger.info("请求拆票规则添加参数:" + JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));
            // The service is called only when no validation message was gathered. A failing row is
            // still recorded below with its messages instead of being saved.
            if (CommonTools.isEmpty(msg.toString())) {
                try {
                    Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo);
                    logger.info("请求拆票规则添加参数:" + JsonUtils.writeObjectToFastJson(response));
                    // Any response code other than 1 is treated as a failure, and the service's
                    // message becomes the row's remark.
                    if (response.getCode() != 1) {
                        msg.append(response.getMessage());
                    }
                } catch (Exception e) {
                    // Exceptions are turned into the row's message so that one bad row does not
                    // stop the loop. The fixed text stands in when the exception has no message.
                    msg.append(e.getMessage() == null ? "系统错误" : e.getMessage());
                }
            }
            // Runs for every row whether it passed or not. It is the only place the outcome of a
            // split row is persisted.
            insertInterFace(splitConfig, msg.toString());
        }
    }

    /**
     * Maps each constant of the enum, in declaration order, to its allowed input value. For
     * SplitRuleItemSort that is getValue(); for TaxWareRemarkDeviceType it is the ordinal as a
     * string.
     */
    private <E extends Enum<E>, R> List<R> appendEnumCheckList(Class<E> enumClass, Function<E, R> mapFunc) {
        return EnumUtils.getEnumList(enumClass).stream().map(mapFunc).collect(Collectors.toList());
    }
    /**
     * Builds the human-readable list shown in the error message, joined with a full-width comma so
     * it matches the Chinese text around it.
     */
    private <E extends Enum<E>> String appendEnumErrorMsg(Class<E> enumClass, Function<E, String> mapFunc) {
        return EnumUtils.getEnumList(enumClass).stream().map(mapFunc).collect(Collectors.joining("，"));
    }

    /**
     * Validation table for split rows. Each tuple holds a label, the allowed values, the text
     * shown when a value is not allowed, a getter and a setter. vavr Lazy builds the list on first
     * use and keeps it, so the enum lookups run only once per service instance.
     */
    @SuppressWarnings("unchecked")
    private final Lazy<List<Tuple5<String, List<String>, String,
            Function<SplitConfig, String>,
                            BiConsumer<SplitConfig, String>>>> checkSplitConfigItemList = Lazy.of(() -> Lists.newArrayList(
            Tuple.of("发票类型",
                    Arrays.asList("c", "s", "ce", "ju", "v", "se"),
                    "c,s,ce,ju,v中的一项",
                    ConfigBase::getInvoiceType,
                    ConfigBase::setInvoiceType),
            Tuple.of("金额拆分规则",
                    Arrays.asList("1", "2", "3"),
                    "1按单价， 2按数量(取整)拆 3按数量(不取整)拆",
                    SplitConfig::getAmountSplitRule,
                    SplitConfig::setAmountSplitRule),
            Tuple.of("明细顺序",
                    appendEnumCheckList(SplitRuleItemSort.class, ValueEnum::getValue),
                    appendEnumErrorMsg(SplitRuleItemSort.class, r -> r.getValue() + r.getDescription()),
                    SplitConfig::getItemSort,
                    SplitConfig::setItemSort),
            Tuple.of("销货清单选项",
                    Arrays.asList("1", "2"),
                    "1是，2否",
                    SplitConfig::getSaleListOption,
                    SplitConfig::setSaleListOption),
            Tuple.of("税控设备",
                    appendEnumCheckList(TaxWareRemarkDeviceType.class, r -> String.valueOf(r.ordinal())),
                    appendEnumErrorMsg(TaxWareRemarkDeviceType.class, r -> r.ordinal() + r.getDescription()),
                    SplitConfig::getTaxDeviceType,
                    SplitConfig::setTaxDeviceType),
            Tuple.of("单价数量选项",
                    Arrays.asList("0", "1"),
                    "0打印单价数量，1不打印单价数量",
                    SplitConfig::getUnitPriceAmountOps,
                    SplitConfig::setUnitPriceAmountOps)
    ));

    /**
     * Every rule in the table is checked, and messages accumulate rather than stopping at the
     * first error. For example, amountSplitRule "4" appends "---金额拆分规则 必须是 1按单价…", while a blank
     * itemSort appends "---明细顺序，必填项".
     */
    private void checkSplitConfigData(SplitConfig splitConfig, StringBuilder msg) {
        checkSplitConfigItemList.get().forEach(r -> {
            // StringUtils.trim returns null for a null field, and isBlank treats that as missing.
            // The required-field message therefore covers both null and whitespace-only cells.
            String value = StringUtils.trim(r._4().apply(splitConfig));
            if (StringUtils.isBlank(value)) {
                msg.append(String.format("---%s，必填项", r._1()));
            } else if (r._2().contains(value)) {
                // Writes the trimmed value back into the row, so later steps and the JSON stored
                // by insertInterFace see the normalized value.
                r._5().accept(splitConfig, value); //set value
            } else {
                msg.append(String.format("---%s 必须是 %s", r._1(), r._3()));
            }
        });
    }

    /**
     * 导入配置 - 抬头规则
     *
     * @param list
     * @param headers
     */
    public void importTitleConfig(List<TitleConfig> list, Map<String, Object> headers) {
        logger.info("=========开始导入抬头规则============");
        MsCommonUserInfo userInfo = getUserInfo(headers);
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        for (int i = 0; i < list.size(); i++) {
            MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
            TitleConfig titleConfig = list.get(i);
            titleConfig.setBatchNo(importBatchNo);
            titleConfig.setConfigType((String) headers.get("configType"));
            List<MsConfigBean> configList = Lists.newArrayList();
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.businessBillType(titleConfig.getBusinessBillType());
            msConfigBean.setSellerName(titleConfig.getSellerName());
            msConfigBean.setSellerTaxNo(titleConfig.getSellerTaxNo());
            msConfigBean.setPurchaserName(titleConfig.getPurchaserName());
            msConfigBean.setPurchaserTaxNo(titleConfig.getPurchaserTaxNo());
            // Parses the type that was just copied from the header, so the header value must be a
            // numeric String. The (String) cast above throws ClassCastException for any other
            // header type.
            msConfigBean.setConfigType(Integer.parseInt(titleConfig.getConfigType()));
            msConfigBean.setSalesbillType(titleConfig.getSalesbillType());
            msConfigBean.setConfigName(titleConfig.getConfigName());
            StringBuilder msg = new StringBuilder();
            // 其他字段校验
            String result = commonValid(msConfigBean, userInfo);
            msg.append(result);
            //地址校验
            if (CommonTools.isEmpty(titleConfig.getSellerAddress())) {
                msg.append("--地址不能为空--");
            }
            //银行校验
            if (CommonTools.isEmpty(titleConfig.getSellerBankAccount())) {
                msg.append("--银行账号不能为空--");
            }
            //银行名称
            if (CommonTools.isEmpty(titleConfig.getSellerBankName())) {
                msg.append("--银行名称不能为空--");
            }
            //电话
            if (CommonTools.isEmpty(titleConfig.getSellerTel())) {
                msg.append("--电话不能为空--");
            }

            List<MsConfigItemBean> configItemList = Lists.newArrayList();
            //如果ar收票方信息不设置;
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {
                List<String> address = Lists.newArrayList(titleConfig.getSellerAddress());
                MsConfigItemBean valueAddress = new MsConfigItemBean("sellerAddress", address);
                List<String> bankAccount = Lists.newArrayList(titleConfig.getSellerBankAccount());
                MsConfigItemBean valuebankAccount = new MsConfigItemBean("sellerBankAccount", bankAccount);
                List<String> bankName = Lists.newArrayList(titleConfig.getSellerBankName());
                MsConfigItemBean valuebankName = new MsConfigItemBean("sellerBankName", bankName);
                List<String> tel = Lists.newArrayList(titleConfig.getSellerTel());
                MsConfigItemBean valuesellerTel = new MsConfigItemBean("sellerTel", tel);
                configItemList.add(valueAddress);
                configItemList.add(valuebankAccount);
                configItemList.add(valuebankName);
                configItemList.add(valuesellerTel);
            } else {
                List<String> address = Lists.newArrayList(titleConfig.getSellerAddress());
                MsConfigItemBean valueAddress = new MsConfigItemBean("purchaserAddress", address);
                List<String> bankAccount = Lists.newArrayList(titleConfig.getSellerBankAccount());
                MsConfigItemBean valuebankAccount = new MsConfigItemBean("purchaserBankAccount", bankAccount);
                List<String> bankName = Lists.newArrayList(titleConfig.getSellerBankName());
                MsConfigItemBean valuebankName = new MsConfigItemBean("purchaserBankName", bankName);
                List<String> tel = Lists.newArrayList(titleConfig.getSellerTel());
                MsConfigItemBean valuesellerTel = new MsConfigItemBean("purchaserTel", tel);
                configItemList.add(valueAddress);
                configItemList.add(valuebankAccount);
                configItemList.add(valuebankName);
                configItemList.add(valuesellerTel);
            }
            msConfigBean.setItemList(configItemList);
            configList.add(msConfigBean);
            msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
            msConfigAddRequestWithUserInfo.setItemDTOList(configList);
            logger.info("请求抬头规则添加参数:" + JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));
            // Looked up even when validation failed. Because title beans never get attributes, a
            // single active match yields its id only when the stored config has no active
            // attributes. Otherwise configId stays null and the bean goes to addCfgConfig without
            // an id.
            Long configId = checkExist(msConfigBean);
            //已存在，更新明细数据
            if (configId != null) {
                logger.info("更新明细configId:{}", configId);
                msConfigBean.setConfigId(configId);
            }
            if (CommonTools.isEmpty(msg.toString())) {
                try {
                    Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo);
                    logger.info("请求抬头规则添加参数:" + JsonUtils.writeObjectToFastJson(response));
                    if (response.getCode() != 1) {
                        msg.append(response.getMessage());
                    }
                } catch (Exception e) {
                    msg.append(e.getMessage() == null ? "系统错误" : e.getMessage());
                }
            }
            insertInterFace(titleConfig, msg.toString());
        }
    }

    public void importMultiTitleConfig(List<TitleConfig> list, Map<String, Object> headers) {
        logger.info("=========开始导入一对多抬头规则============{}", list.size());
        MsCommonUserInfo userInfo = getUserInfo(headers);
        Long groupId = userInfo.getGroupId();
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        // Fetched once before the loop and shared by every row's permission check, so company
        // bindings that change during the import are not seen.
        List<String> taxNumList = getUserCompanyTaxNos(userInfo.getUserId(), groupId);
        for (int i = 0; i < list.size(); i++) {
            TitleConfig titleConfig = list.get(i);
            StringBuilder msg = new StringBuilder();
            titleConfig.setBatchNo(importBatchNo);
            titleConfig.setConfigType(String.valueOf(headers.get("configType")));
            // A non-empty result records the row as failed right away. The duplicate check and the
            // insert are then skipped for that row.
            String checkResult = checkMultiTitleImportParam(titleConfig, taxNumList, groupId);
            if (!CommonTools.isEmpty(checkResult)) {
                insertInterFace(titleConfig, checkResult);
            } else {
                // Builds the candidate title-library entry that checkRepeatTitle compares against.
                // It is marked active and scoped to the import group.
                CfgConfigInvoiceTitleEntity titleEntity = new CfgConfigInvoiceTitleEntity();
                titleEntity.setSellerName(titleConfig.getSellerName());
                titleEntity.setSellerTaxNo(titleConfig.getSellerTaxNo());
                titleEntity.setSellerAddress(titleConfig.getSellerAddress());
                titleEntity.setSellerBankAccount(titleConfig.getSellerBankAccount());
                titleEntity.setSellerBankName(titleConfig.getSellerBankName());
                titleEntity.setSellerTel(titleConfig.getSellerTel());
                titleEntity.setStatus(ConstantValue.STATUS_ACTIVE);
                titleEntity.setSellerGroupId(groupId);
                // Any existing matching title counts as a duplicate. The row is then recorded as
                // failed and nothing is inserted.
                long count = configTitleService.checkRepeatTitle(titleEntity);
                if (count > 0) {
                    msg.append("该抬头库信息已被创建！");
                }
                if (CommonTools.isEmpty(msg.toString())) {
                    // Only rows with no message reach the insert. The id comes from idGenerator,
                    // and creator and updater are both the importing user.
                    titleEntity.setTitleId(idGenerator.nextId());
                    titleEntity.setCreateTime(new Date());
                    titleEntity.setCreateUser(userInfo.getUserId());
                    titleEntity.setUpdateTime(new Date());
                    titleEntity.setUpdateUser(userInfo.getUserId());
                    invoiceTitleDao.insert(titleEntity);
                }
                // An empty message records the row as "S"; a duplicate records it as "F" with the
                // duplicate text.
                insertInterFace(titleConfig, msg.toString());
            }
        }
    }

    /**
     * Returns all problems concatenated without separators. An empty string means the row may be
     * inserted.
     */
    private String checkMultiTitleImportParam(TitleConfig titleConfig, List<String> taxNumList, long groupId) {
        StringBuilder checkMsg = new StringBuilder();
        if (StringUtils.isEmpty(titleConfig.getSellerTaxNo())) {
            checkMsg.append("销方税号不能为空！");
        } else if (!taxNumList.stream().anyMatch(f -> titleConfig.getSellerTaxNo().equals(f))) {
            checkMsg.append(titleConfig.getSellerTaxNo() + "没有该公司权限！");
        }
        if (StringUtils.isEmpty(titleConfig.getSellerName())) {
            checkMsg.append("销方名称不能为空！");
        } else {
            // The lookup runs whenever a name is given. Only a reply with code "1" is compared
            // with the row, so any other code adds no message here.
            UserCenterResponse<CompanyData> companyReply = userCenterController.getCompanyByTaxNo(groupId, titleConfig.getSellerTaxNo());
            if ("1".equals(companyReply.getCode())) {
                // A null result, a null company name or a different name all lead to the mismatch
                // message, because the Optional chain ends up empty in each case.
                if (!Optional.ofNullable(companyReply.getResult()).map(CompanyData::getCompanyName).filter(r -> r.equals(titleConfig.getSellerName())).isPresent()) {
                    checkMsg.append("销方税号与销方名称不对应！");
                }
            }
        }
        // At least one of the four contact fields must be filled. The row fails only when all four
        // are empty.
        if (StringUtils.isEmpty(titleConfig.getSellerAddress())
                && StringUtils.isEmpty(titleConfig.getSellerTel())
                && StringUtils.isEmpty(titleConfig.getSellerBankAccount())
                && StringUtils.isEmpty(titleConfig.getSellerBankName())) {
            checkMsg.append("销方地址、销方电话、银行名称、银行账号四个字段需必填一个！");
        }
        if (CommonTools.getStringCharLength(titleConfig.getSellerBankAccount()) > 30) {
            checkMsg.append("销方银行账号长度不能超过30个字符");
        }
        if (CommonTools.getStringCharLength(titleConfig.getSellerTel()) > 30) {
            checkMsg.append("销方电话长度不能超过30个字符");
        }
        // The combined limits are checked apart from the single-field limits. For example, an
        // address of 80 and a phone of 25 give 105, which adds this message even though the phone
        // is within its own limit of 30.
        if (CommonTools.getStringCharLength(titleConfig.getSellerAddress())
                + CommonTools.getStringCharLength(titleConfig.getSellerTel()) > 100) {
            checkMsg.append("销方地址+销方电话总长度不能超过100个字符！");
        }
        if (CommonTools.getStringCharLength(titleConfig.getSellerBankAccount())
                + CommonTools.getStringCharLength(titleConfig.getSellerBankName()) > 100) {
            checkMsg.append("银行名称+银行账号总长度不能超过100个字符！");
        }
        return checkMsg.toString();
    }

    /**
     * 导入配置 - 票面规则
     *
     * @param list
     * @param headers
     */
    public void importPersonConfig(List<PersonConfig> list, Map<String, Object> headers) {
        logger.info("=========开始导入票面规则============");
        MsCommonUserInfo userInfo = getUserInfo(headers);
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        for (int i = 0; i < list.size(); i++) {
            MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
            PersonConfig personConfig = list.get(i);
            personConfig.setBatchNo(importBatchNo);
            personConfig.setConfigType((String) headers.get("configType"));
            List<MsConfigBean> configList = Lists.newArrayList();
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.businessBillType(personConfig.getBusinessBillType());
            msConfigBean.setSellerName(personConfig.getSellerName());
            msConfigBean.setSellerTaxNo(personConfig.getSellerTaxNo());
            msConfigBean.setPurchaserName(personConfig.getPurchaserName());
            msConfigBean.setPurchaserTaxNo(personConfig.getPurchaserTaxNo());
            msConfigBean.setConfigType(Integer.parseInt(personConfig.getConfigType()));
            msConfigBean.setSalesbillType(personConfig.getSalesbillType());
            msConfigBean.setConfigName(personConfig.getConfigName());
            StringBuilder msg = new StringBuilder();
            // 其他字段校验
            String result = commonValid(msConfigBean, userInfo);
            msg.append(result);
            //公司名称校验
            if (CommonTools.isEmpty(personConfig.getSellerName())) {
                msg.append("--销方公司名称不能为空--");
            }
            //税号校验
            if (CommonTools.isEmpty(personConfig.getSellerTaxNo())) {
                msg.append("--销方税号名称不能为空--");
            }
            // 业务表字段 获取
            BeanMap beanMap = BeanMap.create(personConfig);
            Field[] declaredFields = personConfig.getClass().getDeclaredFields();
            // Passing null for salesBillType skips the billFields and billItemFields translation,
            // so those fields keep their raw text. A null output list means no attributes are
            // built even when the main* lists are filled.
            msConfigBean.setItemList(getBeanItemList(beanMap, declaredFields, null, null, null));
            configList.add(msConfigBean);
            msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
            msConfigAddRequestWithUserInfo.setItemDTOList(configList);
            logger.info("请求票面规则添加参数:" + JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));
            // Same lookup as for title rules. Because no attributes are set, an id is attached
            // only when the matching config has no active attributes.
            Long configId = checkExist(msConfigBean);

            if (configId != null) {
                logger.info("更新明细configId:{}", configId);
                msConfigBean.setConfigId(configId);
            }
            if (CommonTools.isEmpty(msg.toString())) {
                try {
                    Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo);
                    logger.info("请求票面人员规则添加参数:" + JsonUtils.writeObjectToFastJson(response));
                    if (response.getCode() != 1) {
                        msg.append(response.getMessage());
                    }
                } catch (Exception e) {
                    msg.append(e.getMessage() == null ? "系统错误" : e.getMessage());
                }
            }
            insertInterFace(personConfig, msg.toString());
        }
    }

    private List<MsConfigItemBean> getBeanItemList(BeanMap beanMap, Field[] declaredFields, String salesBillType, Long groupId, List<MsConfigBizBillAttribute> outAttributeEntityList) {
        List<String> mainExtFieldList = Lists.newArrayList();
        List<String> mainExtFieldValueList = Lists.newArrayList();
        List<String> mainPropertyKeyList = Lists.newArrayList();
        List<String> mainPropertyValueList = Lists.newArrayList();
        List<MsConfigItemBean> configItemList = Lists.newArrayList();
        // Every own declared field yields one item, including the four main* list fields, which
        // end up as items with an empty value list because the add follows the whole branch chain.
        for (int j = 0; j < declaredFields.length; j++) {
            String fieldName = declaredFields[j].getName();
            // Fields whose names contain "$" are skipped and produce neither an item nor an
            // attribute.
            if (fieldName.contains("$")) {
                continue;
            }
            List<String> value = new ArrayList<>(1);
            if (billItemFields.contains(fieldName) && salesBillType != null) {
                // String.valueOf turns a null field into the text "null". That text is then looked
                // up in the metadata, finds nothing and is only logged.
                String val = String.valueOf(beanMap.get(fieldName));
                value.addAll(getFieldEnName(salesBillType, groupId, val));
            } else if (billFields.contains(fieldName) && salesBillType != null) {
                String val = String.valueOf(beanMap.get(fieldName));
                value.addAll(getFieldEnNameForBill(salesBillType, groupId, val));
            } else if (mainExtFields.equals(fieldName)) {
                String keys = String.valueOf(beanMap.get(fieldName));
                if (!StringUtils.isEmpty(keys)) {
                    // A value such as "a;b" adds "a" and "b" to the list. Empty pieces between
                    // semicolons are kept by split unless they are trailing.
                    Collections.addAll(mainExtFieldList, keys.split(";"));
                }
            } else if (mainExtFieldValues.equals(fieldName)) {
                String keys = String.valueOf(beanMap.get(fieldName));
                if (!StringUtils.isEmpty(keys)) {
                    Collections.addAll(mainExtFieldValueList, keys.split(";"));
                }
            } else if (mainPropertyKeys.equals(fieldName)) {
                String keys = String.valueOf(beanMap.get(fieldName));
                if (!StringUtils.isEmpty(keys)) {
                    Collections.addAll(mainPropertyKeyList, keys.split(";"));
                }
            } else if (mainPropertyValues.equals(fieldName)) {
                String values = String.valueOf(beanMap.get(fieldName));
                if (!StringUtils.isEmpty(values)) {
                    Collections.addAll(mainPropertyValueList, values.split(";"));
                }
            } else {
                // Plain fields become a one-element list. A null field is stored as the
                // four-letter string "null", not as an empty list.
                value.add(String.valueOf(beanMap.get(fieldName)));
            }
            configItemList.add(new MsConfigItemBean(fieldName, value));

        }
        logger.info("mainExtFieldList {} mainExtFieldValueList {} mainPropertyKeyList:{} mainPropertyValueList:{}",
                JsonUtils.writeObjectToFastJson(mainExtFieldList),
                JsonUtils.writeObjectToFastJson(mainExtFieldValueList),
                JsonUtils.writeObjectToFastJson(mainPropertyKeyList),
                JsonUtils.writeObjectToFastJson(mainPropertyValueList));
        // Attributes are built only when an output list was given and all four lists have the same
        // non-zero size. For example, keys "f1;f2" with values "v1" give sizes 2 and 1, so no
        // attribute is produced and nothing is reported.
        if (Objects.nonNull(outAttributeEntityList) && mainExtFieldList.size() == mainExtFieldValueList.size() && mainExtFieldValueList.size() == mainPropertyKeyList.size()
                && mainPropertyKeyList.size() == mainPropertyValueList.size() && mainPropertyValueList.size() > 0) {
            // Entries are zipped by position: the i-th field name, field value, property key and
            // property value form one attribute.
            for (int i = 0; i < mainExtFieldList.size(); i++) {
                MsConfigBizBillAttribute msConfigBizBillAttribute = new MsConfigBizBillAttribute();
                msConfigBizBillAttribute.setFieldName(mainExtFieldList.get(i));
                msConfigBizBillAttribute.setFieldValue(mainExtFieldValueList.get(i));
                msConfigBizBillAttribute.setAttrName(mainPropertyKeyList.get(i));
                msConfigBizBillAttribute.setValue(mainPropertyValueList.get(i));
                outAttributeEntityList.add(msConfigBizBillAttribute);
            }
        }
        return configItemList;
    }

    private ArrayList<String> getFieldEnName(String salesBillType, Long groupId, String value) {
        // The effective metadata of the group's bill object for this sales bill type comes from
        // localCacheManager, keyed by display name plus a suffix.
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffctiveMetaData(groupId, ObjCodeEnum.BILL.getObjCode(), salesBillType);
        ArrayList<String> dataValues = Lists.newArrayList();
        // Full-width commas are normalized first, so "名称，金额" and "名称,金额" split the same way.
        // Pieces are not trimmed, so a space after a comma becomes part of the lookup key.
        value = value.replace("，", ",");
        String[] splitfields = value.split(",");
        for (int i = 0; i < splitfields.length; i++) {
            String disPlayName = splitfields[i];
            String key = disPlayName + "#1";
            // Each piece is looked up with "#1" appended. Matches contribute their stored field
            // name, and misses are dropped after a log line, so the result may be shorter than the
            // input or empty.
            MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
            if (msBusinessObjMetadataBean != null) {
                dataValues.add(msBusinessObjMetadataBean.getFieldName());
            } else {
                logger.info("未找到对应的明细字段:{},业务单类型:{},集团id:{}, key:{}", disPlayName, salesBillType, groupId, key);
            }
        }
        return dataValues;
    }

    private ArrayList<String> getFieldEnNameForBill(String salesBillType, Long groupId, String value) {
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffctiveMetaData(groupId, ObjCodeEnum.BILL.getObjCode(), salesBillType);
        ArrayList<String> dataValues = Lists.newArrayList();
        // Only ASCII commas split the value here. A value written with full-width commas is looked
        // up as one key with "#0" appended.
        String[] splitfields = value.split(",");
        for (int i = 0; i < splitfields.length; i++) {
            String disPlayName = splitfields[i];
            String key = disPlayName + "#0";
            MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
            if (msBusinessObjMetadataBean != null) {
                dataValues.add(msBusinessObjMetadataBean.getFieldName());
            } else {
                logger.info("未找到对应的业务单字段:{},业务单类型{},集团id:{}", disPlayName, salesBillType, groupId);
            }
        }
        return dataValues;
    }

    private MsCommonUserInfo getUserInfo(Map<String, Object> headers) {
        MsCommonUserInfo userInfo = new MsCommonUserInfo();
        // userId and groupId must be numeric. The name, code and group-name headers become the
        // text "null" when absent instead of failing.
        userInfo.setUserId(Long.parseLong(String.valueOf(headers.get("userId"))));
        userInfo.setUserName(String.valueOf(headers.get("userName")));
        userInfo.setGroupId(Long.parseLong(String.valueOf(headers.get("groupId"))));
        userInfo.setGroupCode(String.valueOf(headers.get("groupCode")));
        userInfo.setGroupName(String.valueOf(headers.get("groupName")));
        setContextUserInfo(headers);
        return userInfo;
    }

    /**
     * Puts a fresh UserInfo holding only the group id into userInfoHolder, replacing what it held.
     * When groupId is absent, an empty UserInfo is still stored.
     */
    private void setContextUserInfo(Map<String, Object> headers) {
        UserInfo userInfo = new UserInfo();
        if (headers.get("groupId") != null) {
            userInfo.setGroupId(Long.parseLong(String.valueOf(headers.get("groupId"))));
        }
        userInfoHolder.put(userInfo);
    }

    private String commonValid(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        StringBuilder msg = new StringBuilder();
        // 1.校验ar 还是ap
        // 2.校验单据类型是否存在
        if (ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType()) {
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        } else {
            if (CommonTools.isEmpty(msConfigBean.getBusinessBillType())) {
                msg.append("--").append("创建方必须填写").append("--");
            } else if (!BusinessSalesBillTypeEnum.checkIsExist(msConfigBean.getBusinessBillType())) {
                msg.append("--").append("创建方必须是AR 或者 AP").append("--");
            }
            // Each creator side needs its own tax number: AR requires the seller's and AP the
            // purchaser's.
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType()) && CommonTools.isEmpty(msConfigBean.getSellerTaxNo())) {
                msg.append("--").append("创建方是AR,销方税号不能为空").append("--");
            }
            if (BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType()) && CommonTools.isEmpty(msConfigBean.getPurchaserTaxNo())) {
                msg.append("--").append("创建方是AP,购方税号不能为空").append("--");
            }
        }
        // Seller tax number and seller name must be given together or left out together. Only one
        // of the two mismatch messages can be added.
        if (CommonTools.isEmpty(msConfigBean.getSellerTaxNo()) && !CommonTools.isEmpty(msConfigBean.getSellerName())) {
            msg.append("--").append("销方税号为空,销方公司名称必须为空").append("--");
        } else if (!CommonTools.isEmpty(msConfigBean.getSellerTaxNo()) && CommonTools.isEmpty(msConfigBean.getSellerName())) {
            msg.append("--").append("销方公司为空,销方名称必须为空").append("--");
        }

        if (CommonTools.isEmpty(msConfigBean.getPurchaserTaxNo()) && !CommonTools.isEmpty(msConfigBean.getPurchaserName())) {
            msg.append("--").append("购方税号为空,购方公司名称必须为空").append("--");
        } else if (CommonTools.isEmpty(msConfigBean.getPurchaserName()) && !CommonTools.isEmpty(msConfigBean.getPurchaserTaxNo())) {
            msg.append("--").append("购方公司名称为空,购方税号必须为空").append("--");
        }
        if (CommonTools.isEmpty(msConfigBean.getSalesbillType())) {
            msg.append("--").append("业务单类型不能为空").append("--");
        } else {
            CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
            // The sales bill type is trimmed only for this query. It must name an object in the
            // user's group whose objStatus is 1.
            cfgBusinessObjExample.createCriteria().andGroupIdEqualTo(userInfo.getGroupId()).andObjNameEqualTo(msConfigBean.getSalesbillType().trim()).andObjStatusEqualTo((byte) 1);
            long count = cfgBusinessObjDao.countByExample(cfgBusinessObjExample);
            if (count == 0) {
                msg.append("--").append("业务单类型在该集团不存在").append("--");
            }
        }
        // Only split-ticket configs require an invoice type here. For split rows,
        // checkSplitConfigData has already reported a blank one too.
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType()) {
            if (CommonTools.isEmpty(msConfigBean.getInvoiceType())) {
                msg.append("--").append("拆票规则的发票类型不能为空").append("--");
            }
        }
        if (CommonTools.isEmpty(msConfigBean.getConfigName())) {
            msg.append("--").append("配置名称不能为空").append("--");
        }

        // Messages are wrapped in "--" and concatenated. Callers treat an empty string as valid.
        return msg.toString();
    }

    /**
     * Writes one interface-table row per imported rule row, so each import leaves an audit trail.
     * Null text columns are stored as empty strings rather than null.
     */
    private void insertInterFace(ConfigBase config, String msg) {
        CfgConfigInterfaceEntity entity = new CfgConfigInterfaceEntity();
        entity.setBatchNo(config.getBatchNo());
        entity.setSalesbillType(config.getSalesbillType());
        entity.setBusinessBillType(config.getBusinessBillType() == null ? "" : config.getBusinessBillType());
        entity.setSellerName(config.getSellerName() == null ? "" : config.getSellerName());
        entity.setSellerTaxNo(config.getSellerTaxNo() == null ? "" : config.getSellerTaxNo());
        entity.setPurchaserName(config.getPurchaserName() == null ? "" : config.getPurchaserName());
        entity.setPurchaserTaxNo(config.getPurchaserTaxNo() == null ? "" : config.getPurchaserTaxNo());
        // The row's config type must be numeric; a non-numeric one throws here, after any save has
        // already happened.
        entity.setConfigType(Integer.valueOf(config.getConfigType()));
        entity.setInvoiceType(config.getInvoiceType() == null ? "" : config.getInvoiceType());
        entity.setConfigName(config.getConfigName() == null ? "" : config.getConfigName());
        // The whole row object, including batch number and normalized values, is kept as fastjson
        // text so the original input can be inspected later.
        String json = JsonUtils.writeObjectToFastJson(config);
        entity.setOrigData(json);
        // Any non-empty message marks the row "F" with that message as remark. Otherwise it is
        // marked "S" with an empty remark.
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
     * Returns the id of the single active config matching type, sales bill type, creator side and
     * both tax numbers, and for split configs also the invoice type. The id is returned only when
     * the stored active attributes also match the bean's. Zero matches, several matches or
     * differing attributes all give null.
     */
    private Long checkExist(MsConfigBean msConfigBean) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());

        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
            String invoiceType = msConfigBean.getInvoiceType();
            criteria.andInvoiceTypeEqualTo(invoiceType);
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

        // Null or empty values are queried as "", so they match configs stored with empty strings
        // and never ones stored with NULL.
        String salesbillType = StringUtils.isEmpty(msConfigBean.getSalesbillType()) ? "" : msConfigBean.getSalesbillType();
        criteria.andSalesbillTypeEqualTo(salesbillType);
        criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
        String sellerTaxNo = msConfigBean.getSellerTaxNo();
        criteria.andSellerTaxNoEqualTo(sellerTaxNo == null ? "" : sellerTaxNo);
        String purchaserTaxNo = msConfigBean.getPurchaserTaxNo();
        criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo == null ? "" : purchaserTaxNo);
        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        if (cfgConfigEntities.size() == 1) {
            //比较导入的属性与库中已有属性是否一致
            Long configId = cfgConfigEntities.get(0).getConfigId();
            List<MsConfigBizBillAttribute> paramAttributeList = msConfigBean.getAttributes();
            CfgConfigBillAttributeExample cfgConfigBillAttributeExample = new CfgConfigBillAttributeExample();
            cfgConfigBillAttributeExample.createCriteria().andConfigIdEqualTo(configId)
                    .andStatusEqualTo(1);
            List<CfgConfigBillAttributeEntity> dbAttributeList = cfgConfigBillAttributeDao.selectByExample(cfgConfigBillAttributeExample);
            boolean compareRet = compareAttributeList(paramAttributeList, dbAttributeList);
            if (compareRet) {
                return configId;
            } else {
                return null;
            }
        } else if (cfgConfigEntities.size() > 1) {
            logger.warn("==========配置表存在重复数据==================================");
        }
        return null;
    }

    /**
     * Compares attributes keyed by field name. Collectors.toMap throws IllegalStateException when
     * one side has the same field name twice.
     */
    private boolean compareAttributeList(List<MsConfigBizBillAttribute> paramAttributeList, List<CfgConfigBillAttributeEntity> dbAttributeList) {
        Map<String, MsConfigBizBillAttribute> paramAttributeMap = Maps.newHashMap();
        Map<String, CfgConfigBillAttributeEntity> dbAttributeMap = Maps.newHashMap();
        if (!CollectionUtils.isEmpty(paramAttributeList)) {
            paramAttributeMap = paramAttributeList.stream().collect(Collectors
                    .toMap(MsConfigBizBillAttribute::getFieldName, item -> item));
        }
        if (!CollectionUtils.isEmpty(dbAttributeList)) {
            dbAttributeMap = dbAttributeList.stream().collect(Collectors
                    .toMap(CfgConfigBillAttributeEntity::getFieldName, item -> item));
        }
        // Both empty gives true. Equal non-zero sizes give true only when every imported field
        // name exists in the stored map with an equal value. Different sizes give false. For
        // example, imported {f1:v1} against stored {f1:v1} is true, against {f1:v2} false, and
        // against {} false.
        int paramSize = paramAttributeMap.size();
        int dbSize = dbAttributeMap.size();
        if (paramSize == dbSize && dbSize == 0) {
            return true;
        } else if (paramSize == dbSize) {
            //都大于零，相等
            if (dbSize > 0) {
                for (Map.Entry<String, MsConfigBizBillAttribute> entry : paramAttributeMap.entrySet()) {
                    String paramKey = entry.getKey();
                    MsConfigBizBillAttribute paramAttribute = entry.getValue();
                    CfgConfigBillAttributeEntity dbAttribute = dbAttributeMap.get(paramKey);
                    // Only the value is compared; attribute name and field value may differ
                    // without affecting the result.
                    if (Objects.isNull(dbAttribute) || !paramAttribute.getValue().equals(dbAttribute.getValue())) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    //历史导入过的，明细表中将字段已存在，更新。此种情况字段值不能为空
    //更新明细表
    private void updateConfigItem(MsConfigBean msConfigBean, Long configId) {
        // Updates the stored item of this config that has the same item name. The new value list
        // is written as a JSON array, for example ["a","b"].
        msConfigBean.getItemList().forEach(item -> {
            List<String> configItemValue = item.getConfigItemValue();
            // Items with no values or a blank first value are skipped, so blanks in an import
            // never overwrite values already stored.
            if (!CollectionUtils.isEmpty(configItemValue) && !CommonTools.isEmpty(configItemValue.get(0))) {
                CfgConfigItemEntity cfgConfigItemEntity = new CfgConfigItemEntity();
                cfgConfigItemEntity.setConfigItemValue(JsonUtils.writeObjectToFastJson(configItemValue));
                CfgConfigItemExample cfgConfigItemExample = new CfgConfigItemExample();
                cfgConfigItemExample.createCriteria().andConfigIdEqualTo(configId)
                        .andConfigItemNameEqualTo(item.getConfigItemName());
                // The selective update sets only the non-null properties of the entity, here just
                // configItemValue, on every matching item row.
                cfgConfigItemDao.updateByExampleSelective(cfgConfigItemEntity, cfgConfigItemExample);
            } else {
                logger.info("字段值为空，不更该字段:{}", item.getConfigItemName());
            }
        });
    }

    public void importTerminal(List<TerminalConfig> list, Map<String, Object> headers) {
        // Must come first: later calls such as configDeviceService and configTerminalService run
        // after the group has been put into userInfoHolder.
        setContextUserInfo(headers);
        // A null or empty list only logs a warning. ImportFailConfigServiceImpl is not called in
        // that case.
        if (list != null && list.size() != 0) {
            List<TerminalConfig> errorList = new ArrayList<>();
            int insertTotal = 0;
            int updateTotal = 0;
            // A missing groupId or userId becomes -1 instead of failing, unlike the rule imports
            // where parsing the missing value throws.
            long groupId = headers.get("groupId") == null ? -1 : Long.parseLong(headers.get("groupId").toString());
            String groupName = headers.get("groupName") == null ? "" : headers.get("groupName").toString();
            long userId = headers.get("userId") == null ? -1 : Long.parseLong(headers.get("userId").toString());
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(userId);
            userInfo.setGroupId(groupId);
            //获取用户公公司税号，权限校验
            List<String> userCompanyTaxNos = getUserCompanyTaxNos(userId, groupId);

            for (TerminalConfig terminalConfig : list) {
                StringBuilder sb = new StringBuilder();
                CheckTerminalResponseVo checkTerminalResponseVo = new CheckTerminalResponseVo();
                // checkTerminal appends problems to sb and fills checkTerminalResponseVo with the
                // company id, the translated service list and, for server terminals, the device id
                // used later to build the request.
                checkTerminal(terminalConfig, groupId, sb, checkTerminalResponseVo, userCompanyTaxNos, userInfo);
                if (sb.length() > 0) {
                    terminalConfig.setErrorMsg(sb.toString());
                    errorList.add(terminalConfig);
                } else {
                    try {
                        // 检车是否已经存在，终端编号集团内唯一，更新数据
                        String terminalNo = terminalConfig.getTerminalNo();
                        // Terminal numbers are treated as unique within the group. A match
                        // switches the row to an update that keeps the stored id, device id and
                        // device serial and ignores the device id found by checkTerminal.
                        MsTerminalQueryResponseInfo msTerminalQueryResponseInfo = getTerminalList(terminalNo, groupId, userInfo);
                        //已存在则更新，否则新增
                        if (msTerminalQueryResponseInfo != null) {
                            MsConfigUpdateTerminalRequest msConfigUpdateTerminalRequest = buildMsConfigUpdateTerminalRequest(msTerminalQueryResponseInfo.getId(), msTerminalQueryResponseInfo.getDeviceId(), msTerminalQueryResponseInfo.getDeviceUn(),
                                    terminalConfig, checkTerminalResponseVo);
                            MsResponse msResponse = configTerminalService.update(msConfigUpdateTerminalRequest, userId, groupId);
                            logger.info("terminal update params:{},response:{}", JsonUtils.writeObjectToFastJson(msConfigUpdateTerminalRequest), JsonUtils.writeObjectToFastJson(msResponse));
                            // An update counts as failed only when the code is -1. An add fails on
                            // either Response.Fail or -1, and everything else is counted as
                            // success.
                            if (msResponse.getCode().equals(-1)) {
                                terminalConfig.setErrorMsg(msResponse.getMessage());
                                errorList.add(terminalConfig);
                            } else {
                                updateTotal++;
                            }
                        } else {
                            MsConfigAddTerminalRequest msConfigAddTerminalRequest = buildMsConfigAddTerminalRequest(terminalConfig, checkTerminalResponseVo);
                            MsAddTerminalResponse msAddTerminalResponse = configTerminalService.addTerminal(msConfigAddTerminalRequest, groupId, groupName, userId);
                            logger.info("terminal insert params:{},response:{}", JsonUtils.writeObjectToFastJson(msConfigAddTerminalRequest), JsonUtils.writeObjectToFastJson(msAddTerminalResponse));
                            if (msAddTerminalResponse.getCode().equals(Response.Fail) || msAddTerminalResponse.getCode().equals(-1)) {
                                terminalConfig.setErrorMsg(msAddTerminalResponse.getMessage());
                                errorList.add(terminalConfig);
                            } else {
                                insertTotal++;
                            }

                        }

                    } catch (Exception e) {
                        logger.error("处理终端异常.{}", e);
                        // Exception text is cut to its first 200 characters before it is stored on
                        // the row.
                        terminalConfig.setErrorMsg(e.getMessage() == null ? "处理终端异常" : StringUtils.substring(e.getMessage(), 0, 200));
                        errorList.add(terminalConfig);
                    }
                }

            }
            //处理数据
            importFailConfigServiceImpl.dealFailTerminalImport(errorList, headers, insertTotal, updateTotal);
        } else {
            logger.warn("无数据...");
        }
    }


    /**
     * 1.集团下的公司
     * 2 支持的服务类型
     * 3 终端类型
     * 4.服务器端要关联税控盘
     * 5.开票类型
     *
     * @param terminalConfig
     * @param groupId
     * @param sb
     */
    private void checkTerminal(TerminalConfig terminalConfig, long groupId, StringBuilder sb, CheckTerminalResponseVo cttrv, List<String> userCompanyTaxNos, UserInfo userInfo) {
        String terminalNo = terminalConfig.getTerminalNo();
        String terminalName = terminalConfig.getTerminalName();
        String companyName = terminalConfig.getCompanyName();
        String companyTaxNo = terminalConfig.getCompanyTaxNo();
        String supportService = terminalConfig.getSupportService();
        String terminalType = terminalConfig.getTerminalType();
        String deviceNo = terminalConfig.getDeviceNo();
        String invoiceType = terminalConfig.getInvoiceType();
        //*必传*终端名称、公司名称、公司税号、服务类型、开票类型
        //必填字段校验
        if (StringUtils.isEmpty(terminalName)) {
            sb.append("终端名称不能为空;");
        }
        if (StringUtils.isEmpty(companyName)) {
            sb.append("公司名称不能为空;");
        }
        if (StringUtils.isEmpty(companyTaxNo)) {
            sb.append("公司税号不能为空;");
        } else {
            //校验当前用户是否绑定该公司
            if (CollectionUtils.isEmpty(userCompanyTaxNos) || !userCompanyTaxNos.contains(companyTaxNo)) {
                sb.append("当前用户未绑定该公司;");
            }
            //校验公司税号以及公司名称，uc服务
            UserCenterResponse<CompanyData> companyReply = userCenterController.getCompanyByTaxNo(groupId, companyTaxNo);
            // The company id is saved only when the user center answers "1" and the name matches
            // exactly. The add request relies on it.
            if ("1".equals(companyReply.getCode())
                    && Optional.ofNullable(companyReply.getResult()).map(CompanyData::getCompanyName).filter(r -> r.equals(companyName)).isPresent()) {
                //用于后面新增使用
                cttrv.setCompanyId(companyReply.getResult().getCompanyId());
            } else {
                sb.append("公司名称不合法;");
            }
        }
        if (!StringUtils.isEmpty(supportService)) {
            List<String> supportServiceList = new ArrayList<>();
            // Codes map "1" to make, "2" to print, "3" to originAccount and "4" to assistant. The
            // first unknown code adds one message and stops parsing, so "1,5,2" yields ["make"]
            // plus the error.
            String[] supportServiceArr = supportService.split(",");
            for (String str : supportServiceArr) {
                if ("1".equals(str)) {
                    supportServiceList.add("make");
                } else if ("2".equals(str)) {
                    supportServiceList.add("print");
                } else if ("3".equals(str)) {
                    supportServiceList.add("originAccount");
                } else if ("4".equals(str)) {
                    supportServiceList.add("assistant");
                } else {
                    sb.append("服务类型填写不正确;");
                    break;
                }
            }
            cttrv.setSupportServiceList(supportServiceList);
        } else {
            sb.append("服务类型不能为空;");
        }
        if (StringUtils.isEmpty(terminalType)) {
            sb.append("终端类型不能为空;");
        } else {
            // The type must be one of TerminalType's values as text. Only the server type goes on
            // to the device check.
            if (!TerminalType.getValues().contains(terminalType)) {
                sb.append("请输入正确的终端类型;");
            } else {
                //当为服务器时 才验证deviceNo
                if (terminalType.equals(String.valueOf(TerminalType.SERVER.getValue()))) {
                    if (StringUtils.isEmpty(deviceNo)) {
                        sb.append("税控设备不能为空;");
                    } else {
                        //校验deviceNo必须为：2service服务器，4vservice服务器
                        List<Integer> taxDeviceTypes = Lists.newArrayList(2, 4);
                        // Looks up the group's devices of the types listed above. A null response
                        // or a Fail code is reported the same way as a device number that is not
                        // found.
                        MsQueryDeviceResponse msQueryDeviceResponse = configDeviceService.queryAllTaxDeviceByTaxDeviceTypes(taxDeviceTypes, groupId, userInfo);
                        if (msQueryDeviceResponse == null || msQueryDeviceResponse.getCode().equals(BaseResponse.Fail)) {
                            //默认设备不存在，错误为同一个信息
                            sb.append("税控设备不存在;");
                        } else {
                            boolean isLegal = false;
                            // The first device whose number equals the row's exactly provides the
                            // device id. Any later duplicates are ignored.
                            for (MsDeviceInfo msDeviceInfo : msQueryDeviceResponse.getResult().getDevices()) {
                                if (deviceNo.equals(msDeviceInfo.getDeviceNo())) {
                                    cttrv.setDeviceId(msDeviceInfo.getId());
                                    isLegal = true;
                                    break;
                                }
                            }
                            if (!isLegal) {
                                sb.append("税控设备不存在;");
                            }
                        }
                    }
                }

            }
        }
        // The invoice type is only checked for presence. The request builders split it on commas
        // without checking the individual values.
        if (StringUtils.isEmpty(invoiceType)) {
            sb.append("开票类型不能为空;");
        }

    }

    private MsConfigUpdateTerminalRequest buildMsConfigUpdateTerminalRequest(long id, Long deviceId, String deviceUn, TerminalConfig terminalConfig, CheckTerminalResponseVo cttrv) {
        MsUpdateTerminalInfo updateTerminalInfo = new MsUpdateTerminalInfo();
        updateTerminalInfo.setId(id);
        updateTerminalInfo.setDeviceId(deviceId);
        updateTerminalInfo.setDeviceUn(deviceUn);
        // The invoice type is split on ASCII commas, so "1,2" becomes two entries. The terminal
        // type is parsed as an int, and a non-numeric one throws and is recorded through
        // importTerminal's catch.
        updateTerminalInfo.setInvoiceType(Arrays.asList(terminalConfig.getInvoiceType().split(",")));
        updateTerminalInfo.setSupportService(cttrv.getSupportServiceList());
        updateTerminalInfo.setTerminalName(terminalConfig.getTerminalName());
        updateTerminalInfo.setTerminalNo(terminalConfig.getTerminalNo());
        updateTerminalInfo.setTerminalType(Integer.parseInt(terminalConfig.getTerminalType()));
        MsConfigUpdateTerminalRequest msConfigUpdateTerminalRequest = new MsConfigUpdateTerminalRequest();
        msConfigUpdateTerminalRequest.setTerminalInfo(updateTerminalInfo);

        return msConfigUpdateTerminalRequest;
    }

    private MsConfigAddTerminalRequest buildMsConfigAddTerminalRequest(TerminalConfig terminalConfig, CheckTerminalResponseVo cttrv) {
        MsTerminalInfo insertTerminalInfo = new MsTerminalInfo();
        // Unlike the update, the new terminal takes its device id and company id from
        // checkTerminal. The device id stays null for non-server terminals.
        insertTerminalInfo.setInvoiceType(Arrays.asList(terminalConfig.getInvoiceType().split(",")));
        insertTerminalInfo.setDeviceId(cttrv.getDeviceId());
        insertTerminalInfo.setSupportService(cttrv.getSupportServiceList());
        insertTerminalInfo.setTerminalName(terminalConfig.getTerminalName());
        insertTerminalInfo.setTerminalNo(terminalConfig.getTerminalNo());
        //客户端，服务器
        insertTerminalInfo.setTerminalType(Integer.parseInt(terminalConfig.getTerminalType()));
        insertTerminalInfo.setStatus(11);
        MsCompanyInfo companyInfo = new MsCompanyInfo();
        companyInfo.setCompanyId(cttrv.getCompanyId());
        insertTerminalInfo.setCompanyInfo(companyInfo);
        MsConfigAddTerminalRequest msConfigAddTerminalRequest = new MsConfigAddTerminalRequest();
        msConfigAddTerminalRequest.setTerminalInfo(insertTerminalInfo);
        return msConfigAddTerminalRequest;
    }

    /**
     * Queries the first page of up to 50 terminals for the terminal number in the group (as
     * tenant) and returns the first with exactly that number. Null means no exact match among
     * those results, which importTerminal treats as a new terminal.
     */
    private MsTerminalQueryResponseInfo getTerminalList(String terminalNo, long groupId, UserInfo userInfo) {
        MsConfigTemialQueryRequest msConfigTemialQueryRequest = new MsConfigTemialQueryRequest();
        MsTerminalQueryInfo terminalInfo = new MsTerminalQueryInfo();
        terminalInfo.setTerminalNo(terminalNo);
        MsCompanyInfo msCompanyInfo = new MsCompanyInfo();
        msCompanyInfo.setTenantId(groupId);
        terminalInfo.setCompanyInfo(msCompanyInfo);
        msConfigTemialQueryRequest.setTerminalInfo(terminalInfo);
        MsPageInfo pageInfo = new MsPageInfo();
        pageInfo.setPageNo(1);
        pageInfo.setPageSize(50);
        msConfigTemialQueryRequest.setPageInfo(pageInfo);
        MsQueryTerminalResponse response = configTerminalService.getTerminalList(msConfigTemialQueryRequest, userInfo);
        // The service may return terminals whose numbers only partly match, so the exact
        // comparison is what decides between update and add.
        for (MsTerminalQueryResponseInfo msTerminalQueryResponseInfo : response.getResult().getTerminals()) {
            if (terminalNo.equals(msTerminalQueryResponseInfo.getTerminalNo())) {
                return msTerminalQueryResponseInfo;
            }
        }
        return null;
    }

}

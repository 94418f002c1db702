/*
 * Imports rows of three kinds of configuration (split rules, title contact details and invoice
 * personnel) one row at a time, for one user group and batch. Each import method reads the user
 * and batch data from the headers map and copies the row's key columns into an MsConfigBean. It
 * gathers error text from the shared commonValid checks plus its own, turns the row's values into
 * config items and looks up an existing active config with the same key through checkExist. Only
 * when no error text has built up does it pass the request to ConfigBizConfigService.addCfgConfig.
 * Whatever the outcome, insertInterFace then writes one interface-table record per row with an S
 * or F flag, so a row rejected by validation or by addCfgConfig does not stop the rows after it.
 */
package com.calnelor.seller.config.bizconfig.service;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.cahe.LocalCacheManager;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.listeners.model.ConfigBase;
import com.calnelor.seller.config.listeners.model.PersonConfig;
import com.calnelor.seller.config.listeners.model.SplitConfig;
import com.calnelor.seller.config.listeners.model.TitleConfig;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigInterfaceDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Service;

@Service
public class ImportConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ImportConfigService.class);

    /**
     * Field names whose values hold comma-separated display names; getBeanItemList converts these
     * to metadata field names instead of copying them, but only when a sales bill type is passed
     * to it.
     */
    private List fields = Arrays.asList("splitFiledList", "invoiceRemarkFiledList");

    /**
     * Invoice type codes accepted by the split-rule check in importSplitConfig; a row whose
     * invoice type is not in this list gets an error fragment.
     */
    private List invoices = Arrays.asList("c", "ce", "s", "v", "t", "ju");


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
    LocalCacheManager localCacheManager;

    @Autowired
    CfgBusinessObjDao cfgBusinessObjDao;


    /**
     * 导入拆票规则
     * @param list
     * @param headers
     */
    public void importSplitConfig(List<SplitConfig> list, Map<String, Object> headers) {
        // For each row this stamps the batch number and config type from the headers onto the row
        // so insertInterFace records them, then validates, builds items from every field declared
        // on SplitConfig, and saves or records the error. The headers must carry numeric userId,
        // groupId and importBatchNo; a missing or non-numeric one throws NumberFormatException
        // before any row is handled.
        logger.info("=========开始导入拆票规则============");
        MsCommonUserInfo userInfo = getUserInfo(headers);
        // One batch number is shared by every interface record written during this call.
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        for (int i = 0; i < list.size(); i++) {
            MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
            SplitConfig splitConfig = list.get(i);
            splitConfig.setBatchNo(importBatchNo);
            splitConfig.setConfigType((String) headers.get("configType"));

            ArrayList<MsConfigBean> configList = Lists.newArrayList();
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.businessBillType(splitConfig.getBusinessBillType());
            msConfigBean.setSellerName(splitConfig.getSellerName());
            msConfigBean.setSellerTaxNo(splitConfig.getSellerTaxNo());
            msConfigBean.setPurchaserName(splitConfig.getPurchaserName());
            msConfigBean.setPurchaserTaxNo(splitConfig.getPurchaserTaxNo());
            // Config type is parsed from the header here, while the other imports parse the copy
            // just stored on the row; both come from the same header value.
            msConfigBean.setConfigType(Integer.parseInt(String.valueOf(headers.get("configType"))));
            msConfigBean.setSalesbillType(splitConfig.getSalesbillType());
            msConfigBean.setConfigName(splitConfig.getConfigName());
            msConfigBean.setInvoiceType(splitConfig.getInvoiceType());

            // commonValid runs first because it may overwrite the business bill type (to AR for
            // the invoice-user config type), and every later step, including checkExist, reads the
            // value it leaves.
            String result = commonValid(msConfigBean, userInfo);
            StringBuilder msg = new StringBuilder();
            msg.append(result);

            //拆票规则验证
            if (!invoices.contains(splitConfig.getInvoiceType())) {
                msg.append("---发票类型必须是 c ce s ju t ---");
            }
            if (CommonTools.isEmpty(splitConfig.getAmountSplitRule())) {
                msg.append("--金额拆分规则 必填项--");
            } else if (!("1".equals(splitConfig.getAmountSplitRule()) || "2".equals(splitConfig.getAmountSplitRule()) || "3".equals(splitConfig.getAmountSplitRule())) ) {
                msg.append("--金额拆分规则 必须是 1按单价， 2按数量(取整)拆按数量(取整)拆 3按数量(不取整)拆--");
            }
            if (CommonTools.isEmpty(splitConfig.getItemSort())) {
                msg.append("---明细顺序必填项---");
            } else if (!("1".equals(splitConfig.getItemSort()) || "0".equals(splitConfig.getItemSort()))) {
                msg.append("---明细顺序必须是 0顺序优先，1张数优先---");
            }

            // Sale list option accepts 1 or 2, tax device type 0 to 4, and the unit price option 0
            // or 1; each is first checked for emptiness, so an empty value gets only the
            // required-field text.
            if (CommonTools.isEmpty(splitConfig.getSaleListOption())) {
                msg.append("---销货清单选项，必填项---");
            } else if (!("1".equals(splitConfig.getSaleListOption()) || "2".equals(splitConfig.getSaleListOption()))) {
                msg.append("---销货清单选项必须是 1是，2否---");
            }

            if (CommonTools.isEmpty(splitConfig.getTaxDeviceType())) {
                msg.append("---税控设备，必填项---");
            } else if (!("0".equals(splitConfig.getTaxDeviceType()) || "1".equals(splitConfig.getTaxDeviceType()) || "2".equals(splitConfig.getTaxDeviceType())
                    || "3".equals(splitConfig.getTaxDeviceType())  || "4".equals(splitConfig.getTaxDeviceType()))) {
                msg.append("---税控设备必须是 1航信单机，2百旺单盘，3航信服务器，4百旺服务器， 0通用---");
            }

            if (CommonTools.isEmpty(splitConfig.getUnitPriceAmountOps())) {
                msg.append("---单价数量选项，必填项---");
            } else if (!("0".equals(splitConfig.getUnitPriceAmountOps()) || "1".equals(splitConfig.getUnitPriceAmountOps()) )) {
                msg.append("---销货清单选项必须是 0打印单价数量，1不打印单价数量---");
            }

            //逐个属性映射
            BeanMap beanMap = BeanMap.create(splitConfig);
            Field[] declaredFields = splitConfig.getClass().getDeclaredFields();
            // The group id narrows the metadata lookup used to turn the two list fields into field
            // names; passing the sales bill type switches that conversion on.
            msConfigBean.setItemList(getBeanItemList(beanMap, declaredFields, splitConfig.getSalesbillType(), userInfo.getGroupId()));

            configList.add(msConfigBean);
            // The request wraps a one-element list holding msConfigBean itself, so a configId set
            // on the bean afterwards still reaches the request sent to addCfgConfig.
            msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
            msConfigAddRequestWithUserInfo.setItemDTOList(configList);
            logger.info("请求拆票规则添加参数:"+ JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));

            //判断数据库是否存在
            Long configId = checkExist(msConfigBean);
            // checkExist returns an id only when exactly one active config matches; with none or
            // several, the bean is left without a configId.
            if (configId != null) {//更新
                logger.info("更新明细configId:{}", configId);
                msConfigBean.setConfigId(configId);
            }
            // Rows with any validation text are never sent on; they are only recorded below with
            // flag F.
            if (CommonTools.isEmpty(msg.toString())) {
                try {
                    Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo);
                    logger.info("请求拆票规则添加参数:"+ JsonUtils.writeObjectToFastJson(response));
                    // A response code other than 1 counts as a failure, and its message becomes
                    // the row's error text.
                    if (response.getCode().intValue() != 1) {
                        msg.append(response.getMessage());
                    }
                } catch (Exception e) {
                    // The exception is caught per row, so one failing save is logged in the
                    // interface table and the loop moves on to the next row; an exception with no
                    // message is recorded as a generic system-error text.
                    msg.append(e.getMessage() == null ? "系统错误" : e.getMessage());
                }
            }
            // Runs for every row, valid or not, and stores the row object (with the batch number
            // and config type set above) as the record's source data.
            insertInterFace(splitConfig, msg.toString());
        }
    }


    /**
     * 导入抬头配置
     * @param list
     * @param headers
     */
    public void importTitleConfig(List<TitleConfig> list, Map<String, Object> headers) {
        // Follows the same per-row flow as importSplitConfig, but the items are built by hand from
        // the four seller contact values instead of by reflection, and all four are required.
        logger.info("=========开始导入抬头规则============");
        MsCommonUserInfo userInfo = getUserInfo(headers);
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        for (int i = 0; i < list.size(); i++) {
            MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
            TitleConfig titleConfig = list.get(i);

            titleConfig.setBatchNo(importBatchNo);
            titleConfig.setConfigType((String) headers.get("configType"));

            ArrayList<MsConfigBean> configList = Lists.newArrayList();
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.businessBillType(titleConfig.getBusinessBillType());
            msConfigBean.setSellerName(titleConfig.getSellerName());
            msConfigBean.setSellerTaxNo(titleConfig.getSellerTaxNo());
            msConfigBean.setPurchaserName(titleConfig.getPurchaserName());
            msConfigBean.setPurchaserTaxNo(titleConfig.getPurchaserTaxNo());
            msConfigBean.setConfigType(Integer.parseInt(titleConfig.getConfigType()));
            msConfigBean.setSalesbillType(titleConfig.getSalesbillType());
            msConfigBean.setConfigName(titleConfig.getConfigName());

            StringBuilder msg = new StringBuilder();
            String result = commonValid(msConfigBean, userInfo);
            msg.append(result);
            //单独验证
            if (CommonTools.isEmpty(titleConfig.getSellerAddress())) {
                msg.append("--地址不能为空--");
            }
            if (CommonTools.isEmpty(titleConfig.getSellerBankAccount())) {
                msg.append("--银行账号不能为空--");
            }
            if (CommonTools.isEmpty(titleConfig.getSellerBankName())) {
                msg.append("--银行名称不能为空--");
            }
            if (CommonTools.isEmpty(titleConfig.getSellerTel())) {
                msg.append("--电话不能为空--");
            }

            List<MsConfigItemBean> configItemList = Lists.newArrayList();
            // Item names depend on the business bill type that commonValid leaves. AR stores the
            // values under seller* names; any other value (AP, or an invalid one already flagged)
            // stores them under purchaser* names, while both branches read the row's seller*
            // getters. Example: an AP row with address X yields item purchaserAddress = [X].
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())) {

                // Each value is wrapped in a one-element list, since items carry a list of
                // strings.
                ArrayList<String> address = Lists.newArrayList(titleConfig.getSellerAddress());
                MsConfigItemBean valueAddress = new MsConfigItemBean("sellerAddress", address);
                ArrayList<String> bankAccount = Lists.newArrayList(titleConfig.getSellerBankAccount());
                MsConfigItemBean valuebankAccount = new MsConfigItemBean("sellerBankAccount", bankAccount);
                ArrayList<String> bankName = Lists.newArrayList(titleConfig.getSellerBankName());
                MsConfigItemBean valuebankName = new MsConfigItemBean("sellerBankName", bankName);
                ArrayList<String> tel = Lists.newArrayList(titleConfig.getSellerTel());
                MsConfigItemBean valuesellerTel = new MsConfigItemBean("sellerTel", tel);
                configItemList.add(valueAddress);
                configItemList.add(valuebankAccount);
                configItemList.add(valuebankName);
                configItemList.add(valuesellerTel);
            } else {
                ArrayList<String> address = Lists.newArrayList(titleConfig.getSellerAddress());
                MsConfigItemBean valueAddress = new MsConfigItemBean("purchaserAddress", address);
                ArrayList<String> bankAccount = Lists.newArrayList(titleConfig.getSellerBankAccount());
                MsConfigItemBean valuebankAccount = new MsConfigItemBean("purchaserBankAccount", bankAccount);
                ArrayList<String> bankName = Lists.newArrayList(titleConfig.getSellerBankName());
                MsConfigItemBean valuebankName = new MsConfigItemBean("purchaserBankName", bankName);
                ArrayList<String> tel = Lists.newArrayList(titleConfig.getSellerTel());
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
            logger.info("请求抬头规则添加参数:"+ JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));

            //判断数据库是否存在
            Long configId = checkExist(msConfigBean);
            if (configId != null) {//更新
                logger.info("更新明细configId:{}", configId);
                msConfigBean.setConfigId(configId);
            }
            if (CommonTools.isEmpty(msg.toString())) {
                try {
                    Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo);
                    logger.info("请求抬头规则添加参数:"+ JsonUtils.writeObjectToFastJson(response));
                    if (response.getCode().intValue() != 1) {
                        msg.append(response.getMessage());
                    }
                } catch (Exception e) {
                    msg.append(e.getMessage() == null ? "系统错误" : e.getMessage());
                }
            }
            insertInterFace(titleConfig, msg.toString());
        }
    }


    /**
     * 导入票面人员
     * @param list
     * @param headers
     */
    public void importPersonConfig(List<PersonConfig> list, Map<String, Object> headers) {
        // Follows the same flow again. Seller name and tax number are required here on top of the
        // shared pairing rules, along with the cashier, checker and invoicer names.
        logger.info("=========开始导入票面规则============");
        MsCommonUserInfo userInfo = getUserInfo(headers);
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        for (int i = 0; i < list.size(); i++) {
            MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
            PersonConfig personConfig = list.get(i);

            personConfig.setBatchNo(importBatchNo);
            personConfig.setConfigType((String) headers.get("configType"));

            ArrayList<MsConfigBean> configList = Lists.newArrayList();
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
            String result = commonValid(msConfigBean, userInfo);
            msg.append(result);
            //单独验证
            if (CommonTools.isEmpty(personConfig.getSellerName())) {
                msg.append("--销方公司名称不能为空--");
            }
            if (CommonTools.isEmpty(personConfig.getSellerTaxNo())) {
                msg.append("--销方税号名称不能为空--");
            }
            if (CommonTools.isEmpty(personConfig.getCashierName())) {
                msg.append("--收款人不能为空--");
            }
            if (CommonTools.isEmpty(personConfig.getCheckerName())) {
                msg.append("--复核人不能为空--");
            }
            if (CommonTools.isEmpty(personConfig.getInvoicerName())) {
                msg.append("--开票人不能为空---");
            }

            //逐个属性映射
            BeanMap beanMap = BeanMap.create(personConfig);
            Field[] declaredFields = personConfig.getClass().getDeclaredFields();
            // A null sales bill type and group id switch off the display-name conversion, so every
            // declared field, including any named in fields, is copied as plain text.
            msConfigBean.setItemList(getBeanItemList(beanMap, declaredFields, null, null));

            configList.add(msConfigBean);
            msConfigAddRequestWithUserInfo.setUserInfo(userInfo);
            msConfigAddRequestWithUserInfo.setItemDTOList(configList);
            logger.info("请求票面规则添加参数:"+ JsonUtils.writeObjectToFastJson(msConfigAddRequestWithUserInfo));

            //判断数据库是否存在
            Long configId = checkExist(msConfigBean);
            if (configId != null) {//更新
                logger.info("更新明细configId:{}", configId);
                msConfigBean.setConfigId(configId);
            }
            if (CommonTools.isEmpty(msg.toString())) {
                try {
                    Response response = configBizConfigService.addCfgConfig(msConfigAddRequestWithUserInfo);
                    logger.info("请求票面人员规则添加参数:"+ JsonUtils.writeObjectToFastJson(response));
                    if (response.getCode().intValue() != 1) {
                        msg.append(response.getMessage());
                    }
                } catch (Exception e) {
                    msg.append(e.getMessage() == null ? "系统错误" : e.getMessage());
                }
            }
            insertInterFace(personConfig, msg.toString());
        }
    }


    /**
     * Builds one config item per field declared directly on the row's class, named after the
     * field. Inherited fields are not included, because getDeclaredFields returns only the class's
     * own fields. Names containing $ are skipped so that generated synthetic fields do not become
     * items.
     */
    private List<MsConfigItemBean> getBeanItemList(BeanMap beanMap, Field[] declaredFields, String salesBillType, Long groupId) {
        ArrayList<MsConfigItemBean> configItemList = Lists.newArrayList();
        for (int j = 0; j < declaredFields.length; j++) {
            String fieldName = declaredFields[j].getName();
            if (fieldName.contains("$")) {
                continue;
            }

            ArrayList<String> value = new ArrayList<>(1);
            // A listed field may expand to several entries, one per matched display name; every
            // other field yields exactly one entry, with null mapped to an empty string. Example:
            // splitFiledList = "A,B" where only A resolves gives a one-entry list holding A's
            // field name.
            if (fields.contains(fieldName) && salesBillType != null) {
                //显示名转换为字段名
                String val = String.valueOf(beanMap.get(fieldName));
                value.addAll(getFieldEnName(salesBillType, groupId, val));
            } else {
                //普通字段
                value.add(beanMap.get(fieldName) == null ? "" : String.valueOf(beanMap.get(fieldName)));
            }
            configItemList.add(new MsConfigItemBean(fieldName, value));
        }
        return configItemList;
    }

    /**
     * 查询字段英文名称
     * @param salesBillType
     * @param groupId
     * @param value
     * @return
     */
    private ArrayList<String> getFieldEnName(String salesBillType, Long groupId, String value) {
        // Loads the group's effective metadata for the bill object of the given sales bill type;
        // each lookup below uses the display name followed by #1 as the key.
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffctiveMetaData(groupId, ObjCodeEnum.BILL.getObjCode(), salesBillType);

        ArrayList<String> dataValues = Lists.newArrayList();
        // Splits on commas without trimming, so "A, B" looks up "A#1" and " B#1". Names not found
        // are logged and left out, and found ones keep their input order.
        String[] splitfields = value.split(",");
        for (int i = 0; i < splitfields.length; i++) {
            String disPlayName = splitfields[i];
            String key = disPlayName + "#1";
            MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
            if (msBusinessObjMetadataBean != null) {
                dataValues.add(msBusinessObjMetadataBean.getFieldName());
            } else {
                logger.info("未找到对应的字段:{},业务单类型{},集团id:{}", disPlayName, salesBillType, groupId);
            }
        }
        return dataValues;
    }

    /**
     * Builds the caller's identity from the headers. userId and groupId must parse as long values,
     * while text entries missing from the map become the string null through String.valueOf.
     */
    private MsCommonUserInfo getUserInfo(Map<String, Object> headers) {
        MsCommonUserInfo userInfo = new MsCommonUserInfo();
        userInfo.setUserId(Long.parseLong(String.valueOf(headers.get("userId"))));
        userInfo.setUserName(String.valueOf(headers.get("userName")));
        userInfo.setGroupId(Long.parseLong(String.valueOf(headers.get("groupId"))));
        userInfo.setGroupCode(String.valueOf(headers.get("groupCode")));
        userInfo.setGroupName(String.valueOf(headers.get("groupName")));
        return userInfo;
    }

    /**
     * Returns every problem with the common columns as one string of --text-- fragments, empty
     * when the row passes. For the invoice-user config type it also changes the bean by forcing
     * the business bill type to AR, which skips the bill type checks for that type.
     */
    private String commonValid(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        StringBuilder msg = new StringBuilder();
        if (ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType().intValue()) {
            msConfigBean.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        } else {
            if (CommonTools.isEmpty(msConfigBean.getBusinessBillType())) {
                msg.append("--").append("创建方必须填写").append("--");
            }else if (!BusinessSalesBillTypeEnum.checkIsExist(msConfigBean.getBusinessBillType())) {
                msg.append("--").append("创建方必须是AR 或者 AP").append("--");
            }
            // AR rows need a seller tax number and AP rows a purchaser tax number; both rules
            // apply only when the config type is not the invoice-user type.
            if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType()) && CommonTools.isEmpty(msConfigBean.getSellerTaxNo())) {
                msg.append("--").append("创建方是AR,销方税号不能为空").append("--");
            }
            if (BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType()) && CommonTools.isEmpty(msConfigBean.getPurchaserTaxNo())) {
                msg.append("--").append("创建方是AP,购方税号不能为空").append("--");
            }
        }

        // Tax number and company name must be given together or both left out, for seller and
        // buyer alike. Example: a seller name with an empty seller tax number adds an error, while
        // both empty passes.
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
            // The sales bill type must name an active (status 1) business object in the caller's
            // group. The name is trimmed for this query, but the bean and checkExist keep the
            // untrimmed value.
            CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
            cfgBusinessObjExample.createCriteria().andGroupIdEqualTo(userInfo.getGroupId())
                    .andObjNameEqualTo(msConfigBean.getSalesbillType().trim()).andObjStatusEqualTo((byte) 1);
            long count = cfgBusinessObjDao.countByExample(cfgBusinessObjExample);
            if (count == 0) {
                msg.append("--").append("业务单类型在该集团不存在").append("--");
            }
        }

        // Split rules need an invoice type because checkExist adds it to the match key only for
        // that config type.
        if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType().intValue() && CommonTools.isEmpty(msConfigBean.getInvoiceType())) {
            msg.append("--").append("拆票规则的发票类型不能为空").append("--");
        }
        if (CommonTools.isEmpty(msConfigBean.getConfigName())) {
            msg.append("--").append("配置名称不能为空").append("--");
        }
        return msg.toString();
    }


    /**
     * 导入表数据
     * @param config
     * @param msg
     */
    private void insertInterFace(ConfigBase config, String msg) {
        // Writes the record for one imported row: the key columns with nulls turned into empty
        // strings, the whole row as JSON in origData, and either flag F with the error text or
        // flag S with an empty remark. The config type must be a numeric string that fits in a
        // byte, or Byte.parseByte throws outside the per-row catch.
        CfgConfigInterfaceEntity entity = new CfgConfigInterfaceEntity();
        entity.setBatchNo(config.getBatchNo());
        entity.setSalesbillType(config.getSalesbillType());
        entity.setBusinessBillType(config.getBusinessBillType() == null ? "" : config.getBusinessBillType());
        entity.setSellerName(config.getSellerName() == null ? "" : config.getSellerName());
        entity.setSellerTaxNo(config.getSellerTaxNo() == null ? "" : config.getSellerTaxNo());
        entity.setPurchaserName(config.getPurchaserName() == null ? "" : config.getPurchaserName());
        entity.setPurchaserTaxNo(config.getPurchaserTaxNo() == null ? "" : config.getPurchaserTaxNo());
        entity.setConfigType(Byte.parseByte(config.getConfigType()));
        entity.setInvoiceType(config.getInvoiceType() == null ? "" : config.getInvoiceType());
        entity.setConfigName(config.getConfigName() == null ? "" : config.getConfigName());
        String json = JsonUtils.writeObjectToFastJson(config);
        entity.setOrigData(json);
        if (!CommonTools.isEmpty(msg)) {
            entity.setProcessFlag("F");
            entity.setProcessRemark(msg);
        } else {
            entity.setProcessFlag("S");
            entity.setProcessRemark("");
        }
        entity.setStatus((byte) 1);
        entity.setCreateTime(new Date());
        cfgConfigInterfaceExtDao.insertWithDefaultValue(entity);
    }

    /**
     * 判断是否存在
     * @param msConfigBean
     * @return
     */
    private Long checkExist(MsConfigBean msConfigBean) {
        //查询是否存在
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        // Finds an active config with the same key the import would create: config type, business
        // bill type, sales bill type, seller and buyer tax numbers, plus invoice type for split
        // rules. Null or empty text is matched as an empty string, except the business bill type,
        // which is passed as is.
        CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
        criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
        if (msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
            String invoiceType = msConfigBean.getInvoiceType();
            criteria.andInvoiceTypeEqualTo(invoiceType);
        }
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        String salesbillType = StringUtils.isEmpty(msConfigBean.getSalesbillType()) ? "" : msConfigBean.getSalesbillType();
        criteria.andSalesbillTypeEqualTo(salesbillType);

        criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
        String sellerTaxNo = msConfigBean.getSellerTaxNo();
        criteria.andSellerTaxNoEqualTo(sellerTaxNo == null ? "" : sellerTaxNo);

        String purchaserTaxNo = msConfigBean.getPurchaserTaxNo();
        criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo == null ? "" : purchaserTaxNo);

        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(cfgConfigExample);
        // Only a single match is taken as the config to update; duplicates are logged and treated
        // like no match, so the save goes ahead without a configId.
        if (cfgConfigEntities.size() == 1) {
            return cfgConfigEntities.get(0).getConfigId();
        } else if (cfgConfigEntities.size() > 1) {
            logger.warn("==========配置表存在重复数据==================================");
            return null;
        }
        return null;
    }


    /**
     * 更新
     * @param msConfigBean
     * @param configId
     */
    private void updateConfigItem(MsConfigBean msConfigBean, Long configId) {
        msConfigBean.getItemList().forEach(item -> {
            List<String> configItemValue = item.getConfigItemValue();
            // Items whose value list is empty or starts with an empty string are left as stored;
            // the others overwrite the stored value with the list as JSON, for the matching config
            // id and item name.
            if (!CollectionUtils.isEmpty(configItemValue) && !CommonTools.isEmpty(configItemValue.get(0))) {//不为空更新，为空保持不变
                CfgConfigItemEntity cfgConfigItemEntity = new CfgConfigItemEntity();
                cfgConfigItemEntity.setConfigItemValue(JsonUtils.writeObjectToFastJson(configItemValue));
                CfgConfigItemExample cfgConfigItemExample = new CfgConfigItemExample();
                cfgConfigItemExample.createCriteria().andConfigIdEqualTo(configId).andConfigItemNameEqualTo(item.getConfigItemName());
                cfgConfigItemDao.updateByExampleSelective(cfgConfigItemEntity, cfgConfigItemExample);
            } else {
                logger.info("字段值为空，不更该字段:{}", item.getConfigItemName());
            }
        });
    }
}

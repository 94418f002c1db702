/*
 * Imports spreadsheet rows into seller configuration. Multi-title invoice header rows go into the
 * title table. Terminal rows are created or updated through the terminal service. Business-rule
 * rows are bulk-stored, and a split-rule bean is turned into a list of config items. Each import
 * reads user, group and batch data from a headers map, and setContextUserInfo puts the group id
 * into the shared UserInfoHolder before the work starts. Per-row checks append messages to a
 * StringBuilder. Title rows record each outcome through insertInterFace, while terminal failures
 * are gathered and handed to ImportFailConfigServiceImpl with the insert and update counts.
 * getBeanItemList translates display names into field names using cached metadata, and it throws
 * IllegalArgumentException after a DingDing warning when a remark definition is malformed.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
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
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.converters.BusinessConfigConverter;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.core.enums.FieldGroupIndex;
import com.calnelor.seller.config.core.enums.TerminalType;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.CheckTerminalResponseVo;
import com.calnelor.seller.config.models.ConfigBase;
import com.calnelor.seller.config.models.SellerBusinessConfig;
import com.calnelor.seller.config.models.TerminalConfig;
import com.calnelor.seller.config.models.TitleConfig;
import com.calnelor.seller.config.repository.dao.CfgConfigInvoiceTitleDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleEntity;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose collaborators are injected through the Lombok all-args constructor; apart from
 * those final references it keeps no per-call state, so everything a call needs travels in its
 * arguments and the UserInfoHolder.
 */
@Service
@Slf4j
@AllArgsConstructor
public class ImportConfigServiceImpl extends BaseConfigService {

    /**
     * Bean field names whose comma-separated display names are mapped to header-level field names
     * (metadata key suffix "#0") when a sales bill type is supplied.
     */
    private final static List<String> billFields = Lists.newArrayList("invoiceRemarkFiledList");
    /**
     * Bean field names whose comma-separated display names are mapped to item-level field names
     * (metadata key suffix "#1") when a sales bill type is supplied.
     */
    private final static List<String> billItemFields = Lists.newArrayList("splitFiledList");
    /**
     * This field name and the three below carry semicolon-separated lists that are zipped by
     * position into MsConfigBizBillAttribute entries at the end of getBeanItemList.
     */
    private static final String mainExtFields = "mainExtFields";
    private static final String mainExtFieldValues = "mainExtFieldValues";
    private static final String mainPropertyKeys = "mainPropertyKeys";
    private static final String mainPropertyValues = "mainPropertyValues";
    /**
     * Accepted remark separator codes; handleRemarkFields rejects any operator that is empty or
     * not in this list.
     */
    private static final List<String> joinCharList = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");
    private final CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao;
    private final DingDingUtils dingDingUtils;
    private final LocalCacheManager localCacheManager;
    private final ConfigDeviceService configDeviceService;
    private final ConfigTerminalService configTerminalService;
    private final ImportFailConfigServiceImpl importFailConfigServiceImpl;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final ConfigTitleServiceImpl configTitleService;
    private final CfgConfigInvoiceTitleDao invoiceTitleDao;
    private final IDGenerator idGenerator;
    private final UserCenterController userCenterController;
    private final BusinessConfigConverter businessConfigConverter;
    private final SellerConfigProperties sellerConfigProperties;

    /**
     * Rows are processed one by one with no shared transaction, so an earlier row's insert stays
     * in place even if a later row fails; every row that reaches insertInterFace gets its own
     * interface-table record.
     */
    public void importMultiTitleConfig(List<TitleConfig> list, Map<String, Object> headers) {
        log.info("=========开始导入一对多抬头规则============{}",list.size());
        MsCommonUserInfo userInfo = getUserInfo(headers);
        Long groupId = userInfo.getGroupId();
        // A missing importBatchNo header becomes the string "null" through String.valueOf, so
        // parseLong throws NumberFormatException and aborts the whole import before any row is
        // handled.
        Long importBatchNo = Long.parseLong(String.valueOf(headers.get("importBatchNo")));
        // Fetched once per import; each row's seller tax number must appear in this list or the
        // row fails the permission check.
        List<String> taxNumList = getUserCompanyTaxNos(userInfo.getUserId(), groupId);
        for (int i = 0; i < list.size(); i++) {
            TitleConfig titleConfig = list.get(i);
            StringBuilder msg = new StringBuilder();
            titleConfig.setBatchNo(importBatchNo);
            // configType is stored as a string here and later parsed with Integer.valueOf in
            // insertInterFace, so a non-numeric or missing header fails at that point.
            titleConfig.setConfigType(String.valueOf(headers.get("configType")));

            //校验要导入的字段
            String checkResult = checkMultiTitleImportParam(titleConfig, taxNumList, groupId);
            // Any validation message stops the row from reaching the title table, and the combined
            // message is written as a failed ("F") interface record.
            if (!CommonTools.isEmpty(checkResult)) {
                //记录到导入错误表
                insertInterFace(titleConfig, checkResult);
            } else {
                // Only the seller fields plus active status and group id are filled in at this
                // point, so the duplicate check below compares on exactly these values.
                CfgConfigInvoiceTitleEntity titleEntity = new CfgConfigInvoiceTitleEntity();
                titleEntity.setSellerName(titleConfig.getSellerName());
                titleEntity.setSellerTaxNo(titleConfig.getSellerTaxNo());
                titleEntity.setSellerAddress(titleConfig.getSellerAddress());
                titleEntity.setSellerBankAccount(titleConfig.getSellerBankAccount());
                titleEntity.setSellerBankName(titleConfig.getSellerBankName());
                titleEntity.setSellerTel(titleConfig.getSellerTel());
                titleEntity.setStatus(ConstantValue.STATUS_ACTIVE);
                titleEntity.setSellerGroupId(groupId);

                //校验重复
                long count = configTitleService.checkRepeatTitle(titleEntity);
                // A duplicate is not thrown as an error; it only adds a message, which then skips
                // the insert and makes the interface record below a failure.
                if (count > 0) {
                    msg.append("该抬头库信息已被创建！");
                }

                // The title is inserted only when no duplicate was found. The insertInterFace call
                // that follows always runs: with an empty message it records success ("S"),
                // otherwise failure ("F").
                if (CommonTools.isEmpty(msg.toString())) {
                    titleEntity.setTitleId(idGenerator.nextId());
                    titleEntity.setCreateTime(new Date());
                    titleEntity.setCreateUser(userInfo.getUserId());
                    titleEntity.setUpdateTime(new Date());
                    titleEntity.setUpdateUser(userInfo.getUserId());
                    invoiceTitleDao.insert(titleEntity);
                }
                //记录到导入错误表
                insertInterFace(titleConfig, msg.toString());
            }
        }
    }

    /**
     * Runs every check even after one fails and concatenates all messages, so a single row can
     * report several problems at once; an empty result means the row is valid.
     */
    private String checkMultiTitleImportParam(TitleConfig titleConfig, List<String> taxNumList, long groupId) {
        StringBuilder checkMsg = new StringBuilder();

        //校验销方税号
        if (StringUtils.isEmpty(titleConfig.getSellerTaxNo())) {
            // An exact, case-sensitive equality match against the user's tax number list decides
            // permission; for example, "91AB" is not accepted when the list holds "91ab".
            checkMsg.append("销方税号不能为空！");
        } else if (!taxNumList.stream().anyMatch(f -> titleConfig.getSellerTaxNo().equals(f))) {
            checkMsg.append(titleConfig.getSellerTaxNo() + "没有该公司权限！");
        }
        //校验销方名称
        if (StringUtils.isEmpty(titleConfig.getSellerName())) {
            checkMsg.append("销方名称不能为空！");
        } else {
            // The company lookup runs whenever the seller name is present, even if the tax number
            // was empty or already rejected above.
            UserCenterResponse<CompanyData> companyReply = userCenterController.getCompanyByTaxNo(groupId, titleConfig.getSellerTaxNo());
            // A name mismatch is reported only when the reply code is "1"; with any other code, or
            // a reply whose result or company name is null while the code is "1", the outcome
            // follows these conditions, so a non-"1" reply adds no message here.
            if ("1".equals(companyReply.getCode()) && !Optional.ofNullable(companyReply.getResult()).map(CompanyData::getCompanyName).filter(r -> r.equals(titleConfig.getSellerName())).isPresent()) {
                checkMsg.append("销方税号与销方名称不对应！");
            }
        }
        //校验销方地址、销方电话、银行名称,银行账号
        if (StringUtils.isEmpty(titleConfig.getSellerAddress()) && StringUtils.isEmpty(titleConfig.getSellerTel()) &&
                StringUtils.isEmpty(titleConfig.getSellerBankAccount()) && StringUtils.isEmpty(titleConfig.getSellerBankName())) {
            // At least one of address, phone, bank account and bank name must be non-empty; a row
            // with all four empty fails.
            checkMsg.append("销方地址、销方电话、银行名称、银行账号四个字段需必填一个！");
        }

        //销方银行账号长度
        if (CommonTools.getStringCharLength(titleConfig.getSellerBankAccount()) > 30) {
            checkMsg.append("销方银行账号长度不能超过30个字符");
        }
        //销方电话长度
        if (CommonTools.getStringCharLength(titleConfig.getSellerTel()) > 30) {
            checkMsg.append("销方电话长度不能超过30个字符");
        }
        //销方地址+销方电话总长度
        if (CommonTools.getStringCharLength(titleConfig.getSellerAddress()) +
                CommonTools.getStringCharLength(titleConfig.getSellerTel()) > 100) {
            // The limits below are measured with CommonTools.getStringCharLength rather than
            // String.length, and the combined limits add the two lengths; for example, an address
            // of 80 plus a phone of 25 gives 105 and fails the 100 limit.
            checkMsg.append("销方地址+销方电话总长度不能超过100个字符！");
        }
        //银行名称+银行账号总长度
        if (CommonTools.getStringCharLength(titleConfig.getSellerBankAccount()) +
                CommonTools.getStringCharLength(titleConfig.getSellerBankName()) > 100) {
            checkMsg.append("银行名称+银行账号总长度不能超过100个字符！");
        }
        return checkMsg.toString();

    }

    /**
     * Walks every declared field of the bean in declaration order and builds one MsConfigItemBean
     * per field, except that empty bill fields and null remark fields are skipped. The four main*
     * fields fill side lists that become attributes in outAttributeEntityList, which is appended
     * to in place when non-null.
     */
    public List<MsConfigItemBean> getBeanItemList(BeanMap beanMap, Field[] declaredFields, String salesBillType, Long groupId, List<MsConfigBizBillAttribute> outAttributeEntityList) {
        List<String> mainExtFieldList = Lists.newArrayList();
        List<String> mainExtFieldValueList = Lists.newArrayList();
        List<String> mainPropertyKeyList = Lists.newArrayList();
        List<String> mainPropertyValueList = Lists.newArrayList();
        ArrayList<MsConfigItemBean> configItemList = Lists.newArrayList();
        for (int j = 0; j < declaredFields.length; j++) {
            String fieldName = declaredFields[j].getName();
            // Any declared field whose name contains '$' is left out of the result.
            if (!fieldName.contains("$")) {
                ArrayList<String> value = new ArrayList<>(1);
                // When salesBillType is null, the split and invoice remark fields fall through to
                // the generic branch below and keep their raw string value.
                if (billItemFields.contains(fieldName) && salesBillType != null) {
                    String val = String.valueOf(beanMap.get(fieldName));
                    value.addAll(getFieldEnName(salesBillType, groupId, val));
                } else if (billFields.contains(fieldName) && salesBillType != null) {
                    String val = String.valueOf(beanMap.get(fieldName));
                    // An empty invoice remark field list produces no config item at all, while an
                    // empty split field list still produces an item with an empty value.
                    if (CommonTools.isEmpty(val)) {
                        continue;
                    }
                    value.addAll(getFieldEnNameForBill(salesBillType, groupId, val));
                } else if (mainExtFields.equals(fieldName)) {
                    // The main* branches only collect values; execution still reaches the add at
                    // the end of the loop, so each of these four fields also yields an item with
                    // an empty value list.
                    String keys = Optional.ofNullable(beanMap.get(fieldName)).map(String::valueOf).orElse("");
                    if (!StringUtils.isEmpty(keys)) {
                        Collections.addAll(mainExtFieldList, keys.split(";"));
                    }
                } else if (mainExtFieldValues.equals(fieldName)) {
                    String keys = Optional.ofNullable(beanMap.get(fieldName)).map(String::valueOf).orElse("");
                    if (!StringUtils.isEmpty(keys)) {
                        Collections.addAll(mainExtFieldValueList, keys.split(";"));
                    }
                } else if (mainPropertyKeys.equals(fieldName)) {
                    String keys = Optional.ofNullable(beanMap.get(fieldName)).map(String::valueOf).orElse("");
                    if (!StringUtils.isEmpty(keys)) {
                        Collections.addAll(mainPropertyKeyList, keys.split(";"));
                    }
                } else if (mainPropertyValues.equals(fieldName)) {
                    String values = Optional.ofNullable(beanMap.get(fieldName)).map(String::valueOf).orElse("");
                    if (!StringUtils.isEmpty(values)) {
                        Collections.addAll(mainPropertyValueList, values.split(";"));
                    }
                } else {
                    // Remark lists are emitted under different item names
                    // ("invoiceRemarkFiledList" and "invoiceItemRemarkFiledList"), and the
                    // continue skips the generic add so the bean's own field name is not emitted
                    // as well.
                    if (fieldName.equals("mainRemarkFiledList")) {//备注字段
                        Object itemValue = beanMap.get(fieldName);
                        if (itemValue == null) {
                            continue;
                        }
                        // The separator code comes from a sibling bean property; a missing value
                        // becomes "" and makes handleRemarkFields throw.
                        String mainRemarkFieldOperator = Optional.ofNullable(beanMap.get("mainRemarkFiledOperator")).map(String::valueOf).orElse("");
                        /*备注字段分隔符
                         * 1：->，
                         * 2：->、
                         * 3：->：
                         * 4：->；
                         * 5：-> -
                         * 6：->|
                         * 7：-> 空格
                         * 8：-> 换行
                         * */
                        handleRemarkFields(beanMap, fieldName, value, mainRemarkFieldOperator, groupId, FieldGroupIndex.FIELD_GROUP_INDEX_MAIN.value());
                        // If the remark text is empty, handleRemarkFields adds nothing and this
                        // item carries an empty list.
                        configItemList.add(new MsConfigItemBean("invoiceRemarkFiledList", value));
                        continue;
                    } else if (fieldName.equals("itemRemarkFiledList")) {//明细备注字段
                        Object itemValue = beanMap.get(fieldName);
                        if (itemValue == null) {
                            continue;
                        }
                        String itemRemarkFiledOperator = Optional.ofNullable(beanMap.get("itemRemarkFiledOperator")).map(String::valueOf).orElse("");
                        /*备注字段分隔符
                         * 1：->，
                         * 2：->、
                         * 3：->：
                         * 4：->；
                         * 5：-> -
                         * 6：->|
                         * 7：-> 空格
                         * 8：-> 换行
                         * */
                        handleRemarkFields(beanMap, fieldName, value, itemRemarkFiledOperator, groupId,
                                        FieldGroupIndex.FIELD_GROUP_INDEX_ITEM.value());
                        // Uses the item metadata group, so display names are resolved against
                        // item-level fields (key suffix built from the item group index).
                        configItemList.add(new MsConfigItemBean("invoiceItemRemarkFiledList", value));
                        continue;
                    } else if (fieldName.equals("taxAmountAllowMax")) {
                        //税额最大容差  导入的值 大于1.26，自动变成1.26
                        String taxAmountAllowMax = Optional.ofNullable(beanMap.get("taxAmountAllowMax")).map(String::valueOf).orElse("1.26");
                        // Clamps the tolerance to the range 0 to 1.26 and keeps the caller's
                        // original text when it is in range. For example, "0.50" stays "0.50", "2"
                        // and "-0.1" become "1.26", a missing value defaults to "1.26", and text
                        // that BigDecimal cannot parse also becomes "1.26".
                        try {
                            BigDecimal bigDecimal = new BigDecimal(taxAmountAllowMax);
                            // compareTo ignores scale, so "1.260" counts as equal to 1.26 and is
                            // kept as written.
                            if (bigDecimal.compareTo(BigDecimal.ZERO) < 0 || bigDecimal.compareTo(new BigDecimal("1.26")) > 0) {
                                value.add("1.26");
                            } else {
                                value.add(taxAmountAllowMax);
                            }
                        } catch (Exception e) {
                            log.error("税额最大容差转换异常:{}", taxAmountAllowMax, e);
                            value.add("1.26");
                        }
                    } else if (fieldName.equals("taxDeviceType")) {
                        Object itemValue = beanMap.get(fieldName);
                        // A missing tax device type is written as "0" instead of the empty string
                        // used for other fields.
                        if (itemValue == null) {
                            value.add("0");
                        } else {
                            value.add(String.valueOf(itemValue));
                        }
                    } else {
                        // Every other field is stringified, and null becomes "", so each remaining
                        // field produces exactly one value.
                        Object itemValue = beanMap.get(fieldName);
                        if (itemValue == null) {
                            value.add("");
                        } else {
                            value.add(String.valueOf(itemValue));
                        }
                    }
                }
                // Each item holds a list of values, even for scalar fields that contribute one
                // entry.
                configItemList.add(new MsConfigItemBean(fieldName, value));
            }
        }
        log.info("mainExtFieldList {} mainExtFieldValueList {} mainPropertyKeyList:{} mainPropertyValueList:{}", JsonUtils.writeObjectToFastJson(mainExtFieldList),
                JsonUtils.writeObjectToFastJson(mainExtFieldValueList), JsonUtils.writeObjectToFastJson(mainPropertyKeyList), JsonUtils.writeObjectToFastJson(mainPropertyValueList));
        // Attributes are built only when all four lists have the same size and are non-empty; any
        // size mismatch silently produces none. For example, fields "a;b", field values "1;2",
        // keys "k1;k2" and values "v1;v2" give the entries (a,1,k1,v1) and (b,2,k2,v2).
        if (Objects.nonNull(outAttributeEntityList)) {
            if (mainExtFieldList.size() == mainExtFieldValueList.size() && mainExtFieldValueList.size() == mainPropertyKeyList.size() && mainPropertyKeyList.size() == mainPropertyValueList.size()) {
                if (mainPropertyValueList.size() > 0) {
                    for (int i = 0; i < mainExtFieldList.size(); i++) {
                        MsConfigBizBillAttribute msConfigBizBillAttribute = new MsConfigBizBillAttribute();
                        msConfigBizBillAttribute.setFieldName(mainExtFieldList.get(i));
                        msConfigBizBillAttribute.setFieldValue(mainExtFieldValueList.get(i));
                        msConfigBizBillAttribute.setAttrName(mainPropertyKeyList.get(i));
                        msConfigBizBillAttribute.setValue(mainPropertyValueList.get(i));
                        outAttributeEntityList.add(msConfigBizBillAttribute);
                    }
                }
            }
        }
        return configItemList;
    }

    /**
     * Parses remark definitions of one line per entry, "固定值:text" for fixed text or "字段值:display
     * name" for a field reference, and appends encoded entries to value. Any malformed input
     * triggers a warning and an IllegalArgumentException; the boolean result is true only when the
     * remark text is empty.
     */
    private boolean handleRemarkFields(BeanMap beanMap, String fieldName, ArrayList<String> value, String fieldOperator, Long groupId, Integer fieldGroupIndex) {
        // The operator is validated before the remark text, so an empty remark text with a bad
        // operator still throws.
        checkJoinChar(StringUtils.isEmpty(fieldOperator) || !joinCharList.contains(fieldOperator), beanMap, "分隔符枚举值错误，枚举值范围：1->，, 2->、3->： 4->； 5-> - 6->| 7->空格 8->换行,请检查");
        String values = Optional.ofNullable(beanMap.get(fieldName)).map(String::valueOf).orElse("");
        // Empty remark text adds nothing to value.
        if (StringUtils.isEmpty(values)) {
            return true;
        }
        // Trailing empty lines are dropped by split, but an empty line in the middle passes the
        // keyword check, then yields a single part at the colon split and throws there.
        String[] lines = values.split("\n");
        log.info("handleRemarkFields.remarkFieldList:{},splitResult:{}", values, JsonUtils.writeObjectToFastJson(lines));
        for (int j = 0; j < lines.length; j++) {
            String line = lines[j];
            // The keyword only has to appear somewhere in the line, so the exact prefix is decided
            // later by split[0].
            if (StringUtils.isNotEmpty(line) && !line.contains("固定值") && !line.contains("字段值")) {
                checkJoinChar(true, beanMap, "备注字段格式错误，错误行内容【" + line + "】，每行备注必须包含固定值,字段值,请检查");
            }
            // Splits on the ASCII colon only; a line using the full-width colon yields one part
            // and fails the check below.
            String[] split = line.split(":");
            checkJoinChar(split.length < 2, beanMap, "备注字段格式错误，【" + line + "】按冒号分隔分隔无结果,请检查");
            String content = "";
            // Joins everything after the first colon without separators, so colons inside the
            // content are lost; for example, "固定值:a:b" gives content "ab".
            for (int i = 1; i < split.length; i++) {
                content += split[i];
            }
            // The display name is resolved with the bill type taken from the bean's
            // "salesbillType" property, not from a method parameter; getFieldEnName returns its
            // input unchanged when no match is found, which is what the equality check below
            // detects.
            if (split[0].equals("字段值")) {//字段值 名称转成英文key
                String fieldEnName = getFieldEnName(content, String.valueOf(beanMap.get("salesbillType")), groupId, fieldGroupIndex);
                // The label is chosen by comparing the group index with 0, and it is used only in
                // the error text.
                String disPlayName = fieldGroupIndex == 0 ? "单据头字段" : "单据明细字段";
                checkJoinChar(content.equals(fieldEnName), beanMap, "备注字段格式错误，字段值名称【" + content + "】无法转换为" + disPlayName + ",请参考业务单类型定义的中文名称核对检查");
                content = fieldEnName;
            }
            // Encodes the entry as operator, fixed flag and content joined by "_#_". For example,
            // operator "2" with "固定值:ab" gives "2_#_1_#_ab", while a field entry resolving to
            // "amount" gives "2_#_0_#_amount".
            String remarkItem = fieldOperator + "_#_" + (split[0].equals("固定值") ? "1" : "0") + "_#_" + content;
            value.add(remarkItem);
        }
        // Returns false whenever lines were processed; the caller ignores the result.
        return false;
    }

    /**
     * When the condition is true it sends a markdown warning titled with the rule-import failure,
     * using the bean's configName, then throws IllegalArgumentException with the same text, which
     * aborts the whole getBeanItemList call.
     */
    private void checkJoinChar(boolean mainRemarkFiledOperator, BeanMap beanMap, String text) {
        if (mainRemarkFiledOperator) {
            dingDingUtils.sendMsgMarkDownWarn("拆票规则导入失败", "", String.valueOf(beanMap.get("configName")), text, null);
            throw new IllegalArgumentException(text);
        }
    }

    /**
     * Maps comma-separated item display names to field names. Names with no metadata entry are
     * logged and dropped, so the result can be shorter than the input or empty.
     */
    private ArrayList<String> getFieldEnName(String salesBillType, Long groupId, String value) {
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffectiveMetaData(groupId, ObjCodeEnum.BILL.getObjCode(), salesBillType);
        ArrayList<String> dataValues = Lists.newArrayList();
        // Full-width commas are normalised to ASCII commas first, so "a，b" and "a,b" split the
        // same way; the bill variant below does not do this.
        value = value.replace("，", ",");
        String[] splitfields = value.split(",");
        for (int i = 0; i < splitfields.length; i++) {
            String disPlayName = splitfields[i];
            // Metadata keys are the display name plus "#" plus the group index; "#1" selects
            // item-level fields here.
            String key = disPlayName + "#1";
            MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
            if (msBusinessObjMetadataBean != null) {
                dataValues.add(msBusinessObjMetadataBean.getFieldName());
            } else {
                log.info("未找到对应的明细字段:{},业务单类型:{},集团id:{}, key:{}", disPlayName, salesBillType, groupId, key);
            }
        }
        return dataValues;
    }

    /**
     * Same mapping as the item variant but with "#0" keys, and it splits on ASCII commas only.
     */
    private ArrayList<String> getFieldEnNameForBill(String salesBillType, Long groupId, String value) {
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffectiveMetaData(groupId, ObjCodeEnum.BILL.getObjCode(), salesBillType);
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
     * Resolves one display name, applying the splitReplace substitutions to the key before lookup.
     * Two fixed display names have hard-wired fallbacks, and any other unknown name is returned
     * unchanged, which callers treat as a failed lookup.
     */
    private String getFieldEnName(String dispalyName, String salesBillType, Long groupId, Integer fieldGroupIndex) {
        Map<String, MsBusinessObjMetadataBean> map = localCacheManager.queryEffectiveMetaData(groupId, ObjCodeEnum.BILL.getObjCode(), salesBillType);
        // Substitutions apply only to the lookup key; the fallback comparisons and the logged name
        // use the original text.
        String key = replace(dispalyName) + "#" + fieldGroupIndex;
        MsBusinessObjMetadataBean msBusinessObjMetadataBean = map.get(key);
        if (msBusinessObjMetadataBean != null) {
            return msBusinessObjMetadataBean.getFieldName();
        } else if (dispalyName.equals("门店号")) {
            return "sysOrgCode";
        } else if (dispalyName.equals("组织名称")) {
            return "sysOrgName";
        }
        log.info("未找到对应的字段:{},业务单类型{},集团id:{}", dispalyName, salesBillType, groupId);
        return dispalyName;
    }

    // splitReplace 格式: 原值@替换值#原值@替换值
    private String replace(String input) {
        // Each pair is applied in order to the result of the previous one. For example, with
        // "A@B#C@D" the input "xAyC" becomes "xByD". An entry without "@" makes split[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] ss = sellerConfigProperties.getSplitReplace().split("#");
        for (String s : ss) {
            String[] split = s.split("@");
            input = input.replace(split[0], split[1]);
        }
        return input;
    }

    /**
     * userId and groupId are parsed with Long.parseLong, so a missing header ("null") throws
     * NumberFormatException. The other headers become the string "null" when absent.
     */
    private MsCommonUserInfo getUserInfo(Map<String, Object> headers) {
        MsCommonUserInfo userInfo = new MsCommonUserInfo();
        userInfo.setUserId(Long.parseLong(String.valueOf(headers.get("userId"))));
        userInfo.setUserName(String.valueOf(headers.get("userName")));
        userInfo.setGroupId(Long.parseLong(String.valueOf(headers.get("groupId"))));
        userInfo.setGroupCode(String.valueOf(headers.get("groupCode")));
        userInfo.setGroupName(String.valueOf(headers.get("groupName")));

        // Also publishes the group id to the context holder as a side effect before any row is
        // processed.
        setContextUserInfo(headers);
        return userInfo;
    }

    /**
     * Stores a fresh UserInfo carrying at most the group id. A missing groupId header leaves it
     * unset rather than failing, unlike getUserInfo.
     */
    private void setContextUserInfo(Map<String, Object> headers) {
        UserInfo userInfo = new UserInfo();
        if (headers.get("groupId") != null) {
            userInfo.setGroupId(Long.parseLong(String.valueOf(headers.get("groupId"))));
        }
        // Replaces whatever UserInfo the holder had for the current context with this new one.
        userInfoHolder.put(userInfo);
    }

    /**
     * Writes one interface-table row per imported config with the row's key fields, the full
     * config as JSON, and a success or failure flag. Null text fields are stored as "", but the
     * batch number and sales bill type are copied as they are.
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
        // Integer.valueOf throws NumberFormatException when the config type is not numeric,
        // including the string "null".
        entity.setConfigType(Integer.valueOf(config.getConfigType()));
        entity.setInvoiceType(config.getInvoiceType() == null ? "" : config.getInvoiceType());
        entity.setConfigName(config.getConfigName() == null ? "" : config.getConfigName());

        // Keeps the full original row as JSON so it can later be read back, as
        // queryConfigByBatchNo does for business configs.
        String json = JsonUtils.writeObjectToFastJson(config);
        entity.setOrigData(json);

        // A non-empty message marks the row failed ("F") and stores the message; otherwise the row
        // is success ("S") with an empty remark.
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
     * Validates each terminal row, then updates it if a terminal with the same number already
     * exists in the group, otherwise adds it. Failed rows keep their error message, and at the end
     * the failures and both counts go to dealFailTerminalImport exactly once.
     */
    public void importTerminal(List<TerminalConfig> list, Map<String, Object> headers) {
        setContextUserInfo(headers);
        // Empty input returns before dealFailTerminalImport, so no failure summary is produced for
        // it; the context user info has already been set.
        if (list == null || list.size() == 0) {
            log.warn("无数据...");
            return;
        }

        List<TerminalConfig> errorList = new ArrayList<>();
        int insertTotal = 0;
        int updateTotal = 0;
        // Missing ids fall back to -1 instead of throwing, unlike getUserInfo.
        long groupId = headers.get("groupId") == null ? -1L : Long.parseLong(headers.get("groupId").toString());
        String groupName = headers.get("groupName") == null ? "" : headers.get("groupName").toString();
        long userId = headers.get("userId") == null ? -1L : Long.parseLong(headers.get("userId").toString());

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(userId);
        userInfo.setGroupId(groupId);

        // Fetched once per import and shared by all rows for the binding check in checkTerminal.
        List<String> userCompanyTaxNos = getUserCompanyTaxNos(userId, groupId);
        for (TerminalConfig terminalConfig : list) {
            StringBuilder sb = new StringBuilder();
            //校验入参，校验通过后公司、服务类型、设备信息写入checkTerminalResponseVo
            CheckTerminalResponseVo checkTerminalResponseVo = new CheckTerminalResponseVo();
            // checkTerminal both appends errors to sb and fills the response vo with company id,
            // service list and device id that the request builders read later.
            checkTerminal(terminalConfig, groupId, sb, checkTerminalResponseVo, userCompanyTaxNos, userInfo);
            // Any validation message skips the remote calls for this row.
            if (sb.length() > 0) {
                terminalConfig.setErrorMsg(sb.toString());
                errorList.add(terminalConfig);
                continue;
            }
            try {
                //根据终端号查询数据库中是否存在，如果存在则更新，不存在则新建
                String terminalNo = terminalConfig.getTerminalNo();
                // The existence check examines only the first page of the lookup; see
                // getTerminalList.
                MsTerminalQueryResponseInfo msTerminalQueryResponseInfo = getTerminalList(terminalNo, groupId, userInfo);
                // A found terminal is updated in place using its own id, device id and deviceUn.
                if (msTerminalQueryResponseInfo != null) {
                    MsConfigUpdateTerminalRequest msConfigUpdateTerminalRequest = buildMsConfigUpdateTerminalRequest(msTerminalQueryResponseInfo.getId(),
                            msTerminalQueryResponseInfo.getDeviceId(), msTerminalQueryResponseInfo.getDeviceUn(), terminalConfig, checkTerminalResponseVo);
                    MsResponse msResponse = configTerminalService.update(msConfigUpdateTerminalRequest, userId, groupId);
                    log.info("terminal update params:{},response:{}", JsonUtils.writeObjectToFastJson(msConfigUpdateTerminalRequest), JsonUtils.writeObjectToFastJson(msResponse));
                    // Only code -1 counts as failure for updates, while adds below also treat
                    // Response.Fail as failure.
                    if (msResponse.getCode().equals(-1)) {
                        terminalConfig.setErrorMsg(msResponse.getMessage());
                        errorList.add(terminalConfig);
                        continue;
                    }
                    updateTotal++;
                } else {
                    MsConfigAddTerminalRequest msConfigAddTerminalRequest = buildMsConfigAddTerminalRequest(terminalConfig, checkTerminalResponseVo);
                    MsAddTerminalResponse msAddTerminalResponse = configTerminalService.addTerminal(msConfigAddTerminalRequest, groupId, groupName, userId);
                    log.info("terminal insert params:{},response:{}", JsonUtils.writeObjectToFastJson(msConfigAddTerminalRequest), JsonUtils.writeObjectToFastJson(msAddTerminalResponse));
                    // Integer equals is used, so a null code throws NullPointerException, which
                    // the catch below turns into a row error.
                    if (msAddTerminalResponse.getCode().equals(Response.Fail) || msAddTerminalResponse.getCode().equals(-1)) {
                        terminalConfig.setErrorMsg(msAddTerminalResponse.getMessage());
                        errorList.add(terminalConfig);
                        continue;
                    }
                    insertTotal++;
                }
            } catch (Exception e) {
                log.error("处理终端异常.{}", e);
                // Exception messages are cut to their first 200 characters; a null message is
                // replaced with a fixed text.
                terminalConfig.setErrorMsg(e.getMessage() == null ? "处理终端异常" : StringUtils.substring(e.getMessage(), 0, 200));
                errorList.add(terminalConfig);
            }
        }
        // Hands over all failed rows together with the number of successful inserts and updates.
        importFailConfigServiceImpl.dealFailTerminalImport(errorList, headers, insertTotal, updateTotal);
    }

    /**
     * Converts every row with the converter and bulk-inserts the results as successful interface
     * records, with no per-row validation here; an empty list returns before anything is written.
     */
    public void importSellerBusinessConfig(List<SellerBusinessConfig> sellerBusinessConfigs, Map<String, Object> headers) {
        setContextUserInfo(headers);
        if (CollectionUtils.isEmpty(sellerBusinessConfigs)) {
            log.warn("批量导入销项业务规则无数据...");
            return;
        }
        // A missing importBatchNo falls back to 0, and a non-numeric one makes Long.valueOf throw
        // NumberFormatException.
        Long importBatchNo = Optional.ofNullable(headers.get("importBatchNo"))
                            .map(String::valueOf)
                            .map(Long::valueOf)
                            .orElse(0L);
        // A missing configType header falls back to "6".
        String configType = Optional.ofNullable(headers)
                .map(header -> header.get("configType"))
                .map(String::valueOf)
                .orElse("6");
        List<CfgConfigInterfaceEntity> cfgConfigInterfaceEntities = Lists.newArrayList();
        // configType is set on the row before conversion so the converter can carry it into the
        // entity.
        sellerBusinessConfigs.stream().forEach(sellerBusinessConfig -> {
            sellerBusinessConfig.setConfigType(configType);
            CfgConfigInterfaceEntity cfgConfigInterfaceEntity = businessConfigConverter.toEntity(sellerBusinessConfig);
            cfgConfigInterfaceEntity.setStatus(1);
            cfgConfigInterfaceEntity.setProcessFlag("S");
            cfgConfigInterfaceEntity.setBatchNo(importBatchNo);
            cfgConfigInterfaceEntities.add(cfgConfigInterfaceEntity);
        });
        // All rows go to the database in one batch call.
        cfgConfigInterfaceExtDao.batchInsertWithDefaultValue(cfgConfigInterfaceEntities);
    }

    /**
     * Reads back every interface row of a batch and rebuilds each SellerBusinessConfig from its
     * stored origData JSON, in the order the DAO returns them.
     */
    public List<SellerBusinessConfig> queryConfigByBatchNo(Long batchNo) {
        List<CfgConfigInterfaceEntity> cfgConfigInterfaceEntities = cfgConfigInterfaceExtDao.queryByBatchNo(batchNo);
        // The result depends on origData holding JSON that matches SellerBusinessConfig.
        List<SellerBusinessConfig> collect = cfgConfigInterfaceEntities.stream()
                .map(cfgConfigInterfaceEntity -> JsonUtils.writeFastJsonToObject(cfgConfigInterfaceEntity.getOrigData(), SellerBusinessConfig.class))
                .collect(Collectors.toList());
        return collect;
    }

    /**
     * Appends one semicolon-terminated message per problem to sb and records the values resolved
     * along the way (company id, service names, device id) in the response vo. Several problems
     * can be reported for the same row.
     */
    private void checkTerminal(TerminalConfig terminalConfig, long groupId, StringBuilder sb, CheckTerminalResponseVo checkTerminalResponseVo, List<String> userCompanyTaxNos, UserInfo userInfo) {
        String terminalName = terminalConfig.getTerminalName();
        String companyName = terminalConfig.getCompanyName();
        String companyTaxNo = terminalConfig.getCompanyTaxNo();
        String supportService = terminalConfig.getSupportService();
        String terminalType = terminalConfig.getTerminalType();
        String deviceNo = terminalConfig.getDeviceNo();
        String invoiceType = terminalConfig.getInvoiceType();

        if (StringUtils.isEmpty(terminalName)) {
            sb.append("终端名称不能为空;");
        }
        if (StringUtils.isEmpty(companyName)) {
            sb.append("公司名称不能为空;");
        }
        if (StringUtils.isEmpty(companyTaxNo)) {
            sb.append("公司税号不能为空;");
        } else {
            //先验证公司这个税号是否在用户下,再验证公司名称是否合法
            if (CollectionUtils.isEmpty(userCompanyTaxNos) || !userCompanyTaxNos.contains(companyTaxNo)) {
                // The binding error does not stop the company lookup below, so a row can report
                // both messages.
                sb.append("当前用户未绑定该公司;");
            }
            // The company id is recorded only when the reply code is "1" and the returned name
            // exactly equals the row's company name; every other outcome adds the invalid-company
            // message.
            UserCenterResponse<CompanyData> companyReply = userCenterController.getCompanyByTaxNo(groupId, companyTaxNo);
            if ("1".equals(companyReply.getCode()) && Optional.ofNullable(companyReply.getResult()).map(CompanyData::getCompanyName).filter(r -> r.equals(companyName)).isPresent()) {
                checkTerminalResponseVo.setCompanyId(companyReply.getResult().getCompanyId());
            } else {
                sb.append("公司名称不合法;");
            }
        }
        // Maps service codes "1" to "4" onto service names; for example, "1,3" gives [make,
        // originAccount]. The first unknown code adds an error and stops, but the names mapped
        // before it are still stored, so "1,9" leaves [make].
        if (!StringUtils.isEmpty(supportService)) {
            List<String> supportServiceList = new ArrayList<>();
            String[] supportServiceArr = supportService.split(",");
            outer:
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
                    break outer;
                }
            }
            // The list is stored even when it is empty or partial, because the error in sb already
            // stops the row.
            checkTerminalResponseVo.setSupportServiceList(supportServiceList);
        } else {
            sb.append("服务类型不能为空;");
        }
        // Type checks run in order: missing, not a known TerminalType value, then the server type,
        // which alone requires a device.
        if (StringUtils.isEmpty(terminalType)) {
            sb.append("终端类型不能为空;");
        } else if (!TerminalType.getValues().contains(terminalType)) {
            sb.append("请输入正确的终端类型;");
        } else if (terminalType.equals(String.valueOf(TerminalType.SERVER.getValue()))) {
            // Only the server terminal type needs a device number; other types leave the device id
            // unset.
            if (StringUtils.isEmpty(deviceNo)) {
                sb.append("税控设备不能为空;");
            } else {
                // The device list is queried with tax device types 2 and 4, and the device number
                // must exactly match one of the returned devices.
                List<Integer> taxDeviceTypes = Lists.newArrayList(2, 4);
                MsQueryDeviceResponse msQueryDeviceResponse = configDeviceService.queryAllTaxDeviceByTaxDeviceTypes(taxDeviceTypes, groupId, userInfo);
                // A null response or a Fail code is reported the same way as an unknown device.
                if (msQueryDeviceResponse != null && !msQueryDeviceResponse.getCode().equals(BaseResponse.Fail)) {
                    boolean isLegal = false;
                    outer:
                    for (MsDeviceInfo msDeviceInfo : msQueryDeviceResponse.getResult().getDevices()) {
                        // The first device with an equal number supplies the device id, and the
                        // search stops there.
                        if (deviceNo.equals(msDeviceInfo.getDeviceNo())) {
                            checkTerminalResponseVo.setDeviceId(msDeviceInfo.getId());
                            isLegal = true;
                            break outer;
                        }
                    }
                    // Reaching here without a match means no returned device had this number.
                    if (!isLegal) {
                        sb.append("税控设备不存在;");
                    }
                } else {
                    sb.append("税控设备不存在;");
                }
            }
        }
        if (StringUtils.isEmpty(invoiceType)) {
            sb.append("开票类型不能为空;");
        }
    }

    /**
     * Builds the update request from the existing terminal's id, device id and deviceUn plus the
     * row's editable fields. The device id and company id resolved in checkTerminal are not used
     * here.
     */
    private MsConfigUpdateTerminalRequest buildMsConfigUpdateTerminalRequest(long id, Long deviceId, String deviceUn, TerminalConfig terminalConfig, CheckTerminalResponseVo checkTerminalResponseVo) {
        MsUpdateTerminalInfo updateTerminalInfo = new MsUpdateTerminalInfo();
        updateTerminalInfo.setId(id);
        updateTerminalInfo.setDeviceId(deviceId);
        updateTerminalInfo.setDeviceUn(deviceUn);
        // Invoice types are split on ASCII commas, so "a,b" becomes two entries; the row's invoice
        // type was already checked as non-empty.
        updateTerminalInfo.setInvoiceType(Arrays.asList(terminalConfig.getInvoiceType().split(",")));
        updateTerminalInfo.setSupportService(checkTerminalResponseVo.getSupportServiceList());
        updateTerminalInfo.setTerminalName(terminalConfig.getTerminalName());
        updateTerminalInfo.setTerminalNo(terminalConfig.getTerminalNo());
        // parseInt throws NumberFormatException if the terminal type is not an integer string.
        updateTerminalInfo.setTerminalType(Integer.parseInt(terminalConfig.getTerminalType()));

        MsConfigUpdateTerminalRequest msConfigUpdateTerminalRequest = new MsConfigUpdateTerminalRequest();
        msConfigUpdateTerminalRequest.setTerminalInfo(updateTerminalInfo);

        return msConfigUpdateTerminalRequest;
    }

    /**
     * Builds an add request from the row and the values checkTerminal resolved; the device id
     * stays null for terminal types other than server.
     */
    private MsConfigAddTerminalRequest buildMsConfigAddTerminalRequest(TerminalConfig terminalConfig, CheckTerminalResponseVo checkTerminalResponseVo) {
        MsTerminalInfo insertTerminalInfo = new MsTerminalInfo();
        // Splits the invoice types on ASCII commas, the same way as the update request.
        insertTerminalInfo.setInvoiceType(Arrays.asList(terminalConfig.getInvoiceType().split(",")));
        insertTerminalInfo.setDeviceId(checkTerminalResponseVo.getDeviceId());
        insertTerminalInfo.setSupportService(checkTerminalResponseVo.getSupportServiceList());
        insertTerminalInfo.setTerminalName(terminalConfig.getTerminalName());
        insertTerminalInfo.setTerminalNo(terminalConfig.getTerminalNo());
        insertTerminalInfo.setTerminalType(Integer.parseInt(terminalConfig.getTerminalType()));
        insertTerminalInfo.setStatus(11);
        MsCompanyInfo companyInfo = new MsCompanyInfo();
        // Only the company id is set on the company info; it comes from a successful name match in
        // checkTerminal.
        companyInfo.setCompanyId(checkTerminalResponseVo.getCompanyId());
        insertTerminalInfo.setCompanyInfo(companyInfo);

        MsConfigAddTerminalRequest msConfigAddTerminalRequest = new MsConfigAddTerminalRequest();
        msConfigAddTerminalRequest.setTerminalInfo(insertTerminalInfo);

        return msConfigAddTerminalRequest;
    }

    /**
     * Queries terminals by number and group, then returns the first result whose terminal number
     * equals the input exactly, or null when none matches, which tells importTerminal to add
     * instead of update.
     */
    private MsTerminalQueryResponseInfo getTerminalList(String terminalNo, long groupId, UserInfo userInfo) {
        MsConfigTemialQueryRequest msConfigTemialQueryRequest = new MsConfigTemialQueryRequest();
        MsTerminalQueryInfo terminalInfo = new MsTerminalQueryInfo();
        // The query also filters by terminal number, but the exact-match loop below decides the
        // result.
        terminalInfo.setTerminalNo(terminalNo);
        MsCompanyInfo msCompanyInfo = new MsCompanyInfo();
        // The group id is passed as the company tenant id, which limits the search to the
        // importing group.
        msCompanyInfo.setTenantId(groupId);
        terminalInfo.setCompanyInfo(msCompanyInfo);
        msConfigTemialQueryRequest.setTerminalInfo(terminalInfo);

        MsPageInfo pageInfo = new MsPageInfo();
        // Only the first page of up to 50 results is examined, so a match beyond it is not found.
        pageInfo.setPageNo(1);
        pageInfo.setPageSize(50);
        msConfigTemialQueryRequest.setPageInfo(pageInfo);

        MsQueryTerminalResponse response = configTerminalService.getTerminalList(msConfigTemialQueryRequest, userInfo);
        // Relies on a non-null result and terminal list; a null there throws NullPointerException,
        // which importTerminal records as a row error.
        for (MsTerminalQueryResponseInfo msTerminalQueryResponseInfo : response.getResult().getTerminals()) {
            if (terminalNo.equals(msTerminalQueryResponseInfo.getTerminalNo())) {
                //说明该终端已存在
                return msTerminalQueryResponseInfo;
            }
        }

        // Null means no exact match on the first page.
        return null;
    }
}

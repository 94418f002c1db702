/*
 * Turns one imported split-rule row into a configuration bean, checking each value and raising
 * ConfigException with a readable message at the first bad one. buildConfigBean copies and checks
 * the header fields against fixed code lists. buildAdditionalAttribute then fetches the field
 * metadata for the row's salesbill type and builds one config item per known metadata field, in
 * metadata order. It does this through small helpers that default, require, parse-check and
 * enum-map the values. Single values are checked against enum values, and multi-value lists are
 * matched by display text and stored as enum values. Remark lists are encoded as
 * separator_#_kind_#_content strings.
 */
package com.calnelor.seller.config.services.importservice;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.exception.ConfigException;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.models.SplitConfig;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.daoext.CfgExtDaoService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.ConvertUtils;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring component whose shared collaborators all go straight to AbstractImportService through
 * the constructor, while ConvertUtils is field-injected for this class alone.
 */
@Component
public class SplitRuleImportService extends AbstractImportService<SplitConfig> {

    private static final Logger log = LoggerFactory.getLogger(SplitRuleImportService.class);

    /**
     * Used only by buildAdditionalAttribute to load the field metadata, keyed by salesbill type,
     * for the current group and user.
     */
    @Autowired
    private ConvertUtils convertUtils;

    public SplitRuleImportService(LocalCacheManager localCacheManager,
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
    protected MsConfigBean buildConfigBean(SplitConfig splitConfig, MsCommonUserInfo userInfo) {
        // Each check below throws at the first bad field, so a row with several errors reports
        // only the earliest one in this order.
        MsConfigBean configBean = new MsConfigBean();
        // A non-numeric or null configType is reported as a ConfigException.
        try {
            configBean.setConfigType(Integer.parseInt(splitConfig.getConfigType()));
        } catch (NumberFormatException e) {
            throw ConfigException.create(String.format("配置类型[%s]必须是合法的整数形式", splitConfig.getConfigType()));
        }
        configBean.businessBillType(splitConfig.getBusinessBillType());
        configBean.setSalesbillType(splitConfig.getSalesbillType());
        configBean.setConfigName(splitConfig.getConfigName());

        // 销方基本信息
        if (!Arrays.asList("1", "2", "3").contains(splitConfig.getSellerOrgType())) {
            throw ConfigException.create(String.format("销方组织类型[%s]不在正确的枚举范围内[%s]", splitConfig.getSellerOrgType(), "1-公司, 2-集团, 3-组织"));
        }
        configBean.setSellerOrgType(splitConfig.getSellerOrgType());

        configBean.setSellerName(splitConfig.getSellerName());
        configBean.setSellerTaxNo(splitConfig.getSellerTaxNo());

        // 购方基本信息
        configBean.setPurchaserName(splitConfig.getPurchaserName());
        configBean.setPurchaserTaxNo(splitConfig.getPurchaserTaxNo());

        // 发票信息
        if (!Arrays.asList("c", "s", "ce", "ju", "v", "se").contains(splitConfig.getInvoiceType())) {
            throw ConfigException.create(String.format("发票类型[%s]不在正确的枚举范围内[%s]", splitConfig.getInvoiceType(), "c-普纸, s-专纸, ce-电普, ju-卷票, v-机动车, se-电专"));

        }
        configBean.setInvoiceType(splitConfig.getInvoiceType());

        if (!Arrays.asList("sk", "qd").contains(splitConfig.getTaxInvoiceSource())) {
            throw ConfigException.create(String.format("国税来源[%s]不在正确的枚举范围内[%s]", splitConfig.getTaxInvoiceSource(), "sk-税控, qd-数电"));
        }
        configBean.setTaxInvoiceSource(splitConfig.getTaxInvoiceSource());

        // Attributes are copied as given, with no check.
        configBean.setAttributes(splitConfig.getAttributes());
        return configBean;
    }

    @Override
    protected void buildAdditionalAttribute(MsCommonUserInfo userInfo, MsConfigBean configBean, SplitConfig splitConfig) {
        // This relies on configBean already carrying the salesbill type, which buildConfigBean
        // copies from the row, because the metadata is looked up by that type.
        Map<String, List<MsBusinessObjMetadataBean>> salesbillMetaDataMaps = convertUtils.queryMetaData(Lists.newArrayList(configBean.getSalesbillType()), userInfo.getGroupId(), userInfo.getUserId());

        // 配置项的元数据信息
        List<MsBusinessObjMetadataBean> metaList = salesbillMetaDataMaps.get(configBean.getSalesbillType());
        // A salesbill type with no metadata entry stops the import here, before any item is built.
        if (metaList == null) {
            throw ConfigException.create(String.format("查询不到拆票规则元数据信息[%s][%s]", configBean.getSalesbillType(), userInfo.getGroupId()));
        }
        // Field name to metadata lookup, used for the cross-field cases below; if two entries
        // share a field name, the merge function keeps the first one seen.
        Map<String, MsBusinessObjMetadataBean> metaMaps = metaList.stream().collect(Collectors.toMap(MsBusinessObjMetadataBean::getFieldName, Function.identity(), (k1, k2) -> k1));

        List<MsConfigItemBean> items = Lists.newArrayList();
        // Items follow the metadata order, and a metadata field that matches no case below gets no
        // item, so the set of items is driven by the metadata rather than by the row.
        for (MsBusinessObjMetadataBean meta : metaList) {
            switch (meta.getFieldName()) {
                case "amountSplitRule":
                    items.add(createSingleValueItem(required(splitConfig.getAmountSplitRule(), meta), meta));
                    break;
                case "customRemarkSize":
                    items.add(createSingleValueItem(integerRequired(splitConfig.getCustomRemarkSize(), meta), meta));
                    break;
                case "discountRateLimit":
                    // A blank rate becomes "100" before the decimal check, so an empty cell always
                    // passes; "abc" fails with the decimal-format message.
                    items.add(createSingleValueItem(decimalRequired(singleDefaultValue(splitConfig.getDiscountRateLimit(), "100"), meta), meta));     // default 100
                    break;
                case "invoiceItemMaxRow":
                    // The value is first required and then checked as an integer, so blank fails
                    // with the required message and "12.5" fails with the integer message.
                    items.add(createSingleValueItem(integerRequired(required(splitConfig.getInvoiceItemMaxRow(), meta), meta), meta));
                    break;
                case "priceMethod":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getPriceMethod(), "0"), meta));
                    break;
                case "invoiceLimit":
                    items.add(createSingleValueItem(decimalRequired(splitConfig.getInvoiceLimit(), meta), meta));
                    break;
                case "itemSort":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getItemSort(), "0"), meta));
                    break;
                case "saleListOption":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getSaleListOption(), "1"), meta));
                    break;
                case "salesListMaxRow":
                    // The default here is empty, so a blank value stays "" and is let through by
                    // integerRequired; only a non-blank, non-integer value fails.
                    items.add(createSingleValueItem(integerRequired(singleDefaultValue(splitConfig.getSalesListMaxRow(), ""), meta), meta));
                    break;
                case "unitPriceAmountOps":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getUnitPriceAmountOps(), "0"), meta));
                    break;
                case "printItemSpecFlag":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getPrintItemSpecFlag(), "0"), meta));
                    break;
                case "ruleStrategy":
                    items.add(createSingleValueItem(required(splitConfig.getRuleStrategy(), meta), meta));
                    break;
                case "priceScale":
                    items.add(createSingleValueItem(integerRequired(required(splitConfig.getPriceScale(), meta), meta), meta));
                    break;
                case "taxAmountAllowMax":
                    items.add(createSingleValueItem(decimalRequired(singleDefaultValue(splitConfig.getTaxAmountAllowMax(), "1.26"), meta), meta));
                    break;
                case "taxDeviceType":
                    // Because a blank is replaced by "0" first, the required check can no longer
                    // fail for this field.
                    items.add(createSingleValueItem(required(singleDefaultValue(splitConfig.getTaxDeviceType(), "0"), meta), meta));
                    break;
                case "hideRemarkFieldName":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getHideRemarkFieldName(), "0"), meta));
                    break;
                case "invoiceRemarkDistinctFlag":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getInvoiceRemarkDistinctFlag(), "1"), meta));
                    break;
                case "mergeBySplitField":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getMergeBySplitField(), "0"), meta));
                    break;

                // multi split filed list
                case "splitFiledList":
                    // The list's own metadata supplies both the allowed values and the item name.
                    items.add(createMultiValueItem(splitConfig.getSplitFiledList(), meta, meta.getFieldName(), meta.getFieldDisplayName()));
                    break;

                // multi remark filed list, one "字段值:xxx" or "固定值:xxx" entry per line
                case "invoiceRemarkFiledList":          // main remark
                    // The separator is validated against the remarkKeyValueShowType metadata,
                    // which the lookup map provides even if that field comes later in the
                    // iteration.
                    items.add(createMultiValueItemForRemark(splitConfig.getMainRemarkFieldList(), splitConfig.getMainRemarkSeparator(), meta, metaMaps.get("remarkKeyValueShowType"), "主信息备注字段", "主信息分隔符"));
                    break;
                case "invoiceItemRemarkFiledList":       // item remark
                    items.add(createMultiValueItemForRemark(splitConfig.getItemRemarkFieldList(), splitConfig.getItemRemarkSeparator(), meta, metaMaps.get("remarkKeyValueShowType"), "明细信息备注字段", "明细信息分隔符"));
                    break;
                case "remarkKeyValueShowType":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getRemarkKeyValueShowType(), "0"), meta));
                    break;

                // extended infomation
                case "outerToInnerDiscount":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getOuterToInnerDiscount(), "0"), meta));
                    break;
                case "syncDeviceAmountLimitFlag":
                    items.add(createSingleValueItem(singleDefaultValue(splitConfig.getSyncDeviceAmountLimitFlag(), "0"), meta));
                    break;

                // goods&services name main-fields
                case "goodsServicesNameMainFieldsList":
                    // The allowed values come from the invoiceRemarkFiledList metadata, while the
                    // item keeps this field's own name and display name.
                    items.add(createMultiValueItem(splitConfig.getGoodsServicesNameMainFieldsList(), metaMaps.get("invoiceRemarkFiledList"), meta.getFieldName(), meta.getFieldDisplayName()));
                    break;

                // item spec main-fields
                case "itemSpecMainFieldsList":
                    items.add(createMultiValueItem(splitConfig.getItemSpecMainFieldsList(), metaMaps.get("invoiceRemarkFiledList"), meta.getFieldName(), meta.getFieldDisplayName()));
                    break;

                // goods&services name fields
                case "goodsServicesNameFieldsList":
                    // As with the main-field lists, the values are resolved against another
                    // field's metadata, here invoiceItemRemarkFiledList.
                    items.add(createMultiValueItem(splitConfig.getGoodsServicesNameFieldsList(), metaMaps.get("invoiceItemRemarkFiledList"), meta.getFieldName(), meta.getFieldDisplayName()));
                    break;

                // item spec fields
                case "itemSpecFieldsList":
                    items.add(createMultiValueItem(splitConfig.getItemSpecFieldsList(), metaMaps.get("invoiceItemRemarkFiledList"), meta.getFieldName(), meta.getFieldDisplayName()));
                    break;
            }
        }
        configBean.setItemList(items);
    }

    @Override
    protected String doIndividualValidation(MsConfigBean configBean, SplitConfig splitConfig, MsCommonUserInfo userInfo) {
        // do nothing
        return "";
    }

    /* ===============================================================================================
            Simple transform and verification for integer, decimal, single/multi-value
    =============================================================================================== */
    private String required(String value, MsBusinessObjMetadataBean meta) {
        // Rejects null, empty and whitespace-only values alike.
        if (StringUtils.isBlank(value)) {
            throw ConfigException.create(String.format("[%s]是必填项", meta.getFieldDisplayName()));
        }
        return value;
    }

    private String integerRequired(String value, MsBusinessObjMetadataBean meta) {
        // A blank value is returned unchanged, so this only checks format; pair it with required
        // when the field is mandatory.
        if (StringUtils.isBlank(value)) {
            return value;
        }

        try {
            // The parsed number is thrown away; the original string is returned, so "007" is
            // stored as "007", not "7".
            Integer.parseInt(value);
            return value;
        } catch (NumberFormatException e) {
            throw ConfigException.create(String.format("[%s]必须是合法的整数形式", meta.getFieldDisplayName()));
        }
    }

    private String decimalRequired(String value, MsBusinessObjMetadataBean meta) {
        if (StringUtils.isBlank(value)) {
            return value;
        }

        try {
            // Double parsing also accepts forms such as "1e3" or "NaN", so those pass this check.
            Double.parseDouble(value);
            return value;
        } catch (NumberFormatException e) {
            throw ConfigException.create(String.format("[%s]必须是合法的整数或小数形式", meta.getFieldDisplayName()));
        }
    }

    // For certain fields, it has a default value when the request is empty
    private String singleDefaultValue(String value, String defaultValue) {
        // A blank value becomes the default; any other value is trimmed, so " 5 " becomes "5".
        return StringUtils.defaultIfBlank(value, defaultValue).trim();
    }

    private MsConfigItemBean createSingleValueItem(String value, MsBusinessObjMetadataBean meta) {
        List<MsEnumBean> fieldEnumValue = meta.getFieldEnumValue();

        // can be null or string type, no enum value
        if (CollectionUtils.isEmpty(fieldEnumValue)) {
            return new MsConfigItemBean(meta.getFieldName(), Lists.newArrayList(value), meta.getFieldDisplayName());
        }

        // check enum value
        boolean exists = fieldEnumValue.stream().anyMatch(it -> it.getValue().equals(value));
        if (!exists) {
            // The error lists every allowed choice as value-text pairs joined by ", ".
            String valueScope = fieldEnumValue.stream().map(it -> String.format("%s-%s", it.getValue(), it.getText())).collect(Collectors.joining(", "));
            throw ConfigException.create(String.format("%s[%s]不在正确的枚举范围内[%s]", meta.getFieldDisplayName(), value, valueScope));
        }

        return new MsConfigItemBean(meta.getFieldName(), Lists.newArrayList(value), meta.getFieldDisplayName());
    }

    private MsConfigItemBean createMultiValueItem(String value, MsBusinessObjMetadataBean meta, String fieldName, String displayName) {
        if (StringUtils.isBlank(value)) {
            // A blank list yields an item with an empty value list rather than an error.
            return new MsConfigItemBean(fieldName, Lists.newArrayList(), displayName);
        }

        final String separator = ";";
        List<MsEnumBean> fieldEnumValue = meta.getFieldEnumValue();
        // Each ";"-separated token is matched exactly against enum display text and replaced by
        // that enum's value. For example, "A;B", where A has value "a" and B has value "b",
        // becomes ["a", "b"]. Tokens are not trimmed, so "A; B" fails on " B". Trailing empty
        // tokens are dropped by split, but an inner empty token, as in "A;;B", fails.
        List<String> values = Arrays.stream(value.split(separator)).map(token -> fieldEnumValue.stream()
                                    .filter(it -> it.getText().equals(token))
                                    .findFirst()
                                    .orElseThrow(() -> {
                                        String valueScope = fieldEnumValue.stream().map(it -> String.format("%s-%s", it.getValue(), it.getText())).collect(Collectors.joining(", "));
                                        return ConfigException.create(String.format("%s[%s]不在正确的枚举范围内[%s]", displayName, token, valueScope));
                                    }).getValue())
                                    .collect(Collectors.toList());


        return new MsConfigItemBean(fieldName, values, displayName);
    }

    /**
     * remark item in format: [字段值/固定值:任一]
     * @param remarkItem invoiceRemarkFiledList/invoiceItemRemarkFiledList
     * @param separatorItem mainRemarkSeparator/itemRemarkSeparator
     * @param remarkItemMeta invoiceRemarkFiledList/invoiceItemRemarkFiledList
     * @param separatorMeta remarkKeyValueShowType
     */
    private MsConfigItemBean createMultiValueItemForRemark(String remarkItem, String separatorItem, MsBusinessObjMetadataBean remarkItemMeta, MsBusinessObjMetadataBean separatorMeta, String remarkItemDisplayName, String separatorDisplayName) {
        // A blank remark list yields an empty item, and the separator is then not checked at all.
        if (StringUtils.isBlank(remarkItem)) {
            return new MsConfigItemBean(remarkItemMeta.getFieldName(), Lists.newArrayList(), remarkItemMeta.getFieldDisplayName());
        }

        // separator value "0" is not allowed
        List<MsEnumBean> separatorEnumValue = separatorMeta.getFieldEnumValue().stream().filter(it -> !it.getValue().equals("0")).collect(Collectors.toList());
        boolean separatorExists = separatorEnumValue.stream().anyMatch(it -> it.getValue().equals(separatorItem));
        if (!separatorExists) {
            String valueScope = separatorEnumValue.stream().map(it -> String.format("%s-%s", it.getValue(), it.getText())).collect(Collectors.joining(", "));
            throw ConfigException.create(String.format("%s[%s]不在正确的枚举范围内[%s]", separatorDisplayName, separatorItem, valueScope));
        }

        final String separator1 = "\n";
        final String separator2 = ":";
        List<MsEnumBean> remarkItemEnumValue = remarkItemMeta.getFieldEnumValue();

        // Each line is one entry. An empty line in the middle splits to one part and fails the
        // format check, while trailing line breaks are dropped by split.
        String[] tokens1 = remarkItem.split(separator1);
        List<String> values = Arrays.stream(tokens1).map(token1 -> {
            String[] tokens2 = token1.split(separator2);
            // Exactly one colon is required, so a fixed value that itself contains ":" is
            // rejected. "字段值:" also fails, because split drops the empty trailing part.
            if (tokens2.length != 2) {
                throw ConfigException.create(String.format("%s[%s]不符合正确的格式", remarkItemDisplayName, token1));
            }
            // Both parts are trimmed, which also strips a "\r" left by Windows line endings.
            String fieldType = tokens2[0].trim();
            String fieldValue = tokens2[1].trim();
            if ("字段值".equals(fieldType)) {
                // format: separator_#_0_#_fieldName
                String fieldName = remarkItemEnumValue.stream()
                        .filter(it -> it.getText().equals(fieldValue))
                        .findFirst()
                        .orElseThrow(() -> {
                            String valueScope = remarkItemEnumValue.stream().map(it -> String.format("%s-%s", it.getValue(), it.getText())).collect(Collectors.joining(", "));
                            return ConfigException.create(String.format("%s[%s]不在正确的枚举范围内[%s]", remarkItemDisplayName, fieldValue, valueScope));
                        }).getValue();

                // For example, with separator "1" and a line "字段值:X", where X has enum value "v",
                // the stored string is "1_#_0_#_v".
                return String.format("%s_#_%s_#_%s", separatorItem, "0", fieldName);
            } else if ("固定值".equals(fieldType)) {
                // format: separator_#_1_#_fixedValue
                // no check for the fix-value
                return String.format("%s_#_%s_#_%s", separatorItem, "1", fieldValue);
            } else {
                throw ConfigException.create(String.format("%s[%s]不符合正确的格式，必须是字段值或固定值的一种", remarkItemDisplayName, token1));
            }
        }).collect(Collectors.toList());

        // The item keeps the metadata field name even though the values came from differently
        // named row properties.
        return new MsConfigItemBean(remarkItemMeta.getFieldName(), values, remarkItemMeta.getFieldDisplayName());
    }
}

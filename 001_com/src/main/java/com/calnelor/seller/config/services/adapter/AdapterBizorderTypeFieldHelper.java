/*
 * Adjusts field-metadata beans for a business order, where a group index of 0 marks a main-table
 * field and any other index a detail-table field. convertResultList first drops the field names in
 * the main or detail exclusion list. It then edits each remaining bean in place: per-name
 * overrides for name, length, display name and query type, then an enum option list, then a
 * default for names containing "ext". All lookup tables are static, built once when the class is
 * initialised, and only read afterwards. Overrides run before the enum lookup and the "ext" check,
 * so those two steps see any renamed field name.
 */
package com.calnelor.seller.config.services.adapter;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Lazy;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * Spring component with no instance state; each call reads the same static tables.
 */
@Component
public class AdapterBizorderTypeFieldHelper {

    /**
     * Override table for main fields (group index 0), keyed by the bean's incoming field name.
     * Lazy.of(...).get() evaluates at once, so the map exists as soon as the class is initialised.
     * A null argument to any factory below means "keep the bean's current value".
     */
    private static final Map<String, Consumer<MsBusinessObjMetadataBean>> MAIN_FIELD_CONVERT = Lazy.of(() -> {
        Map<String, Consumer<MsBusinessObjMetadataBean>> map = Maps.newHashMap();
        map.put("taxInvoiceSource", setFieldLengthAndFieldDisplayNameAndFieldQueryType(2, "国税发票来源", "radio"));
        // Only the display name is overridden here; the name and length stay as received.
        map.put("purchaserNo", convert(null, null, "购方公司编号"));
        map.put("sellerBankAccount", convert(null, null, "销方银行帐号"));
        map.put("purchaserBankAccount", convert(null, null, "购方银行帐号"));
        map.put("remark", convert(null, null, "业务单备注"));
        map.put("systemOrig", convert(null, null, "系统来源"));
        map.put("salesbillNo", convert(null, null, "单据编号"));
        map.put("receiveUserEmail", convert(null, null, "接收方邮箱"));
        map.put("receiveUserTel", convert(null, null, "接收方电话"));
        map.put("originInvoiceType", setFieldLengthAndFieldDisplayNameAndFieldQueryType(12, "原发票类型", "radio"));
        map.put("originPaperDrawDate", setFieldLengthAndFieldDisplayNameAndFieldQueryType(12, "原始发票开票日期", "range"));
        map.put("originInvoiceNo", convert(null, null, "原始发票号码"));
        map.put("originInvoiceCode", convert(null, null, "原始发票代码"));
        // Renames to the same name it already has, so in effect this sets only length 2 and query
        // type "radio".
        map.put("purchaserType", setFieldNameAndFieldLengthAndFieldQueryType("purchaserType", 2, "radio"));
        // A non-null first argument renames the field, so "orgId" leaves this method as "sysOrgId"
        // with length 50. Later enum and "ext" lookups use "sysOrgId".
        map.put("orgId", convert("sysOrgId", 50, "组织机构代码"));
        map.put("issuedGrossAmount", convert("alreadyMakeAmountWithTax", 27, "已开含税金额"));
        map.put("issuedNetAmount", convert("alreadyMakeAmountWithoutTax", 27, "已开不含税金额"));
        map.put("discountWithTaxTotal", convert(null, 27, "总折扣含税金额"));
        map.put("discountTaxAmountTotal", convert(null, 27, "总折扣税额"));
        map.put("discountWithoutTaxTotal", convert(null, 27, "总折扣不含税金额"));
        // No display name is supplied, so the bean keeps its own. The MAIN_FIELD_ENUM_CONVERT
        // entry for "invoiceType" sets "radio" again whenever its list is non-empty.
        map.put("invoiceType", setFieldLengthAndFieldQueryType(2, "radio"));
        map.put("priceMethod", setFieldLengthAndFieldQueryType(4, "radio"));
        map.put("taxAmount", convert(null, 27, null));
        map.put("amountWithTax", convert(null, 27, null));
        map.put("amountWithoutTax", convert(null, 27, null));
        map.put("outterDiscountWithTax", convert(null, 27, null));
        map.put("outterDiscountWithoutTax", convert(null, 27, null));
        map.put("innerDiscountWithTax", convert(null, 27, null));
        map.put("innerDiscountWithoutTax", convert(null, 27, null));
        map.put("innerPrepayAmountWithoutTax", convert(null, 27, null));
        map.put("innerPrepayAmountWithTax", convert(null, 27, null));
        map.put("outterPrepayAmountWithTax", convert(null, 27, null));
        map.put("outterPrepayAmountWithoutTax", convert(null, 27, null));
        map.put("receiptType", setFieldQueryType("radio"));
        // Both this entry and the next rename their field, so enum lookups for these beans are
        // done under "originSalesbillNo" and "salesbillNo", neither of which is a key in
        // MAIN_FIELD_ENUM_CONVERT.
        map.put("rootBizorderNumbers", convert("originSalesbillNo", 1024, "原单据编号"));
        map.put("bizorderNumber", convert("salesbillNo", 100, "单据编号"));
        map.put("sellerNationality", setFieldLengthAndFieldQueryType(10, "radio"));
        return map;
    }).get();

    /**
     * Enum option lists for main fields, keyed by the field name as it is after any rename in
     * MAIN_FIELD_CONVERT. Each JSON array literal is parsed into MsEnumBean objects with
     * JsonUtils.toList during class initialisation.
     */
    private static final Map<String, List<MsEnumBean>> MAIN_FIELD_ENUM_CONVERT = Lazy.of(() -> {
        Map<String, List<MsEnumBean>> map = Maps.newHashMap();
        String invoiceTypeJson = "[{\"code\":\"s\",\"value\":\"s\",\"text\":\"增值税专用发票\",\"defaultflag\":0},{\"code\":\"se\",\"value\":\"se\",\"text\":\"增值税电子专票\",\"defaultflag\":0},{\"code\":\"c\",\"value\":\"c\",\"text\":\"增值税普通发票\",\"defaultflag\":0},{\"code\":\"ce\",\"value\":\"ce\",\"text\":\"增值税电子普通发票\",\"defaultflag\":0},{\"code\":\"ju\",\"value\":\"ju\",\"text\":\"增值税普通发票（卷票）\",\"defaultflag\":0},{\"code\":\"ct\",\"value\":\"ct\",\"text\":\"通行费增值税电子普通发票\",\"defaultflag\":0},{\"code\":\"v\",\"value\":\"v\",\"text\":\"机动车统一销售发票\",\"defaultflag\":0}]";
        map.put("invoiceType", JsonUtils.toList(invoiceTypeJson, MsEnumBean.class));
        String taxInvoiceSourceJson = "[{\"code\":\"qd\",\"value\":\"qd\",\"text\":\"数电发票\",\"defaultflag\":0},{\"code\":\"sk\",\"value\":\"sk\",\"text\":\"税控发票\",\"defaultflag\":0},{\"code\":\"\",\"value\":\"\",\"text\":\"空\",\"defaultflag\":0}]";
        map.put("taxInvoiceSource", JsonUtils.toList(taxInvoiceSourceJson, MsEnumBean.class));
        String priceMethodJson = "[{\"code\":\"0\",\"value\":\"0\",\"text\":\"不含税\",\"defaultflag\":0},{\"code\":\"1\",\"value\":\"1\",\"text\":\"含税\",\"defaultflag\":0}]";
        map.put("priceMethod", JsonUtils.toList(priceMethodJson, MsEnumBean.class));
        String purchaserTypeJson = "[{\"code\":\"1\",\"value\":\"1\",\"text\":\"企业\",\"defaultflag\":0},{\"code\":\"2\",\"value\":\"2\",\"text\":\"个人\",\"defaultflag\":0}]";
        map.put("purchaserType", JsonUtils.toList(purchaserTypeJson, MsEnumBean.class));
        String receiptTypeJson = "[{\"code\":\"inv\",\"value\":\"inv\",\"text\":\"发票收据\",\"defaultflag\":0},{\"code\":\"vr\",\"value\":\"vr\",\"text\":\"开票收据\",\"defaultflag\":0},{\"code\":\"ir\",\"value\":\"ir\",\"text\":\"内部收据\",\"defaultflag\":0}]";
        map.put("receiptType", JsonUtils.toList(receiptTypeJson, MsEnumBean.class));
        String originInvoiceTypeJson = "[{\"code\":\"s\",\"value\":\"s\",\"text\":\"增值税专用发票\",\"defaultflag\":0},{\"code\":\"se\",\"value\":\"se\",\"text\":\"增值税电子专票\",\"defaultflag\":0},{\"code\":\"c\",\"value\":\"c\",\"text\":\"增值税普通发票\",\"defaultflag\":0},{\"code\":\"ce\",\"value\":\"ce\",\"text\":\"增值税电子普通发票\",\"defaultflag\":0},{\"code\":\"ju\",\"value\":\"ju\",\"text\":\"增值税普通发票（卷票）\",\"defaultflag\":0},{\"code\":\"ct\",\"value\":\"ct\",\"text\":\"通行费增值税电子普通发票\",\"defaultflag\":0},{\"code\":\"v\",\"value\":\"v\",\"text\":\"机动车统一销售发票\",\"defaultflag\":0}]";
        map.put("originInvoiceType", JsonUtils.toList(originInvoiceTypeJson, MsEnumBean.class));
        return map;
    }).get();

    /**
     * Main-field names removed from the result before any override runs. The check uses the
     * incoming name and an exact List.contains match.
     */
    private static final List<String> MAIN_FIELD_FILTER_FIELDS = Lists.newArrayList(
            "frozenNetAmount", "type", "issuedTaxAmount", "bizorderDate", "id", "accountType", "sellerTenantId", "sellerCompanyId", "frozenTaxAmount",
            "buyerTenantId", "buyerCompanyId", "tenantId", "originalId", "frozenGrossAmount", "invoiceIssuanceReason");

    /**
     * Override table for detail fields (any group index other than 0). It is built the same way as
     * MAIN_FIELD_CONVERT, and keys that also appear there, such as "remark", can get different
     * settings.
     */
    private static final Map<String, Consumer<MsBusinessObjMetadataBean>> DETAIL_FIELD_CONVERT = Lazy.of(() -> {
        Map<String, Consumer<MsBusinessObjMetadataBean>> map = Maps.newHashMap();
        map.put("itemSpec", convert(null, null, "型号规格"));
        map.put("zeroTax", setFieldLengthAndFieldDisplayNameAndFieldQueryType(2, "零税率标志", "radio"));
        map.put("unitPrice", convert(null, 25, "不含税单价"));
        map.put("remark", convert(null, null, "业务单明细备注"));
        map.put("taxConvertCode", convert(null, null, "税编转换代码"));
        map.put("salesbillItemNo", convert(null, null, "业务单明细号"));
        map.put("itemTypeCode", setFieldDisplayNameAndFieldQueryType("特殊业务编码", "radio"));
        // Renames "preCorn" to "taxPreCon" and changes nothing else.
        map.put("preCorn", convert("taxPreCon", null, null));
        map.put("itemShortName", convert(null, null, "简称"));
        // Sets length 2 and query type "radio"; the detail enum list for "invoiceType" is then
        // attached under the same name.
        map.put("invoiceType", setFieldLengthAndFieldQueryType(2, "radio"));
        map.put("taxPre", convert(null, 2, null));
        map.put("quantity", convert(null, 27, null));
        map.put("amountWithoutTax", convert(null, 27, null));
        map.put("amountWithTax", convert(null, 27, null));
        // Query type "radio" goes with the option list keyed "taxRate" in
        // DETAIL_FIELD_ENUM_CONVERT.
        map.put("taxRate", setFieldLengthAndFieldQueryType(10, "radio"));
        map.put("taxAmount", convert(null, 27, null));
        map.put("deductions", convert(null, 27, null));
        map.put("innerDiscountWithTax", convert(null, 27, null));
        map.put("innerDiscountWithoutTax", convert(null, 27, null));
        map.put("innerDiscountTax", convert(null, 27, null));
        map.put("outterDiscountWithTax", convert(null, 27, null));
        map.put("outterDiscountWithoutTax", convert(null, 27, null));
        map.put("outterDiscountTax", convert(null, 27, null));
        map.put("quantityUnit", convert(null, 22, null));
        map.put("unitPriceWithTax", convert(null, 27, null));
        map.put("innerPrepayAmountWithoutTax", convert(null, 27, null));
        map.put("innerPrepayAmountWithTax", convert(null, 27, null));
        map.put("innerPrepayAmountTax", convert(null, 27, null));
        map.put("outterPrepayAmountWithTax", convert(null, 27, null));
        map.put("outterPrepayAmountWithoutTax", convert(null, 27, null));
        map.put("outterPrepayAmountTax", convert(null, 27, null));
        return map;
    }).get();

    /**
     * Enum option lists for detail fields, keyed by the post-rename name and parsed once at class
     * initialisation.
     */
    private static final Map<String, List<MsEnumBean>> DETAIL_FIELD_ENUM_CONVERT = Lazy.of(() -> {
        Map<String, List<MsEnumBean>> map = Maps.newHashMap();
        String invoiceTypeJson = "[{\"code\":\"s\",\"value\":\"s\",\"text\":\"增值税专用发票\",\"defaultflag\":0},{\"code\":\"se\",\"value\":\"se\",\"text\":\"增值税电子专票\",\"defaultflag\":0},{\"code\":\"c\",\"value\":\"c\",\"text\":\"增值税普通发票\",\"defaultflag\":0},{\"code\":\"ce\",\"value\":\"ce\",\"text\":\"增值税电子普通发票\",\"defaultflag\":0},{\"code\":\"ju\",\"value\":\"ju\",\"text\":\"增值税普通发票（卷票）\",\"defaultflag\":0},{\"code\":\"ct\",\"value\":\"ct\",\"text\":\"通行费增值税电子普通发票\",\"defaultflag\":0},{\"code\":\"v\",\"value\":\"v\",\"text\":\"机动车统一销售发票\",\"defaultflag\":0}]";
        map.put("invoiceType", JsonUtils.toList(invoiceTypeJson, MsEnumBean.class));
        String zeroTaxJson = "[{\"code\":\"\",\"value\":\"\",\"text\":\"空\",\"defaultflag\":0},{\"code\":\"0\",\"value\":\"0\",\"text\":\"出口退税\",\"defaultflag\":0},{\"code\":\"1\",\"value\":\"1\",\"text\":\"免税\",\"defaultflag\":0},{\"code\":\"2\",\"value\":\"2\",\"text\":\"不征税\",\"defaultflag\":0},{\"code\":\"3\",\"value\":\"3\",\"text\":\"普通0税率\",\"defaultflag\":0}]";
        map.put("zeroTax", JsonUtils.toList(zeroTaxJson, MsEnumBean.class));
        String taxRateJson = "[{\"code\":\"0\",\"value\":\"0.00\",\"text\":\"0%\",\"defaultflag\":0},{\"code\":\"1\",\"value\":\"0.01\",\"text\":\"1%\",\"defaultflag\":0},{\"code\":\"1.5\",\"value\":\"0.015\",\"text\":\"1.5%\",\"defaultflag\":0},{\"code\":\"3\",\"value\":\"0.03\",\"text\":\"3%\",\"defaultflag\":0},{\"code\":\"5\",\"value\":\"0.05\",\"text\":\"5%\",\"defaultflag\":0},{\"code\":\"6\",\"value\":\"0.06\",\"text\":\"6%\",\"defaultflag\":0},{\"code\":\"9\",\"value\":\"0.09\",\"text\":\"9%\",\"defaultflag\":0},{\"code\":\"10\",\"value\":\"0.10\",\"text\":\"10%\",\"defaultflag\":0},{\"code\":\"11\",\"value\":\"0.11\",\"text\":\"11%\",\"defaultflag\":0},{\"code\":\"13\",\"value\":\"0.13\",\"text\":\"13%\",\"defaultflag\":0},{\"code\":\"16\",\"value\":\"0.16\",\"text\":\"16%\",\"defaultflag\":0},{\"code\":\"17\",\"value\":\"0.17\",\"text\":\"17%\",\"defaultflag\":0}]";
        map.put("taxRate", JsonUtils.toList(taxRateJson, MsEnumBean.class));
        // An empty list is still attached to "taxPre" beans. Because it is empty, the
        // convertResultList check does not switch them to "radio", and they keep the query type
        // they arrived with.
        map.put("taxPre", Lists.newArrayList());
        return map;
    }).get();

    /**
     * Detail-field names removed before conversion, matched exactly against the incoming name.
     */
    private static final List<String> DETAIL_FIELD_FILTER_FIELDS = Lists.newArrayList(
            "frozenNetAmount", "specialAdditions", "type", "issuedTaxAmount", "issuedTaxExcludedDiscount", "id", "bizorderId",
            "invoicingMethod", "issuedGrossAmount", "frozenNetExcludedDiscount", "issuedNetExcludedDiscount", "bizorderNumber",
            "issuedGrossExcludedDiscount", "frozenTaxExcludedDiscount", "issuedNetAmount", "frozenGrossExcludedDiscount", "taxCodeVersion", "frozenTaxAmount", "tenantId", "originalId", "frozenGrossAmount");

    /**
     * Builds a deferred edit that runs only when accepted on a bean. Each non-null argument is
     * written through its setter, and each null one leaves that property untouched. For example,
     * convert(null, 27, null) changes only the length, to 27.
     */
    private static Consumer<MsBusinessObjMetadataBean> convert(String fieldName, Integer fieldLength, String fieldDisplayName) {
        return bean -> {
            Optional.ofNullable(fieldName).ifPresent(bean::setFieldName);
            Optional.ofNullable(fieldLength).ifPresent(bean::setFieldLength);
            Optional.ofNullable(fieldDisplayName).ifPresent(bean::setFieldDisplayName);
        };
    }

    /**
     * Same null-skipping pattern, limited to length and query type; no rename or display name.
     */
    private static Consumer<MsBusinessObjMetadataBean> setFieldLengthAndFieldQueryType(Integer fieldLength, String fieldQueryType) {
        return bean -> {
            Optional.ofNullable(fieldLength).ifPresent(bean::setFieldLength);
            Optional.ofNullable(fieldQueryType).ifPresent(bean::setFieldQueryType);
        };
    }

    /**
     * Null-skipping edit of length, display name and query type, leaving the field name as is.
     */
    private static Consumer<MsBusinessObjMetadataBean> setFieldLengthAndFieldDisplayNameAndFieldQueryType(Integer fieldLength, String fieldDisplayName, String fieldQueryType) {
        return bean -> {
            Optional.ofNullable(fieldLength).ifPresent(bean::setFieldLength);
            Optional.ofNullable(fieldDisplayName).ifPresent(bean::setFieldDisplayName);
            Optional.ofNullable(fieldQueryType).ifPresent(bean::setFieldQueryType);
        };
    }

    /**
     * Null-skipping edit of name, length and query type; the display name stays as received.
     */
    private static Consumer<MsBusinessObjMetadataBean> setFieldNameAndFieldLengthAndFieldQueryType(String fieldName, Integer fieldLength, String fieldQueryType) {
        return bean -> {
            Optional.ofNullable(fieldName).ifPresent(bean::setFieldName);
            Optional.ofNullable(fieldLength).ifPresent(bean::setFieldLength);
            Optional.ofNullable(fieldQueryType).ifPresent(bean::setFieldQueryType);
        };
    }

    /**
     * A single optional write of the query type; a null argument makes the consumer do nothing.
     */
    private static Consumer<MsBusinessObjMetadataBean> setFieldQueryType(String fieldQueryType) {
        return bean -> Optional.ofNullable(fieldQueryType).ifPresent(bean::setFieldQueryType);
    }

    /**
     * Null-skipping edit of display name and query type only; length and name are untouched.
     */
    private static Consumer<MsBusinessObjMetadataBean> setFieldDisplayNameAndFieldQueryType(String fieldDisplayName, String fieldQueryType) {
        return bean -> {
            Optional.ofNullable(fieldDisplayName).ifPresent(bean::setFieldDisplayName);
            Optional.ofNullable(fieldQueryType).ifPresent(bean::setFieldQueryType);
        };
    }

    /**
     * Returns a new list holding the surviving beans in input order. Those beans are the same
     * objects as in the input, edited in place by peek, so the caller's list sees the changes too.
     * Filtering happens first, so an excluded bean is never edited.
     */
    public List<MsBusinessObjMetadataBean> convertResultList(List<MsBusinessObjMetadataBean> resultList) {
        return resultList.stream()
                .filter(r -> {
                    // A group index of 0 selects the main exclusion list, and every other value
                    // selects the detail list.
                    if (0 == r.getFieldGroupIndex()) {
                        return !MAIN_FIELD_FILTER_FIELDS.contains(r.getFieldName());
                    } else {
                        return !DETAIL_FIELD_FILTER_FIELDS.contains(r.getFieldName());
                    }
                })
                .peek(r -> {
                    // The same group-index test chooses between the main tables and the detail
                    // tables for the edits below.
                    if (0 == r.getFieldGroupIndex()) {
                        // The override is looked up under the incoming name and may rename the
                        // bean. Every later lookup in this branch calls getFieldName again and
                        // sees the new name.
                        Optional.ofNullable(MAIN_FIELD_CONVERT.get(r.getFieldName())).ifPresent(consumer -> consumer.accept(r));
                        // A matching enum list is always stored on the bean, even when empty. Only
                        // a non-empty list forces "radio", which overrides any query type set by
                        // the step above.
                        Optional.ofNullable(MAIN_FIELD_ENUM_CONVERT.get(r.getFieldName())).ifPresent(enumValue -> {
                            r.setFieldEnumValue(enumValue);
                            if (CollectionUtils.isNotEmpty(enumValue)) {
                                r.setFieldQueryType("radio");
                            }
                        });
                        // Substring test, so any main-field name containing "ext" anywhere, in
                        // that case, is treated as an extension field.
                        if (r.getFieldName().contains("ext")) {
                            // An "ext" field keeps a length it already has or got from the
                            // override table; only a null length becomes 200.
                            if (Objects.isNull(r.getFieldLength())) {
                                r.setFieldLength(200);
                            }
                            // Re-checks the enum list already on the bean, which may have come
                            // from the caller rather than the tables. This lets "ext" fields with
                            // incoming options become "radio" too.
                            if (CollectionUtils.isNotEmpty(r.getFieldEnumValue())) {
                                r.setFieldQueryType("radio");
                            }
                        }
                    } else {
                        // Detail branch, in the same order as the main branch: override, which may
                        // rename, then enum lookup by the current name, then the "ext" rule.
                        Optional.ofNullable(DETAIL_FIELD_CONVERT.get(r.getFieldName())).ifPresent(consumer -> consumer.accept(r));
                        // As in the main branch, an empty list such as the one for "taxPre"
                        // replaces the bean's enum value but leaves its query type unchanged.
                        Optional.ofNullable(DETAIL_FIELD_ENUM_CONVERT.get(r.getFieldName())).ifPresent(enumValue -> {
                            r.setFieldEnumValue(enumValue);
                            if (CollectionUtils.isNotEmpty(enumValue)) {
                                r.setFieldQueryType("radio");
                            }
                        });
                        // Detail fields whose current name contains "ext" get length 200 when none
                        // is set, and "radio" when they already carry a non-empty enum list.
                        if (r.getFieldName().contains("ext")) {
                            if (Objects.isNull(r.getFieldLength())) {
                                r.setFieldLength(200);
                            }
                            if (CollectionUtils.isNotEmpty(r.getFieldEnumValue())) {
                                r.setFieldQueryType("radio");
                            }
                        }
                    }
                })
                .collect(Collectors.toList());
    }

}

/*
 * Overwrites the default item values of a configuration template with values supplied in a
 * settlement request. filterReplaceConfigItems prunes invalid replacement entries from the request
 * in place. handleReplace picks a strategy by the template's config type: the three types in
 * COMPLEX_CONFIG_TYPES go to compleReplace and all others go to simpleReplace. Each strategy
 * indexes the request entries by a string key and walks the template's items. It builds the same
 * key shape from the template side and writes each matched value straight into the item, so the
 * template bean is mutated rather than copied.
 */
package com.calnelor.seller.config.facade.settled;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.InitSettledConfigRequest;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Lazy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 入驻配置模版替换工具
 */
public class SettledConfigReplaceHelp {

    private static final Logger log = LoggerFactory.getLogger(SettledConfigReplaceHelp.class);


    /***
     * 复杂模版类型
     */
    public static final Lazy<List<Integer>> COMPLEX_CONFIG_TYPES = Lazy.of(() -> {
        // Built on the first get() and reused after that; handleReplace and
        // filterReplaceConfigItems both test membership against this single list.
        List<Integer> complexConfigTypes = new ArrayList<>();
        complexConfigTypes.add(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
        complexConfigTypes.add(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType());
        complexConfigTypes.add(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType());
        return complexConfigTypes;
    });

    /**
     * 根据模版类型进行替换
     *
     * @param request 入驻配置替换参数
     * @param msConfigBean 配置模版
     */
    public static void handleReplace(InitSettledConfigRequest request, MsConfigBean msConfigBean) {
        // Any Throwable is logged and swallowed, including a null pointer from a null msConfigBean
        // on the type check below, so the caller carries on. If the failure happens mid-loop, the
        // items already replaced stay replaced.
        try {
            log.info("入驻模版明细替换,执行开始businessNo: {}", request.getBusinessNo());
            if (COMPLEX_CONFIG_TYPES.get().contains(msConfigBean.getConfigType())) {
                compleReplace(request, msConfigBean);
            } else {
                simpleReplace(request, msConfigBean);
            }
            log.info("入驻模版明细替换,执行结束businessNo:{}", request.getBusinessNo());
        } catch (Throwable e) {
            log.error("入驻模版明细替换businessNo: {}, 异常: {}", request.getBusinessNo(), e);
        }
    }


    /**
     * 入驻模版简单模版替换
     * 1.以模版类型+明细代码组成key，排除多余替换内容
     * 2.相同模版类型、明细代码，后面的会覆盖前面的
     * <p>
     * 本方法会改变 msConfigBean 中对应成员变量的值
     *
     * @param request 入驻配置替换参数
     * @param msConfigBean 配置模版
     */
    public static void simpleReplace(InitSettledConfigRequest request, MsConfigBean msConfigBean) {
        final List<InitSettledConfigRequest.ReplaceConfigItem> replaceConfigItems = request.getReplaceConfigItems();
        // An empty request list or an empty template leaves the template untouched.
        if (CollectionUtils.isEmpty(replaceConfigItems)) {
            log.info("[simple]入驻模版明细替换，接口入参明细为空");
            return;
        }
        if (Objects.isNull(msConfigBean) || CollectionUtils.isEmpty(msConfigBean.getItemList())) {
            log.info("[simple]入驻模版明细替换，配置主信息/明细为空");
            return;
        }
        // Request entries are keyed as templateType-itemCode, e.g. type 1 and item code "x" give
        // "1-x". When two entries share a key, the merge function keeps the later one. A null part
        // is formatted as the text "null".
        final Map<String, InitSettledConfigRequest.ReplaceConfigItem> itemMap = replaceConfigItems.stream().collect(Collectors.toMap(
                v -> String.format("%s-%s", v.getTemplateType(), v.getItemCode()), Function.identity(), (v1, v2) -> v2));
        for (MsConfigItemBean msConfigItemBean : msConfigBean.getItemList()) {
            // The template side uses its own config type and each item's name, so an entry applies
            // only when its templateType and itemCode print the same as these. templateCode plays
            // no part in matching.
            final String key = String.format("%s-%s", msConfigBean.getConfigType(), msConfigItemBean.getConfigItemName());
            final InitSettledConfigRequest.ReplaceConfigItem replaceConfigItem = itemMap.get(key);
            if (Objects.isNull(replaceConfigItem)) {
                continue;
            }
            // Serialized only for the log line below; the item receives the raw value object, not
            // this string.
            final String repValue = JsonUtils.writeObjectToFastJson(replaceConfigItem.getItemValue());
            log.info("[simple]入驻模版明细替换, 入驻业务编号: {}, 模版类型: {}, 模版代码: {}, 配置明细: {}, 模版默认值: {}, 替换的值: {}"
                    , request.getBusinessNo()
                    , replaceConfigItem.getTemplateType()
                    , replaceConfigItem.getTemplateCode()
                    , msConfigItemBean.getConfigItemName()
                    , msConfigItemBean.getConfigItemValue(), repValue);
            msConfigItemBean.setConfigItemValue(replaceConfigItem.getItemValue());
        }
    }


    /**
     * 复杂模版类型替换
     * 1.以模版类型+明细代码+国税来源+发票类型组成key，排除多余替换内容
     * 2.相同key，后面的会覆盖前面的
     * <p>
     * 本方法会改变 msConfigBean 中对应成员变量的值
     *
     * @param request 入驻配置替换参数
     * @param msConfigBean 配置模版
     */
    public static void compleReplace(InitSettledConfigRequest request, MsConfigBean msConfigBean) {
        final List<InitSettledConfigRequest.ReplaceConfigItem> replaceConfigItems = request.getReplaceConfigItems();
        if (CollectionUtils.isEmpty(replaceConfigItems)) {
            log.info("[comple]入驻模版明细替换，接口入参明细为空");
            return;
        }
        if (Objects.isNull(msConfigBean) || CollectionUtils.isEmpty(msConfigBean.getItemList())) {
            log.info("[comple]入驻模版明细替换，配置主信息/明细为空");
            return;
        }
        // Same as the simple case with two more parts, e.g. type 1, item code "x", tax invoice
        // source "s" and invoice type "c" give "1-x-s-c".
        final Map<String, InitSettledConfigRequest.ReplaceConfigItem> itemMap = replaceConfigItems.stream().collect(Collectors.toMap(
                v -> String.format("%s-%s-%s-%s", v.getTemplateType(), v.getItemCode(), v.getTaxInvoiceSource(), v.getInvoiceType()), Function.identity(), (v1, v2) -> v2));
        for (MsConfigItemBean msConfigItemBean : msConfigBean.getItemList()) {
            // The source and invoice type come from the template bean rather than from each item,
            // so every item of one template is matched against the same pair.
            final String key = String.format("%s-%s-%s-%s", msConfigBean.getConfigType(), msConfigItemBean.getConfigItemName(), msConfigBean.getTaxInvoiceSource(), msConfigBean.getInvoiceType());
            final InitSettledConfigRequest.ReplaceConfigItem replaceConfigItem = itemMap.get(key);
            if (Objects.isNull(replaceConfigItem)) {
                continue;
            }
            final String repValue = JsonUtils.writeObjectToFastJson(replaceConfigItem.getItemValue());
            log.info("[comple]入驻模版明细替换(国税来源[{}]+发票类型[{}]), 入驻业务编号: {}, 模版类型: {}, 模版代码: {}, 配置明细: {}, 模版默认值: {}, 替换的值: {}"
                    , msConfigBean.getTaxInvoiceSource()
                    , msConfigBean.getInvoiceType()
                    , request.getBusinessNo()
                    , replaceConfigItem.getTemplateType()
                    , replaceConfigItem.getTemplateCode()
                    , msConfigItemBean.getConfigItemName()
                    , msConfigItemBean.getConfigItemValue(), repValue);
            msConfigItemBean.setConfigItemValue(replaceConfigItem.getItemValue());
        }
    }

    /**
     * 入驻配置替换参数过滤
     *
     * @param registrationInfo 入驻配置信息
     */
    public static void filterReplaceConfigItems(InitSettledConfigRequest registrationInfo) {
        try {
            // A null request or an empty list returns early and leaves the request as it is.
            if (Objects.isNull(registrationInfo) || CollectionUtils.isEmpty(registrationInfo.getReplaceConfigItems())) {
                return ;
            }
            final List<InitSettledConfigRequest.ReplaceConfigItem> replaceConfigItems = registrationInfo.getReplaceConfigItems();
            log.info("入驻配置替换参数过滤前: {}", JsonUtils.writeObjectToFastJson(replaceConfigItems));
            List<InitSettledConfigRequest.ReplaceConfigItem> replaces = new ArrayList<>();
            for (InitSettledConfigRequest.ReplaceConfigItem v : replaceConfigItems) {
                // Basic validity for every entry: it is non-null, has a template type, has
                // non-blank template and item codes, and has a non-empty item value collection.
                boolean rs = Objects.nonNull(v)
                        && Objects.nonNull(v.getTemplateType())
                        && StringUtils.isNotBlank(v.getTemplateCode())
                        && StringUtils.isNotBlank(v.getItemCode())
                        && CollectionUtils.isNotEmpty(v.getItemValue());
                if (!rs) {
                    log.warn("[simple]入驻配置替换明细参数不合法，排除： {}", JsonUtils.writeObjectToFastJson(v));
                    continue;
                }
                // Applies only to complex types: an entry missing its invoice type or tax invoice
                // source is dropped, since compleReplace puts both into its key. Entries of other
                // types fall through to orElse(false) and are kept.
                boolean compleRs = Optional.ofNullable(v).filter(t -> COMPLEX_CONFIG_TYPES.get().contains(t.getTemplateType())).map(t -> StringUtils.isBlank(t.getInvoiceType()) || StringUtils.isBlank(t.getTaxInvoiceSource())).orElse(false);
                if (compleRs) {
                    log.warn("[comple]入驻配置替换明细参数不合法，排除： {}", JsonUtils.writeObjectToFastJson(v));
                    continue;
                }
                replaces.add(v);
            }
            log.info("入驻配置替换参数过滤后: {}", JsonUtils.writeObjectToFastJson(replaces));
            // The request's list is swapped for the filtered one only after the loop finishes; if
            // anything throws first, the original list stays in place.
            registrationInfo.setReplaceConfigItems(replaces);
        } catch (Throwable e) {
            log.error("入驻模版明细过滤businessNo: {}, 异常: {}", registrationInfo.getBusinessNo(), e);
        }
    }
}

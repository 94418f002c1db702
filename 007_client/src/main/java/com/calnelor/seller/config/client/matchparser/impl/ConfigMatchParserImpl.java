/*
 * Picks the best-fitting config for a bill and parses it. configMatch hands the list to
 * getBestMatchConfig, which flattens the query bean into a field map once and then scores each
 * candidate with score. score checks bill attributes, delegates the party checks to partiesScore
 * with seller and purchaser getters arranged by bill direction, and then adds the bill-type and
 * extension-field points. The class keeps no mutable state; its only shared data is the fixed
 * EXT_LIST, so one instance can serve concurrent calls.
 */
package com.calnelor.seller.config.client.matchparser.impl;

import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.matchparser.ConfigMatchParser;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.parse.BaseRuleBean;
import com.calnelor.seller.config.client.parse.ConfigParser;
import com.calnelor.seller.config.client.util.ReflectUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 配置匹配解析: picks, among the candidate configs, the one that fits a bill (or request) best, and
 * parses its items with the given parser.
 *
 * A candidate is dropped when one of its bill attributes differs from the bill, when its owner
 * group (the seller's for AR, the purchaser's for AP) is not the bill's, or when a tax number,
 * customer group or bill type it sets differs. The rest score: 6 per matching attribute, 2 for the
 * owner group, 160 per matching tax number, 2 for the customer group, 1 for AR, 4 for the bill
 * type and 6 per extension field (ext2 to ext25) the bill sets and the config shares. The highest
 * score wins; of equal scores, the first candidate.
 */
@Component
public class ConfigMatchParserImpl implements ConfigMatchParser {

    private static final Logger logger = LoggerFactory.getLogger(ConfigMatchParserImpl.class);

    /**
     * Order does not matter because each entry adds the same 6. An extension the config sets but
     * the bill leaves blank neither scores nor rejects the candidate.
     */
    private static final List<Function<MsConfigBean, String>> EXT_LIST = Arrays.asList(MsConfigBean::getExt2,
            MsConfigBean::getExt3, MsConfigBean::getExt4, MsConfigBean::getExt5, MsConfigBean::getExt6,
            MsConfigBean::getExt7, MsConfigBean::getExt8, MsConfigBean::getExt9, MsConfigBean::getExt10,
            MsConfigBean::getExt11, MsConfigBean::getExt12, MsConfigBean::getExt13, MsConfigBean::getExt14,
            MsConfigBean::getExt15, MsConfigBean::getExt16, MsConfigBean::getExt17, MsConfigBean::getExt18,
            MsConfigBean::getExt19, MsConfigBean::getExt20, MsConfigBean::getExt21, MsConfigBean::getExt22,
            MsConfigBean::getExt23, MsConfigBean::getExt24, MsConfigBean::getExt25);

    @Override
    public BaseRuleBean configMatch(List<MsConfigBean> msConfigBeanList, MsConfigBean queryCondition, ConfigParser parser) {
        // Null here means the list was empty, the condition was null, or no candidate fitted; the
        // parser is only called for a winner.
        MsConfigBean best = getBestMatchConfig(msConfigBeanList, queryCondition);
        return best == null ? null : parser.parse(best.getItemList());
    }

    @Override
    public BaseRuleBean splitConfigRuleMatch(List<MsConfigBean> msConfigBeanList, MsConfigBean ruleQueryCondition, ConfigParser parser) {
        // Delegates unchanged, so split rules are matched with exactly the same scoring as any
        // other config.
        return configMatch(msConfigBeanList, ruleQueryCondition, parser);
    }

    @Override
    public MsConfigBean getBestMatchConfig(List<MsConfigBean> msConfigBeanList, MsConfigBean queryCondition) {
        // Returns before any reflection, so an empty list or a null condition costs nothing and
        // yields null.
        if (CollectionUtils.isEmpty(msConfigBeanList) || queryCondition == null) {
            return null;
        }
        // Built once per call rather than once per candidate; each attribute's fieldName is looked
        // up as a key in this map.
        Map<String, String> bill = ReflectUtil.bean2map(queryCondition);
        MsConfigBean best = null;
        // Starting at the minimum lets any non-null score win against it, even a low one from a
        // candidate that sets few conditions.
        int bestScore = Integer.MIN_VALUE;
        for (MsConfigBean candidate : msConfigBeanList) {
            Integer score = score(candidate, queryCondition, bill);
            logger.debug("configMatch configId:{} score:{}", candidate.getConfigId(), score);
            // Example: scores null, 168, 168 select the second candidate, because the third does
            // not exceed 168.
            if (score != null && score > bestScore) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    @Override
    public MsConfigBean getBestMatchConfigMulti(List<MsConfigBean> msConfigBeanList, MsConfigBean queryCondition) {
        // Same single-winner result as getBestMatchConfig; nothing distinct is done for
        // multi-title lookups.
        return getBestMatchConfig(msConfigBeanList, queryCondition);
    }

    /**
     * The candidate's score, or null when it does not fit the bill.
     */
    private Integer score(MsConfigBean rule, MsConfigBean bill, Map<String, String> billFields) {
        int score = 0;
        List<MsConfigBizBillAttribute> attributes = rule.getAttributes();
        if (CollectionUtils.isNotEmpty(attributes)) {
            for (MsConfigBizBillAttribute attr : attributes) {
                // A field name missing from the bill map gives null and rejects the candidate, and
                // so does an attribute whose value is null.
                String value = billFields.get(attr.getFieldName());
                if (value == null || !value.equals(attr.getValue())) {
                    return null;
                }
                // Every attribute must match. Example: two matching attributes give 12, and one
                // mismatch among them rejects the whole candidate.
                score += 6;
            }
        }
        // Only the exact code "AP" counts as purchasing; null, blank or any other value is treated
        // as a sale.
        boolean ar = !BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType().equals(rule.getBusinessBillType());
        // For a sale the seller is the owner and the purchaser the customer; for purchasing the
        // getters swap, so the same checks apply to the other side.
        Integer parties = ar
                ? partiesScore(rule, bill, MsConfigBean::getSellerGroupId, MsConfigBean::getSellerTaxNo,
                        MsConfigBean::getPurchaserGroupId, MsConfigBean::getPurchaserTaxNo)
                : partiesScore(rule, bill, MsConfigBean::getPurchaserGroupId, MsConfigBean::getPurchaserTaxNo,
                        MsConfigBean::getSellerGroupId, MsConfigBean::getSellerTaxNo);
        if (parties == null) {
            return null;
        }
        // Example: an AR rule that sets seller group and seller tax number gets 2 + 160 + 1 = 163
        // here.
        score += parties + (ar ? 1 : 0);
        // The rule's type is checked only when non-empty, so a rule without one fits every bill
        // type, while a rule that sets one rejects a bill whose type is null.
        if (StringUtils.isNotEmpty(rule.getSalesbillType())) {
            if (!rule.getSalesbillType().equals(bill.getSalesbillType())) {
                return null;
            }
            score += 4;
        }
        for (Function<MsConfigBean, String> ext : EXT_LIST) {
            String billValue = ext.apply(bill);
            // Only the bill's non-blank values count, so two blank extensions never add points.
            if (StringUtils.isNotBlank(billValue) && billValue.equals(ext.apply(rule))) {
                score += 6;
            }
        }
        // Worked total for an AR rule with one attribute, seller group and tax number, bill type
        // and one shared extension: 6 + 2 + 160 + 1 + 4 + 6 = 179.
        return score;
    }

    private Integer partiesScore(MsConfigBean rule, MsConfigBean bill,
                                 Function<MsConfigBean, Long> ownerGroupId, Function<MsConfigBean, String> ownerTaxNo,
                                 Function<MsConfigBean, Long> customerGroupId, Function<MsConfigBean, String> customerTaxNo) {
        Long ruleOwnerGroup = ownerGroupId.apply(rule);
        // The owner group is mandatory on the rule: a null or non-positive group rejects the
        // candidate outright, as does a bill whose group differs or is null.
        if (ruleOwnerGroup == null || ruleOwnerGroup <= 0 || !ruleOwnerGroup.equals(ownerGroupId.apply(bill))) {
            return null;
        }
        int score = 2;
        String ruleOwnerTaxNo = ownerTaxNo.apply(rule);
        // A blank owner tax number on the rule accepts any bill tax number.
        if (StringUtils.isNotBlank(ruleOwnerTaxNo)) {
            if (!ruleOwnerTaxNo.equals(ownerTaxNo.apply(bill))) {
                return null;
            }
            // The 160 outweighs the other conditions. Example: owner group plus tax number gives
            // 162, while owner group, bill type and ten shared extensions give only 2 + 4 + 60 =
            // 66.
            score += 160;
        }
        Long ruleCustomerGroup = customerGroupId.apply(rule);
        // A null or non-positive customer group on the rule means any customer group is accepted.
        if (Objects.nonNull(ruleCustomerGroup) && ruleCustomerGroup > 0) {
            if (!ruleCustomerGroup.equals(customerGroupId.apply(bill))) {
                return null;
            }
            score += 2;
        }
        String ruleCustomerTaxNo = customerTaxNo.apply(rule);
        // Works like the owner tax number: a blank value accepts anything, and a set value must
        // match exactly or the candidate is dropped.
        if (StringUtils.isNotBlank(ruleCustomerTaxNo)) {
            if (!ruleCustomerTaxNo.equals(customerTaxNo.apply(bill))) {
                return null;
            }
            score += 160;
        }
        return score;
    }
}

/*
 * Splits a bill's items into groups by their split code. groupByTaxType finds the distinct
 * non-blank codes and builds one group per code, using the two filter helpers to pick matching
 * items and keep the rest. Whatever remains forms a final group. Every group gets the same rule
 * and the default can-make-out value.
 */
package com.calnelor.seller.invoice.common.util;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.BatchItem;
import com.calnelor.seller.invoice.split.domain.BatchItemGroup;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 税编类型 辅助类
 */
@Component
public class ItemTypeCodeHelper {

    private final Logger logger = LoggerFactory.getLogger(ItemTypeCodeHelper.class);

    /**
     * Values for a group's can-make-out marker; groupByTaxType assigns only the first.
     */
    public static final String DEFAULT_CAN_MAKE_OUT = "1";

    public static final String CAN_NOT_MAKE_OUT = "0";

    private final String MIXING_KEY = "mixing_key";

    private final String CAN_MAKE_KEY = "can_make_key";

    /**
     * 按照税编分类拆分
     *  每个税编分类一组, 其余明细归入最后一组
     * @param items
     * @param rule
     * @return
     */
    public List<BatchItemGroup> groupByTaxType(List<BatchItem> items, InvoiceSplitrRuleDTO rule, BatchBill batchBill){

        //明细税编分组
        List<String> splitCodes = items.stream()
                .filter(e -> StringUtils.isNotBlank(e.getSplitCode()))
                .map(f -> f.getSplitCode()).distinct()
                .collect(Collectors.toList());


        final List<BatchItemGroup> groupList = Lists.newArrayList();

        for (String splitCode : splitCodes) {
            List<BatchItem> tempList = getItemsByTypeCode(items, splitCode);

            InvoiceSplitrRuleDTO tempRule = rule;
            String canMakeOut = DEFAULT_CAN_MAKE_OUT;

            logger.info("税编分类code：{}不能混开，规则：{}，是否可开：{}", splitCode, JsonUtils.toJson(tempRule), canMakeOut);

            groupList.add(BatchItemGroup.newInstatnce(tempRule, tempList, canMakeOut));
            // The working list shrinks after each code, so the final check sees only items without
            // a non-blank code.
            items = getRemainItemsByTypeCode(items, splitCode);
        }

        // The leftover group is added only when something remains, so a list where every item has
        // a code yields exactly one group per code.
        if (CollectionUtils.isNotEmpty(items)){
            groupList.add(BatchItemGroup.newInstatnce(rule, items, DEFAULT_CAN_MAKE_OUT));
        }



        return groupList;
    }

    public List<BatchItem> getItemsByTypeCode(List<BatchItem> items, String splitCode) {
        // StringUtils.equals is null-safe, so items whose code is null never match a code here and
        // always stay among the remaining items.
        return items.stream().filter(e -> StringUtils.equals(e.getSplitCode(), splitCode)).collect(Collectors.toList());
    }

    public List<BatchItem> getRemainItemsByTypeCode(List<BatchItem> items, String splitCode) {
        return items.stream().filter(e -> !StringUtils.equals(e.getSplitCode(), splitCode)).collect(Collectors.toList());
    }

    /**
     * Always returns a present Optional holding a new, empty rule, whatever code or bill is
     * passed.
     */
    public Optional<InvoiceSplitrRuleDTO> getRuleByTypeCode(final String splitCode, BatchBill batchBill){
        return Optional.ofNullable(new InvoiceSplitrRuleDTO());
    }
}

/*
 * Walks the item list once, keyed on each item's name and using only the first string of its
 * value. The config starts empty and each recognised name fills one field, so an empty or null
 * list gives a config with every field unset. The find and scoring rules are parsed from JSON
 * arrays into typed lists.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigWithActualItemDto;
import com.calnelor.xplatframework.utils.JsonUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import java.util.List;

/**
 * 配置明细项解析: turns the stored items of a smart-match config (find rule and scoring rule as
 * JSON lists, red reason, match algorithm) into the actual config of the reply.
 */
@Component
public class ConfigItemParser {

    /**
     * Names that match no case fall to default and are ignored; when a name repeats, the later
     * item's value replaces the earlier one.
     */
    public MsConfigWithActualItemDto.SmartMatchConfig smartMatchConfigParse(List<MsConfigItemBean> itemList) {
        MsConfigWithActualItemDto.SmartMatchConfig config = new MsConfigWithActualItemDto.SmartMatchConfig();
        if (CollectionUtils.isEmpty(itemList)) {
            return config;
        }
        for (MsConfigItemBean item : itemList) {
            // Items with no name, no values or a blank first value are skipped, so they never
            // clear a field set by an earlier item.
            if (item.getConfigItemName() == null || CollectionUtils.isEmpty(item.getConfigItemValue())
                    || StringUtils.isBlank(item.getConfigItemValue().get(0))) {
                continue;
            }
            // Trimmed so that " 2 " parses as 2 for matchAlgorithm and the JSON is read without
            // surrounding blanks.
            String value = item.getConfigItemValue().get(0).trim();
            switch (item.getConfigItemName()) {
                case "findRule":
                    config.setFindRule(JsonUtils.writeJsonToListObject(value, MsConfigWithActualItemDto.SmartMatchConfig.FindRuleItem.class));
                    break;
                case "calScoreRule":
                    config.setCalScoreRule(JsonUtils.writeJsonToListObject(value, MsConfigWithActualItemDto.SmartMatchConfig.CalScoreRuleItem.class));
                    break;
                case "redReason":
                    config.setRedReason(value);
                    break;
                case "matchAlgorithm":
                    // A non-numeric value makes Integer.valueOf throw NumberFormatException, which
                    // leaves the method uncaught.
                    config.setMatchAlgorithm(Integer.valueOf(value));
                    break;
                default:
                    break;
            }
        }
        return config;
    }
}

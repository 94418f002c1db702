/*
 * Turns the configured source records into a lookup map from source type code to source type name.
 */
package com.calnelor.seller.config.infrastructure.helper;

import com.google.common.collect.Maps;
import com.calnelor.seller.config.config.zhuque.SourceInfoConfig;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SourceInfoHelper {

    private final SourceInfoConfig sourceInfoConfig;

    public SourceInfoHelper(final SourceInfoConfig sourceInfoConfig) {
        this.sourceInfoConfig = sourceInfoConfig;
    }

    /**
     * 查询所有来源信息
     */
    public Map<String, String> queryAllSourceInfo() {

        // Each record is a map read through the "source_type_code" and "source_type_name" keys.
        List<Map<String, String>> result = sourceInfoConfig.findAll();
        if (CollectionUtils.isEmpty(result)) {
            return Maps.newHashMap();
        }
        // Records with a blank code or name are dropped. When two records share a code, the first
        // one wins, so [{A,x},{A,y}] gives {A=x}. A null or empty list gives an empty HashMap.
        return result.stream().filter(r -> StringUtils.isNoneBlank(r.get("source_type_code"), r.get("source_type_name"))).collect(Collectors.toMap(r -> r.get("source_type_code"), r -> r.get("source_type_name"), (a, b) -> a));
    }
}

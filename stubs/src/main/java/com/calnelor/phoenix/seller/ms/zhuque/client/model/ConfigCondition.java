/*
 * Stand-in for ConfigCondition of the zhuque grey-release config service client contract: a condition on grey-release config keys; only the members that the seller services use.
 */
package com.calnelor.phoenix.seller.ms.zhuque.client.model;

import java.util.Map;
import lombok.Data;

@Data
public class ConfigCondition {
    private Map<String, String> conditions;

    public static class Builder {
        private final Map<String, String> conditions = new java.util.LinkedHashMap<>();
        public Builder(String key, String value) { conditions.put(key, value); }
        public Builder addCondition(String key, String value) { conditions.put(key, value); return this; }
        public ConfigCondition build() { ConfigCondition c = new ConfigCondition(); c.setConditions(conditions); return c; }
    }
}

/*
 * Stand-in for ZhuQueConfig of the zhuque grey-release config service client: a named config table
 * whose rows (maps of column to value) are found by conditions. The rows come from the setting
 * "zhuque.config.<name>", a JSON array of objects (none when unset).
 */
package com.calnelor.phoenix.seller.ms.zhuque.client.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class ZhuQueConfig implements EnvironmentAware {
    private final String name;
    private Environment environment;

    protected ZhuQueConfig(String name) {
        this.name = name;
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /** The rows whose columns hold every value of the condition. */
    public List<Map<String, String>> find(ConfigCondition condition) {
        return rows().stream()
                .filter(row -> condition == null || condition.getConditions() == null
                        || condition.getConditions().entrySet().stream().allMatch(c -> Objects.equals(row.get(c.getKey()), c.getValue())))
                .collect(Collectors.toList());
    }

    /** Every row of the table. */
    public List<Map<String, String>> findAll() {
        return rows();
    }

    /** The first row that meets the condition, or null. */
    public Map<String, String> findOne(ConfigCondition condition) {
        return find(condition).stream().findFirst().orElse(null);
    }

    private List<Map<String, String>> rows() {
        String json = environment == null ? null : environment.getProperty("zhuque.config." + name);
        if (json == null || json.trim().isEmpty()) {
            return Collections.emptyList();
        }
        return JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
    }
}

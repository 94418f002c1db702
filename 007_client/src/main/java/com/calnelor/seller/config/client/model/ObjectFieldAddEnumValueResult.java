package com.calnelor.seller.config.client.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 配置中台新增枚举返回结果
 */
@Data
public class ObjectFieldAddEnumValueResult {

    /**
     * 成功
     */
    private List<String> successResult = Lists.newArrayList();
    /**
     * 失败
     * 字段名
     * [枚举1，枚举2]
     */
    private Map<String, List<String>> failResult = Maps.newHashMap();

}

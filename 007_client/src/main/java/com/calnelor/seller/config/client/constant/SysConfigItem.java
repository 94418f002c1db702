/*
 * Keys of system configuration items with descriptions; the one key "arFindGoodsPriority" names
 * the goods-lookup priority setting.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 系统配置项
 */
public enum SysConfigItem implements ValueEnum<String> {

    ArFindGoodsPriority("arFindGoodsPriority", "销项业务单查找商品优先级");

    private final String value;
    private final String description;

    SysConfigItem(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}

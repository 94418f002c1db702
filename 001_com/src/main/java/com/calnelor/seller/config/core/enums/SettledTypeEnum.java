/*
 * Lists how a party settled in, as channel, center user or coop, with Integer values 0 to 2, and
 * looks up a constant from a stored value.
 */
package com.calnelor.seller.config.core.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

public enum SettledTypeEnum implements com.calnelor.seller.config.core.enums.ValueEnum<Integer> {

    CHANNEL_SETTLED(0, "渠道"),
    CENTER_USER_SETTLED(1, "中心用户加盟"),
    COOP_USER_SETTLED(2, "协同"),
    ;

    public final Integer value;

    public final String desc;

    /**
     * A null value gives an empty Optional at once. Otherwise EnumUtils.getEnumList yields the
     * constants in declaration order and the first whose value equals the argument wins. For
     * example 1 gives CENTER_USER_SETTLED, and 3 gives empty.
     */
    public static Optional<SettledTypeEnum> getEnumByValue(Integer value) {
        return value == null ? Optional.empty() : EnumUtils.getEnumList(SettledTypeEnum.class)
                .stream().filter(r -> value.equals(r.getValue())).findFirst();
    }


    @Override
    public Integer getValue() {
        return value;
    }

    SettledTypeEnum(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Reports, for one document type and seller tax number, whether the seller is settled and what
 * state its configuration is in. The nested enum maps the stored initedConfig integer to a named
 * state. Lombok supplies an all-argument constructor in field order, a no-argument constructor and
 * the accessors.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.seller.config.client.constant.ValueEnum;

import java.io.Serializable;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.EnumUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SettledSalesbillTypeInfoVo implements Serializable {
    private String salesbillType;
    private String sellerTaxNo;
    private Boolean isSettled;
    /**
     * Stores a raw InitedConfigEnum value; getEnumByValue turns it back into the constant.
     */
    private Integer initedConfig;


    /**
     * The constants are 0 for not configured, 1 for configured and 2 for no configuration needed.
     */
    public enum InitedConfigEnum implements ValueEnum<Integer> {
        /**
         * 初始化状态
         */
        UN_INIT_CONFIG(0, "未配置"),
        INIT_CONFIG(1, "已配置"),
        NOT_NEED_INIT_CONFIG(2, "无需配置");

        public final Integer value;
        public final String desc;

        public static Optional<InitedConfigEnum> getEnumByValue(Integer value) {
            // A null value returns an empty Optional before any search. Otherwise the first
            // constant with an equal value is returned, so 3 yields empty. Integer.equals compares
            // values, not references.
            return value == null ? Optional.empty()
                    : EnumUtils.getEnumList(InitedConfigEnum.class).stream().filter(r -> value.equals(r.getValue())).findFirst();
        }

        InitedConfigEnum(final Integer value, final String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Meets the ValueEnum contract by exposing the same number as the public value field.
         */
        @Override
        public Integer getValue() {
            return this.value;
        }

        public String getDesc() {
            return this.desc;
        }
    }
}

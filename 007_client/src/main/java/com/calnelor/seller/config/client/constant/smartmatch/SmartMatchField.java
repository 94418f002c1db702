/*
 * Defines the fields a smart-match rule can refer to. Each constant carries a key, a display
 * label, a MainMatchFieldType, an optional two-element time range, an optional month pattern,
 * whether it comes from main or item data, and whether it filters or scores. The static
 * checkTimestampFieldTypeValue validates a time or range selector's raw string values against a
 * time range. It returns an error message in an Optional when a check fails and an empty Optional
 * when the values pass. The selector mode comes from an integer resolved through
 * ValueEnum.getEnumByValue; TIME mode reads epoch-millisecond timestamps and RANGE mode reads
 * integer bounds.
 */
package com.calnelor.seller.config.client.constant.smartmatch;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ValueEnum;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchFieldType;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchTimeMode;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public enum SmartMatchField implements ValueEnum<String> {

    /**
     * Enum-typed with no time range or pattern, so its getTimeRange and getMonthPattern return
     * null.
     */
    identifyStatus("identifyStatus", "勾选状态", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    /**
     * The only constant with a month pattern; its range [24, 0] is listed larger bound first, the
     * order the RANGE check expects.
     */
    authTaxPeriod("authTaxPeriod", "增值税使用所属期", MainMatchFieldType.Month, Lists.newArrayList(24, 0), "yyyyMM",
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    /**
     * With range [732, 0], TIME mode allows 732 - 0 = 732 days between begin and end, which the
     * error message reports as 732 / 365 = 2 years.
     */
    paperDrawDate("paperDrawDate", "蓝票开票日期", MainMatchFieldType.Timestamp, Lists.newArrayList(732, 0), null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    /**
     * The item-level constants from here to unitPrice are all SCORE fields with no time range or
     * pattern.
     */
    reversedRatio("reversedRatio", "明细红冲比例", MainMatchFieldType.Decimal, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    itemCode("itemCode", "货物及服务代码", MainMatchFieldType.String, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    itemName("itemName", "货物及服务名称", MainMatchFieldType.String, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    goodsTaxNo("goodsTaxNo", "税收分类编码", MainMatchFieldType.String, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    itemSpec("itemSpec", "规格型号", MainMatchFieldType.String, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    quantityUnit("quantityUnit", "数量单位", MainMatchFieldType.String, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    taxRate("taxRate", "税率", MainMatchFieldType.BigDecimal, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    unitPrice("unitPrice", "不含税单价", MainMatchFieldType.BigDecimal, null, null,
            SmartMatchFieldKind.ITEM, SmartMatchFieldUseKind.SCORE),
    /**
     * ext1 through ext25 share one shape: Enum type, MAIN kind, FILTER use, no range and no
     * pattern.
     */
    ext1("ext1", "扩展字段1", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext2("ext2", "扩展字段2", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext3("ext3", "扩展字段3", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext4("ext4", "扩展字段4", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext5("ext5", "扩展字段5", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext6("ext6", "扩展字段6", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext7("ext7", "扩展字段7", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext8("ext8", "扩展字段8", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext9("ext9", "扩展字段9", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext10("ext10", "扩展字段10", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext11("ext11", "扩展字段11", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext12("ext12", "扩展字段12", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext13("ext13", "扩展字段13", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext14("ext14", "扩展字段14", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext15("ext15", "扩展字段15", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext16("ext16", "扩展字段16", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext17("ext17", "扩展字段17", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext18("ext18", "扩展字段18", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext19("ext19", "扩展字段19", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext20("ext20", "扩展字段20", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext21("ext21", "扩展字段21", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext22("ext22", "扩展字段22", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext23("ext23", "扩展字段23", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext24("ext24", "扩展字段24", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER),
    ext25("ext25", "扩展字段25", MainMatchFieldType.Enum, null, null,
            SmartMatchFieldKind.MAIN, SmartMatchFieldUseKind.FILTER);

    private final String value;

    private final String description;

    private final MainMatchFieldType type;

    /**
     * Two elements, larger bound first, for fields that have a range. It is null for the rest, and
     * passing null into the validator in TIME or RANGE mode would throw.
     */
    private final List<Integer> timeRange;

    private final String monthPattern;

    private final SmartMatchFieldKind kind;

    private final SmartMatchFieldUseKind useKind;

    /**
     * The field is used only for its description in messages. In TIME or RANGE mode, valueList
     * must be non-null and timeRange must hold at least two elements, or the stream or get calls
     * throw.
     */
    public static Optional<String> checkTimestampFieldTypeValue(final SmartMatchField field, final Integer timeMode, final List<String> valueList,
                                                                final List<Integer> timeRange) {
        // An unknown or null mode maps to null here and falls through to the final else, giving
        // the selector-type error.
        MatchTimeMode matchTimeMode = ValueEnum.getEnumByValue(MatchTimeMode.class, timeMode).orElse(null);
        if (MatchTimeMode.TIME == matchTimeMode) {
            // Entries that fail to parse are dropped without error, so ["x", "1000", "2000"] still
            // yields two dates and passes the size check.
            List<Date> dateList = valueList.stream().map(r -> {
                try {
                    return new Date(Long.parseLong(r));
                } catch (Exception e) {
                    return null;
                }
            }).filter(Objects::nonNull).collect(Collectors.toList());
            // Anything other than exactly two parsed timestamps, including an empty list, is
            // rejected.
            if (dateList.size() != 2) {
                return Optional.of(String.format("匹配字段：%s的时间选择器值有误", field.getDescription()));
            } else {
                // Begin must not be after end; equal timestamps are accepted.
                if (dateList.get(0).compareTo(dateList.get(1)) > 0) {
                    return Optional.of(String.format("匹配字段：%s的时间选择器值有误", field.getDescription()));
                }
                // The conversion uses the JVM's default time zone, so the measured span depends on
                // server settings.
                LocalDateTime beginDate = LocalDateTime.ofInstant(dateList.get(0).toInstant(), ZoneId.systemDefault());
                LocalDateTime endDate = LocalDateTime.ofInstant(dateList.get(1).toInstant(), ZoneId.systemDefault());
                int maxRangeDays = timeRange.get(0) - timeRange.get(1);
                // toDays truncates, so a span of 732 days and 23 hours counts as 732 and passes a
                // 732-day limit.
                if (Duration.between(beginDate, endDate).toDays() > maxRangeDays) {
                    // Limits under 365 days are reported in days; longer limits are reported in
                    // whole years, with the remainder discarded by integer division.
                    if (maxRangeDays < 365) {
                        return Optional.of(String.format("匹配字段：%s的时间选择器值超出规定范围，最大支持选择范围为%s天", field.getDescription(), maxRangeDays));
                    } else {
                        return Optional.of(String.format("匹配字段：%s的时间选择器值超出规定范围，最大支持选择范围为%s年", field.getDescription(), maxRangeDays / 365));
                    }
                }
            }
        } else if (MatchTimeMode.RANGE == matchTimeMode) {
            // Only NumberFormatException is caught here. Other failures, such as a null element in
            // valueList, are not caught by this branch.
            List<Integer> rangeList = valueList.stream().map(r -> {
                try {
                    return Integer.parseInt(r);
                } catch (NumberFormatException e) {
                    return null;
                }
            }).filter(Objects::nonNull).collect(Collectors.toList());
            if (rangeList.size() != 2) {
                return Optional.of(String.format("匹配字段：%s的范围选择器值有误", field.getDescription()));
            } else {
                // RANGE values must strictly decrease, larger bound first, matching the order of
                // timeRange; equal bounds are rejected.
                if (rangeList.get(0) <= rangeList.get(1)) {
                    return Optional.of(String.format("匹配字段：%s的范围选择器值有误", field.getDescription()));
                }
                // With timeRange [24, 0], the values ["12", "0"] pass, while ["30", "0"] fail
                // because 30 exceeds 24. The values ["5", "-1"] fail because -1 is below 0.
                if (rangeList.get(0) > timeRange.get(0) || rangeList.get(1) < timeRange.get(1)) {
                    return Optional.of(String.format("匹配字段：%s的范围选择器值超出规定范围，默认为从%s到%s", field.getDescription(), timeRange.get(0), timeRange.get(1)));
                }
            }
        } else {
            // Reached only when the mode resolves to neither TIME nor RANGE.
            return Optional.of(String.format("匹配字段：%s的选择器类型有误", field.getDescription()));
        }
        // Empty means every check for the chosen mode passed.
        return Optional.empty();
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public MainMatchFieldType getType() {
        return type;
    }

    /**
     * Returns the stored list itself, or null for fields declared without a range.
     */
    public List<Integer> getTimeRange() {
        return timeRange;
    }

    /**
     * Null for every constant except authTaxPeriod.
     */
    public String getMonthPattern() {
        return monthPattern;
    }

    public SmartMatchFieldKind getKind() {
        return kind;
    }

    public SmartMatchFieldUseKind getUseKind() {
        return useKind;
    }

    /**
     * Fields are assigned in declaration order; the constants pass null for timeRange and
     * monthPattern where a field has none.
     */
    private SmartMatchField(String value, final String description, final MainMatchFieldType type, List<Integer> timeRange, String monthPattern,
                            SmartMatchFieldKind kind, SmartMatchFieldUseKind useKind) {
        this.value = value;
        this.description = description;
        this.type = type;
        this.timeRange = timeRange;
        this.monthPattern = monthPattern;
        this.kind = kind;
        this.useKind = useKind;
    }

}

package com.calnelor.seller.config.core.enums;

/**
 * The kinds of scheduled auto-invoice jobs; the type picks the cron form: 1 daily
 * (0 mm hh * * ?), 2 monthly on a day (0 mm hh dd * ?), 3 on the last day of the month
 * (0 mm hh L * ?).
 */
public enum GenerateCronJobEnum {

    DAILY_SCHEDULER(1, "每日定时执行"),
    MONTHLY_SCHEDULER(2, "每月定时执行"),
    LAST_DAY_OF_MONTH(3, "月末定时执行");

    private final int type;
    private final String description;

    GenerateCronJobEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * A DelayQueue orders these entries by compareTo and hands one out only once its getDelay reaches
 * zero or less.
 */
package com.calnelor.seller.invoice.models;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

/**
 * 拆票请求延迟回滚任务：批次号在延迟到期后才可从 DelayQueue 取出
 */
@Getter
public class SplitRequestDelay implements Delayed {

    private final Long batchNo;

    /**
     * 到期时刻（毫秒）
     */
    private final long expireTime;

    public SplitRequestDelay(Long batchNo, long delay, TimeUnit unit) {
        this.batchNo = batchNo;
        // The expiry is fixed at construction: a delay of 30 SECONDS gives now plus 30000 ms, and
        // a zero or negative delay is due at once.
        this.expireTime = System.currentTimeMillis() + unit.toMillis(delay);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(expireTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        // Long.compare avoids the overflow that subtracting two delays could hit, and the earlier
        // expiry sorts first.
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}

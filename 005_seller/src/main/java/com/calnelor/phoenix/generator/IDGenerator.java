package com.calnelor.phoenix.generator;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;

/**
 * Generates unique, increasing long ids (snowflake layout: milliseconds since EPOCH, a 10-bit worker id
 * and a 12-bit sequence within the millisecond). The worker id is the system property
 * phoenix.generator.worker-id when set, else derived from the host name and process id.
 */
public class IDGenerator {
    static final long EPOCH = 1577836800000L;
    private static final int WORKER_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;

    private final long workerId;
    private long lastMillis = -1L;
    private long sequence;

    public IDGenerator() {
        this(defaultWorkerId());
    }

    public IDGenerator(long workerId) {
        this.workerId = workerId & ((1L << WORKER_BITS) - 1);
    }

    public synchronized long nextId() {
        long now = System.currentTimeMillis();
        if (now < lastMillis) {
            // the clock went back: keep counting on the last millisecond
            now = lastMillis;
        }
        if (now == lastMillis) {
            sequence = (sequence + 1) & MAX_SEQUENCE;
            if (sequence == 0) {
                while (now <= lastMillis) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        lastMillis = now;
        return ((now - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }

    /** count ids, in increasing order. */
    public long[] nextId(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = nextId();
        }
        return ids;
    }

    private static long defaultWorkerId() {
        String configured = System.getProperty("phoenix.generator.worker-id");
        if (configured != null) {
            return Long.parseLong(configured);
        }
        try {
            return (InetAddress.getLocalHost().getHostName() + ManagementFactory.getRuntimeMXBean().getName()).hashCode();
        } catch (Exception e) {
            return ManagementFactory.getRuntimeMXBean().getName().hashCode();
        }
    }
}

/*
 * Stand-in for the outside xid component service com.xfrcpls.xcomponent.xid.domain.service.IdGeneratorService
 * (not on Maven Central): gives a generator of unique, increasing long ids. No bean of it is registered, so
 * the config service falls back to its local generator unless a program provides one.
 */
package com.xfrcpls.xcomponent.xid.domain.service;

import com.xfrcpls.xcomponent.xid.domain.model.IdGeneratorType;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongSupplier;

public class IdGeneratorService {
    private final AtomicLong last = new AtomicLong();

    public LongSupplier getLongIdGenerator(IdGeneratorType type) {
        return () -> last.updateAndGet(previous -> Math.max(previous + 1, System.currentTimeMillis() << 22));
    }
}

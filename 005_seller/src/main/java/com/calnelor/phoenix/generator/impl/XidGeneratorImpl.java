package com.calnelor.phoenix.generator.impl;

import com.calnelor.phoenix.generator.IDGenerator;

import java.util.function.LongSupplier;

/**
 * The generator that takes each id from the xid service's long id generator.
 */
public class XidGeneratorImpl extends IDGenerator {
    private final LongSupplier longIdGenerator;

    public XidGeneratorImpl(LongSupplier longIdGenerator) {
        this.longIdGenerator = longIdGenerator;
    }

    @Override
    public long nextId() {
        return longIdGenerator.getAsLong();
    }
}

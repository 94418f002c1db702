/*
 * Supplies IDs as raw System.nanoTime readings through both nextId and nextInt.
 */
package com.calnelor.phoenix.generator;

public class DebugRenameIDGenerator extends IDGenerator {
    public long nextInt() {
        return System.nanoTime();
    }

    @Override
    public long nextId() {
        return System.nanoTime();
    }
}

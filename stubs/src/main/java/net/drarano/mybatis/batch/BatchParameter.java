/*
 * Stand-in for the outside MyBatis batch library net.drarano.mybatis.batch (not on Maven Central):
 * the parameter of a mapped insert/update that runs once per element as one JDBC batch.
 */
package net.drarano.mybatis.batch;

import java.util.List;

public class BatchParameter<T> {
    /** Rows sent per executeBatch when the caller gives no size. */
    public static final int DEFAULT_BATCH_SIZE = 500;

    private final List<T> data;

    private final int batchSize;

    private BatchParameter(List<T> data, int batchSize) {
        this.data = data;
        this.batchSize = batchSize > 0 ? batchSize : DEFAULT_BATCH_SIZE;
    }

    public List<T> getData() {
        return data;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public static <T> BatchParameter<T> wrap(List<T> data) {
        return new BatchParameter<>(data, DEFAULT_BATCH_SIZE);
    }

    public static <T> BatchParameter<T> wrap(List<T> data, int batchSize) {
        return new BatchParameter<>(data, batchSize);
    }
}

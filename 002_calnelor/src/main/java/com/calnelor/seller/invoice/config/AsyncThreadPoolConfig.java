/*
 * Builds two Spring executor beans from one factory method, each a thread pool wrapped by
 * TtlExecutors so values in TransmittableThreadLocal reach the tasks. Both pools are sized from
 * the processor count and reject overflow with a business exception.
 */
package com.calnelor.seller.invoice.config;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.calnelor.seller.invoice.constant.exception.TipsException;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 异步线程池配置
 */
@Configuration
public class AsyncThreadPoolConfig {

    private static final int PROCESSORS_COUNT = Runtime.getRuntime().availableProcessors();

    @Bean
    public Executor splitThreadPool() {
        // The return type is Executor, but the object is the same kind of wrapped ExecutorService
        // that the default pool returns.
        return createThreadPool("split-invoice-");
    }

    @Bean
    public ExecutorService defaultThreadPool() {
        return createThreadPool("default-async-");
    }

    private ExecutorService createThreadPool(String name) {
        // Each call makes its own counter, so thread numbering starts at 0 in each pool, e.g.
        // split-invoice-0.
        final AtomicInteger count = new AtomicInteger(0);
        // Example with 8 processors: 40 core threads and at most 50. Because the bounded queue
        // must fill first, threads beyond 40 start only once 1000 tasks are waiting.
        return TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(
                // corePoolSize
                PROCESSORS_COUNT * 5,
                // maximumPoolSize
                PROCESSORS_COUNT * 5 + 10,
                // keepAliveTime
                1,
                // unit
                TimeUnit.MINUTES,
                // workQueue
                new LinkedBlockingQueue<Runnable>(1000),
                // threadFactory
                r -> {
                    Thread thread = new Thread(r);
                    thread.setDaemon(false);
                    thread.setName(name + count.getAndIncrement());
                    return thread;
                },
                // handler
                (r, executor) -> {
                    // The handler runs in the submitting thread, so the caller of execute or
                    // submit gets this exception and the task is not queued.
                    throw new TipsException("系统正忙,请稍后再试!");
                }
        ));
    }

}

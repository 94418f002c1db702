/*
 * Defines two executors for user-center work: a bounded pool for CompletableFuture tasks that
 * carries TransmittableThreadLocal values, and a plain scheduled pool. Both are sized from the
 * processor count, which is read once when the class loads.
 */
package com.calnelor.phoenix.infrastructure.usercenter.config;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UserCenterThreadPoolConfig {
    private static final int PROCESSORS_COUNT = Runtime.getRuntime().availableProcessors();

    @Bean("user-center-completable-future-executor")
    public Executor completableFutureThreadPool() {
        return createThreadPool("user-center-completable-future-");
    }

    @Bean("user-center-scheduled-executor")
    public ScheduledExecutorService scheduledExecutorService() {
        // Fixed at PROCESSORS_COUNT threads and not wrapped by TtlExecutors, unlike the other
        // executor.
        return Executors.newScheduledThreadPool(PROCESSORS_COUNT);
    }

    private ExecutorService createThreadPool(String name) {
        AtomicInteger count = new AtomicInteger(0);
        // TtlExecutors wraps the pool so each task sees the submitting thread's
        // TransmittableThreadLocal values. With 8 processors there are 40 core threads, then up to
        // 1000 queued tasks, then up to 50 threads; threads above 40 stop after one idle minute.
        return TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(PROCESSORS_COUNT * 5,
                PROCESSORS_COUNT * 5 + 10,
                1L,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(1000),
                r -> {
                    Thread thread = new Thread(r);
                    thread.setDaemon(false);
                    // Names run prefix0, prefix1 and so on, with one counter per pool. Non-daemon
                    // threads keep the JVM alive while they run.
                    thread.setName(name + count.getAndIncrement());
                    return thread;
                },
                (r, executor) -> {
                    // Once all threads and the queue are full, submitting throws this exception in
                    // the caller's thread instead of running or silently dropping the task.
                    throw new RuntimeException("系统正忙,请稍后再试!");
                }));
    }
}

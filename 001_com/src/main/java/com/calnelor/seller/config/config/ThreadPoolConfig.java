/*
 * Registers two named executors for asynchronous work, both built by one factory that differ only
 * in their thread-name prefix. Each pool is a bounded ThreadPoolExecutor wrapped by TtlExecutors,
 * so transmittable thread-local context from the submitting thread reaches its tasks.
 */
package com.calnelor.seller.config.config;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ThreadPoolConfig {

    private static final int PROCESSORS_COUNT = Runtime.getRuntime().availableProcessors();

    @Bean("completable-future-executor")
    public Executor completableFutureThreadPool(){
        return createThreadPool("completable-future-");
    }

    @Bean("rule-completable-future-executor")
    public Executor ruleCompletableFutureThreadPool(){
        return createThreadPool("rule-completable-future-");
    }

    private ExecutorService createThreadPool(String name){
        // The counter is per pool, so thread names run prefix0, prefix1, and so on within each
        // executor.
        AtomicInteger count = new AtomicInteger(0);
        // Sizing scales with the CPU count. With 8 processors there are 40 core threads, and up to
        // 50 threads only once the 1000-slot queue is full; the extra threads exit after a minute
        // idle.
        return TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(
                PROCESSORS_COUNT * 5,
                PROCESSORS_COUNT * 5 + 10,
                1L,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(1000),
                r -> {
                    Thread thread = new Thread(r);
                    thread.setDaemon(false);
                    thread.setName(name + count.getAndIncrement());
                    return thread;
                },
                (r, executor) -> {
                    // When all threads are busy and the queue is full, submission fails at once
                    // with this exception instead of blocking.
                    throw new RuntimeException("系统正忙,请稍后再试!");
                }));
    }

}

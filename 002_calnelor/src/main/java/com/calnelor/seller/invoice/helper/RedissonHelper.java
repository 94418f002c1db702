/*
 * Wraps Redisson distributed locks so callers get back the lock together with a flag saying
 * whether it was acquired, with errors logged rather than thrown. A caller takes the pair from
 * tryLock and hands the lock to closeLock when done.
 */
package com.calnelor.seller.invoice.helper;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedissonHelper {
    private static final Logger log = LoggerFactory.getLogger(RedissonHelper.class);
    
    @Autowired
    public RedissonClient redissonClient;

    /**
     * Waits at most 2 seconds to acquire the lock. Once held, the lock is released automatically
     * after senconds seconds, even if closeLock is never called. A null senconds fails on unboxing
     * inside the try and yields the error result.
     */
    public Tuple2<RLock,Boolean> tryLock(String key , Integer senconds) {
        try {
            RLock lock = redissonClient.getLock(key);
            boolean lockFlag = lock.tryLock(2L, senconds, TimeUnit.SECONDS);
            return Tuple.of(lock,lockFlag);
        }catch (Exception e){
            log.error("获取redis锁异常",e);
            // On error this returns a null lock with a false flag, so callers treat the lock as
            // not acquired. closeLock accepts the null lock.
            return Tuple.of(null,false);
        }
    }
    public void closeLock(RLock lock ) {
        try {
            // Unlock errors, such as unlocking a lock this thread does not hold, are logged and
            // swallowed rather than passed to the caller.
            if(null != lock) lock.unlock();
        }catch (Exception e){
            log.error("redis解锁异常",e);
        }
    }

    /**
     * This works like the two-argument form, but the caller chooses the wait time in seconds. A
     * null waitTime or seconds also leads to the error result.
     */
    public Tuple2<RLock,Boolean> tryLock(String key ,Integer waitTime , Integer seconds) {
        try {
            RLock lock = redissonClient.getLock(key);
            boolean lockFlag = lock.tryLock(waitTime, seconds, TimeUnit.SECONDS);
            return Tuple.of(lock,lockFlag);
        }catch (Exception e){
            log.error("获取redis锁异常",e);
            return Tuple.of(null,false);
        }

    }
}

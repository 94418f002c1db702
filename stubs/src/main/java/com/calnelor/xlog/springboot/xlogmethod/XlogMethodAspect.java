/*
 * Stand-in for the maker's log library aspect behind @XlogMethod: logs each call of a marked method with
 * its time, outcome and the log points set during it.
 */
package com.calnelor.xlog.springboot.xlogmethod;

import com.calnelor.xlog.core.model.LogContext;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;

@Aspect
public class XlogMethodAspect {
    private static final Logger logger = LoggerFactory.getLogger("xlog");

    @Around("@annotation(com.calnelor.xlog.springboot.xlogmethod.annotation.XlogMethod)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        Map<String, Object> outer = LogContext.open();
        long start = System.currentTimeMillis();
        String outcome = "ok";
        try {
            return joinPoint.proceed();
        } catch (Throwable e) {
            outcome = e.getClass().getSimpleName();
            throw e;
        } finally {
            logger.info("xlogMethod {} {} ({} ms) points={}", joinPoint.getSignature().toShortString(), outcome,
                    System.currentTimeMillis() - start, LogContext.close(outer));
        }
    }
}

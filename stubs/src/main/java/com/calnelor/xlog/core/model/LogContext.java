/*
 * Stand-in for the maker's log library class com.calnelor.xlog.core.model.LogContext: records named points
 * (key and value) of the running call. Each point is logged; inside an @XlogMethod call the points are also
 * collected and logged together when the call ends.
 */
package com.calnelor.xlog.core.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LogContext {
    private static final Logger logger = LoggerFactory.getLogger("xlog");
    private static final ThreadLocal<Map<String, Object>> POINTS = new ThreadLocal<>();

    private LogContext() {
    }

    public static void setLogPoint(String key, Object value) {
        logger.info("logPoint {}={}", key, value);
        Map<String, Object> points = POINTS.get();
        if (points != null) {
            points.put(key, value);
        }
    }

    /** Opens the collection of points for the current thread; gives the points of an outer call, if any. */
    public static Map<String, Object> open() {
        Map<String, Object> outer = POINTS.get();
        POINTS.set(new LinkedHashMap<>());
        return outer;
    }

    /** Closes the collection, gives its points and restores the outer call's. */
    public static Map<String, Object> close(Map<String, Object> outer) {
        Map<String, Object> points = POINTS.get();
        if (outer == null) {
            POINTS.remove();
        } else {
            POINTS.set(outer);
        }
        return points;
    }
}

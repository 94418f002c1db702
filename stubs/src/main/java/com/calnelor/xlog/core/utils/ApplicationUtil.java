/*
 * Stand-in for the maker's log library class com.calnelor.xlog.core.utils.ApplicationUtil: the environment
 * the service runs in: the system property "env" (as Apollo reads it), else the first active Spring
 * profile, else "".
 */
package com.calnelor.xlog.core.utils;

import org.springframework.core.env.Environment;

public class ApplicationUtil {
    private static volatile Environment environment;

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static String getEnv() {
        String env = System.getProperty("env");
        if (env != null) {
            return env;
        }
        Environment current = environment;
        return current != null && current.getActiveProfiles().length > 0 ? current.getActiveProfiles()[0] : "";
    }
}

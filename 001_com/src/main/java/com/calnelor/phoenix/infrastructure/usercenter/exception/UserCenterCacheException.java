/*
 * Unchecked exception thrown when a user-center cache lifetime is not configured.
 */
package com.calnelor.phoenix.infrastructure.usercenter.exception;

/**
 * usercenter缓存配置异常
 **/
public class UserCenterCacheException extends RuntimeException {

    public UserCenterCacheException(String msg) {
        super(msg);
    }

}

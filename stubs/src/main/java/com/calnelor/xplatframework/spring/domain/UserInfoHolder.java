/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.spring.domain.UserInfoHolder: holds
 * the current user of the thread. The value is kept per thread (not per holder instance), so a holder made
 * with new sees the same user as the bean. Other threads (pools, parallel streams) see none until a user
 * is put there.
 */
package com.calnelor.xplatframework.spring.domain;

public class UserInfoHolder<T> {
    private static final ThreadLocal<Object> CONTEXT = new ThreadLocal<>();

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) CONTEXT.get();
    }

    public void put(T userInfo) {
        CONTEXT.set(userInfo);
    }

    public boolean available() {
        return CONTEXT.get() != null;
    }

    public void clearContext() {
        CONTEXT.remove();
    }
}

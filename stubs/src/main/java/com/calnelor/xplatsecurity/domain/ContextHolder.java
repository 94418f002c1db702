/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.domain.ContextHolder: holds
 * the security context (UserContext) of the current thread.
 */
package com.calnelor.xplatsecurity.domain;

public class ContextHolder<T> {
    private static final ThreadLocal<Object> CONTEXT = new ThreadLocal<>();

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) CONTEXT.get();
    }

    public void put(T context) {
        CONTEXT.set(context);
    }

    public boolean available() {
        return CONTEXT.get() != null;
    }

    public void clearContext() {
        CONTEXT.remove();
    }
}

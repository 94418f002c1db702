/*
 * Stand-in for the outside library class net.wicp.tams.common.Result (not served by Maven Central): the
 * outcome of a call, successful when its error kind is ExceptAll.no, with a message.
 */
package net.wicp.tams.common;

import net.wicp.tams.common.exception.ExceptAll;

public class Result {
    private final ExceptAll except;
    private String message;

    public Result(ExceptAll except) {
        this.except = except;
        this.message = except.getDesc();
    }

    public boolean isSuc() {
        return except == ExceptAll.no;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

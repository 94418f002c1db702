/*
 * Stand-in for the outside library enum net.wicp.tams.common.exception.ExceptAll (not served by Maven
 * Central): the error kind of a Result; "no" means no error.
 */
package net.wicp.tams.common.exception;

public enum ExceptAll {
    no("成功"),
    sys_error("系统错误");

    private final String desc;

    ExceptAll(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

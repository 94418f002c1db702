/*
 * Stand-in for the maker's framework interface com.calnelor.xplatframework.enums.IEnum: an error enum with
 * a code and a message.
 */
package com.calnelor.xplatframework.enums;

public interface IEnum {
    int code();

    String message();
}

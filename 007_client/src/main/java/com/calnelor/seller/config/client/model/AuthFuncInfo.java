/*
 * Holds authorization function details: a scope category id and a set of confirmation values, each
 * in its own nested class.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class AuthFuncInfo {
    /**
     * Lombok builds accessors from these names as written, such as getFuncscope_category.
     */
    private FuncId funcscope_category;
    private ConfirmInfo confirm_info;

    @Data
    public static class FuncId implements Serializable {
        private Integer id;
    }

    /**
     * Each value is an Integer object, so it is null rather than zero when unset.
     */
    @Data
    public static class ConfirmInfo implements Serializable {

        /**
         * 待校正
         */
        private Integer need_confirm;
        /**
         * 已校正
         */
        private Integer already_confirm;

        /**
         * 是否可以校正
         */
        private Integer can_confirm;
    }

}

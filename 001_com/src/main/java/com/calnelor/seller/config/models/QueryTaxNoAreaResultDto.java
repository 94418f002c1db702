/*
 * Serializable result that wraps a list of area entries, each holding an area code and name,
 * purchase and sales flags, and a list of sales login modes.
 */
package com.calnelor.seller.config.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class QueryTaxNoAreaResultDto  implements Serializable {

    /**
     * 返回结果
     */
    private List<AreaInfo> areaInfoList;

    /**
     * Static nested class, so it can be built without an outer instance; it implements
     * Serializable, which the outer class needs for its list to serialize, and its Boolean flags
     * may be null.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class AreaInfo  implements Serializable{

        /**
         * 地区编号
         */
        private Integer areaCode;

        /**
         * 地区名称
         */
        private String areaName;

        /**
         * 是否采购
         */
        private Boolean purchaseFlag;

        /**
         * 是否销售
         */
        private Boolean salesFlag;

        /**
         * 销售登录模式
         */
        private List<String> salesLoginModelList;

    }
}

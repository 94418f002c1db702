/*
 * Serializable holder for a named config item that nests numbered groups; each group carries its
 * own enabled flag and list of singleton items.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ConfigItemGroupItem implements Serializable {

    private String itemName;

    private Boolean enabled;

    private List<SingletonGroup> groupList;

    @Data
    public static class SingletonGroup implements Serializable {

        /**
         * Boxed Integer, so an unset group number stays null rather than zero.
         */
        private Integer groupNo;

        private String groupRemark;

        private Boolean enabled;

        private List<ConfigItemSingletonItem> itemList;
    }

}

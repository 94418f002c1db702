/*
 * Serializable result that separates standalone singleton items from grouped items.
 */
package com.calnelor.seller.config.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok's all-args constructor takes the two lists in declaration order: independent items, then
 * group items.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfigItemV2Result implements Serializable {

    private List<ConfigItemSingletonItem> independentItemList;

    private List<ConfigItemGroupItem> groupItemList;

}

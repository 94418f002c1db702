/*
 * Holds a package-private map from string keys to lists of string-to-string maps.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;
import java.util.Map;

public class ExtModel {

    Map<String, List<Map<String, String>>> result;

}

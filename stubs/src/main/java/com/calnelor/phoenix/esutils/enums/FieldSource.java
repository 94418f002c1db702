/*
 * Stand-in for FieldSource of the maker's Elasticsearch query utilities: where a search field lives: the main document or its child item; only the members that the seller services use.
 */
package com.calnelor.phoenix.esutils.enums;

public enum FieldSource {
    main, item;
    public String value() { return name(); }
}

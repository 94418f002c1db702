/*
 * Stand-in for FieldSource of the maker's Elasticsearch query utilities: where a search field lives, the main
 * document ("0") or its child item ("1"), as a filter's virtual value says.
 */
package com.calnelor.phoenix.esutils.enums;

public enum FieldSource {
    main("0"), item("1");
    private final String value;
    FieldSource(String value) { this.value = value; }
    public String value() { return value; }
}

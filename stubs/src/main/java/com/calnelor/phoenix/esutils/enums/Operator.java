/*
 * Stand-in for Operator of the maker's Elasticsearch query utilities: the query kinds of a search filter; only the members that the seller services use.
 */
package com.calnelor.phoenix.esutils.enums;

public enum Operator {
    eq, not_in, like, range, radio, checkbox, tree;
}

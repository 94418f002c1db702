/*
 * Stand-in for the maker's data framework interface com.calnelor.xplatdata.base.BaseDao: the marker that
 * the MyBatis DAOs extend; each DAO declares its own statements.
 */
package com.calnelor.xplatdata.base;

public interface BaseDao {
}

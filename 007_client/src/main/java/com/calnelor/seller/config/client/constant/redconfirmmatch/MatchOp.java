/*
 * Lists the comparison operators a match query condition may use.
 */
package com.calnelor.seller.config.client.constant.redconfirmmatch;

/**
 * 查询操作条件列表
 */
public enum  MatchOp {
    eq, in, not_eq, like,
    gt, ge, lt, le, range
}

package com.calnelor.phoenix.split.model;

/**
 * 备注字段所属对象，按序号 0-单据主信息 1-单据明细
 */
public enum FieldOfObj {
    MAIN,
    ITEM
}

/*
 * Error codes for configuration operations, exposed to the framework's IEnum through code() and
 * message(). Codes start at 1001 but are not declared in order: 1024 follows 1025, and 1026 comes
 * last after 1027, so a code cannot be derived from ordinal position. Several entries share the
 * same metadata-save-failure text and differ only in their code.
 */
package com.calnelor.seller.config.core.enums;

import com.calnelor.xplatframework.enums.IEnum;

public enum ConfigErrorEnum implements IEnum {

    // 代码以 1开头 后三位 单独定义
    META_DATA_SAVE_ERROR(1001, "元数据保存失败"),
    TEMPLATE_META_DATA_SAVE_ERROR(1002, "元数据保存失败"),
    SPLIT_CONFIG_SAVE_ERROR(1003, "元数据保存失败"),
    MERGE_CONFIG_SAVE_ERROR(1004, "元数据保存失败"),
    INVOICE_CONFIG_SAVE_ERROR(1005, "元数据保存失败"),
    PAGE_PROCESS_CONFIG_SAVE_ERROR(1006, "元数据保存失败"),
    DICT_SAVE_ERROR(1007, "字典保存失败"),
    DICT_REMOVE_ERROR(1008, "字典删除失败"),
    CONFIG_EXSIT_ERROR(1009, "该配置已经存在，请删除后再新增"),
    NOT_MATCH_BILL_MERGE_CONFIG_EXSIT_ERROR(1010, "无符合的组合规则"),
    CONFIG_EXPIRE_ERROR(1011, "该配置已经过期"),
    META_DATA_UNUPDATE_ERROR(1012, "此元数据不能修改"),
    CONFIG_CREATE_ERROR(1013, "配置新增参数异常"),
    CONFIG_META_DATA_CHECK_ERROR(1014, "拆票规则只能设置为AR或AP"),
    CONFIG_META_DATA_CREATE_EXIST_ERROR(1015, "该业务单类型已经存在"),
    CONFIG_NAME_REPEAT_ERROR(1016, "配置名称重复"),
    /**
     * Messages containing %s are format templates; the caller supplies the argument, e.g.
     * formatting with "name" gives "name 项不能为空".
     */
    CONFIG_ITEM_REQUIRED_ERROR(1017, "%s 项不能为空"),
    CONFIG_META_DATA_ITEM_REPEAT_ERROR(1018, "元数据中的字段不能重复"),
    CONFIG_META_DATA_ITEM_NULL_ERROR(1019, "元数据中的字段不能为空"),
    THIRD_PARTY_INVOKE_ERROR(1020, "%s 第三方调用异常"),
    COMPANY_QUERY_ERROR(1021, "%s 公司查询失败"),
    INVOICE_SPLIT_CONFIG_ERROR(1022, "拆票规则校验%s "),
    CONFIG_COMPANY_ERROR(1023, "规则购销对信息有错误%s "),
    CONFIG_ENUM_REPEAT_ERROR(1025, "枚举值不能重复"),
    CONFIG_INVOICE_FACE_REPEAT_ERROR(1024, "相同的购销方,并且业务单类型相同,不能重复创建"),
    CONFIG_VIRTUAL_ISSUE_DATA_CHECK_ERROR(1027, "虚拟开票规则只能设置为AR或AP"),
    CONFIG_IMPORT_ERROR(1026, "参数错误");

    /**
     * Not final, but nothing assigns these after the constructor, so each constant keeps the pair
     * it was declared with.
     */
    private int code;
    private String message;

    ConfigErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String message() {
        return message;
    }

}

/*
 * Holds the string keys that name the fields of imported configuration rows, such as the item
 * codes used when building config beans. Some values do not match their constant names, so when
 * tracing, search by the value.
 */
package com.calnelor.seller.config.services.importservice;

/**
 * 导入字段定义
 */
public class ImportFieldConstant {
    public static final String IMPORT_BATCH_NO="importBatchNo";
    public static final String CONFIG_TYPE="configType";
    public static final String USER_ID="userId";
    public static final String USER_NAME="userName";
    public static final String GROUP_ID="groupId";
    public static final String GROUP_CODE="groupCode";
    public static final String GROUP_NAME="groupName";
    public static final String SELLER_ADDRESS="sellerAddress";
    public static final String SELLER_BANK_ACCOUNT="sellerBankAccount";
    public static final String SELLER_BANK_NAME="sellerBankName";
    public static final String SELLER_TEL="sellerTel";

    public static final String PURCHASER_ADDRESS="purchaserAddress";
    public static final String PURCHASER_BANK_ACCOUNT="purchaserBankAccount";
    public static final String PURCHASER_BANK_NAME="purchaserBankName";
    public static final String PURCHASER_TEL="purchaserTel";

    /**
     * FirstIssuerImportService uses these four as item codes for the row's main ext-field and
     * property key/value pairs.
     */
    public static final String MAIN_EXT_FIELDS="mainExtFields";
    public static final String MAIN_EXT_FIELD_VALUES="mainExtFieldValues";
    public static final String MAIN_PROPERTY_KEYS="mainPropertyKeys";
    public static final String MAIN_PROPERTY_VALUES="mainPropertyValues";

    /**
     * The values read "Filed", not "Field", so text searches for "FieldList" miss these two keys.
     */
    public static final String INVOICE_REMARK_FIELD_LIST="invoiceRemarkFiledList";
    public static final String SPLIT_FIELD_LIST="splitFiledList";
    public static final String INVOICE_REMARK_DISTINCT_FLAG="invoiceRemarkDistinctFlag";
    public static final String HIDE_REMARK_FIELD_NAME="hideRemarkFieldName";

    /**
     * FirstIssuerImportService uses these as item codes. ISSUER_TYPE's value begins with a capital
     * letter, unlike the other values here.
     */
    public static final String FIRST_ISSUER="firstIssuer";
    public static final String ISSUER_TYPE="IssuerType";
    public static final String AUTO_SELECT_OTHER_ONLINE_ISSUER="autoSelectOtherOnlineIssuer";

    public static final String LIMIT_AMOUNT="limitAmount";
    public static final String LIMIT_MESSAGE_TEMPLATE="limitMessageTemplate";

}

/*
 * Four toggles for showing seller and purchaser bank details and address/phone details. Each has a
 * numeric string value, a key and a description. showByValue turns a list of chosen values into
 * view objects for all four toggles, marking which ones were chosen.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.vo.BankControlVo;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public enum SellerAndPurchaserControlEnum implements ValueEnum<String> {

    SELLER_BANK_INFO("1", "sellerControl", "销方银行"),
    PURCHASER_BANK_INFO("2", "purchaserControl", "购方银行"),
    SELLER_ADDRESS_TEL("3", "sellerAddressTelControl", "销方地址电话"),
    PURCHASER_ADDRESS_TEL("4", "purchaserAddressTelControl", "购方地址电话");

    private final String value;
    private final String key;
    private final String desc;

    /**
     * Always returns exactly four BankControlVo entries in a fixed order: seller bank, purchaser
     * bank, seller address/tel, purchaser address/tel. Each is built with false, and
     * setSelected(true) is called only when its value appears in values. For example, ["2","4"]
     * selects the second and fourth entries. Unknown strings are ignored, and duplicates have no
     * extra effect.
     */
    public static List<BankControlVo> showByValue(List<String> values) {
        List<BankControlVo> voList = Lists.newArrayList();
        BankControlVo sellerBankInfoControl = new BankControlVo(SELLER_BANK_INFO.getKey(), SELLER_BANK_INFO.getDesc(), false);
        BankControlVo purchaserBankInfoControl = new BankControlVo(PURCHASER_BANK_INFO.getKey(), PURCHASER_BANK_INFO.getDesc(), false);
        BankControlVo sellerAddressTelControl = new BankControlVo(SELLER_ADDRESS_TEL.getKey(), SELLER_ADDRESS_TEL.getDesc(), false);
        BankControlVo purchaserAddressTelControl = new BankControlVo(PURCHASER_ADDRESS_TEL.getKey(), PURCHASER_ADDRESS_TEL.getDesc(), false);

        // A null or empty list skips every contains call, so all four entries keep the false they
        // were built with.
        if (CollectionUtils.isNotEmpty(values)) {
            if (values.contains(SELLER_BANK_INFO.getValue())) {
                sellerBankInfoControl.setSelected(true);
            }
            if (values.contains(PURCHASER_BANK_INFO.getValue())) {
                purchaserBankInfoControl.setSelected(true);
            }
            if (values.contains(SELLER_ADDRESS_TEL.getValue())) {
                sellerAddressTelControl.setSelected(true);
            }
            if (values.contains(PURCHASER_ADDRESS_TEL.getValue())) {
                purchaserAddressTelControl.setSelected(true);
            }
        }

        voList.add(sellerBankInfoControl);
        voList.add(purchaserBankInfoControl);
        voList.add(sellerAddressTelControl);
        voList.add(purchaserAddressTelControl);

        return voList;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    SellerAndPurchaserControlEnum(final String value, final String key, final String desc) {
        this.value = value;
        this.key = key;
        this.desc = desc;
    }
}

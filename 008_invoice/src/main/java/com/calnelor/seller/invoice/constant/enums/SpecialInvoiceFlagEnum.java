/*
 * Lists the special invoice flag codes, each a numeric string with a label, and derives behaviour
 * from them. getEnumByValue turns a code back into a constant. needQuerySpecialInfo picks out the
 * five flags that carry extra detail. getSpecialInvoiceClassByFlag names the model class for those
 * same five flags, so one returns true exactly when the other returns non-null.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.calnelor.seller.invoice.models.ultraman.AbandonProduct;
import com.calnelor.seller.invoice.models.ultraman.ConstructionServices;
import com.calnelor.seller.invoice.models.ultraman.Freightage;
import com.calnelor.seller.invoice.models.ultraman.RealEstateSales;
import com.calnelor.seller.invoice.models.ultraman.RealLeasehold;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

public enum SpecialInvoiceFlagEnum implements ValueEnum<String> {

    NONE("", ""),
    DEFAULT("0", ""),
    TOLL("1", "通行费"),
    OIL("2", "成品油"),
    CHAIN("3", "区块链发票"),
    VEHICLE("4", "机动车专票"),
    BUILDING("5", "建筑服务"),
    CARGO_TRANSPORT("6", "货物运输服务"),
    PROPERTY_SALE("7", "不动产销售"),
    PROPERTY_RENT("8", "不动产经营租赁服务"),
    MINERALS("9", "矿产品"),
    PRODUCT_SALE("10", "自产农产品销售"),
    SCRAPPED_PRODUCT_ACQUISITION("11", "报废产品收购"),
    ;

    private final String value;
    private final String description;

    /**
     * Matches the raw code exactly, e.g. "7" gives true and "4" gives false; null, or any code
     * other than building, cargo transport, property sale, property rent and scrapped product
     * acquisition, gives false.
     */
    public static boolean needQuerySpecialInfo(String specialInvoiceFlag) {

        return StringUtils.equalsAny(specialInvoiceFlag, new CharSequence[]{BUILDING.getValue(),
                CARGO_TRANSPORT.getValue(), PROPERTY_SALE.getValue(), PROPERTY_RENT.getValue(),
                SCRAPPED_PRODUCT_ACQUISITION.getValue()});
    }

    public static Optional<SpecialInvoiceFlagEnum> getEnumByValue(String value) {
        if (StringUtils.isBlank(value)) {
            return Optional.empty();
        }
        // The scan compares codes exactly, so "05" finds nothing while "5" finds BUILDING.
        return EnumUtils.getEnumList(SpecialInvoiceFlagEnum.class)
                .stream()
                .filter(r -> StringUtils.equals(r.getValue(), value))
                .findFirst();
    }

    /**
     * Returns a raw Class, e.g. "6" gives Freightage; a null flag or any flag outside the five
     * detail flags returns null, so check the result before use.
     */
    public static Class getSpecialInvoiceClassByFlag(String flag) {
        if(BUILDING.value.equals(flag)) {
            return ConstructionServices.class;
        }else if(CARGO_TRANSPORT.value.equals(flag)) {
            return Freightage.class;
        }else if(PROPERTY_SALE.value.equals(flag)){
            return RealEstateSales.class;
        }else if(PROPERTY_RENT.value.equals(flag)) {
            return RealLeasehold.class;
        }else if(SCRAPPED_PRODUCT_ACQUISITION.value.equals(flag)) {
            return AbandonProduct.class;
        }else {
            return null;
        }
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    SpecialInvoiceFlagEnum(final String value, final String description) {
        this.value = value;
        this.description = description;
    }
}

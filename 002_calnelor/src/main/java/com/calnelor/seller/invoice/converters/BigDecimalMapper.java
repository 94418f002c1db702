/*
 * Reusable BigDecimal helpers that MapStruct mappers select by the given @Named qualifiers. They
 * turn amounts into text, read text as an amount with blank treated as zero, and round amounts to
 * two decimals.
 */
package com.calnelor.seller.invoice.converters;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Named;

@Mapper(config = GlobalConfig.class)
@Named("BigDecimalHelper")
public interface BigDecimalMapper {

    @Named(value = "BigDecimal_convertToString")
    default String convert(BigDecimal value) {
        // toPlainString avoids exponent form, so 1E+3 becomes "1000".
        return value == null ? null : value.toPlainString();
    }

    @Named(value = "String_convertToZeroOrBigDecimal")
    default BigDecimal stringConvertToZeroOrBigDecimal(String value) {
        // Null, empty or whitespace text gives zero. Text that is not a number throws
        // NumberFormatException.
        return StringUtils.isBlank(value) ? BigDecimal.ZERO : new BigDecimal(value);
    }

    @Named(value = "BigDecimal_FormatAmount")
    default BigDecimal bigDecimalFormatAmount(BigDecimal value){
        // HALF_UP rounding gives 12.345 → 12.35 and 12.344 → 12.34.
        return Objects.isNull(value) ? null : value.setScale(2, RoundingMode.HALF_UP);
    }

}

/*
 * Spring bean that makes the helper's default methods available for injection.
 */
package com.calnelor.seller.invoice.converters;

import org.springframework.stereotype.Component;

@Component
public class BigDecimalMapperImpl implements BigDecimalMapper{
}

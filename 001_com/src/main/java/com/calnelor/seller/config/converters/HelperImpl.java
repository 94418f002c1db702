/*
 * Registers Helper's default conversions as a Spring bean.
 */
package com.calnelor.seller.config.converters;

import org.springframework.stereotype.Component;

@Component
public class HelperImpl implements Helper {
}

package com.calnelor.seller.config.converter;

import org.springframework.stereotype.Component;

/**
 * 说明：mapper工具
 *
 */
@Component
public class HelperImpl implements Helper {
}

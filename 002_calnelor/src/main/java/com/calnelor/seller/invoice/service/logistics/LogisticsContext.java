/*
 * Returns the LogisticsService for a file type by looking up the Spring bean whose name the enum
 * gives. A new file type therefore needs a bean registered under that name, or the lookup fails.
 */
package com.calnelor.seller.invoice.service.logistics;

import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.helper.SpringContextUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @ClassName LogisticsContext
 */
@Component
public class LogisticsContext {

    private static final Logger log = LoggerFactory.getLogger(LogisticsContext.class);

    public LogisticsService choose(LogisticsFileTypeEnum logisticsFileTypeEnum) {
        return (LogisticsService) SpringContextUtil.getBean(logisticsFileTypeEnum.getServiceName());
    }


}

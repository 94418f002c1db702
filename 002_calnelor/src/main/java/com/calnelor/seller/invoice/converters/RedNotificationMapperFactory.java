/*
 * This Spring bean holds the type converters that RedNotificationMapper calls between Date and
 * String, and from String to Long or BigDecimal. Date work is passed on to DateTools, and a number
 * that is blank or fails to parse yields null.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.utils.DateTools;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RedNotificationMapperFactory {

    private static final Logger logger = LoggerFactory.getLogger(RedNotificationMapperFactory.class);

    public String dateToString(Date date) {
        return DateTools.dateToString(date);
    }

    public Date stringToDate(String dateString) {
        return DateTools.stringToDate(dateString);
    }

    /**
     * A blank string or one that fails to parse, such as "12a", returns null. A parse failure is
     * also logged as an error.
     */
    public Long stringToLong(String number){
        Long l = null;
        try{
            l = StringUtils.isNotBlank(number)?Long.parseLong(number):null;
        }catch (Exception e){
            logger.error("long string parse exception:{}",e);
        }
        return l;
    }

    /**
     * This behaves like stringToLong, with null for blank or unparsable text, but a parse failure
     * is dropped without logging.
     */
    public BigDecimal stringToBigDecimal(String number){
        try {
            if(StringUtils.isNotBlank(number)){
                return new BigDecimal(number);
            }
            return null;
        }catch (Exception e){
        }
        return null;
    }

}

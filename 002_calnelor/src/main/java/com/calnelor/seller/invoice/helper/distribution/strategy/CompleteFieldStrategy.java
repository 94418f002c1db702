/*
 * Uses reflection to replace null BigDecimal fields with BigDecimal.ZERO, in place, on every
 * element of a list; a null or empty list is left as is.
 */
package com.calnelor.seller.invoice.helper.distribution.strategy;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 字段补全策略
 *
 */
public class CompleteFieldStrategy {
  private static final Logger logger = LoggerFactory.getLogger(CompleteFieldStrategy.class);

  /**
   * 补 null 为 0
   */
  public static void complementEmptyField(List<?> list) {
    BigDecimal zero = BigDecimal.ZERO;
    if (!CollectionUtils.isEmpty(list)) {
      list.forEach(s -> {
        Class<?> clazz = s.getClass();
        // getDeclaredFields covers only fields declared on the element's own class, not inherited
        // ones, and the exact-type check skips fields of any other declared type.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
          Type fieldType = field.getGenericType();

          if (!fieldType.equals(BigDecimal.class)) {
            continue;
          }
          try {
            field.setAccessible(true);
            BigDecimal val = (BigDecimal) field.get(s);
            if (Objects.isNull(val)) {
              field.set(s, zero);
            }
          } catch (IllegalAccessException e) {
            // A field that cannot be accessed is logged and left unchanged, and the loop goes on
            // to the next field.
            logger.error("ignore IllegalAccessException", e);
          }
        }
      });
    }

  }

}

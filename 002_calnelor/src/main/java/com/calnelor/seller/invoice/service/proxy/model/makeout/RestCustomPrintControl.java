/*
 * Print control part of a make-out request; it is an empty Lombok type with no fields.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import lombok.Data;

@Data
public class RestCustomPrintControl {
}

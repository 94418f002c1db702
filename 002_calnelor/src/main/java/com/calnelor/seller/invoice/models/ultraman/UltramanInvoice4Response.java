/*
 * Generic Lombok wrapper that holds a single result payload of type T.
 */
package com.calnelor.seller.invoice.models.ultraman;

import lombok.Data;

@Data
public class UltramanInvoice4Response<T> {

    private T result;
}

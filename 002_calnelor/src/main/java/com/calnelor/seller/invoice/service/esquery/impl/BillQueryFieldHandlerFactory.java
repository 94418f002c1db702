/*
 * Maps query field names to the handler that rewrites them. Only "salesBillNo" is registered, to
 * the one injected BillQueryFieldHandlerService. isBillQueryField reports whether
 * getHandlerService will find a handler, and getHandlerService returns null for any other name.
 */
package com.calnelor.seller.invoice.service.esquery.impl;

import com.calnelor.seller.invoice.service.esquery.BillQueryFieldHandlerService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BillQueryFieldHandlerFactory {

    private final Map<String, BillQueryFieldHandlerService> fieldHandlerMapping = new HashMap<>();

    private final BillQueryFieldHandlerService billQueryFieldHandlerService;

    @Autowired
    public BillQueryFieldHandlerFactory(BillQueryFieldHandlerService billQueryFieldHandlerService) {
        this.billQueryFieldHandlerService = billQueryFieldHandlerService;
    }

    /**
     * The map is filled once, after injection, and nothing shown here changes it afterwards.
     */
    @PostConstruct
    public void init() {
        fieldHandlerMapping.put("salesBillNo", billQueryFieldHandlerService);
    }

    public BillQueryFieldHandlerService getHandlerService(String fieldName) {
        return fieldHandlerMapping.get(fieldName);
    }

    public boolean isBillQueryField(String fieldName) {
        return fieldHandlerMapping.containsKey(fieldName);
    }
}

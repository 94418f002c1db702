/*
 * Builds an InvoiceOperationInfo from configuration items by reading the "abandonOperation" and
 * "redflushOperation" entries. Each of these holds a list of JSON strings that are parsed into
 * ItemInfo objects. Both reason lists are always non-null on return.
 */
package com.calnelor.seller.invoice.helper.parser;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.invoice.client.model.operation.InvoiceOperationInfo;
import com.calnelor.seller.invoice.client.model.operation.ItemInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class InvoiceOperationConfigParser {

    private static final Logger logger = LoggerFactory.getLogger(InvoiceOperationConfigParser.class);


    public InvoiceOperationInfo parse(List<MsConfigItemBean> cfgConfigItemEntities) {
        InvoiceOperationInfo invoiceOperationInfo = new InvoiceOperationInfo();
        for (MsConfigItemBean tmp : cfgConfigItemEntities) {
            String filedName = tmp.getConfigItemName();
            List<String> value = tmp.getConfigItemValue();
            // Items with an empty name are skipped, and names other than the two exact,
            // case-sensitive matches are ignored.
            if (CommonTools.isEmpty(filedName))
                continue;

            if (filedName.equals("abandonOperation")) {
                invoiceOperationInfo.setAbandonReason(convertToListItemInfo(value));
            } else if (filedName.equals("redflushOperation")) {
                invoiceOperationInfo.setRedFlushReason(convertToListItemInfo(value));
            }
        }

        // A missing entry falls back to an empty list, so callers need not check for null.
        if (invoiceOperationInfo.getAbandonReason() == null) {
            invoiceOperationInfo.setAbandonReason(Lists.newArrayList());
        }

        if (invoiceOperationInfo.getRedFlushReason() == null) {
            invoiceOperationInfo.setRedFlushReason(Lists.newArrayList());
        }

        return invoiceOperationInfo;
    }




    private ArrayList<ItemInfo> convertToListItemInfo(List<String> value) {
        ArrayList<ItemInfo> items = Lists.newArrayList();


        if (value != null) {
            // Each string is parsed on its own and appended in input order, so two JSON strings
            // give two items; a null value list yields an empty list.
            for (String json : value) {
                ItemInfo itemInfo = JsonUtils.writeFastJsonToObject(json, ItemInfo.class);
                items.add(itemInfo);
            }
        }


        return items;
    }


}

/*
 * Derives an item short name from a cargo name: the text between a leading asterisk and the next
 * one, or an empty string.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.utils.CommonTools;

public class InvoiceInfoHelper {


    /**
     * 任务描述:重建invoiceItemShortName(商品简称自动取 invoice_item_cargo_name　开头，*中间的字符串)
     */


    public static void rebuildInvoiceItemItemShortName(InvSellerInvoiceItemEntity sellerInvoiceItemEntity) {

        // Null entities are ignored.
        if (null == sellerInvoiceItemEntity) return;

        sellerInvoiceItemEntity.setItemShortName(getItemShortName(sellerInvoiceItemEntity.getCargoName()));

    }


    public static String getItemShortName(String cargoName) {


        if (CommonTools.isEmpty(cargoName)) return "";

        // For "*abc*def", splitting gives "", "abc", "def" (three parts), so "abc" is returned;
        // "*abc*" splits into only two parts, because trailing empty strings are dropped, so it
        // yields "".
        if (cargoName.startsWith("*") && cargoName.split("\\*").length > 2)
            return cargoName.replaceFirst("\\*", "").split("\\*")[0];
        return "";

    }


}

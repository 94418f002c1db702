/*
 * Helpers for the seller-invoice list: validating the caller's role, building a paged
 * InvSellerInvoiceExample filtered by status, and dropping invoices whose ids appear in an
 * exclusion list. getCombinationCondition sets paging first, passes the example through
 * getConditionByConditions, then adds the status criterion.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SalesInvoiceRequestFieldList;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class SellerInvoiceTools {
    public static void checkUserRole(Integer userRole) {
        // Accepts only the PURCHASER or SELLER values; null or any other number throws
        // RuntimeException.
        if(userRole != null && (userRole.intValue() == UserRole.PURCHASER.value().intValue() || userRole.intValue() == UserRole.SELLER.value().intValue())){
            return;
        }
        throw new RuntimeException("未输入正确的参数，购方(2) or 销方(1)！");
    }

    /**
     *  组装主表查询条件
     * @param conditionList
     * @param status
     * @param page
     * @param row
     * @return
     */
    public static InvSellerInvoiceExample getCombinationCondition(List<SalesInvoiceRequestFieldList> conditionList, Integer status, Integer userRole, Integer page, Integer row) {
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        invSellerInvoiceExample.setLimit(row);
        // Page is zero-based: page 0, row 20 gives offset 0; page 2 gives offset 40. A null page
        // or row fails on unboxing.
        invSellerInvoiceExample.setOffset(page * row);

        invSellerInvoiceExample = getConditionByConditions(conditionList,invSellerInvoiceExample);

        final InvSellerInvoiceExample.Criteria criteria = invSellerInvoiceExample.createCriteria();

        // Status is cut to a byte and widened back, so it must lie in -128..127; 200 would become
        // -56. A null status throws.
        criteria.andStatusEqualTo((new Byte(status.byteValue()) != null ? Integer.valueOf(new Byte(status.byteValue())) : null));

        return invSellerInvoiceExample;
    }

    /**
     *  找到 发票集合中 不在 排除列表中的值
     * @param invSellerInvoiceList
     * @param excludeIds
     * @return
     */
    public static List<InvSellerInvoiceEntity> getAllSellerInvoiceForExclude(List<InvSellerInvoiceEntity> invSellerInvoiceList, List<Long> excludeIds){
        // Keeps list order and returns a new list; each check is a linear contains, and a null
        // excludeIds throws once any invoice is tested.
        return invSellerInvoiceList.stream()
                .filter(invoice -> isNotcontains(excludeIds,invoice.getId()))
                .collect(Collectors.toList());

    }

    private static boolean isNotcontains(List<Long> excludeIds,Long invoiceId){
        return !excludeIds.contains(invoiceId);
    }

    /**
     *  查询条件
     * @param conditionList
     * @param invSellerInvoiceExample
     * @return
     */
    public static InvSellerInvoiceExample getConditionByConditions(List<SalesInvoiceRequestFieldList> conditionList, InvSellerInvoiceExample invSellerInvoiceExample) {
        // A null or empty list returns the same example unchanged.
        if (!CollectionUtils.isEmpty(conditionList)) {
            invSellerInvoiceExample.createCriteria();
            for (SalesInvoiceRequestFieldList requestFieldList : conditionList) {
                for (RequestField field : requestFieldList.getRequestFieldList()) {
                }
            }
        }
        return invSellerInvoiceExample;
    }
}

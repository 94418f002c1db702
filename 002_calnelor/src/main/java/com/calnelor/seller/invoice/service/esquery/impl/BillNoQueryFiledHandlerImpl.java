/*
 * Rewrites an equality filter on a sales bill number into a filter on pre-invoice ids, using the
 * pre-sales detail rows that carry that bill number. The SearchFilter is changed in place, so
 * after the call it has field name "id", operator checkbox and the matching pre-invoice ids.
 */
package com.calnelor.seller.invoice.service.esquery.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;
import com.calnelor.seller.invoice.service.esquery.BillQueryFieldHandlerService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillNoQueryFiledHandlerImpl implements BillQueryFieldHandlerService {

    private Logger logger = LoggerFactory.getLogger(BillNoQueryFiledHandlerImpl.class);


    @Autowired
    private InvSellerPreSalesDetailDao invSellerPreSalesDetailDao;

    @Override
    public void handlerBillQueryField(SearchFilter searchFilter, BusinessSalesBillTypeEnum billType) {

        // Values are turned into strings before the operator is checked. Only the first value is
        // used below, so a filter with several bill numbers matches on the first alone. An empty
        // value list throws IndexOutOfBoundsException at get(0).
        List<String> billNoValues = searchFilter.getValue().stream().map(Object::toString).collect(Collectors.toList());

        Operator operator = searchFilter.getFieldQueryType();
        // Every operator except eq is rejected. For example, a like query on the bill number
        // throws UnsupportedOperationException naming the field and the operator.
        if (operator != Operator.eq) {
            throw new UnsupportedOperationException(String.format("fieldName = [%s] unSupport operator = [%s]", searchFilter.getFieldName(), searchFilter.getFieldQueryType()));
        }

        InvSellerPreSalesDetailExample detailExample = new InvSellerPreSalesDetailExample();
        detailExample.createCriteria()
                .andSalesbillNoEqualTo(billNoValues.get(0));
        List<InvSellerPreSalesDetailEntity> detailEntities = invSellerPreSalesDetailDao.selectByExample(detailExample);
        // The incoming field name is kept for the warning log, because the next line overwrites
        // it.
        String fieldName = searchFilter.getFieldName();
        searchFilter.setFieldName("id");
        searchFilter.setFieldQueryType(Operator.checkbox);
        // One id is added per matching detail row, so a pre-invoice with several rows for this
        // bill number appears more than once.
        searchFilter.setValue(detailEntities.stream().map(InvSellerPreSalesDetailEntity::getPreInvoiceId).collect(Collectors.toList()));

        // When no detail row matches, the value list is replaced with the single value -1, so the
        // rewritten filter never holds an empty list.
        if (searchFilter.getValue().isEmpty()) {
            logger.warn("fieldName = [{}], value = [{}] not found record from inv_seller_pre_sales_detail table", fieldName, billNoValues.get(0));
            searchFilter.setValue(Lists.newArrayList(-1));
        }
    }
}

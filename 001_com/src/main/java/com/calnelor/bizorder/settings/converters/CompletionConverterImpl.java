/*
 * Copies completion records between data form and entity form. Sixteen properties move across
 * unconverted: the ids, the invoice people, contact and bank details, priority and audit fields. A
 * list method maps entities to data objects one element at a time.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.CompletionData;
import com.calnelor.bizorder.entities.settings.Completion;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompletionConverterImpl implements CompletionConverter {

    /**
     * Returns null for null input. Otherwise it builds a new entity whose properties come straight
     * from the data getters, with priority set as given and no default.
     */
    @Override
    public Completion completionDataToEntity(CompletionData data) {
        if (data == null) {
            return null;
        } else {
            Completion completion = new Completion();
            completion.setId(data.getId());
            completion.setSellerDivisionId(data.getSellerDivisionId());
            completion.setBuyerDivisionId(data.getBuyerDivisionId());
            completion.setBizorderSchemaId(data.getBizorderSchemaId());
            completion.setInvoiceReviewer(data.getInvoiceReviewer());
            completion.setInvoicePayee(data.getInvoicePayee());
            completion.setInvoiceDrawer(data.getInvoiceDrawer());
            completion.setPhone(data.getPhone());
            completion.setAddress(data.getAddress());
            completion.setBankName(data.getBankName());
            completion.setBankAccount(data.getBankAccount());
            completion.setPriority(data.getPriority());
            completion.setCreatedBy(data.getCreatedBy());
            completion.setCreatedAt(data.getCreatedAt());
            completion.setModifiedBy(data.getModifiedBy());
            completion.setModifiedAt(data.getModifiedAt());
            return completion;
        }
    }

    /**
     * Reads back the same sixteen properties in the other direction, so a property added to one
     * method must be added to the other as well.
     */
    @Override
    public CompletionData completionEntityToData(Completion entity) {
        if (entity == null) {
            return null;
        } else {
            CompletionData completionData = new CompletionData();
            completionData.setId(entity.getId());
            completionData.setSellerDivisionId(entity.getSellerDivisionId());
            completionData.setBuyerDivisionId(entity.getBuyerDivisionId());
            completionData.setBizorderSchemaId(entity.getBizorderSchemaId());
            completionData.setInvoiceReviewer(entity.getInvoiceReviewer());
            completionData.setInvoicePayee(entity.getInvoicePayee());
            completionData.setInvoiceDrawer(entity.getInvoiceDrawer());
            completionData.setPhone(entity.getPhone());
            completionData.setAddress(entity.getAddress());
            completionData.setBankName(entity.getBankName());
            completionData.setBankAccount(entity.getBankAccount());
            completionData.setPriority(entity.getPriority());
            completionData.setCreatedBy(entity.getCreatedBy());
            completionData.setCreatedAt(entity.getCreatedAt());
            completionData.setModifiedBy(entity.getModifiedBy());
            completionData.setModifiedAt(entity.getModifiedAt());
            return completionData;
        }
    }

    /**
     * A null list gives null. Otherwise the result has the same size and order, and null elements
     * stay null; for example, [c1, null] becomes [d1, null].
     */
    @Override
    public List<CompletionData> completionEntityToDataList(List<Completion> entityList) {
        if (entityList == null) {
            return null;
        } else {
            // Pre-sized to the input. The returned list is a separate list, so adding to it or
            // removing from it leaves the entity list alone.
            List<CompletionData> list = new ArrayList<>(entityList.size());
            for (Completion completion : entityList) {
                list.add(this.completionEntityToData(completion));
            }
            return list;
        }
    }
}

/*
 * Spring component that maps invoice quota entities to models. The public list method walks the
 * input and hands each element to a protected per-item method. That method copies the tax number,
 * invoice type, quota and the three timestamps into a new model.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.TaxInvoiceQuotaInfoModel;
import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TaxInvoiceQuotaInfoConverterImpl implements TaxInvoiceQuotaInfoConverter {

    @Override
    public List<TaxInvoiceQuotaInfoModel> convert(List<TaxInvoiceQuotaInfoEntity> list) {
        // A null list maps to null, while an empty list maps to a new empty list.
        if (list == null) {
            return null;
        }

        List<TaxInvoiceQuotaInfoModel> list1 = new ArrayList<TaxInvoiceQuotaInfoModel>(list.size());
        for (TaxInvoiceQuotaInfoEntity taxInvoiceQuotaInfoEntity : list) {
            // Output position matches input position, and null entities become null entries.
            list1.add(taxInvoiceQuotaInfoEntityToTaxInvoiceQuotaInfoModel(taxInvoiceQuotaInfoEntity));
        }

        return list1;
    }

    /**
     * Null input returns null, which keeps the list method from failing on null elements.
     */
    protected TaxInvoiceQuotaInfoModel taxInvoiceQuotaInfoEntityToTaxInvoiceQuotaInfoModel(TaxInvoiceQuotaInfoEntity taxInvoiceQuotaInfoEntity) {
        if (taxInvoiceQuotaInfoEntity == null) {
            return null;
        }

        TaxInvoiceQuotaInfoModel taxInvoiceQuotaInfoModel = new TaxInvoiceQuotaInfoModel();

        // Six properties are copied, and any other property on the model stays at its default.
        taxInvoiceQuotaInfoModel.setTaxNo(taxInvoiceQuotaInfoEntity.getTaxNo());
        taxInvoiceQuotaInfoModel.setInvoiceType(taxInvoiceQuotaInfoEntity.getInvoiceType());
        taxInvoiceQuotaInfoModel.setQuota(taxInvoiceQuotaInfoEntity.getQuota());
        taxInvoiceQuotaInfoModel.setCreatedAt(taxInvoiceQuotaInfoEntity.getCreatedAt());
        taxInvoiceQuotaInfoModel.setRefreshedAt(taxInvoiceQuotaInfoEntity.getRefreshedAt());
        taxInvoiceQuotaInfoModel.setModifiedAt(taxInvoiceQuotaInfoEntity.getModifiedAt());

        return taxInvoiceQuotaInfoModel;
    }
}

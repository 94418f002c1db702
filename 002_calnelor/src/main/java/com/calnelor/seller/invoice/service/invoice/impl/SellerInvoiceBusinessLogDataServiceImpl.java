/*
 * Reads and updates seller business log rows through MyBatis example criteria. Each method builds
 * one criteria set and adds a seller group condition only when the sharing switch is on and a
 * group id is given. Otherwise it matches rows of any group. The list queries return the newest
 * rows first by create time.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceBusinessLogDataService;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class SellerInvoiceBusinessLogDataServiceImpl implements SellerInvoiceBusinessLogDataService {

    private final InvSellerBusinessLogDao invSellerBusinessLogDao;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    public SellerInvoiceBusinessLogDataServiceImpl(InvSellerBusinessLogDao invSellerBusinessLogDao,
                                             SellerInvoiceProperties sellerInvoiceProperties) {
        this.invSellerBusinessLogDao = invSellerBusinessLogDao;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * Only the operation content is set on the entity, so the selective update changes just that
     * column. The returned count is 0 when no row has the id, or when the row belongs to another
     * group and the group filter applies.
     */
    @Override
    public int updateContentById(Long id, String operationContent, Long sellerGroupId) {
        InvSellerBusinessLogEntity updateEntity = new InvSellerBusinessLogEntity();
        updateEntity.setOperationContent(operationContent);
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        InvSellerBusinessLogExample.Criteria criteria = example.createCriteria();
        criteria.andIdEqualTo(id);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerBusinessLogDao.updateByExampleSelective(updateEntity, example);
    }

    /**
     * operationType must be non-null and is narrowed to a byte, so values outside -128 to 127
     * wrap: 300 becomes 44.
     */
    @Override
    public List<InvSellerBusinessLogEntity> queryByBusinessIdAndOperationType(Long businessId, Integer operationType, Long sellerGroupId) {
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        InvSellerBusinessLogExample.Criteria criteria = example.createCriteria();
        criteria.andBusinessIdEqualTo(businessId)
                .andOperationTypeEqualTo(operationType.byteValue());
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        example.setOrderByClause(" create_time desc");
        return invSellerBusinessLogDao.selectByExample(example);
    }

    /**
     * Same narrowing as the operation type query: businessType must be non-null and is cut to a
     * byte before matching.
     */
    @Override
    public List<InvSellerBusinessLogEntity> queryByBusinessIdAndBusinessType(Long businessId, Integer businessType, Long sellerGroupId) {
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        InvSellerBusinessLogExample.Criteria criteria = example.createCriteria();
        criteria.andBusinessIdEqualTo(businessId)
                .andBusinessTypeEqualTo(businessType.byteValue());
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        example.setOrderByClause(" create_time desc");
        return invSellerBusinessLogDao.selectByExample(example);
    }

    /**
     * Matches rows whose business id is in the list, newest first, and the limit caps the total
     * count across all ids, not the count per id.
     */
    @Override
    public List<InvSellerBusinessLogEntity> queryByBusinessId(List<Long> businessIdList, Integer limit, Long sellerGroupId) {
        InvSellerBusinessLogExample example = new InvSellerBusinessLogExample();
        InvSellerBusinessLogExample.Criteria criteria = example.createCriteria();
        criteria.andBusinessIdIn(businessIdList);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        example.setOrderByClause("create_time DESC");
        example.setLimit(limit);
        return invSellerBusinessLogDao.selectByExample(example);
    }
}

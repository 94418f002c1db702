/*
 * Reads and writes red-notification bill records and the links between bills and red letters
 * through two DAOs. The link queries take id lists and filter by red-letter id, by bill id, or by
 * bill id with red letters excluded. The bill methods pass entities straight to the bill DAO by
 * primary key or by bill number plus organisation.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.repository.dao.InvSellerBillNotificationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedNotificationBillDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationKey;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillExample;
import com.calnelor.seller.invoice.service.red.RedLetterDataService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class RedLetterDataServiceImpl implements RedLetterDataService {

    /**
     * This DAO holds the bill-to-red-letter link rows, which are read and inserted as
     * InvSellerBillNotificationKey.
     */
    private final InvSellerBillNotificationDao invSellerBillNotificationDao;
    /**
     * This DAO holds the red-notification bill rows themselves.
     */
    private final InvSellerRedNotificationBillDao invSellerRedNotificationBillDao;

    public RedLetterDataServiceImpl(final InvSellerBillNotificationDao invSellerBillNotificationDao,
                                    final InvSellerRedNotificationBillDao invSellerRedNotificationBillDao) {
        this.invSellerBillNotificationDao = invSellerBillNotificationDao;
        this.invSellerRedNotificationBillDao = invSellerRedNotificationBillDao;
    }

    @Override
    public List<InvSellerBillNotificationKey> queryRelationByRedLetterId(List<Long> redLetterIdList) {
        // A null or empty id list returns a new empty list without querying, and the same guard
        // appears in the other link queries.
        if (CollectionUtils.isEmpty(redLetterIdList)) {
            return Lists.newArrayList();
        }
        final InvSellerBillNotificationExample invSellerBillNotificationExample = new InvSellerBillNotificationExample();
        // Matches link rows whose red-notification id is in the list, so one red letter can return
        // several bills.
        invSellerBillNotificationExample.createCriteria().andRedNotificationIdIn(redLetterIdList);
        return invSellerBillNotificationDao.selectByExample(invSellerBillNotificationExample);
    }

    @Override
    public List<InvSellerBillNotificationKey> queryRelationByBillId(List<Long> billIdList) {
        if (CollectionUtils.isEmpty(billIdList)) {
            return Lists.newArrayList();
        }

        final InvSellerBillNotificationExample invSellerBillNotificationExample = new InvSellerBillNotificationExample();
        invSellerBillNotificationExample.createCriteria().andBillIdIn(billIdList);
        return invSellerBillNotificationDao.selectByExample(invSellerBillNotificationExample);
    }

    @Override
    public List<InvSellerBillNotificationKey> queryRelationBy(List<Long> billIdList, List<Long> excludeRedLetterIdList) {
        // Only the bill list guards the query. A null or empty exclusion list just drops the
        // exclusion.
        if (CollectionUtils.isEmpty(billIdList)) {
            return Lists.newArrayList();
        }

        final InvSellerBillNotificationExample invSellerBillNotificationExample = new InvSellerBillNotificationExample();
        final InvSellerBillNotificationExample.Criteria criteria = invSellerBillNotificationExample.createCriteria();
        criteria.andBillIdIn(billIdList);
        // Adds NOT IN on red-letter id, so links of these bills to the listed red letters are left
        // out.
        if (CollectionUtils.isNotEmpty(excludeRedLetterIdList)) {
            criteria.andRedNotificationIdNotIn(excludeRedLetterIdList);
        }
        return invSellerBillNotificationDao.selectByExample(invSellerBillNotificationExample);
    }

    @Override
    public InvSellerRedNotificationBillEntity queryRedBillById(Long billId) {
        // Returns the bill whose primary key equals billId.
        return invSellerRedNotificationBillDao.selectByPrimaryKey(billId);
    }

    @Override
    public int insert(InvSellerRedNotificationBillEntity entity) {
        // Uses the selective insert, unlike the link insert below, which uses the plain insert.
        return invSellerRedNotificationBillDao.insertSelective(entity);
    }

    @Override
    public int update(InvSellerRedNotificationBillEntity entity) {
        // Updates by primary key through the selective variant, so the entity must carry its id.
        return invSellerRedNotificationBillDao.updateByPrimaryKeySelective(entity);
    }

    @Override
    public int insert(InvSellerBillNotificationKey entity) {
        // Writes one bill-to-red-letter link row.
        return invSellerBillNotificationDao.insert(entity);
    }


    @Override
    public InvSellerRedNotificationBillEntity queryByBillNoAndSysOrgId(String billNo, Long sysOrgId) {
        final InvSellerRedNotificationBillExample invSellerRedNotificationBillExample = new InvSellerRedNotificationBillExample();
        invSellerRedNotificationBillExample.createCriteria().andBillNoEqualTo(billNo).andSysOrgIdEqualTo(sysOrgId);
        // Both the bill number and the organisation id must match, and selectOneByExample returns
        // a single entity.
        return invSellerRedNotificationBillDao.selectOneByExample(invSellerRedNotificationBillExample);
    }


}

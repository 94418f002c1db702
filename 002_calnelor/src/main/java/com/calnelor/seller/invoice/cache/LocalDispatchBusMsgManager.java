/*
 * Looks up active message distribution rules that match every field of a
 * QueryDispatchMsgRuleRequest and caches the resulting list locally. Each lookup is keyed by the
 * method name joined to the request, so the database is queried once per distinct key.
 */
package com.calnelor.seller.invoice.cache;

import com.calnelor.seller.invoice.listener.model.QueryDispatchMsgRuleRequest;
import com.calnelor.seller.invoice.repository.dao.MessageDistributionRuleDao;
import com.calnelor.seller.invoice.repository.model.MessageDistributionRuleEntity;
import com.calnelor.seller.invoice.repository.model.MessageDistributionRuleExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class LocalDispatchBusMsgManager {

	private static final Logger log = LoggerFactory.getLogger(LocalDispatchBusMsgManager.class);

	private static final String CACHE_NANME = "BUS_MSG_DISPATCH_RULE_LOCAL_CACHE";

	private final MessageDistributionRuleDao messageDistributionRuleDao;

	@Autowired
	public LocalDispatchBusMsgManager(
            MessageDistributionRuleDao messageDistributionRuleDao) {
		this.messageDistributionRuleDao = messageDistributionRuleDao;
	}

	/**
	 * The key joins the method name to the request's string form, so two requests share one cached
	 * list whenever their toString output is the same.
	 */
	@Cacheable(cacheNames = CACHE_NANME, key = "#root.methodName+#root.args[0]")
	public List<MessageDistributionRuleEntity> matchMsgDistributionRules(QueryDispatchMsgRuleRequest request) {
		MessageDistributionRuleExample queryExample = new MessageDistributionRuleExample();
		// All six request fields must match exactly and only rules with status 1 are returned.
		queryExample.createCriteria().andMsgTypeEqualTo(request.getMsgType())
				.andSellerTenantIdEqualTo(request.getSellerTenantId())
				.andPurchaserTenantIdEqualTo(request.getPurchaserTenantId())
				.andInvoiceTypeEqualTo(request.getInvoiceType())
				.andBusinessBillTypeEqualTo(request.getBusinessBillType())
				.andBillTypeEqualTo(request.getBillType())
				.andStatusEqualTo(1);
		// An empty list is also returned and cached when nothing matches, so rules added later
		// stay unseen for that key until its entry leaves the cache.
		return messageDistributionRuleDao.selectByExample(queryExample);
	}
}

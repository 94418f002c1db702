/*
 * Reports pre-invoices that failed to be issued to the cooperation service. The failures come
 * either from stored make-out request records or from a list of ids sharing one reason. Both
 * overloads build FailPreInvoiceInfo entries and hand them to sendRequest, which makes the single
 * outbound call and logs the outcome; exceptions there are logged and not rethrown.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.invoice.MakeOutFailService;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MakeOutFailServiceImpl implements MakeOutFailService {

	private static final Logger logger = LoggerFactory.getLogger(MakeOutFailServiceImpl.class);
	
	@Autowired
	private CooperationService cooperationService;
	
	@Autowired
	private InvSellerMakeOutRequestDao makeOutRequestDao;
	
	/**
	 * serialNo must parse as a long, or Long.valueOf throws NumberFormatException before anything
	 * is sent. Only records with retryTimes equal to 1 and autoFlag equal to AUTO are reported,
	 * with processRemark as the reason; if none match, an empty list is still sent.
	 */
	@Override
	public void sendFailReason(String serialNo, List<Long> preInvoiceIdList) {
		InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
		example.createCriteria().andSerialNoEqualTo(Long.valueOf(serialNo)).andPreInvoiceIdIn(preInvoiceIdList);
		List<InvSellerMakeOutRequestEntity> failEntityList = makeOutRequestDao.selectByExample(example);
		List<FailPreInvoiceInfo> failList = Lists.newArrayList();
		failEntityList.forEach(item -> {
			if(item.getRetryTimes().intValue() == 1 && AutoInvoiceFlag.AUTO.value() == item.getAutoFlag().intValue()) {
				FailPreInvoiceInfo failInfo = new FailPreInvoiceInfo();
				failInfo.setFailReason(item.getProcessRemark());
				failInfo.setPreInvoiceId(item.getPreInvoiceId());
				failList.add(failInfo);
			}
		});
		
		sendRequest(serialNo, failList);
	}

	@Override
	public void sendFailReason(List<Long> preInvoiceIdList, String reason) {
		List<FailPreInvoiceInfo> failList = Lists.newArrayList();
		preInvoiceIdList.forEach(id -> {
			FailPreInvoiceInfo failInfo = new FailPreInvoiceInfo();
			failInfo.setPreInvoiceId(id);
			failInfo.setFailReason(reason);
			failList.add(failInfo);
		});
		sendRequest("",failList);
	}
	
	/**
	 * serialNo is used only for logging; the request itself carries just the fail list.
	 */
	private void sendRequest (String serialNo, List<FailPreInvoiceInfo> failList) {
		FailPreInvoiceRequest request = new FailPreInvoiceRequest();
		request.setFailPreInvoiceInfoList(failList);
		try {
			//发送开具失败原因
			Response response = cooperationService.deliveryFailAutoMakeOutPreInvoice(request);
			// A non-OK response is logged at info level with the service's message, and nothing is
			// retried.
			if(!Response.OK.equals(response.getCode())) {
				logger.info("流水号:{},发送开具原因失败,原因:{}",serialNo,response.getMessage());
			}else {
				logger.info("流水号:{},发送开具原因成功",serialNo);
			}
		}catch(Exception e) {
			logger.error("流水号:{}发送开具失败异常,失败列表:{}",serialNo,failList,e);
		}
	}

}

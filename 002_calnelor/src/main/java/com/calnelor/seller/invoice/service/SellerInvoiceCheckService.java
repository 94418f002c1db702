/*
 * Pre-checks three operations on seller invoices before they run: voiding (abandon), red-flush
 * requests and printing. Here the invoice and pre-invoice tables are only read. Each public check
 * method first resolves the selection, either by re-running query conditions minus excluded ids or
 * from an explicit id list. It rejects empty or oversized batches with code 0 and a message, then
 * hands the entity list to a private validate method that builds totals, ids and a checked flag.
 * The abandon and red-flush paths also fetch per-invoice system configuration through
 * getConfigByType, for the lock setting and for the release type returned as isConfig and
 * configValue.
 */
package com.calnelor.seller.invoice.service;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.parse.BaseRuleBean;
import com.calnelor.seller.invoice.client.InvoiceSplitConfigApiClient;
import com.calnelor.seller.invoice.client.SysInfoConfigApiClient;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResult;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckResult;
import com.calnelor.seller.invoice.client.model.RedflushInvoiceCheckResult;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.common.SysConfigExtBean;
import com.calnelor.seller.invoice.common.SysConfigExtParser;
import com.calnelor.seller.invoice.common.util.SellerInvoiceTools;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.InvoiceColor;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceRedFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.manager.SellerInvoiceQueryManager;
import com.calnelor.seller.invoice.parser.SystemConfigInfo;
import com.calnelor.seller.invoice.parser.SystemConfigMatchParser;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueExample;
import com.calnelor.seller.invoice.validator.error.SellerInvoiceOperationError;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Spring singleton whose only fields are injected collaborators and a logger, so concurrent calls
 * share no per-request state held here.
 */
@Service
public class SellerInvoiceCheckService {

	
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    /**
     * Resolves a selection into invoice entities, either by re-running list conditions or by
     * looking up ids.
     */
    @Autowired
	private SellerInvoiceQueryManager sellerInvoiceQueryManager;
    
    /**
     * Holds the red-to-blue mapping read by redInvoiceCanNotAbandon.
     */
    @Autowired
    private InvSellerRedMapBlueDao invSellerRedMapBlueDao;

    @Autowired
    private InvSellerOperationDao invSellerOperationDao;
    
    /**
     * Rule-service client used by getConfigByType for the effective rules of one invoice.
     */
    @Autowired
    private SysInfoConfigApiClient sysInfoConfigApiClient;
    
    /**
     * Client used in this class only by getSendEmailConfig, for a group-wide optimal match.
     */
    @Autowired
    private InvoiceSplitConfigApiClient invoiceSplitConfigApiClient;
    
    /**
     * Chooses one config out of several returned rules, using a reference bean built from the
     * invoice.
     */
    @Autowired
    private SystemConfigMatchParser systemConfigMatchParser;

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceCheckService.class);
    
    /**
     * Turns the item list read by getSendEmailConfig into a rule bean.
     */
    @Autowired
	private SysConfigExtParser sysConfigExtParser;
    

    /**
     * Works in three stages: resolve the selection, reject mixed batches, then run validateAbandon
     * and attach the release-type setting. Every early exit sets code 0 and a message and leaves
     * the result unset. The success path sets only the result, even when some invoices failed.
     * getIsAllSelected is unboxed, so it must not be null.
     */
    public AbandonInvoiceCheckResponse abandonInvoiceCheck(@RequestBody AbandonInvoiceCheckRequest abandonInvoiceCheckRequest) {
    	AbandonInvoiceCheckResponse abandonInvoiceCheckResponse = new AbandonInvoiceCheckResponse();

		List<InvSellerInvoiceEntity> invoiceList = Lists.newArrayList();

		// Select-all mode re-runs the conditions and drops the ids in excludes, and the limit is
		// checked on what remains. For example, 120 matches minus 30 excludes gives 90, which is
		// compared with INVOICE_BATCH_ABANDON_LIMIT.
		if (abandonInvoiceCheckRequest.getIsAllSelected()) {
			List<Long> excludeIds = abandonInvoiceCheckRequest.getExcludes();
			invoiceList = SellerInvoiceTools
					.getAllSellerInvoiceForExclude(sellerInvoiceQueryManager.queryAllInvoices(abandonInvoiceCheckRequest.getConditions()), excludeIds);
			if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_ABANDON_LIMIT.intValue()) {
				abandonInvoiceCheckResponse.setCode(0);
				abandonInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_ABANDON_ERROR.getMessage());
				return abandonInvoiceCheckResponse;
			}
		} else {
			List<Long> invoiceIdList = abandonInvoiceCheckRequest.getIncludes();
			// Explicit mode reports a null or empty includes list as not found before any lookup.
			// The limit is checked on the number of requested ids, not on how many of them exist.
			if (null == invoiceIdList || invoiceIdList.size() < 1) {
				abandonInvoiceCheckResponse.setCode(0);
				abandonInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
				return abandonInvoiceCheckResponse;
			}

			if (invoiceIdList.size() > InvoiceConstants.INVOICE_BATCH_ABANDON_LIMIT.intValue()) {
				abandonInvoiceCheckResponse.setCode(0);
				abandonInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_ABANDON_ERROR.getMessage());
				return abandonInvoiceCheckResponse;
			}

			invoiceList = sellerInvoiceQueryManager.getSellerInvoiceListByIdList(invoiceIdList);	
		}
		
		// Catches both a query that matched nothing and ids that resolved to no rows; later steps
		// read element 0 and depend on this check.
		if(CollectionUtils.isEmpty(invoiceList)) {
			abandonInvoiceCheckResponse.setCode(0);
			abandonInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
			return abandonInvoiceCheckResponse;
		}

		// Every invoice must share the first invoice's type, so the single release-type lookup
		// based on invoiceList.get(0) stands for the whole batch.
		String invoiceType = invoiceList.get(0).getInvoiceType();
		boolean invoiceTypeFlag = invoiceList.stream().anyMatch(inv -> !inv.getInvoiceType().equals(invoiceType));
		if (invoiceTypeFlag) {
			abandonInvoiceCheckResponse.setCode(0);
			abandonInvoiceCheckResponse.setMessage("所选发票不是同一种类型");
			return abandonInvoiceCheckResponse;
		}

		String redFlag = invoiceList.get(0).getRedFlag();
		boolean redFlagFlag = invoiceList.stream().anyMatch(inv -> !inv.getRedFlag().equals(InvoiceRedFlag.RED_FLUSH.value()));
		// Red-flush status must be uniform: if the first invoice is red-flush, all must be;
		// otherwise none may be. For example, red-flush then normal fails in the first branch, and
		// normal then red-flush fails in the second.
		if (redFlag.equals(InvoiceRedFlag.RED_FLUSH.value())) {
			if (invoiceList.stream().anyMatch(inv -> !inv.getRedFlag().equals(InvoiceRedFlag.RED_FLUSH.value()))) {
				abandonInvoiceCheckResponse.setCode(0);
				abandonInvoiceCheckResponse.setMessage("红冲票不能和非红冲票一起作废");
				return abandonInvoiceCheckResponse;
			}
		} else {
			if (invoiceList.stream().anyMatch(inv -> inv.getRedFlag().equals(InvoiceRedFlag.RED_FLUSH.value()))) {
				abandonInvoiceCheckResponse.setCode(0);
				abandonInvoiceCheckResponse.setMessage("红冲票不能和非红冲票一起作废");
				return abandonInvoiceCheckResponse;
			}
		}
		
		
		// The per-invoice verdicts do not end the call here: a batch with rejected invoices still
		// returns a result, with checked 0 and the reasons in abandonInvoiceList.
		AbandonInvoiceCheckResult abandonInvoiceCheckResult = validateAbandon(invoiceList);
		// 获取作废释放类型配置
		Integer isConfig = 0;
		// The defaults, isConfig 0 and configValue "0", mean no release type is configured.
		String configValue = "0";
		// A red-flush batch always gets isConfig 1 with the fixed value "6" and makes no config
		// lookup. Other batches read the draft release flag for the first invoice's type
		// (operationType 2), where "-1" means nothing was found and the defaults stay.
		if (redFlag.equals(InvoiceRedFlag.RED_FLUSH.value())) {
			//红冲票
			isConfig = 1;
			configValue = "6";
		} else {
			
			String releaseTypeConf = getInvReleaseTypeConfig(invoiceList.get(0), 2);
			
			if(!"-1".equals(releaseTypeConf)) {
				isConfig = 1;
				configValue = releaseTypeConf;
			} 
		}
		abandonInvoiceCheckResult.setIsConfig(isConfig);
		abandonInvoiceCheckResult.setConfigValue(configValue);

		abandonInvoiceCheckResponse.setResult(abandonInvoiceCheckResult);
		return abandonInvoiceCheckResponse;
    }


    /**
     * 校验当前所选发票是否能够做作废
     * 0:不能作废,1:能够作废
     *
     * @param invoiceList
     */
    private AbandonInvoiceCheckResult validateAbandon(List<InvSellerInvoiceEntity> invoiceList) {
        // Checks each invoice against the rules in order and records the first rule it breaks,
        // with status "0". Invoices that pass every rule get status "1" and their id in
        // invoiceIds. The three totals cover every selected invoice, rejected ones included, and
        // checked is 1 only when no invoice was rejected.
        AbandonInvoiceCheckResult abandonInvoiceCheckResult = new AbandonInvoiceCheckResult();
        abandonInvoiceCheckResult.setSelectedSheets(invoiceList.size() + "");
        BigDecimal totalAmountWithTax = BigDecimal.ZERO;
        BigDecimal totalAmountWithOutTax = BigDecimal.ZERO;
        BigDecimal totalTaxAmount = BigDecimal.ZERO;
        int canAbandonSheets = 0;
        int canNotAbandonSheets = 0;
        List<AbandonInvoiceCheckInfo> abandonInvoiceList = Lists.newArrayList();
        List<String> invoiceIds = Lists.newArrayList();
        
        for (InvSellerInvoiceEntity inv : invoiceList) {
            AbandonInvoiceCheckInfo abandonInvoiceCheckInfo = new AbandonInvoiceCheckInfo();
            // 计算所选所有发票的总金额(含税额，不含税额，税额)
            totalAmountWithTax = totalAmountWithTax.add(inv.getAmountWithTax());
            totalAmountWithOutTax = totalAmountWithOutTax.add(inv.getAmountWithoutTax());
            totalTaxAmount = totalTaxAmount.add(inv.getTaxAmount());
            
            // Code and number are copied for every invoice, passed or not. The lock setting below
            // is fetched before any rule is tested, so each invoice costs one rule-service call,
            // even one then rejected as electronic.
            abandonInvoiceCheckInfo.setInvoiceCode(inv.getInvoiceCode());
            abandonInvoiceCheckInfo.setInvoiceNo(inv.getInvoiceNo());

            // 发票是否锁定校验
            int lockConfig = getInvLockConfig(inv);
            //电票不可作废，直接跳过
            if (InvoiceType.ELECTRONIC.value().equals(inv.getInvoiceType())) {
            	canNotAbandonSheets++;
                abandonInvoiceCheckInfo.setReason("电票不可作废");
                abandonInvoiceCheckInfo.setStatus("0");
                abandonInvoiceList.add(abandonInvoiceCheckInfo);
                continue;
            }

            //已经作废不允许作废
            if (inv.getStatus().intValue() == InvoiceStatus.ABANDON.value().intValue()) {
            	canNotAbandonSheets++;
                abandonInvoiceCheckInfo.setReason(inv.getStatus().intValue() == 0 ? "已作废" : "非正常状态");
                abandonInvoiceCheckInfo.setStatus("0");
                abandonInvoiceList.add(abandonInvoiceCheckInfo);
                continue;
            }
			
            // An invoice whose handle status is HANDLING is rejected, with that enum's description
            // as the reason.
            if(InvoiceHandleStatus.HANDLING.value().equals(inv.getHandleStatus())) {
            	canNotAbandonSheets++;
                abandonInvoiceCheckInfo.setReason(InvoiceHandleStatus.HANDLING.getDesc());
                abandonInvoiceCheckInfo.setStatus("0");
                abandonInvoiceList.add(abandonInvoiceCheckInfo);
                continue;
            }

            //对冲状态校验
            if (!InvoiceRedFlag.NORMAL.value().equals(inv.getRedFlag()) && !InvoiceRedFlag.RED_FLUSH.value().equals(inv.getRedFlag())) {
            	// Only NORMAL and RED_FLUSH may be voided. Any other red flag is rejected with its
            	// enum description, so fromValue has to recognise every flag value stored on
            	// invoices.
            	canNotAbandonSheets++;
                abandonInvoiceCheckInfo.setReason(InvoiceRedFlag.fromValue(inv.getRedFlag()).getDesc());
                abandonInvoiceCheckInfo.setStatus("0");
                abandonInvoiceList.add(abandonInvoiceCheckInfo);
                continue;
            }

            // 增加红冲后，对应蓝色预制发票也已开具，则红票不可作废
            if(redInvoiceCanNotAbandon(inv)) {
            	// Applies only to red invoices and can make up to two DAO reads per invoice; see
            	// redInvoiceCanNotAbandon.
            	canNotAbandonSheets++;
                abandonInvoiceCheckInfo.setReason("对应蓝色预制发票已开具");
                abandonInvoiceCheckInfo.setStatus("0");
                abandonInvoiceList.add(abandonInvoiceCheckInfo);
                continue;
            }
            
            //锁定类型在锁定对冲范围内
            if (InvoiceLockStatus.LOCK.value().equals(inv.getLockStatus()) && (InvoiceLockConfig.LOCK_ABANDON.value() == lockConfig || InvoiceLockConfig.LOCK_ABANDON_REDFLUSH.value() == lockConfig)) {
            	canNotAbandonSheets++;
                abandonInvoiceCheckInfo.setReason(InvoiceLockConfig.fromValue(lockConfig).getDesc());
                abandonInvoiceCheckInfo.setStatus("0");
                abandonInvoiceList.add(abandonInvoiceCheckInfo);
                continue;
            }

            // 当月校验 精确到月
            if (new DateTime(inv.getPaperDrawDate()).getMonthOfYear() != DateTime.now().getMonthOfYear()
                    || new DateTime(inv.getPaperDrawDate()).getYear() != DateTime.now().getYear()) {
            	// Month and year of the paper draw date must both equal the current ones, so the
            	// same month of an earlier year is rejected. joda DateTime compares them in the
            	// default time zone.
            	canNotAbandonSheets++;
                abandonInvoiceCheckInfo.setReason(SellerInvoiceOperationError.SELLER_INVOICE_CROSS_MONTH_ERROR.getMessage());
                abandonInvoiceCheckInfo.setStatus("0");
                abandonInvoiceList.add(abandonInvoiceCheckInfo);
                continue;
            }

            // Reached only when every rule above passed for this invoice.
            canAbandonSheets++;
            abandonInvoiceCheckInfo.setReason("可作废");
            abandonInvoiceCheckInfo.setStatus("1");
            invoiceIds.add(inv.getId().toString());
            abandonInvoiceList.add(abandonInvoiceCheckInfo);
        }

        abandonInvoiceCheckResult.setAbandonInvoiceList(abandonInvoiceList);
        abandonInvoiceCheckResult.setCanAbandonSheets(canAbandonSheets + "");
        abandonInvoiceCheckResult.setTotalAmountWithOutTax(totalAmountWithOutTax);
        abandonInvoiceCheckResult.setTotalTaxAmount(totalTaxAmount);
        abandonInvoiceCheckResult.setInvoiceIds(invoiceIds);
        abandonInvoiceCheckResult.setTotalAmountWithTax(totalAmountWithTax);
        // canNotAbandonSheets feeds only this flag. For example, 5 selected with 1 rejected gives
        // canAbandonSheets "4", selectedSheets "5" and checked 0.
        abandonInvoiceCheckResult.setChecked(canNotAbandonSheets == 0 ? 1 : 0);
        return abandonInvoiceCheckResult;
    }

    /**
     * Returns true when a red invoice's reissued blue pre-invoice has already been invoiced. A
     * non-empty originInvoiceNo marks the invoice as red. The red-to-blue mapping is keyed by the
     * red invoice's preInvoiceId, and no mapping means the invoice stays voidable.
     */
    public Boolean redInvoiceCanNotAbandon(InvSellerInvoiceEntity inv) {
    	if(StringUtils.isEmpty(inv.getOriginInvoiceNo())) {
    		return false;
    	}
    	InvSellerRedMapBlueExample example = new InvSellerRedMapBlueExample();
		example.createCriteria().andRedInvIdEqualTo(inv.getPreInvoiceId());
    	InvSellerRedMapBlueEntity redMapBlue = invSellerRedMapBlueDao.selectOneByExample(example);
		if(redMapBlue == null) {	//未找到重新生成的蓝票, 此红票绝对可以作废
			return false;
		}

		// The blue pre-invoice is read by the id stored in the mapping. It has to exist, because
		// its status is read without a null check.
		InvSellerPreInvoiceEntity preInvoice = invSellerPreInvoiceDao.selectByPrimaryKey(redMapBlue.getBluePreId());
		// The enum value is parsed with Byte.valueOf, so it must be a numeric string in byte
		// range. Any blue pre-invoice status other than INVOICED leaves the red invoice voidable.
		if(Byte.valueOf(PreInvoiceStatus.INVOICED.getValue()).intValue() == preInvoice.getStatus().intValue()) {
			return true;
		}
    	return false;
    }

    
	/**
	 * 获取系统配置项
	 * @param configName
	 * @return
	 */
	public SysConfigExtBean getSendEmailConfig(String configName) {
		// Looks up one system config by name at seller group 0, with no seller or purchaser
		// fields, through getOptimalMatchConfig. It returns null when the response is missing,
		// carries the Fail code or has no result. Otherwise the result must be a JSON string of
		// MsConfigItemBean items. The parsed rule bean is cast to SysConfigExtBean, so a parser
		// returning another BaseRuleBean type throws ClassCastException.
		boolean autoSend = false;
		MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
		msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
		msConfigQueryRequest.setConfigName(configName);
		msConfigQueryRequest.setSellerGroupId(0L);
		MsResponse msResponse = invoiceSplitConfigApiClient.getOptimalMatchConfig(msConfigQueryRequest);
		if (null == msResponse 
				|| msResponse.getCode().intValue() == Response.Fail.intValue()
					|| null == msResponse.getResult()) {
			logger.info("获取系统规则配置项为空.");
			return null;
		}
		String itemListString = (String) msResponse.getResult();
		logger.info("getSendEmailConfig-itemListString:{}", itemListString);
		List<MsConfigItemBean> itemList =  JsonUtils.writeJsonToListObject(itemListString, MsConfigItemBean.class);
		BaseRuleBean baseRuleBean = sysConfigExtParser.parse(itemList);
		logger.info("getSendEmailConfig-baseRuleBean:{}", JsonUtils.writeObjectToJson(baseRuleBean));
		SysConfigExtBean sysConfigExtBean = (SysConfigExtBean) baseRuleBean;
		return sysConfigExtBean;
	}	
	
	/**
	 * Returns the invoice's lock setting, 1 when no config matches or its invoiceLock value is
	 * empty. A non-numeric value makes parseInt throw NumberFormatException, which is not caught
	 * here and ends the calling check. Both validate methods compare the result with
	 * InvoiceLockConfig values.
	 */
	public int getInvLockConfig(InvSellerInvoiceEntity inv) {
		int lockConfig = 1;
		
		// "invoiceLock" is both the config name queried and the field read from the matched
		// config.
		SystemConfigInfo systemConfigInfo = getConfigByType(inv, "invoiceLock");
		if(systemConfigInfo == null) {
			return lockConfig;
		}
		
		if(StringUtils.isEmpty(systemConfigInfo.getInvoiceLock())) {
			return lockConfig;
		}
		lockConfig = Integer.parseInt(systemConfigInfo.getInvoiceLock());
		return lockConfig;
    }

    /**
     * Unlike abandonInvoiceCheck, this path stops at the first failing invoice. validateRedflush
     * returns checked 0 with a message naming the invoice number, and the response then carries
     * that message with code 0 and no result. On success, the red-flush release type
     * (operationType 1) is read from the first invoice only.
     */
    public RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(@RequestBody RedflushSellerInvoiceCheckRequest redflushSellerInvoiceRequest) {
		RedflushSellerInvoiceCheckResponse redflushSellerInvoiceCheckResponse = new RedflushSellerInvoiceCheckResponse();
		List<InvSellerInvoiceEntity> invoiceList = Lists.newArrayList();

		if (redflushSellerInvoiceRequest.getIsAllSelected()) {
			List<Long> excludeIds = redflushSellerInvoiceRequest.getExcludes();
			invoiceList = SellerInvoiceTools
					.getAllSellerInvoiceForExclude(sellerInvoiceQueryManager.queryAllInvoices(redflushSellerInvoiceRequest.getConditions()),excludeIds);
			
			// In select-all mode the list is checked for null or empty here, before its size is
			// compared with INVOICE_BATCH_REDFLUSH_LIMIT.
			if (null == invoiceList || invoiceList.size() < 1) {
				redflushSellerInvoiceCheckResponse.setCode(0);
				redflushSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
				return redflushSellerInvoiceCheckResponse;
			}
			
			if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_REDFLUSH_LIMIT.intValue()) {
				redflushSellerInvoiceCheckResponse.setCode(0);
				redflushSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getMessage());
				return redflushSellerInvoiceCheckResponse;
			}
		} else {
			List<Long> invoiceIdList = redflushSellerInvoiceRequest.getIncludes();
			if (null == invoiceIdList || invoiceIdList.size() < 1) {
				redflushSellerInvoiceCheckResponse.setCode(0);
				redflushSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
				return redflushSellerInvoiceCheckResponse;
			}

			if (invoiceIdList.size() > InvoiceConstants.INVOICE_BATCH_REDFLUSH_LIMIT.intValue()) {
				redflushSellerInvoiceCheckResponse.setCode(0);
				redflushSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getMessage());
				return redflushSellerInvoiceCheckResponse;
			}

			invoiceList = sellerInvoiceQueryManager.getSellerInvoiceListByIdList(invoiceIdList);	
		}
		
		// Needed for explicit mode, where the requested ids may resolve to no rows.
		if(CollectionUtils.isEmpty(invoiceList)) {
			redflushSellerInvoiceCheckResponse.setCode(0);
			redflushSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
			return redflushSellerInvoiceCheckResponse;
		}
		
		
		RedflushInvoiceCheckResult redflushInvoiceCheckResult = validateRedflush(invoiceList);
		// validateRedflush always sets checked to 0 or 1, so this test splits failure from
		// success.
		if(Integer.valueOf(0).equals(redflushInvoiceCheckResult.getChecked())) {
			redflushSellerInvoiceCheckResponse.setCode(0);
			redflushSellerInvoiceCheckResponse.setMessage(redflushInvoiceCheckResult.getMessage());
			return redflushSellerInvoiceCheckResponse;
		}
		
		//获取红冲释放类型配置
		Integer isConfig = 0;
		String configValue = "0";
		// The config name is chosen from the first invoice's type alone. A return of "-1" keeps
		// isConfig 0 and configValue "0".
		String releaseTypeConf = getInvReleaseTypeConfig(invoiceList.get(0), 1);
		if(!"-1".equals(releaseTypeConf)) {
			isConfig = 1;
			configValue = releaseTypeConf;
		} 

		redflushInvoiceCheckResult.setIsConfig(isConfig);
		redflushInvoiceCheckResult.setConfigValue(configValue);
		redflushSellerInvoiceCheckResponse.setResult(redflushInvoiceCheckResult);
		return redflushSellerInvoiceCheckResponse;
    }
	
	/**
	 * Maps the operation and invoice type to a config name, fetches the best-matching config for
	 * that name and reads the matching field. operationType 1 picks the red-flush flags for
	 * normal, special and electronic invoices. Any other value picks the draft flags, which exist
	 * only for normal and special. For example, an electronic invoice with operationType 2 queries
	 * with configName "" and, since no getter branch matches, returns "-1" even when a config is
	 * found.
	 */
	private String getInvReleaseTypeConfig(InvSellerInvoiceEntity inv, int operationType) {
		String releaseType = "-1";

		String configName = "";
		if(operationType == 1) {
			if (InvoiceType.NORMAL.value().equals(inv.getInvoiceType())) {
				configName = "comPaperInvoiceRedFlushReleaseFlag";
			} else if (InvoiceType.SPECIAL.value().equals(inv.getInvoiceType())) {
				configName = "spePaperInoviceRedFlushReleaseFalg";
			} else if (InvoiceType.ELECTRONIC.value().equals(inv.getInvoiceType())) {
				configName = "elecInvoiceRedFlushReleaseFalg";
			}
		} else {
			if (InvoiceType.NORMAL.value().equals(inv.getInvoiceType())) {
				configName = "comPaperInoviceDrawftReleaseFlag";
			} else if (InvoiceType.SPECIAL.value().equals(inv.getInvoiceType())) {
				configName = "spePaperInoviceDrawftReleaseFlag";
			}
		}
		
		SystemConfigInfo systemConfigInfo = getConfigByType(inv, configName);
		if(systemConfigInfo == null) {
			return releaseType;
		}
		
		// These branches repeat the ones above, so the field read is always the one for the config
		// name that was queried.
		if(operationType == 1) {
			if (InvoiceType.NORMAL.value().equals(inv.getInvoiceType())) {
				releaseType = systemConfigInfo.getComPaperInvoiceRedFlushReleaseFlag();
			} else if (InvoiceType.SPECIAL.value().equals(inv.getInvoiceType())) {
				releaseType = systemConfigInfo.getSpePaperInoviceRedFlushReleaseFalg();
			} else if (InvoiceType.ELECTRONIC.value().equals(inv.getInvoiceType())) {
				releaseType = systemConfigInfo.getElecInvoiceRedFlushReleaseFalg();
			}
		} else {
			if (InvoiceType.NORMAL.value().equals(inv.getInvoiceType())) {
				releaseType = systemConfigInfo.getComPaperInoviceDrawftReleaseFlag();
			} else if (InvoiceType.SPECIAL.value().equals(inv.getInvoiceType())) {
				releaseType = systemConfigInfo.getSpePaperInoviceDrawftReleaseFlag();
			}
		}
		
		//返回 -1 代表发票没有释放类型配置
		if(StringUtils.isEmpty(releaseType)) {
			// Both null and "" count as empty here, so either becomes "-1".
			return "-1";
		}
		return releaseType;
	}
	
	/**
	 * Builds a query from the invoice's seller, purchaser and bill-type fields plus the config
	 * name. It asks the rule service for the effective rules and lets systemConfigMatchParser pick
	 * the best one for this invoice. Returns null when the code is not 1, when there is no page or
	 * no items, or when any exception occurs; the catch also covers a null configResponse. The
	 * caught exception is logged without its stack trace.
	 */
	private SystemConfigInfo getConfigByType(InvSellerInvoiceEntity inv, String configName) {
		SystemConfigInfo systemConfigInfo = null;
		try {
			MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
			msConfigQueryRequest.setSellerNo(inv.getSellerNo());
			msConfigQueryRequest.setSellerGroupId(inv.getSellerGroupId());
			msConfigQueryRequest.setSellerTaxNo(inv.getSellerTaxNo());
			msConfigQueryRequest.setSellerName(inv.getSellerName());
			msConfigQueryRequest.setPurchaserNo(inv.getPurchaserNo());
			msConfigQueryRequest.setPurchaserGroupId(inv.getPurchaserGroupId());
			msConfigQueryRequest.setPurchaserTaxNo(inv.getPurchaserTaxNo());
			msConfigQueryRequest.setPurchaserName(inv.getPurchaserName());
			msConfigQueryRequest.setSalesbillType(inv.getBillType());
			msConfigQueryRequest.setBusinessBillType(inv.getBusinessBillType());
			msConfigQueryRequest.setConfigName(configName);
			msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());

			MsConfigResponse configResponse = sysInfoConfigApiClient.queryEffectiveSysRule(msConfigQueryRequest);
			// Only a code of 1 counts as success; any other code is logged and leaves
			// systemConfigInfo null.
			if(configResponse.getCode().intValue() == 1) {
				MsConfigPageDTO result = configResponse.getResult();
				if(result == null) {
					logger.info("not fund when getConfigByType, invId:{}, sellerNo:{}", inv.getId(), inv.getSellerNo());
					return null;
				}
				List<MsConfigBean> itemDTOList = result.getItemDTOList();
				if(CollectionUtils.isEmpty(itemDTOList)) {
					logger.info("not fund when getConfigByType, invId:{}, sellerNo:{}", inv.getId(), inv.getSellerNo());
					return null;
				}
				
				// The reference bean built from the invoice and config name decides which returned
				// item counts as optimal.
				systemConfigInfo = systemConfigMatchParser.getOptimalConfig(itemDTOList, systemConfigMatchParser.getReferenceBeanFromInvoiceAndConfigName(inv, configName));
			} else {
				logger.info("getConfigByType failed, invId:{}, sellerNo:{}", inv.getId(), inv.getSellerNo());
			}
		} catch (Exception e) {
			logger.error("getConfigByType failed, invId:{}, sellerNo:{}", inv.getId(), inv.getSellerNo());
		}
		return systemConfigInfo;
	}
	
    /**
     * 校验当前所选发票是否能够做申请红冲
     * 0:不能申请红冲,1:能够申请红冲
     *
     * @param invoiceList
     */
    private RedflushInvoiceCheckResult validateRedflush(List<InvSellerInvoiceEntity> invoiceList) {
		// Checks invoices in list order and returns at the first failure with checked 0 and a
		// message made of "发票号码：", the invoice number and the reason. In that case totals, ids and
		// invoice details stay unset. When all pass, the totals cover every invoice, and company
		// name, code and number come from the first invoice.
		RedflushInvoiceCheckResult redflushInvoiceCheckResult = new RedflushInvoiceCheckResult();
		BigDecimal totalAmountWithTax = BigDecimal.ZERO;
		BigDecimal totalAmountWithOutTax = BigDecimal.ZERO;
		List<String> invoiceIdList = Lists.newArrayList();
		for (InvSellerInvoiceEntity inv : invoiceList) {


			 // 计算所选所有发票的总金额(含税额，不含税额)
			totalAmountWithTax = totalAmountWithTax.add(inv.getAmountWithTax());
			totalAmountWithOutTax = totalAmountWithOutTax.add(inv.getAmountWithoutTax());

			// The lock setting is fetched before the status rules, so every invoice reached costs
			// one config lookup.
			int lockConfig = getInvLockConfig(inv);
			
			//已经作废不允许申请红冲
			if (inv.getStatus().intValue() == InvoiceStatus.ABANDON.value().intValue()){
				redflushInvoiceCheckResult.setChecked(0);
				redflushInvoiceCheckResult.setMessage("发票号码："+inv.getInvoiceNo()+"是已作废状态");
				return redflushInvoiceCheckResult;
			}

			if(InvoiceHandleStatus.HANDLING.value().equals(inv.getHandleStatus())) {
				redflushInvoiceCheckResult.setChecked(0);
				redflushInvoiceCheckResult.setMessage("发票号码："+inv.getInvoiceNo()+InvoiceHandleStatus.HANDLING.getDesc());
				return redflushInvoiceCheckResult;
			}
			//对冲状态校验
			if (!InvoiceRedFlag.NORMAL.value().equals(inv.getRedFlag())) {
				// Only NORMAL may be red-flushed. A red-flush invoice, or one with any other flag,
				// is rejected with its flag's description.
				redflushInvoiceCheckResult.setChecked(0);
				redflushInvoiceCheckResult.setMessage("发票号码："+inv.getInvoiceNo()+InvoiceRedFlag.fromValue(inv.getRedFlag()).getDesc());
				return redflushInvoiceCheckResult;
			}

			//锁定类型在锁定对冲范围内
			if(InvoiceLockStatus.LOCK.value().equals(inv.getLockStatus()) && (InvoiceLockConfig.LOCK_REDFLUSH.value() == lockConfig || InvoiceLockConfig.LOCK_ABANDON_REDFLUSH.value() == lockConfig)){
				// Blocks only when the lock setting covers red-flush (LOCK_REDFLUSH or
				// LOCK_ABANDON_REDFLUSH); a lock limited to voiding does not stop red-flush.
				redflushInvoiceCheckResult.setChecked(0);
				redflushInvoiceCheckResult.setMessage("发票号码："+inv.getInvoiceNo()+InvoiceLockConfig.fromValue(lockConfig).getDesc());
				return redflushInvoiceCheckResult;
			}

			//发票已经红冲
			if(!StringUtils.isEmpty(inv.getOriginInvoiceNo())){
				// A non-empty originInvoiceNo is taken as already red-flushed;
				// redInvoiceCanNotAbandon uses the same field to recognise red invoices.
				redflushInvoiceCheckResult.setChecked(0);
				redflushInvoiceCheckResult.setMessage("发票号码："+inv.getInvoiceNo()+"已经红冲");
				return redflushInvoiceCheckResult;
			}

			// An id is added only after all rules pass for that invoice, and a later failure
			// leaves the ids unset in the result.
			invoiceIdList.add(inv.getId().toString());
		}

		redflushInvoiceCheckResult.setInvoiceIds(invoiceIdList);
		redflushInvoiceCheckResult.setTotalAmountWithOutTax(totalAmountWithOutTax);
		redflushInvoiceCheckResult.setTotalAmountWithTax(totalAmountWithTax);
		redflushInvoiceCheckResult.setComponyName(invoiceList.get(0).getSellerName());
		redflushInvoiceCheckResult.setInvoiceCode(invoiceList.get(0).getInvoiceCode());
		redflushInvoiceCheckResult.setInvoiceNo(invoiceList.get(0).getInvoiceNo());
		redflushInvoiceCheckResult.setChecked(1);
		return redflushInvoiceCheckResult;
	}
	
    /**
     * Resolves the selection like the other checks but compares it with INVOICE_BATCH_PRINT_LIMIT.
     * buttonType "1" runs the invoice-print check and returns its result as is, so a failed check
     * comes back as a result with checked 0 and the response code left unset. Any other button
     * type runs the sale-list check, which turns checked 0 into code 0 and a message.
     */
    public PrintSellerInvoiceCheckResponse printInvoiceCheck(@RequestBody PrintSellerInvoiceCheckRequest printSellerInvoiceCheckRequest){
        PrintSellerInvoiceCheckResponse printSellerInvoiceCheckResponse = new PrintSellerInvoiceCheckResponse();
        String buttonType = printSellerInvoiceCheckRequest.getButtonType();
        
        List<InvSellerInvoiceEntity> invoiceList = Lists.newArrayList();
        
        if (printSellerInvoiceCheckRequest.getIsAllSelected()) {
			List<Long> excludeIds = printSellerInvoiceCheckRequest.getExcludes();
			invoiceList = SellerInvoiceTools
					.getAllSellerInvoiceForExclude(sellerInvoiceQueryManager.queryAllInvoices(printSellerInvoiceCheckRequest.getConditions()), excludeIds);
			if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT.intValue()) {
				printSellerInvoiceCheckResponse.setCode(0);
				printSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_ABANDON_ERROR.getMessage());
				return printSellerInvoiceCheckResponse;
			}
		} else {
			List<Long> invoiceIdList = printSellerInvoiceCheckRequest.getIncludes();
			if (null == invoiceIdList || invoiceIdList.size() < 1) {
				printSellerInvoiceCheckResponse.setCode(0);
				printSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
				return printSellerInvoiceCheckResponse;
			}

			if (invoiceIdList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT.intValue()) {
				printSellerInvoiceCheckResponse.setCode(0);
				printSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_ABANDON_ERROR.getMessage());
				return printSellerInvoiceCheckResponse;
			}

			invoiceList = sellerInvoiceQueryManager.getSellerInvoiceListByIdList(invoiceIdList);	
		}
        
		// Needed for both modes; the validate methods read element 0 without a size check.
		if(CollectionUtils.isEmpty(invoiceList)) {
			printSellerInvoiceCheckResponse.setCode(0);
			printSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
			return printSellerInvoiceCheckResponse;
		}
        
        if("1".equals(buttonType)){
            printSellerInvoiceCheckResponse.setResult(validatePrintInvoice(invoiceList));
        }else{
        	PrintSellerInvoiceCheckResult printSellerInvoiceCheckResult = validatePrintSaleList(invoiceList);
        	if(printSellerInvoiceCheckResult.getChecked().intValue() == 0) {
        		printSellerInvoiceCheckResponse.setCode(0);
        		printSellerInvoiceCheckResponse.setMessage("您所选择的发票不含销货清单！");
        		return printSellerInvoiceCheckResponse;
        	}
        	printSellerInvoiceCheckResponse.setResult(printSellerInvoiceCheckResult);
        }
        return printSellerInvoiceCheckResponse;
    }
    
	private PrintSellerInvoiceCheckResult validatePrintInvoice(List<InvSellerInvoiceEntity> invoiceList) {
		// A single invoice only needs to be printable: status not 0 and red flag not
		// ALREADY_ALL_RED. A batch must also share the first invoice's code, seller tax number and
		// type, and its numbers must form one unbroken run. Any failure returns checked 0 with no
		// other field set. printContent is "0" when a sale-list file exists and "1" otherwise.
		PrintSellerInvoiceCheckResult printSellerInvoiceCheckResult = new PrintSellerInvoiceCheckResult();
		List<String> invoiceIds = Lists.newArrayList();
		if (invoiceList.size() == 1) {
			InvSellerInvoiceEntity inv = invoiceList.get(0);
			if (inv.getStatus().intValue() == 0 || InvoiceRedFlag.ALREADY_ALL_RED.value().equals(inv.getRedFlag())) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			printSellerInvoiceCheckResult.setCompanyName(inv.getSellerName());
			printSellerInvoiceCheckResult.setInvoiceCode(inv.getInvoiceCode());
			invoiceIds.add(inv.getId().toString());
			printSellerInvoiceCheckResult.setInvoiceIds(invoiceIds);
			printSellerInvoiceCheckResult.setInvoiceNoWage(inv.getInvoiceNo());
			printSellerInvoiceCheckResult.setPrintContent(inv.getSaleListFileFlag().intValue() == 1 ? "0" : "1");
			// For one invoice, blue or red is decided by whether originInvoiceCode is empty, while
			// the batch path below counts by invoiceColor.
			printSellerInvoiceCheckResult.setInvoiceSheets(StringUtils.isEmpty(inv.getOriginInvoiceCode()) ? "1张蓝票" : "1张红票");
			printSellerInvoiceCheckResult.setTotalAmountWithOutTax(inv.getAmountWithoutTax());
			printSellerInvoiceCheckResult.setTotalAmountWithTax(inv.getAmountWithTax());
			printSellerInvoiceCheckResult.setTotalTaxAmount(inv.getTaxAmount());
			printSellerInvoiceCheckResult.setChecked(1);
			return printSellerInvoiceCheckResult;
		}
		String oldInvoiceType = invoiceList.get(0).getInvoiceType();
		String oldInvoiceCode = invoiceList.get(0).getInvoiceCode();
		// Numbers are sorted as strings, so lexical order matches numeric order only when all
		// numbers have the same length, e.g. "00000099" sorts before "00000100".
		List<InvSellerInvoiceEntity> sortedInvoices = invoiceList.stream().sorted(Comparator.comparing(InvSellerInvoiceEntity::getInvoiceNo)).collect(Collectors.toList());
		// Long.parseLong needs purely numeric invoice numbers; any other text throws
		// NumberFormatException out of the check.
		Long oldInvoiceNo = Long.parseLong(sortedInvoices.get(0).getInvoiceNo()) - 1L;
		int oldStatus = invoiceList.get(0).getStatus().intValue();
		int oldRedOrBlue = StringUtils.isEmpty(invoiceList.get(0).getOriginInvoiceCode()) ? 0 : 1;
		// The range label is built from the first and last elements in sorted order, for example
		// "00000123-00000125".
		String invoiceNoWage = sortedInvoices.get(0).getInvoiceNo()  + "-" + sortedInvoices.get(sortedInvoices.size() - 1).getInvoiceNo();
		int blueInvoiceSheets = 0;
		int redInvoiceSheets = 0;
		BigDecimal totalAmountWithTax = BigDecimal.ZERO;
		BigDecimal totalAmountWithOutTax = BigDecimal.ZERO;
		BigDecimal totalTaxAmount = BigDecimal.ZERO;
		String sellerTaxNo = invoiceList.get(0).getSellerTaxNo();
		Boolean isHaveSaleList = false;
		// Rules are tested per invoice in sorted order and the first breach returns at once, so
		// totals, ids and labels are set only when every invoice passes.
		for (InvSellerInvoiceEntity inv : sortedInvoices) {
			if (inv.getStatus().intValue() == 0 || InvoiceRedFlag.ALREADY_ALL_RED.value().equals(inv.getRedFlag())){
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			if (!inv.getInvoiceCode().equals(oldInvoiceCode)) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			if (!inv.getSellerTaxNo().equals(sellerTaxNo)) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			if (!inv.getInvoiceType().equals(oldInvoiceType)) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			// Counting by invoiceColor lets one batch mix blue and red invoices, as long as code,
			// seller tax number and type all match.
			if (InvoiceColor.BLUE.value().equals(inv.getInvoiceColor())) {
			    blueInvoiceSheets++;
			}else{
				redInvoiceSheets++;
			}
			// Contiguity rule: each invoice number minus 1 must equal the previous number. With
			// "00000123" first, oldInvoiceNo starts at 122, so 123, 124, 125 pass and 123, 125
			// fails at 125. The start comes from the first element of the sorted list.
			if (oldInvoiceNo.compareTo(Long.valueOf(Long.parseLong(inv.getInvoiceNo()) - 1L)) != 0) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			oldInvoiceNo = Long.parseLong(inv.getInvoiceNo());
			invoiceIds.add(inv.getId().toString());
			
			// 计算所选所有发票的总金额(含税额，不含税额，税额)
			totalAmountWithTax = totalAmountWithTax.add(inv.getAmountWithTax());
			totalAmountWithOutTax = totalAmountWithOutTax.add(inv.getAmountWithoutTax());
			totalTaxAmount = totalTaxAmount.add(inv.getTaxAmount());
			
			// Once any invoice has a sale-list file (flag 1), the flag stays true and later
			// invoices no longer change it.
			if(!isHaveSaleList) {
				isHaveSaleList = inv.getSaleListFileFlag().intValue() == 1;
			}
		}
		printSellerInvoiceCheckResult.setCompanyName(invoiceList.get(0).getSellerName());
		// Label examples: 2 blue and 1 red give "2张蓝票 1张红票", 3 blue and 0 red give "3张蓝票 " with a
		// trailing space, and 0 blue and 2 red give "2张红票".
		printSellerInvoiceCheckResult.setInvoiceSheets((blueInvoiceSheets == 0 ? "" : blueInvoiceSheets+"张蓝票 ") + (redInvoiceSheets == 0 ? "" : redInvoiceSheets + "张红票"));
		printSellerInvoiceCheckResult.setInvoiceCode(oldInvoiceCode);
		printSellerInvoiceCheckResult.setInvoiceIds(invoiceIds);
		printSellerInvoiceCheckResult.setInvoiceNoWage(invoiceNoWage);
		printSellerInvoiceCheckResult.setTotalAmountWithOutTax(totalAmountWithOutTax);
		printSellerInvoiceCheckResult.setTotalTaxAmount(totalTaxAmount);
		printSellerInvoiceCheckResult.setTotalAmountWithTax(totalAmountWithTax);
		// One invoice with a sale list is enough to give the whole batch print content "0".
		if(isHaveSaleList) {
			printSellerInvoiceCheckResult.setPrintContent("0");
		} else {
			printSellerInvoiceCheckResult.setPrintContent("1");
		}
		printSellerInvoiceCheckResult.setChecked(1);
		return printSellerInvoiceCheckResult;
	}

	/**
	 * The single-invoice path rejects status 0 or redFlag "3". The batch path rejects status 0 or redFlag
	 * "3".
	 */
	private PrintSellerInvoiceCheckResult validatePrintSaleList(List<InvSellerInvoiceEntity> invoiceList) {
		// For one invoice, the sale-list flag is tested after the ids and number are filled in,
		// and a flag of 0 still returns checked 0. The batch path has no code, tax number, type or
		// contiguity rules; it tests only status and red flag. It sums every invoice and collects
		// ids only for invoices with a sale list.
		PrintSellerInvoiceCheckResult printSellerInvoiceCheckResult = new PrintSellerInvoiceCheckResult();
		List<String> invoiceIds = Lists.newArrayList();
		if (invoiceList.size() == 1) {
			InvSellerInvoiceEntity inv = invoiceList.get(0);
			if (inv.getStatus().intValue() == 0 || "3".equals(inv.getRedFlag())) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			printSellerInvoiceCheckResult.setCompanyName(inv.getSellerName());
			printSellerInvoiceCheckResult.setInvoiceCode(inv.getInvoiceCode());
			invoiceIds.add(inv.getId().toString());
			printSellerInvoiceCheckResult.setInvoiceIds(invoiceIds);
			printSellerInvoiceCheckResult.setInvoiceNoWage(inv.getInvoiceNo());
			// Any flag value other than 0 passes here, while the batch path counts only a value of
			// exactly 1 as having a sale list.
			if(inv.getSaleListFileFlag().intValue() == 0) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			printSellerInvoiceCheckResult.setPrintContent("2");
			printSellerInvoiceCheckResult.setInvoiceSheets(StringUtils.isEmpty(inv.getOriginInvoiceCode()) ? "1张蓝票" : "1张红票");
			printSellerInvoiceCheckResult.setTotalAmountWithOutTax(inv.getAmountWithoutTax());
			printSellerInvoiceCheckResult.setTotalAmountWithTax(inv.getAmountWithTax());
			printSellerInvoiceCheckResult.setTotalTaxAmount(inv.getTaxAmount());
			printSellerInvoiceCheckResult.setChecked(1);
			return printSellerInvoiceCheckResult;
		}
		String oldInvoiceCode = invoiceList.get(0).getInvoiceCode();
		int oldStatus = invoiceList.get(0).getStatus().intValue();
		int oldRedOrBlue = StringUtils.isEmpty(invoiceList.get(0).getOriginInvoiceCode()) ? 0 : 1;
		// Unlike validatePrintInvoice, the list is not sorted, so the range label uses the first
		// and last invoices in the order the query returned them.
		String invoiceNoWage = invoiceList.get(0).getInvoiceNo()  + "-" + invoiceList.get(invoiceList.size() - 1).getInvoiceNo();
		BigDecimal totalAmountWithTax = BigDecimal.ZERO;
		BigDecimal totalAmountWithOutTax = BigDecimal.ZERO;
		BigDecimal totalTaxAmount = BigDecimal.ZERO;
		Boolean isHaveSaleList = false;

		for (InvSellerInvoiceEntity inv : invoiceList) {
			if (inv.getStatus().intValue() == 0 || "3".equals(inv.getRedFlag())) {
				printSellerInvoiceCheckResult.setChecked(0);
				return printSellerInvoiceCheckResult;
			}
			
			// Ids cover only invoices with a sale list, but the totals below add every invoice.
			// For example, 3 invoices of which 1 has a sale list give one id and the sum of all
			// three amounts.
			if(inv.getSaleListFileFlag().intValue() == 1) {
				invoiceIds.add(inv.getId().toString());
			}
			
			//计算所选所有发票的总金额(含税额，不含税额，税额)
			totalAmountWithTax = totalAmountWithTax.add(inv.getAmountWithTax());
			totalAmountWithOutTax = totalAmountWithOutTax.add(inv.getAmountWithoutTax());
			totalTaxAmount = totalTaxAmount.add(inv.getTaxAmount());
			
			if(!isHaveSaleList) {
				isHaveSaleList = inv.getSaleListFileFlag().intValue() == 1;
			}
		}
		
		if(isHaveSaleList) {
			printSellerInvoiceCheckResult.setPrintContent("2");
			printSellerInvoiceCheckResult.setCompanyName(invoiceList.get(0).getSellerName());
			// The count is all selected invoices, not only those with a sale list, and the colour
			// word comes from the first invoice's originInvoiceCode. For example, 4 invoices with
			// a blue first invoice give "4蓝票".
			printSellerInvoiceCheckResult.setInvoiceSheets(invoiceList.size()+ (oldRedOrBlue == 0 ?  "蓝票" : "红票"));
			printSellerInvoiceCheckResult.setInvoiceCode(oldInvoiceCode);
			printSellerInvoiceCheckResult.setInvoiceIds(invoiceIds);
			printSellerInvoiceCheckResult.setInvoiceNoWage(invoiceNoWage);

			printSellerInvoiceCheckResult.setTotalAmountWithOutTax(totalAmountWithOutTax);
			printSellerInvoiceCheckResult.setTotalTaxAmount(totalTaxAmount);
			printSellerInvoiceCheckResult.setTotalAmountWithTax(totalAmountWithTax);
			
			printSellerInvoiceCheckResult.setChecked(1);
			return printSellerInvoiceCheckResult;
		}else {
			// No invoice in the batch has a sale-list file; printInvoiceCheck turns this result
			// into code 0 with a message.
			printSellerInvoiceCheckResult.setChecked(0);
			return printSellerInvoiceCheckResult;
		}
	}

}

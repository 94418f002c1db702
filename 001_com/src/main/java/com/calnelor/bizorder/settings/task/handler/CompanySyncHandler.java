/*
 * Consumes company-change messages, parsed from JSON into CompanySync, and applies them to the
 * division and company settings of the company's host tenant. handle filters by tenant, puts a
 * UserInfo into userInfoHolder and runs processInfo, which branches on the operation type.
 * Inserts, and updates with status 1, create a root division when it is missing and then bind the
 * company. Deletes, and updates with an existing division and status 0, unbind it. Deletes and
 * updates then publish the tax number to a fanout exchange and the host tenant and updater ids to
 * a queue. The holder context is replaced inside getCompanyData, so the order of lookups matters.
 */
package com.calnelor.bizorder.settings.task.handler;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.bizorder.common.AccountType;
import com.calnelor.bizorder.common.StatusCode;
import com.calnelor.bizorder.common.rules.CompanyOperationType;
import com.calnelor.bizorder.data.Reply;
import com.calnelor.bizorder.data.settings.CompanyData;
import com.calnelor.bizorder.data.settings.CompanyOperationData;
import com.calnelor.bizorder.data.settings.CompanyQuery;
import com.calnelor.bizorder.data.settings.DivisionData;
import com.calnelor.bizorder.entities.settings.Division;
import com.calnelor.bizorder.settings.common.DingDingUtils;
import com.calnelor.bizorder.settings.common.SettingsRestTemplateHelper;
import com.calnelor.bizorder.settings.common.UnbindOperator;
import com.calnelor.bizorder.settings.common.UserInfo;
import com.calnelor.bizorder.settings.common.UserInfoHolder;
import com.calnelor.bizorder.settings.config.rabbit.SettingsRabbitmqService;
import com.calnelor.bizorder.settings.model.CompanySync;
import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery;
import com.calnelor.bizorder.settings.services.CompanyService;
import com.calnelor.bizorder.settings.services.DivisionCompanyService;
import com.calnelor.bizorder.settings.services.DivisionService;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.task.handler.ResultHandler;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class CompanySyncHandler implements ResultHandler {

	private static final Logger log = LoggerFactory.getLogger(CompanySyncHandler.class);

	/**
	 * Code returned by pubCode and written into handle's error log.
	 */
	public static final String PUB_CODE = "xforce.pub.tenant.company";


	final DivisionService divisionService;

	final DivisionCompanyService divisionCompanyService;

	final IDGenerator idGenerator;

	final CompanyService companyService;

	final UserInfoHolder userInfoHolder;

	@Autowired
	SettingsRabbitmqService rabbitmqService;

	@Autowired
	DingDingUtils dingDingUtils;

	@Autowired
	DivisionJoinQuery divisionJoinQuery;

    @Autowired
    SettingsRestTemplateHelper restTemplateHelper;

    /**
     * SpEL splits the adapter.tenantId property on commas and Spring converts each part to Long;
     * when the property is unset, the list is [-1].
     */
    @Value("#{'${adapter.tenantId:-1}'.split(',')}")
    private List<Long> adapterTenantIds;

    public CompanySyncHandler(DivisionService divisionService, DivisionCompanyService divisionCompanyService, IDGenerator idGenerator, CompanyService companyService, UserInfoHolder userInfoHolder) {
		this.divisionService = divisionService;
		this.divisionCompanyService = divisionCompanyService;
		this.idGenerator = idGenerator;
		this.companyService = companyService;
		this.userInfoHolder = userInfoHolder;
	}

	/**
	 * Returns true on every path that completes, including when processing throws: such errors are
	 * logged and not rethrown. Failures before the try, such as a missing or non-numeric tenantId
	 * property making parseLong throw, are not caught here.
	 */
	@Override
	public boolean handle(ResponseMessage responseMessage) {
        String content = responseMessage.getContent();
		Map<String, String> properties = responseMessage.getProperties();
		CompanySync companySync = JSONUtil.toBean(content, CompanySync.class);
		companySync.getCompany();
        // This tenant comes from the message properties; the host tenant used later comes from the
        // body.
        Long tenantId = Long.parseLong(properties.get("tenantId"));
        //判断可拆分租户
        if (!restTemplateHelper.queryAdapterTenants("queryAdapterTenants").contains(tenantId)) {
            // Returns true without making any change.
            return true;
        }

		UserInfo userInfo = new UserInfo();
		userInfo.setTenantId(tenantId);
        // Puts the message tenant into the holder for processInfo. getCompanyData may replace it,
        // and the finally block clears whatever is present.
        userInfoHolder.put(userInfo);
        try {
            processInfo(companySync, properties);
        } catch (Exception e) {
            log.error("handle {} Exception", PUB_CODE, e);
        }  finally {
            userInfoHolder.clearContext();
        }
        return true;
	}

	/**
	 * Chooses the action from operationType, compared ignoring case: insert:company,
	 * delete:company, or anything else, which is handled by company status.
	 */
	private void processInfo(CompanySync companySync, Map<String, String> properties){
        log.info(PUB_CODE+" processInfo body {} ,header{}", JSONUtil.toJsonStr(companySync), JSONUtil.toJsonStr(properties));
		CompanySync.CompanyDTO company = companySync.getCompany();
		Long hostTenantId = Long.parseLong(company.getHostTenantId());
		// A reply with code OK and a null result is treated as the host tenant having no root
		// division yet.
		Reply<DivisionData> reply = divisionService.query(hostTenantId);
		if ("insert:company".equalsIgnoreCase(companySync.getOperationType())) {
			if (reply.getCode() == StatusCode.OK) {
				// The new root division's id equals the host tenant id, and its parent is set to
				// that same id, replacing the null from getDivision.
				if (reply.getResult() == null){
					Division division = getDivision(hostTenantId);
					division.setParentId(hostTenantId);
					divisionService.save(division);
				}
				// bind runs only when the division query returned OK; the insert branch publishes
				// no change messages.
				bind(company, hostTenantId);
			}
		} else if ("delete:company".equalsIgnoreCase(companySync.getOperationType())) {
			// unbinding ignores the reply and looks the company up by tax number under the
			// holder's group id.
			unbinding(company, reply);
			// 推送消息
			rabbitmqService.sendByFanoutExchange("center.company.change.exchange", JSONUtil.toJsonStr(Lists.newArrayList(company.getTaxNum())), Maps.newHashMap());

			// 写入队列
			List<String> param = Lists.newArrayList(company.getHostTenantId(), company.getUpdaterId());
			// The queue payload is a JSON array of two strings, for example ["100","7"] for host
			// tenant 100 and updater 7.
			rabbitmqService.send("company.change.sync.queue", JSONUtil.toJsonStr(param), Maps.newHashMap());

		} else {
			// Status 0 with no division, or any status other than 0 or 1, changes nothing, but the
			// messages below are still published.
			if (reply.getResult() != null && "0".equals(company.getStatus())){
				unbinding(company, reply);
			} else if (reply.getResult() != null && "1".equals(company.getStatus())){
				bind(company, hostTenantId);
			}else if (reply.getResult() == null && "1".equals(company.getStatus())){
				if (reply.getCode() == StatusCode.OK && reply.getResult() == null){
					Division division = getDivision(hostTenantId);
					division.setParentId(hostTenantId);
					divisionService.save(division);
				}
				// bind runs here even when the division query did not return OK, unlike in the
				// insert branch.
				bind(company, hostTenantId);
			}

			// 推送消息
			rabbitmqService.sendByFanoutExchange("center.company.change.exchange", JSONUtil.toJsonStr(Lists.newArrayList(company.getTaxNum())), Maps.newHashMap());
			List<String> param = Lists.newArrayList(company.getHostTenantId(), company.getUpdaterId());

			// 写入队列
			rabbitmqService.send("company.change.sync.queue", JSONUtil.toJsonStr(param), Maps.newHashMap());
		}
	}

	/**
	 * Returns true only when no company with this tax number exists under the host tenant and a
	 * new one is saved. An existing company is saved again only when its name differs, and the
	 * result is false either way. Example: stored name A, message name B, same tax number:
	 * saveCompany runs and the result is false.
	 */
	private boolean bind(CompanySync.CompanyDTO company, Long hostTenantId) {
		CompanyData companyData = getCompanyData(hostTenantId, company.getCompanyName(), company.getTaxNum());
		if (companyData == null) {
			saveCompany(company, hostTenantId);
			return true;
		} else {
			if (!company.getCompanyName().equals(companyData.getName())) {
				saveCompany(company, hostTenantId);
			}
		}
		return false;
	}

	/**
	 * Builds a one-company BIND operation for the host tenant with the AR account type and saves
	 * the division-company links. It then clears the company cache for the hash keys the save
	 * returned, so the cache clear must come after the save.
	 */
	private void saveCompany(CompanySync.CompanyDTO company, Long hostTenantId) {
		CompanyData temp = new CompanyData();
		temp.setName(company.getCompanyName());
		temp.setTaxNumber(company.getTaxNum());
		CompanyOperationData companyOperationData = new CompanyOperationData(hostTenantId, null, 1, AccountType.AR.getCode(), Lists.newArrayList(temp), CompanyOperationType.BIND);
		List<String> hashKeyList = divisionCompanyService.saveDivisionCompany(companyOperationData);
		companyService.clearCache(hashKeyList, hostTenantId);
	}

	/**
	 * Relies on the context set in handle: it finds every link row of the tax number under the
	 * tenant given by the holder's group id. If none is found, it logs an error, sends a markdown
	 * warning and does not unbind. Otherwise every row found, one per division link, goes into a
	 * single UNBIND operation run by UnbindOperator.INSTANCE.
	 */
	private void unbinding(CompanySync.CompanyDTO company, Reply<DivisionData> reply) {
		UserInfo userInfo = userInfoHolder.get();
		List<CompanyData> existedCompany = divisionJoinQuery.getCompanyData(Long.valueOf(userInfo.getGroupId()), Lists.newArrayList(company.getTaxNum()));
		if (CollectionUtils.isEmpty(existedCompany)) {
			log.error("公司信息不存在，公司名称：{}，税号：{}", company.getCompanyName(), company.getTaxNum());
			dingDingUtils.sendMsgMarkDownWarn("", company.getTaxNum(), "settings/company 用户中心停用或删除，在settings关联表中未找到记录，公司名称：" + company.getCompanyName() + "，税号：" + company.getTaxNum());
			return;
		}
		CompanyOperationData companyOperationData = new CompanyOperationData(null, null, 1, AccountType.AR.getCode(), existedCompany, CompanyOperationType.UNBIND);
		UnbindOperator.INSTANCE.operate(companyOperationData);
	}


	/**
	 * Queries companies by tax number only; the company name is used only in the warnings. Before
	 * the query it clears the holder and puts in a UserInfo with just the host tenant, and that
	 * context stays until handle's finally block. When more than one company matches, it logs and
	 * warns but still returns the first.
	 */
	private CompanyData getCompanyData(Long hostTenantId, String companyName, String taxNum) {
		CompanyQuery companyQuery = new CompanyQuery();
		companyQuery.setTaxNumber(taxNum);
		userInfoHolder.clearContext();
		UserInfo userInfo = new UserInfo();
		userInfo.setTenantId(hostTenantId);
		userInfoHolder.put(userInfo);
		Reply<List<CompanyData>> listReply = companyService.queryCompanyDataList(companyQuery);
		if (!CollectionUtils.isEmpty(listReply.getResult())) {
			if (listReply.getResult().size() > 1) {
				log.error("公司信息重复，公司名称：{}，税号：{}", companyName, taxNum);
				dingDingUtils.sendMsgMarkDownWarn("", taxNum, "settings/company 数据重复，公司名称：" + companyName + "，税号：" + taxNum);
			}
			return listReply.getResult().get(0);
		}
		return null;
	}

    /**
     * Builds a root division in memory without saving it. Its id and tenant id both equal
     * hostTenantId; it is not a leaf, has ordinal 0 and the AR account type, and is created and
     * modified by user 0 at the current time. The parent is null, for the caller to set.
     */
    @NotNull
    public static Division getDivision(Long hostTenantId) {
        Division division = new Division();
        division.setId(hostTenantId);
        division.setTenantId(hostTenantId);
        division.setName("集团");
        division.setDescription("");
        division.setAccountType(AccountType.AR.getCode());
        division.setParentId(null);
        division.setOrdinal(0);
        division.setLeaf(false);
        division.setCreatedBy(0L);
        division.setCreatedAt(LocalDateTime.now());
        division.setModifiedBy(0L);
        division.setModifiedAt(LocalDateTime.now());
        return division;
    }

	/**
	 * Returns PUB_CODE as this handler's code for the ResultHandler interface.
	 */
	@Override
	public String pubCode() {
		return PUB_CODE;
	}

}

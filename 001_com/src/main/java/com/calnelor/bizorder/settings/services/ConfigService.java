/*
 * Sends bizorder schema ids or type names to remote endpoints through restTemplateHelper under
 * AppEnum.CONFIG, with the URLs read from phoenixSellerConfig. It then turns the reply code into a
 * result; in both methods, code 1 is the success value.
 */
package com.calnelor.bizorder.settings.services;

import com.calnelor.bizorder.common.AppEnum;
import com.calnelor.bizorder.settings.common.SettingsRestTemplateHelper;
import com.calnelor.bizorder.settings.config.PhoenixConfig;
import com.calnelor.bizorder.settings.model.MsMataDataDeleteRequest;
import com.calnelor.bizorder.settings.model.MsResponse;
import com.calnelor.bizorder.settings.model.Response;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {

	@Autowired
	SettingsRestTemplateHelper restTemplateHelper;

	@Autowired
	PhoenixConfig phoenixSellerConfig;

	/**
	 * Wraps the schema ids in a MsMataDataDeleteRequest. Returns true only when the reply code is
	 * 1 and false for any other code.
	 */
	public Boolean bizorderRuleIsEmpty(List<Long> bizorderSchemaIds) {
		MsMataDataDeleteRequest request = new MsMataDataDeleteRequest().items(bizorderSchemaIds);
		MsResponse response = restTemplateHelper.post(AppEnum.CONFIG, phoenixSellerConfig.getBizorderRuleUrl(), request, MsResponse.class);
		if (response.getCode() != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Posts the type list as the body. Any code other than 1 yields the reply's message, so an
	 * empty Optional means the remote side returned 1.
	 */
	public Optional<String> bizorderDeleteCheckForNew(List<String> bizorderTypeList) {
		Response response = restTemplateHelper.post(AppEnum.CONFIG, phoenixSellerConfig.getBizorderDeleteCheckForNew(), bizorderTypeList, Response.class);
		if (1 != response.getCode()) {
			return Optional.of(response.getMessage());
		}
		return Optional.empty();
	}

}

/*
 * Implements ConfigCustomApi. Self-config lookups are delegated to ConfigBizConfigService.
 * fillExtMetaData rebuilds extension rows directly through the two metadata DAOs: for each
 * metadata row whose field is itemTypeCode, it deletes any ext row with the same id, then inserts
 * a fresh one. That fresh row carries a fixed enum list and an empty highlight list. Insert
 * failures are logged per row and do not stop the loop.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigCustomApi;
import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.MetaBusinessExtResponse;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class ConfigCustomController implements ConfigCustomApi {
	private static final Logger log = LoggerFactory.getLogger(ConfigCustomController.class);

	@Autowired
	private ConfigBizConfigService configBizConfigService;

	@Autowired
	CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao;

	@Autowired
	CfgBusinessObjMetadataExtDao cfgBusinessObjMetadataExtDao;

	@Autowired
	IDGenerator idGenerator;

    @Override
	public Response  getSelfConfig(@ApiParam(value = "查询自定义条件请求",required=true) @RequestBody ConfigApiModel request) {
    	// Passes the request straight to the business-config service and returns its Response
    	// unchanged.
    	return configBizConfigService.getSelfConfig(request);
    }

	@Override
	public MetaBusinessExtResponse queryMetaBusinessByAll(@ApiParam(value = "查询自定义条件请求", required = true) @RequestBody ConfigApiModel request) {
    	return null;
	}

	//对接口配置扩展字段进行填充
	@Override
	public Response fillExtMetaData() {
		// Selects every metadata row whose field name is itemTypeCode, across all business
		// objects; an empty result means no ext rows are touched.
		CfgBusinessObjMetadataExample example=new CfgBusinessObjMetadataExample();
		example.createCriteria().andFieldNameEqualTo("itemTypeCode");
		List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntities=cfgBusinessObjMetadataDao.selectByExample(example);
		// Each matching metadata row yields exactly one ext row keyed by the same metadata id.
		cfgBusinessObjMetadataEntities.forEach(item->{
			CfgBusinessObjMetadataExtEntity record=new CfgBusinessObjMetadataExtEntity();
			record.setBusinessObjMetadataId(item.getBusinessObjMetadataId());  //业务配置对象元数据id
			// The ext table's primary key is the metadata id, so deleting first lets a rerun
			// replace the row rather than collide with the one inserted last time.
			this.cfgBusinessObjMetadataExtDao.deleteByPrimaryKey(item.getBusinessObjMetadataId());
			record.setBusinessObjId(item.getBusinessObjId());  //业务配置对象id

			// The same seven code/value/text options are written to every matched row; only the
			// last entry also carries a defaultflag of 0.
			String fieldEnumValue="[{\"code\":\"03\",\"value\":\"03\",\"text\":\"建筑服务\"},{\"code\":\"04\",\"value\":\"04\",\"text\":\"货物运输服务\"},{\"code\":\"05\",\"value\":\"05\",\"text\":\"不动产销售\"},{\"code\":\"06\",\"value\":\"06\",\"text\":\"不动产经营租赁服务\"},{\"code\":\"12\",\"value\":\"12\",\"text\":\"自产农产品销售\"},{\"code\":\"24\",\"value\":\"24\",\"text\":\"报废产品收购\"},{\"code\":\"jdc\",\"defaultflag\":0,\"text\":\"机动车销售统一发票\",\"value\":\"jdc\"}]";
			String fieldHighlightValue="[]";

			record.setFieldEnumValue(fieldEnumValue);
			record.setFieldHighlightValue(fieldHighlightValue);
		// A failed insert is logged with an empty message and the loop moves on. Because the
		// delete has already run, that metadata id is then left with no ext row.
		try {
			this.cfgBusinessObjMetadataExtDao.insertSelective(record);
		} catch (Exception e) {
		    log.error("",e);
		}

		});
		// Returns success whether or not any insert failed, and also when no rows matched.
		return Response.ok("成功");
	}
}

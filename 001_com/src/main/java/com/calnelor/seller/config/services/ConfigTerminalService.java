package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;

/**
 * 设备service
 */
public interface ConfigTerminalService {
  /**
   * 获取所有设备信息
   * 
   * @return query response
   */
  MsQueryTerminalResponse getTerminalList(MsConfigTemialQueryRequest msTerminalQueryRequest, UserInfo userInfo);

  /**
   * 更新设备启用状态
   * 
   * @param msConfigUpdateTerminalStatusRequest request
   * @return query response
   */
  MsResponse updateStatus(MsConfigUpdateTerminalStatusRequest msConfigUpdateTerminalStatusRequest);

  /**
   * 更新终端信息
   * 
   * @param msConfigUpdateTerminalRequest request
   * @return query response
   */
  MsResponse update(MsConfigUpdateTerminalRequest msConfigUpdateTerminalRequest);

  /**
   * 添加终端信息
   * 
   * @param msConfigAddTerminalRequest request
   * @return query response
   */
  MsAddTerminalResponse addTerminal(MsConfigAddTerminalRequest msConfigAddTerminalRequest);

  /**
   * 获取开票终端列表
   * 
   * @param msPdfTerminalQueryRequest 查询信息
   * @return 返回信息
   */
  MsQueryMakeOutTerminalResponse getMakeOutTerminalList(
      MsConfigTemialQueryMakeOutRequest msPdfTerminalQueryRequest);

  /**
   * 添加终端
   * 
   * @param addTerminalRequest 请求参数
   * @param companyId 公司id
   * @param terminalName 终端名称
   * @param operatorId 操作人id
   * @return 返回值
   */
  MsAddTerminalResponse addTerminal(MsConfigAddTerminalRequest addTerminalRequest, long companyId,
      String terminalName, long operatorId);

  /**
   * 更新终端信息
   * 
   * @param msConfigUpdateTerminalRequest 请求参数
   * @param companyId 公司id
   * @param operatorId 操作人id
   * @return 返回值
   */
  MsResponse update(MsConfigUpdateTerminalRequest msConfigUpdateTerminalRequest, long companyId,
      long operatorId);

  /**
   * 设置设备信息
   * 
   * @param msTerminalQueryResponseInfos 参数
   */
  void setDeviceInfo(List<MsTerminalQueryResponseInfo> msTerminalQueryResponseInfos);

  /**
   * 设备排序
   * 
   * @param msTerminalQueryResponseInfos 信息
   * @param type 排序类型
   */
  void sortTerminal(List<MsTerminalQueryResponseInfo> msTerminalQueryResponseInfos, int type);
}

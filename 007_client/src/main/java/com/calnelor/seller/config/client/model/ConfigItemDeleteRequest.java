/*
 * Carries the list of configuration item ids to delete, set through either constructor or the
 * setter. equals, hashCode and toString all use that one list.
 */
package com.calnelor.seller.config.client.model;

import java.util.List;

/**
 * 配置项删除请求实体类
 */
public class ConfigItemDeleteRequest {
	/**
	 * 配置项ids
	 */
	private List<Long> configItemIds;

	public List<Long> getConfigItemIds() {
		return configItemIds;
	}

	/**
	 * The list reference is stored as passed, so later changes made by the caller to that list
	 * show through this request.
	 */
	public void setConfigItemIds(final List<Long> configItemIds) {
		this.configItemIds = configItemIds;
	}

	/**
	 * List equality is element by element and in order, so the same ids in a different order do
	 * not match, and two null lists are equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof ConfigItemDeleteRequest)) return false;
		final ConfigItemDeleteRequest other = (ConfigItemDeleteRequest) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$configItemIds = this.getConfigItemIds();
		final Object other$configItemIds = other.getConfigItemIds();
		if (this$configItemIds == null ? other$configItemIds != null : !this$configItemIds.equals(other$configItemIds)) return false;
		return true;
	}
	protected boolean canEqual(final Object other) {
		return other instanceof ConfigItemDeleteRequest;
	}
	@Override
	public int hashCode() {
		// A null list hashes to 1 * 59 + 43, which is 102.
		final int PRIME = 59;
		int result = 1;
		final Object $configItemIds = this.getConfigItemIds();
		result = result * PRIME + ($configItemIds == null ? 43 : $configItemIds.hashCode());
		return result;
	}
	@Override
	public String toString() {
		return "ConfigItemDeleteRequest(configItemIds=" + this.getConfigItemIds() + ")";
	}
	public ConfigItemDeleteRequest(final List<Long> configItemIds) {
		this.configItemIds = configItemIds;
	}
	/**
	 * The no-argument constructor leaves the list null until setConfigItemIds is called.
	 */
	public ConfigItemDeleteRequest() {
	}
}

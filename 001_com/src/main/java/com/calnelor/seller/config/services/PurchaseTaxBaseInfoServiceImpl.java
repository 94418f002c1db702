/*
 * Serves industry and registry reference codes from two DAO tables through Guava loading caches.
 * Each cache holds one entry under a fixed key: the whole list of non-deleted rows.
 * getIndustryCode turns the cached flat list into a tree by taking rows with a null parent code as
 * roots and then attaching children by parentCode. getRegistryCode maps the cached rows one to
 * one. A load failure is logged and answered with an empty list.
 */
package com.calnelor.seller.config.services;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.calnelor.seller.config.models.IndustryCodeDTO;
import com.calnelor.seller.config.models.RegistryCodeDTO;
import com.calnelor.seller.config.repository.dao.BaseIndustryCodeDao;
import com.calnelor.seller.config.repository.dao.BaseRegistryCodeDao;
import com.calnelor.seller.config.repository.model.BaseIndustryCodeEntity;
import com.calnelor.seller.config.repository.model.BaseIndustryCodeExample;
import com.calnelor.seller.config.repository.model.BaseRegistryCodeEntity;
import com.calnelor.seller.config.repository.model.BaseRegistryCodeExample;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PurchaseTaxBaseInfoServiceImpl implements PurchaseTaxBaseInfoService{

    private static final Logger logger = LoggerFactory.getLogger(PurchaseTaxBaseInfoServiceImpl.class);

    @Autowired
    private BaseIndustryCodeDao baseIndustryCodeDao;
    @Autowired
    private BaseRegistryCodeDao baseRegistryCodeDao;

    /**
     * The key is only a label, because each cache stores exactly one value: the full table.
     */
    private static final String INDUSTRY_CACHE_KEY= "industry_cache_key";

    private static final String REGISTRY_CACHE_KEY = "registry_cache_key";

    /**
     * Entries never expire. The first read more than an hour after loading triggers a reload, and
     * if that reload throws, Guava keeps the previous list.
     */
    private final LoadingCache<String, List<BaseIndustryCodeEntity>> industryCache = CacheBuilder.newBuilder().refreshAfterWrite(1, TimeUnit.HOURS)
            .build(new CacheLoader<String, List<BaseIndustryCodeEntity>>() {
                @Override
                public List<BaseIndustryCodeEntity> load(@Nonnull String key) {
                    // Runs on the first get and on every refresh, reading straight from the DAO.
                    return getIndustryCodeInfo();
                }
            });

    private final LoadingCache<String, List<BaseRegistryCodeEntity>> registryCache = CacheBuilder.newBuilder().refreshAfterWrite(1, TimeUnit.HOURS)
            .build(new CacheLoader<String, List<BaseRegistryCodeEntity>>() {
                @Override
                public List<BaseRegistryCodeEntity> load(@Nonnull String key) {
                    return getRegistryCodeInfo();
                }
            });

    @Override
    public List<IndustryCodeDTO> getIndustryCode() {
        List<BaseIndustryCodeEntity> datas;
        try {
            // A loader failure reported as ExecutionException is logged and answered with an empty
            // list rather than thrown.
            datas = industryCache.get(INDUSTRY_CACHE_KEY);
        } catch (ExecutionException e) {
            logger.error("get industry code error",e);
            return new ArrayList<>();
        }
        // Only a null parent code marks a root, so a row with an empty-string parent is not a
        // root. Example: A (null), A1 (parent A) and A11 (parent A1) yield the tree A→A1→A11.
        List<IndustryCodeDTO> root = datas.stream().filter(it->it.getParentCode() == null).map(it->{
            IndustryCodeDTO dto = new IndustryCodeDTO();
            dto.setCode(it.getCode());
            dto.setName(it.getName());
            return dto;
        }).collect(Collectors.toList());
        // New DTOs are built on every call, so filling in children never changes the cached
        // entities.
        recursiveGetChild(root,datas);
        return root;
    }

    @Override
    public List<RegistryCodeDTO> getRegistryCode() {
        List<BaseRegistryCodeEntity> datas;
        try {
            datas = registryCache.get(REGISTRY_CACHE_KEY);
        } catch (ExecutionException e) {
            logger.error("get registry code error",e);
            return new ArrayList<>();
        }
        // Registry codes have no hierarchy and keep the order the DAO returned.
        List<RegistryCodeDTO> results = datas.stream().map(it->{
            RegistryCodeDTO dto = new RegistryCodeDTO();
            dto.setCode(it.getCode());
            dto.setName(it.getName());
            return dto;
        }).collect(Collectors.toList());
        return results;
    }

    /**
     * Each level rescans the whole flat list, so the cost grows with tree nodes times rows. A row
     * whose parent code matches no reachable node never appears in the tree.
     */
    private void recursiveGetChild(List<IndustryCodeDTO> parents,List<BaseIndustryCodeEntity> datas){
        parents.forEach(parent->{
            List<IndustryCodeDTO> child = datas.stream().filter(it->parent.getCode().equals(it.getParentCode()))
                    .map(it->{
                        IndustryCodeDTO dto = new IndustryCodeDTO();
                        dto.setCode(it.getCode());
                        dto.setName(it.getName());
                        return dto;
                    }).collect(Collectors.toList());
            // Leaves never get setChild called, so their child field keeps whatever the DTO
            // defaults it to.
            if (!CollectionUtils.isEmpty(child)){
                parent.setChild(child);
                recursiveGetChild(child,datas);
            }
        });
    }

    /**
     * Public and uncached: calling it directly always hits the database.
     */
    public List<BaseIndustryCodeEntity> getIndustryCodeInfo(){
        BaseIndustryCodeExample example = new BaseIndustryCodeExample();
        example.createCriteria().andIsDeletedEqualTo(false);
        List<BaseIndustryCodeEntity> list = baseIndustryCodeDao.selectByExample(example);
        return list;
    }

    /**
     * Loads only rows not flagged as deleted, and registryCache calls it on load and on refresh.
     */
    public List<BaseRegistryCodeEntity> getRegistryCodeInfo(){
        BaseRegistryCodeExample example = new BaseRegistryCodeExample();
        example.createCriteria().andIsDeletedEqualTo(false);
        List<BaseRegistryCodeEntity> list = baseRegistryCodeDao.selectByExample(example);
        return list;
    }

}

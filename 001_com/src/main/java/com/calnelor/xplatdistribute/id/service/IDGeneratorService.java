/*
 * Hands out a worker id per machine, keyed by an MD5 of its MAC and IP. The machine's existing row
 * is reused first, then a free pooled row, and a new row is inserted only as a last resort. A
 * scheduled job returns rows whose live time has lapsed to the free pool, making their ids
 * reusable by other machines.
 */
package com.calnelor.xplatdistribute.id.service;

import com.calnelor.xplatdistribute.id.common.ValidateStatus;
import com.calnelor.xplatdistribute.id.domain.Worker;
import com.calnelor.xplatdistribute.id.util.MD5Util;

import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class IDGeneratorService {

    @Autowired
    private WorkNodeService workNodeService;

    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * synchronized only serialises callers inside this JVM; cross-process races are handled by the
     * conditional claim in fillNodes.
     */
    public synchronized Long getWorkerId(String mac, String ip) {

        long resultId = 0;
        String machineId = String.format("mac:%s:ip:%s", mac, ip);
        String machineIdMd5 = MD5Util.getMD5String(machineId);
        Worker worker = getAvailableWorker(mac, ip, machineIdMd5);
        resultId = worker.getWorkId();
        return resultId;
    }

    /**
     * Lookup order: existing row for this machine key, then the first free row, then a fresh
     * insert.
     */
    private Worker getAvailableWorker(String mac, String ip, String machineIdMd5) {
        Worker worker = null;
        worker = workNodeService.findByMachineID(machineIdMd5);
        if (worker != null) {
            return worker;
        }

        logger.info("can not find existed work Id,now will create new workId...");
        List<Worker> workers = workNodeService.getAvailableNodes();
        if (workers.size() != 0) {
            worker = workers.get(0);
            worker.setStatus(ValidateStatus.UnAvailable.value());
            worker.setMacheineId(machineIdMd5);
            worker.setMacAddress(mac);
            worker.setIp(ip);
            worker.setLiveTime(new Timestamp(System.currentTimeMillis()));
            worker.setCreateTime(new Timestamp(System.currentTimeMillis()));
            worker.setRemark("SELLER-CONFIG-UPD");
            // fillNodes returns 0 when another caller claimed the row between the select and the
            // update.
            int ret = workNodeService.fillNodes(worker);
            if (ret < 1) {
                logger.warn("get the work id failed,retry after 2 seconds....");
                try {
                    Thread.sleep(2000);
                    // The recursive call restarts the whole lookup, so it may now find a row
                    // claimed for this machine or try the next free one.
                    worker = getAvailableWorker(mac, ip, machineIdMd5);
                } catch (InterruptedException e) {
                    logger.error("", e);
                }
            }
        } else {
            worker = new Worker();
            worker.setIp(ip);
            worker.setMacAddress(mac);
            worker.setMacheineId(machineIdMd5);
            worker.setRemark("SELLER-CONFIG-NEW");
            // After insert, the generated key is set on this same object, which is why getWorkerId
            // can read workId from it.
            workNodeService.insert(worker);
        }

        return worker;
    }


    public void updateLiveStatus(Worker worker) {
        workNodeService.updateLiveStatus(worker);
    }

    /**
     * Runs every 300000 ms (5 minutes), first 60000 ms after startup.
     */
    @Scheduled(fixedRate = 5 * 60 * 1000, initialDelay = 60 * 1000)
    public void checkNodeAvailableStatus() {
        logger.info("\u5206\u5e03\u5f0fID \u5b9a\u65f6\u68c0\u67e5workerId \u6709\u6548\u72b6\u6001");
        // Each pass handles at most 50 rows, the limit in the mapper query.
        List<Worker> workers = workNodeService.getExpiredNodes();
        List<Long> workIds = workers.stream().map(item -> item.getWorkId()).collect(Collectors.toList());
        for (Long id : workIds) {
            logger.info("update workid: {} status ==> available", id);
            workNodeService.releaseNodes(id);
        }
    }
}

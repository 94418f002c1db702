/*
 * Computes the MD5 machine key from the string "mac:<mac>:ip:<ip>", the same format
 * IDGeneratorService hashes.
 */
package com.calnelor.xplatdistribute.id.util;

public class NodeUtil {



    public static String getMachineId(String mac, String ip) {

        String machine = String.format("mac:%s:ip:%s", mac, ip);
        String machineIdMd5 = MD5Util.getMD5String(machine);
        return machineIdMd5;
    }

}

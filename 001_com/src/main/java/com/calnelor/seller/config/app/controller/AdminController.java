/*
 * Answers requests on the ping path with a one-entry map, usable as a simple liveness check.
 */
package com.calnelor.seller.config.app.controller;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AdminController {

    @RequestMapping("/ping")
    public Map ping() {
        Map map = new HashMap<String, String>();
        map.put("Hi", "Pat");
        return map;
    }

}

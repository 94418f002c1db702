/*
 * Answers /ping on any HTTP method with a fixed one-entry map that Spring writes as the response
 * body. It touches no service or state.
 */
package com.calnelor.seller.config.controllers.app;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AdminController {


  @RequestMapping("/ping")
  public Map ping() {
    Map returnMap = new HashMap();
    returnMap.put("Hi", "Taylor");
    return returnMap;
  }


}

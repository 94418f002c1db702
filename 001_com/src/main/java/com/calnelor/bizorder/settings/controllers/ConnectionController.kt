/*
 * Serves the connection settings: a list of all connections and a lookup by id. Each service
 * result is wrapped in Reply.ok.
 */
package com.calnelor.bizorder.settings.controllers

import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.ConnectionData
import com.calnelor.bizorder.settings.common.SettingsController
import com.calnelor.bizorder.settings.common.SkipAuth
import com.calnelor.bizorder.settings.services.ConnectionService
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@SettingsController
@RestController
@RequestMapping("/settings/connection")
class ConnectionController(val connectionService: ConnectionService) {

    @GetMapping("/list")
    @SkipAuth
    fun getConnections(): Reply<List<ConnectionData>> {
        return Reply.ok(connectionService.getConnections())
    }

    /**
     * This overloads getConnections and is told apart only by the path variable. It still returns
     * a list for a single id, and unlike the full list it is not marked SkipAuth.
     */
    @GetMapping("/{connectionId}")
    fun getConnections(@PathVariable connectionId: Long): Reply<List<ConnectionData>> {
        return Reply.ok(connectionService.getConnection(connectionId))
    }
}

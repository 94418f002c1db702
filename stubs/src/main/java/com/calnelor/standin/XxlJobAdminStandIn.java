/*
 * Stand-in for the xxl-job admin (xxl.job.admin.addresses, routes under /xxl-job-admin), a host program that
 * commands the executors: a plain stand-in that keeps what it is told and runs no job itself. The executors'
 * registry: each registration puts the executor's address in the group of its app name (a new group, under the
 * next id, for a new app name), a removal takes it out, and the executors' callbacks of the jobs they ran are
 * kept. The admin's pages: the login of a user of the data file ("xxlJobUsers": userName and password) sets the
 * login cookie, which every other page asks for (none: refused with 401); the groups registered are paged by
 * app name and title (each containing the asked one); a job added (to a group it holds) is kept under the next
 * id, which the answer gives, stopped; a job it holds is updated with the sent fields, removed, started or
 * stopped, and an id it does not hold is refused.
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class XxlJobAdminStandIn extends JsonStandIn {

    private static final String PREFIX = "/xxl-job-admin";
    private static final String LOGIN_COOKIE = "XXL_JOB_LOGIN_IDENTITY";

    /** the users' passwords, by user name */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** the login cookies' values handed out */
    private final List<String> logins = new CopyOnWriteArrayList<>();
    /** the executor groups (id, appname, title, addressList), by app name */
    private final Map<String, ObjectNode> groups = new ConcurrentHashMap<>();
    /** the jobs added (the fields sent, with id and triggerStatus), by id */
    private final Map<String, ObjectNode> jobs = new ConcurrentHashMap<>();
    /** the executors' callbacks of the jobs they ran */
    private final List<JsonNode> callbacks = new CopyOnWriteArrayList<>();
    private final AtomicInteger groupIds = new AtomicInteger();
    private final AtomicInteger jobIds = new AtomicInteger();

    @Override
    public void load(JsonNode data) {
        objects(data, "xxlJobUsers").forEach(user -> users.put(user.path("userName").asText(), user.path("password").asText()));
    }

    /** A user of the admin's pages. */
    public void putUser(String userName, String password) {
        users.put(userName, password);
    }

    /** The addresses registered under the app name. */
    public List<String> registered(String appName) {
        ObjectNode group = groups.get(appName);
        return group == null ? List.of() : List.of(group.path("addressList").asText().split(",")).stream().filter(a -> !a.isEmpty()).collect(Collectors.toList());
    }

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        if (!path.startsWith(PREFIX + "/")) {
            return null;
        }
        String route = path.substring(PREFIX.length());
        switch (route) {
            case "/api/registry":
            case "/api/registryRemove": {
                ObjectNode group = groups.computeIfAbsent(body.path("registryKey").asText(), appName -> mapper.createObjectNode()
                        .put("id", groupIds.incrementAndGet()).put("appname", appName).put("title", appName).put("addressType", 0).put("addressList", ""));
                synchronized (group) {
                    List<String> addresses = registered(group.path("appname").asText()).stream()
                            .filter(address -> !address.equals(body.path("registryValue").asText())).collect(Collectors.toList());
                    if (route.endsWith("/registry")) {
                        addresses.add(body.path("registryValue").asText());
                    }
                    group.put("addressList", String.join(",", addresses));
                }
                return done();
            }
            case "/api/callback":
                body.forEach(callbacks::add);
                return done();
            case "/login": {
                Map<String, String> form = form(body);
                String password = users.get(String.valueOf(form.get("userName")));
                if (password == null || !password.equals(form.get("password"))) {
                    return mapper.createObjectNode().put("code", 500).put("msg", "账号或密码错误");
                }
                String login = UUID.randomUUID().toString();
                logins.add(login);
                exchange.getResponseHeaders().add("Set-Cookie", LOGIN_COOKIE + "=" + login + "; Path=/; HttpOnly");
                return done();
            }
            default:
                break;
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        if (logins.stream().noneMatch(login -> cookie.contains(LOGIN_COOKIE + "=" + login))) {
            return refusal(401, "401", "未登录");
        }
        Map<String, String> form = form(body);
        if ("/jobgroup/pageList".equals(route)) {
            List<ObjectNode> found = groups.values().stream()
                    .filter(g -> g.path("appname").asText().contains(form.getOrDefault("appname", "")) && g.path("title").asText().contains(form.getOrDefault("title", "")))
                    .sorted((a, b) -> a.path("id").asInt() - b.path("id").asInt()).collect(Collectors.toList());
            int start = Integer.parseInt(form.getOrDefault("start", "0"));
            int length = Integer.parseInt(form.getOrDefault("length", "10"));
            ObjectNode page = mapper.createObjectNode().put("recordsTotal", found.size()).put("recordsFiltered", found.size());
            page.set("data", array(found.stream().skip(start).limit(length).collect(Collectors.toList())));
            return page;
        }
        if ("/jobinfo/add".equals(route)) {
            if (groups.values().stream().noneMatch(g -> g.path("id").asText().equals(form.get("jobGroup")))) {
                return mapper.createObjectNode().put("code", 500).put("msg", "执行器不存在: " + form.get("jobGroup"));
            }
            ObjectNode job = mapper.valueToTree(form);
            String id = String.valueOf(jobIds.incrementAndGet());
            jobs.put(id, job.put("id", id).put("triggerStatus", 0));
            return done().put("content", id);
        }
        if (!List.of("/jobinfo/update", "/jobinfo/remove", "/jobinfo/start", "/jobinfo/stop").contains(route)) {
            return null;
        }
        ObjectNode job = jobs.get(String.valueOf(form.get("id")));
        if (job == null) {
            return mapper.createObjectNode().put("code", 500).put("msg", "任务不存在: " + form.get("id"));
        }
        if (route.endsWith("/update")) {
            form.forEach(job::put);
        } else if (route.endsWith("/remove")) {
            jobs.remove(job.path("id").asText());
        } else {
            job.put("triggerStatus", route.endsWith("/start") ? 1 : 0);
        }
        return done();
    }

    /** The fields of a form body (application/x-www-form-urlencoded). */
    private static Map<String, String> form(JsonNode body) {
        Map<String, String> form = new ConcurrentHashMap<>();
        for (String pair : body.asText().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private ObjectNode done() {
        return mapper.createObjectNode().put("code", 200);
    }
}

package com.welnonor.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Requests of a thing's message page beside the history (CoreRequests): the video linkage rules
 * of an alarm. Replies are built from the state and the parameters.
 */
final class MessageRequests {

    private MessageRequests() {
    }

    static void register(CentreServer server) {
        server.handle("/als/config/query", MessageRequests::linkageRules);
    }

    /**
     * The data file's linkage rule sets ({"uuid": [rule, ...]}) cut down to the rules of one
     * client (clientid) for the event of a Contact ID report (cid: qualifier and event code, its
     * 7th to 10th characters, e.g. "1130" for a new burglary alarm); sets left empty are dropped.
     */
    static Call.Reply linkageRules(Call call) {
        String clientId = call.param("clientid", "");
        String cid = call.param("cid", "");
        if (clientId.isEmpty() || cid.length() < 10) return Call.error(400, "clientid or cid missing");
        String eventCode = cid.substring(6, 10);
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> set : call.state.root.getAsJsonObject("linkage").entrySet()) {
            JsonArray rules = new JsonArray();
            for (JsonElement element : set.getValue().getAsJsonArray()) {
                JsonObject rule = element.getAsJsonObject();
                if (rule.get("clientid").getAsString().equals(clientId)
                        && rule.get("eventcode").getAsString().equals(eventCode)) {
                    rules.add(rule.deepCopy());
                }
            }
            if (rules.size() > 0) result.add(set.getKey(), rules);
        }
        return Call.ok(result);
    }
}

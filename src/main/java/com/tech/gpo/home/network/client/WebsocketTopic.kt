/*
 * Lists the websocket topics the client knows, each entry turning its topic string into a full
 * destination path.
 */
package com.tech.gpo.home.network.client

enum class WebsocketTopic(topic: String) {
    THING_ONLINE_STATUS(topic = "/thing/*/online"),
    THING_CONFIGURATION(topic = "/thing/*/upstream-configuration"),
    THING_METRICS(topic = "/thing/*/metrics"),
    GROUP_ONLINE_STATUS(topic = "/group/*/online"),
    GROUP_CONFIGURATION(topic = "/group/*/configuration"),
    GROUP_METRICS(topic = "/group/*/metrics"),
    BUILDING_CONFIGURATION(topic = "/building/*/configuration"),
    BUILDING_METRICS(topic = "/building/*/metrics"),
    HIERARCHY_UPDATE(topic = "/hierarchy/update"),
    COMMAND_RESPONSE(topic = "/response-command"),
    ACCOUNT_EMAIL_UPDATED(topic = "/account/updated");

    val path: String = "/user/queue$topic"
}

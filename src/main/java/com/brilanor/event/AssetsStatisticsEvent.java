/*
 * Event with no fields; its class alone is the message.
 */
package com.brilanor.event;

public class AssetsStatisticsEvent extends BaseEvent {

}

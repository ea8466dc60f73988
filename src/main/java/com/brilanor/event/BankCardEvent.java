/*
 * Event with no fields, and unlike most event classes here it does not extend BaseEvent.
 */
package com.brilanor.event;

public class BankCardEvent {

}

/*
 * Empty common supertype that most event classes here extend; it adds no fields.
 */
package com.brilanor.event;

public class BaseEvent {
	
}

/*
 * Event with no fields, posted and matched by its type alone.
 */
package com.brilanor.event;

public class PaySuccessEvent extends BaseEvent {}

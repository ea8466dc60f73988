package com.brilanor.android.brilanor.event.discount;

/**
 * 要去使用优惠券（EventBus）
 */
public class DiscountUseEvent {
}

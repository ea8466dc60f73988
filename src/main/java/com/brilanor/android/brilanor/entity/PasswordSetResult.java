package com.brilanor.android.brilanor.entity;

/**
 * paypwd.set 的应答
 */
public class PasswordSetResult extends BaseResult {
}

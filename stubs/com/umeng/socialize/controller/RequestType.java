// Stand-in for the Umeng social SDK's service kinds.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}

// Stand-in for Umeng share's RequestType: the kind of service asked for.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}

// Stand-in for Umeng share (com.umeng.socialize), not the real library: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}

package com.u17173.gamehub.data.model;

/**
 * 公告, the body of /v1/misc/announcement as it is: {"data": {"content": "..."}}; data is null
 * when there is none.
 */
public class AnnounceResult {
    public Announce data;

    public static class Announce {
        public String content;
    }
}

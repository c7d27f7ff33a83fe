package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /v2/record/push: one page of the push records, newest first.
 * Same shape as the reading history (ydls_Bean), whose DataBean and RecordsBean it shares.
 */
public class tsjl_Bean extends ydls_Bean {
}

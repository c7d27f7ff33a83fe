package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /v2/record/favorite: one page of the favourites, newest first.
 * Same shape as the reading history (ydls_Bean), whose DataBean and RecordsBean it shares.
 */
public class wdsc_Bean extends ydls_Bean {
}

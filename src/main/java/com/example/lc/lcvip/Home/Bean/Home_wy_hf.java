package com.example.lc.lcvip.Home.Bean;

/**
 * Reply of comment/list (comments under an article). created_at is in seconds.
 * Same shape as the comment page's (hfxq_Bean), whose DataBean and CommentsBean it shares.
 */
public class Home_wy_hf extends hfxq_Bean {
}

package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /v2/message/read for the likes (message_id 1), newest first; created_at in seconds.
 * Same shape as the replies (huifu_Bean), whose DataBean and MessageBean it shares.
 */
public class zanwo_Bean extends huifu_Bean {
}

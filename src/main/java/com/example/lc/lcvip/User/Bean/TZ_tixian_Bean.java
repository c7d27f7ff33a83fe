package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /v2/message/read for the withdrawal messages (message_id 6), newest first;
 * created_at in seconds. Same shape as the replies (huifu_Bean), whose DataBean and MessageBean it shares.
 */
public class TZ_tixian_Bean extends huifu_Bean {
}

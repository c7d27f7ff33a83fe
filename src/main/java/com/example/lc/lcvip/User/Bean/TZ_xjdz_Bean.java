package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /v2/message/read for the money-credited messages (message_id 5), newest first;
 * created_at in seconds. Same shape as the replies (huifu_Bean), whose DataBean and MessageBean it shares.
 */
public class TZ_xjdz_Bean extends huifu_Bean {
}

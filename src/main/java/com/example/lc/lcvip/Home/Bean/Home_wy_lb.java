package com.example.lc.lcvip.Home.Bean;

/**
 * Reply of information/list_recommendations (articles under an article).
 * Same shape as the channel lists (Home_Bean), whose DataBean and InformationsBean it shares.
 */
public class Home_wy_lb extends Home_Bean {
}

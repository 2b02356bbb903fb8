package com.galvimex.andunss.utils;

/**
 * setUserId takes no argument; getUserId_2 returns the id as a String.
 */
public interface LolInterFace {
    public void setUserId();

    public String getUserId_2();
}

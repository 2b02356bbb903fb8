package com.galvimex.andunss.utils;

/**
 * setUserId takes no argument; getLicenceUserId returns the id as a String.
 */
public interface LolInterFace {
    public void setUserId();

    public String getLicenceUserId();
}

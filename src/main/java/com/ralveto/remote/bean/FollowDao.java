/*
 * An image URL and redeem code carried in InitDao's followDao field.
 */
package com.ralveto.remote.bean;

public class FollowDao {
    public String imageUrl;
    public String redeemCode;
}

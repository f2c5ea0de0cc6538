/*
 * Holds one number string, carried in InitDao's validateConfig field.
 */
package com.ralveto.remote.bean;

public class ValidateConfig {
    public String number;
}

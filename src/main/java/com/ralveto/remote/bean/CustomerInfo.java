/*
 * An empty type, used as the type of InitDao's customer field.
 */
package com.ralveto.remote.bean;

public class CustomerInfo {
}

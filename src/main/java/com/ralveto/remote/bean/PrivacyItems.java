/*
 * An empty type, used as the type of InitDao's privacyItemsDao field.
 */
package com.ralveto.remote.bean;

public class PrivacyItems {
}

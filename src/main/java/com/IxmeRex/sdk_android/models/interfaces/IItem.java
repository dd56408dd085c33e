/*
 * Contract for an item that exposes an integer id and a string value.
 */
package com.IxmeRex.sdk_android.models.interfaces;

public interface IItem {
    int getId();

    String getValue();
}

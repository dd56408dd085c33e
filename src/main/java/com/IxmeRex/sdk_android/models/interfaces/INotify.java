/*
 * Contract for a notification exposing a string id, title, content and image URL.
 */
package com.IxmeRex.sdk_android.models.interfaces;

public interface INotify {
        String getId();

        String getTitle();

        String getContent();

        String getImageUrl();
    }

/*
 * Immutable notification record: the four values are set once in the constructor and read through
 * INotify.
 */
package com.IxmeRex.sdk_android.models;

import com.IxmeRex.sdk_android.models.interfaces.INotify;

public class Notify implements INotify {
    private final String id;
    private final String title;
    private final String content;
    private final String imageUrl;

    /**
     * Values are stored exactly as given, nulls included; nothing here checks or loads the image
     * address.
     */
    public Notify(String id, String title, String content, String imageUrl) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * Immutable holder of one spot's id, title and brief; the constructor sets them once and callers
 * read them directly.
 */
package com.zenbefen.android.factory.bean;

/**
 * A spot of the spot list.
 */
public class SpotBean {
    public final String id;
    public final String title;
    public final String brief;

    public SpotBean(String id, String title, String brief) {
        this.id = id;
        this.title = title;
        this.brief = brief;
    }
}

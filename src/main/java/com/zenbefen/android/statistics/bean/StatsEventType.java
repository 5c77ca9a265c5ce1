package com.zenbefen.android.statistics.bean;

/**
 * What a statistics report is about; sent under its name.
 */
public enum StatsEventType {
    like, share
}

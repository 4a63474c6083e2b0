/*
 * Declares four constants, Cache, File, Ads and All, with no fields or behaviour.
 */
package com.lanvano.free.event;

public enum GarbageChangeEvent {
    Cache,
    File,
    Ads,
    All
}

package com.velrizo.timeglass.quizbase.utils;

import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * LRU cache whose values are held by soft references, so the garbage collector may still free
 * them under memory pressure. A collected value reads as absent.
 */
public class SoftLruCache<T> {

    private final LruCache<Integer, SoftReference<T>> cache;

    public SoftLruCache(int maxSize) {
        cache = new LruCache<Integer, SoftReference<T>>(maxSize);
    }

    /**
     * A null value removes the key.
     */
    public void put(int key, T value) {
        if (value == null) {
            cache.remove(key);
            return;
        }
        cache.put(key, new SoftReference<T>(value));
    }

    /**
     * Null when the key is absent or its value was collected.
     */
    public T get(int key) {
        final SoftReference<T> reference = cache.get(key);
        if (reference == null) return null;

        final T value = reference.get();
        if (value == null) {
            cache.remove(key);
        }
        return value;
    }
}

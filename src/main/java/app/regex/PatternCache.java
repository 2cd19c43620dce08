package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    public LruCache<String, Pattern> cache;

    public PatternCache(int size) {
        cache = new LruCache<>(size);
    }

    public Pattern getPattern(String patternString) {
        // Use a separate synchronized get() and put() so that the potentially
        // expensive compile(patternString) does not happen in a synchronized block.
        Pattern pattern;
        synchronized (cache) {
            // In an access-ordered LinkedHashMap, get() reorders entries, so reads must hold the
            // lock too.
            pattern = cache.map.get(patternString);
        }
        // Two threads missing together may both compile; the later put replaces an equivalent
        // Pattern.
        if (pattern == null) {
            pattern = Pattern.compile(patternString);
            synchronized (cache) {
                cache.map.put(patternString, pattern);
            }
        }
        return pattern;
    }

    public static class LruCache<K, V> {
        public int maxSize;
        public LinkedHashMap<K, V> map;

        /**
         * Capacity maxSize*4/3+1 holds maxSize entries under the 0.75 load factor without a
         * resize; 100 gives 134.
         */
        public LruCache(int maxSize) {
            this.maxSize = maxSize;
            // Access-ordered map that drops the least recently used entry beyond maxSize
            this.map = new LinkedHashMap<K, V>(
                    maxSize * 4 / 3 + 1,
                    0.75f,
                    true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return size() > LruCache.this.maxSize;
                }
            };
        }

    }

}

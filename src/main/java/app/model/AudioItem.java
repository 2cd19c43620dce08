/*
 * Immutable holder for an audio message's type, url, name and byte-free numeric size, with value
 * equality over all four fields. hashCode mixes the same fields, so equal items hash alike, and
 * toString prints them for logs.
 */
package app.model;

import java.util.Objects;

/**
 * Model class to retain an audio message
 *
 * @property type - tag as audio message
 * @property url - to retrieve the audio file
 * @property name - file name
 * @property size - size of the audio message
 */
public final class AudioItem {
    public final String type;
    public final String url;
    public final String name;
    public final long size;

    /**
     * Defaults to empty strings and size 0, never nulls.
     */
    public AudioItem() {
        this("", "", "", 0L);
    }

    public AudioItem(String type, String url, String name, long size) {
        this.type = type;
        this.url = url;
        this.name = name;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AudioItem) {
                AudioItem audioItem = (AudioItem) obj;
                if (Objects.equals(this.type, audioItem.type) && Objects.equals(this.url, audioItem.url) && Objects.equals(this.name, audioItem.name)) {
                    // The ternary yields 0 only when both sizes match, so this is a plain size
                    // equality test after the three strings already matched.
                    if ((this.size == audioItem.size ? (char) 0 : 2) == 0) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.type;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.url;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.name;
        if (str3 != null) {
            i = str3.hashCode();
        }
        // Null strings count as 0 and Long.hashCode folds the 64-bit size; with three empty
        // strings and size 0 every term is 0, so the hash is 0.
        return Long.hashCode(this.size) + ((hashCode2 + i) * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Audio(type=");
        sb.append(this.type);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(")");
        return sb.toString();
    }
}

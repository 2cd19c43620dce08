/*
 * Immutable holder for a file message's type, url, name and size, with value equality and a
 * matching hash over all four fields. Unlike the audio model, size is kept as text, so "10" and
 * "010" are different sizes.
 */
package app.model;

import java.util.Objects;

/**
 * A file object
 *
 * @property type tag as file message
 * @property url to retrieve the file
 * @property name file's name
 */

public final class FileItem {

    public final String type;
    public final String url;
    public final String name;
    public final String size;

    public FileItem() {
        // Defaults every field to an empty string rather than null.
        this("", "", "", "");
    }

    public FileItem(String type, String url, String name, String size) {
        this.type = type;
        this.url = url;
        this.name = name;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FileItem) {
                FileItem fileItem = (FileItem) obj;
                // Objects.equals treats two nulls as equal, so items with the same null fields
                // compare equal.
                if (Objects.equals(this.type, fileItem.type) && Objects.equals(this.url, fileItem.url) && Objects.equals(this.name, fileItem.name) && Objects.equals(this.size, fileItem.size)) {
                    return true;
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
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.size;
        if (str4 != null) {
            i = str4.hashCode();
        }
        // Each earlier field is multiplied by 31 before the next is added; null counts as 0.
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("File(type=");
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

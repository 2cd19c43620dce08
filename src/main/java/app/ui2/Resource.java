/*
 * Generic wrapper pairing a ResourceStatus with optional data and an optional message. The only
 * factory shown, success, builds a SUCCESS resource with the given data and a null message; the
 * static form forwards to the shared companion instance. Equality and hashing cover all three
 * fields.
 */
package app.ui2;

import java.util.Objects;

public final class Resource<T> {
    /**
     * One stateless instance shared by every caller of the static success.
     */
    public static final Companion companion = new Companion();
    public final ResourceStatus status;
    public final T data;
    public final String message;

    public Resource(ResourceStatus status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * Static form of Companion.success, as Kotlin callers write it: Resource.success(data).
     */
    public static <T> Resource<T> success(T t) {
        return companion.success(t);
    }

    public static final class Companion {

        public Companion() {
        }

        public final <T> Resource<T> success(T t) {
            // The message is always null for a result built here.
            return new Resource<>(ResourceStatus.SUCCESS, t, (String) null);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Resource) {
                Resource resource = (Resource) obj;
                // Data is compared with its own equals, so equality of two resources depends on
                // how T defines equality.
                if (Objects.equals(this.status, resource.status) && Objects.equals(this.data, resource.data) && Objects.equals(this.message, resource.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ResourceStatus resourceStatus = this.status;
        int i = 0;
        int hashCode = (resourceStatus != null ? resourceStatus.hashCode() : 0) * 31;
        T t = this.data;
        int hashCode2 = (hashCode + (t != null ? t.hashCode() : 0)) * 31;
        String str = this.message;
        if (str != null) {
            i = str.hashCode();
        }
        // A null status, data or message contributes 0 before the 31 multiplier.
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Resource(status=");
        sb.append(this.status);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * An immutable user record with value semantics. Two users are equal when all five fields match,
 * nulls included, and the hash is built from the same five fields, so equal users hash the same.
 */
package app.model.user;

import kotlin.jvm.internal.Intrinsics;

public final class User {
    public final String userId;
    public final String name;
    public final String photo;
    public final String email;
    public final String type;

    public User() {
        // The no-argument form sets every field to an empty string except email, which stays null.
        this("", "", "", null, "");
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            User other;
            label41: {
                if (obj instanceof User) {
                    other = (User) obj;
                    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. A
                    // mismatch falls through the labeled block to return false.
                    if (Intrinsics.areEqual(this.userId, other.userId) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.photo, other.photo) && Intrinsics.areEqual(this.email, other.email) && Intrinsics.areEqual(this.type, other.type)) {
                        break label41;
                    }
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String field = this.userId;
        // Combines the fields in declaration order with the multiplier 31, and a null field adds
        // 0, so two users whose fields are all null hash the same.
        int hash = (field != null ? field.hashCode() : 0) * 31;
        field = this.name;
        hash = (hash + (field != null ? field.hashCode() : 0)) * 31;
        field = this.photo;
        hash = (hash + (field != null ? field.hashCode() : 0)) * 31;
        field = this.email;
        hash = (hash + (field != null ? field.hashCode() : 0)) * 31;
        field = this.type;
        int result = hash + (field != null ? field.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The output labels userId as "id".
        return "User(id=" + this.userId + ", name=" + this.name + ", photo=" + this.photo + ", email=" + this.email + ", type=" + this.type + ")";
    }

    /**
     * Every value is stored as given, without any null checks.
     */
    public User(String id, String name, String photo, String email, String type) {
        super();
        this.userId = id;
        this.name = name;
        this.photo = photo;
        this.email = email;
        this.type = type;
    }

}

/*
 * Lists the three status values a Resource carries in its status field.
 */
package app.ui2;

public enum ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}

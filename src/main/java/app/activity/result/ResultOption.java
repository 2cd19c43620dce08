package app.activity.result;

public final class ResultOption {

    /**
     * All fields are final, so changing an option means building a new instance.
     */
    public final boolean enabled;

    public final String key;
    public final String label;

    // selected and icon are accepted but not stored
    public ResultOption(String key, String label, boolean selected, int icon, boolean enabled) {
        this.key = key;
        this.label = label;
        this.enabled = enabled;
    }

}

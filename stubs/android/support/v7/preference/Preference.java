// Stand-in for the preference library's Preference: a key, a title, a summary and a click listener.
package android.support.v7.preference;

public class Preference {
    final String key;
    private final CharSequence title;
    CharSequence summary;
    OnPreferenceClickListener listener;
    Runnable onChanged;

    Preference(String key, CharSequence title) {
        this.key = key;
        this.title = title;
    }

    /** Sets the summary, shown at once. */
    public void a(CharSequence summary) {
        this.summary = summary;
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public void a(OnPreferenceClickListener listener) { this.listener = listener; }

    /** The title. */
    public CharSequence w() { return title; }

    /**
     * Gives only the title, where the library's toString adds the summary after it.
     */
    @Override
    public String toString() { return String.valueOf(title); }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }
}

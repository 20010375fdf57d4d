// Stand-in for the preference library's PreferenceFragmentCompat (obfuscated as
// android.support.v7.preference.e): reads the Preference elements of an XML resource and shows
// them as a list of titles and summaries; a tap runs the preference's click listener.
package android.support.v7.preference;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.b.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class e extends m {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final List<Preference> preferences = new ArrayList<>();

    public abstract void a(Bundle savedInstanceState, String rootKey);

    /** Adds the preferences of an XML resource. */
    public void e(int xmlId) {
        try (XmlResourceParser parser = getResources().getXml(xmlId)) {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                // Takes every element with an android:key as one flat row, categories included,
                // with no preference types, defaults or nesting, unlike the library's inflater.
                if (parser.getEventType() == XmlResourceParser.START_TAG && parser.getAttributeValue(ANDROID, "key") != null) {
                    preferences.add(new Preference(parser.getAttributeValue(ANDROID, "key"),
                            parser.getAttributeValue(ANDROID, "title")));
                }
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("Cannot read preferences " + xmlId, ex);
        }
    }

    /** Finds a preference by its key. */
    public Preference a(CharSequence key) {
        for (Preference preference : preferences) {
            if (preference.key.contentEquals(key)) {
                return preference;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState, null);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        ArrayAdapter<Preference> adapter = new ArrayAdapter<Preference>(inflater.getContext(),
                android.R.layout.simple_list_item_2, android.R.id.text1, preferences) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).summary);
                return view;
            }
        };
        for (Preference preference : preferences) {
            preference.onChanged = adapter::notifyDataSetChanged;
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Preference preference = preferences.get(position);
            // Only the listener runs here; the library also ignores disabled preferences and falls
            // back to the preference's intent.
            if (preference.listener != null) {
                preference.listener.onPreferenceClick(preference);
            }
        });
        return list;
    }
}

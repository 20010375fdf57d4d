// Stand-in for the support library's Fragment (obfuscated as android.support.v4.b.m): maps each
// obfuscated member onto android.app.Fragment.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class m extends Fragment {
    public void g(Bundle arguments) { setArguments(arguments); }

    public Bundle g() { return getArguments(); }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {}

    public void d(Bundle savedInstanceState) {}

    public void d(boolean hasMenu) { setHasOptionsMenu(hasMenu); }

    public void a(Menu menu, MenuInflater inflater) {}

    public void r() {}

    public boolean a(String permission) { return shouldShowRequestPermissionRationale(permission); }

    public void a(String[] permissions, int requestCode) { requestPermissions(permissions, requestCode); }

    public Activity j() { return getActivity(); }

    public FragmentManager m() { return new FragmentManager(getChildFragmentManager()); }

    public String a(int resId) { return getString(resId); }

    public void a(Intent intent) { startActivity(intent); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { a(view, savedInstanceState); }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Calls super itself before the hook d, so an override of d need not call super. In the
        // library, a Fragment whose onActivityCreated skips super throws SuperNotCalledException;
        // onResume and r work the same way here.
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { a(menu, inflater); }

    @Override
    public void onResume() {
        super.onResume();
        r();
    }
}

// Stand-in for the support library Fragment (obfuscated members), handed on to android.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
	/** the host activity, set on attach */
	public FragmentActivity t;

	/** setArguments */
	public void a(Bundle args) {
		setArguments(args);
	}

	/** setUserVisibleHint */
	public void b(boolean isVisibleToUser) {
		setUserVisibleHint(isVisibleToUser);
	}

	/** getActivity */
	public final FragmentActivity c() {
		return t;
	}

	/** getString */
	public final String b(int resId) {
		return getString(resId);
	}

	/** onCreateView */
	public View a(LayoutInflater inflater) {
		return null;
	}

	/** onActivityCreated */
	public void b(Bundle savedInstanceState) {
	}

	/** onResume */
	public void m() {
	}

	/** onPause */
	public void o() {
	}

	/** onStop */
	public void p() {
	}

	/** onDestroy */
	public void q() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		t = (FragmentActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		b(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		m();
	}

	@Override
	public void onPause() {
		super.onPause();
		o();
	}

	@Override
	public void onStop() {
		super.onStop();
		p();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		q();
	}
}

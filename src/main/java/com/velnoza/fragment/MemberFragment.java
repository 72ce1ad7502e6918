/*
 * Declares a support-library Fragment with no views or behaviour of its own.
 */
package com.velnoza.fragment;

import android.support.v4.app.Fragment;

public class MemberFragment extends Fragment {
}

package com.jalteno.safetyguard.fragment;

import android.support.v4.app.Fragment;

/**
 * The app manager's first page.
 */
public class SoftwareManageFragment extends Fragment {
}

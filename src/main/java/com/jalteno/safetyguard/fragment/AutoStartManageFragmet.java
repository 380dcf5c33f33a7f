package com.jalteno.safetyguard.fragment;

import android.support.v4.app.Fragment;

/**
 * The app manager's second page.
 */
public class AutoStartManageFragmet extends Fragment {
}

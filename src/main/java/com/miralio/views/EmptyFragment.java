package com.miralio.views;

import android.app.Fragment;

/**
 * Content of the sign-in screen for a screen type that has no fragment: it shows nothing.
 */
public class EmptyFragment extends Fragment {
}

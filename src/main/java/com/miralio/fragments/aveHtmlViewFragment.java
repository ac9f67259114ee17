package com.miralio.fragments;

/**
 * HTML screen: the screen's "contentHtml" over its background, shown as the custom screen shows it.
 */
public class aveHtmlViewFragment extends aveCustomScreenViewFragment {
}

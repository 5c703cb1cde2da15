/* Stand-in for the maker's framework class com.lantalio.core.basectx.launcherfragment.TransparentFragmentActivity: the fragment host for overlays (a translucent theme in the manifest). */
package com.lantalio.core.basectx.launcherfragment;

public class TransparentFragmentActivity extends LauncherFragmentActivity {
}

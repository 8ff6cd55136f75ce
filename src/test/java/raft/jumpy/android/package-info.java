/** Each test creates the application at its first call, once it has cleared what an earlier test left. */
@LazyApplication(LazyLoad.ON)
package raft.jumpy.android;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

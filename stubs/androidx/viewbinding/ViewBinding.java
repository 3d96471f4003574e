// Stand-in for androidx.viewbinding:viewbinding (ViewBinding), which no registry here serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** What every generated binding class implements: access to its layout's root view. */
public interface ViewBinding {
  @NonNull
  View getRoot();
}

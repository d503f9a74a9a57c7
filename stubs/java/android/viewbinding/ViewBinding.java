package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding runtime's one-method interface (android.viewbinding, not served
 * by the registries reached here). The checked-in binding classes implement it.
 */
public interface ViewBinding {
    View getRoot();
}

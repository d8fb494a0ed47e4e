// Stand-in for DBFlow (not served here): only the PropertyConverter that the *_Table classes
// declare. The app has no content provider.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class BaseContentProvider {
    private BaseContentProvider() {
    }

    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}

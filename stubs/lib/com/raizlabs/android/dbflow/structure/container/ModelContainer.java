// Stand-in for DBFlow (not served here): a row held as column-name/value pairs; the generated
// *_Container classes read and write it. Nothing in the app creates one.
package com.raizlabs.android.dbflow.structure.container;

public interface ModelContainer<T, D> {
    String getStringValue(String key);

    long getLngValue(String key);

    boolean getBoolValue(String key);

    void put(String key, Object value);

    void putDefault(String key);
}

package com.fennovo.settings;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class ExcludeRoot implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Only fields declared in Setting (the root back-reference) are skipped; no class is.
        return field.getDeclaringClass() == Setting.class;
    }
}

package com.fennovo.settings;

import unnamed.ExclusionStrategy;
import unnamed.FieldAttributes;

public class ExcludeRoot implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Only fields whose a() returns Setting.class are skipped; no class is.
        return field.a() == Setting.class;
    }
}

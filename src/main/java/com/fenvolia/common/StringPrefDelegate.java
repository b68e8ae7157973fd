package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public class StringPrefDelegate {
    private final String defaultValue;
    private final String prefName;
    private final String suffix;
    private final Function1 onChange;

    public StringPrefDelegate(String defaultValue, String suffix, String prefName, Function1 onChange) {
        this.defaultValue = defaultValue;
        this.suffix = suffix;
        this.prefName = prefName;
        this.onChange = onChange;
    }

    private static String getStoredValue(KProperty property, StringPrefDelegate stringPrefDelegate) {
        return SharedPreferencesHelper.getString(App.getInstance(), PrefKeys.INSTANCE.getKey(property, stringPrefDelegate.suffix, stringPrefDelegate.prefName));
    }

    public final String getValue(Object obj, KProperty property) {
        StringPrefDelegate stringPrefDelegate = this;
        // A null read falls back to defaultValue.
        String runCatchingOrNullDefaults = (String) CommonUtilsKt.runCatchingOrNull$default(null, () -> getStoredValue(property, stringPrefDelegate), 1, null);
        if (runCatchingOrNullDefaults == null) {
            runCatchingOrNullDefaults = this.defaultValue;
        }
        // An empty stored string is treated as absent, so setting "" reads back as defaultValue.
        // This may be null when built through the default-arguments constructor.
        return (runCatchingOrNullDefaults == null || runCatchingOrNullDefaults.length() == 0) ? this.defaultValue : runCatchingOrNullDefaults;
    }

    public final void setValue(Object obj, KProperty property, String str) {
        Function1 function1 = this.onChange;
        if (function1 != null) {
            // onChange may return a replacement, which is stored instead. A null return keeps the
            // value that was passed in.
            String str2 = (String) function1.invoke(str);
            if (str2 != null) {
                str = str2;
            }
        }
        SharedPreferencesHelper.putString(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), str);
    }

    public StringPrefDelegate(String str, String str2, String str3, Function1 function1, int i, kotlin.jvm.internal.DefaultConstructorMarker c) {
        // Kotlin default-arguments constructor. Bit 1 defaults the value to null, bit 2 defaults
        // suffix to "", and bit 8 defaults onChange to null. str3 is always prefName.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? "" : str2, str3, (i & 8) != 0 ? null : function1);
    }
}

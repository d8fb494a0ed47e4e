package com.norrerix.travel.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen that takes no extras.
 */
public class JumpActivityUtil {

    public static void jumpActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}

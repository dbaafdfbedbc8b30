package com.melnofen.android.core.j;

import android.content.Context;
import android.content.Intent;

/**
 * The app's home intent, the bottom of the Up stack.
 */
public class IntentUtil
{
    public static Intent getHomeIntent(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}

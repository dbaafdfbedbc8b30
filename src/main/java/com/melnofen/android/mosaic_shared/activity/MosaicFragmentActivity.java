package com.melnofen.android.mosaic_shared.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.TaskStackBuilder;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melnofen.android.core.e.AnalyticsSession;
import com.melnofen.android.core.j.IntentUtil;
import com.melnofen.android.mosaic_shared.R;
import com.melnofen.android.mosaic_shared.analytics.MosaicAnalyticsUtil;

/**
 * Base activity of every screen: the lifecycle calls the safe* methods, each resume and pause is
 * reported to analytics, and Up goes back through the fragment back stack, then the ancestry.
 */
public class MosaicFragmentActivity extends SherlockFragmentActivity
{
    protected TaskStackBuilder _taskBuilder;
    protected Intent _upIntent;

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        safeOnCreate(savedInstanceState);
    }

    /**
     * Not final, so MosaicDataFragmentActivity can register with the bus before safeOnResume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsSession.onResume(this);
        MosaicAnalyticsUtil.doResumeAnalyticsEvent(this);
        safeOnResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsSession.onPause(this);
        MosaicAnalyticsUtil.doPauseAnalyticsEvent(this);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        safeOnSaveInstanceState(outState);
    }

    @Override
    protected final void onDestroy()
    {
        super.onDestroy();
        safeOnDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        return safeOnCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        return safeOnOptionsItemSelected(item);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        safeOnActivityResult(requestCode, resultCode, data);
    }

    public void safeOnCreate(Bundle savedInstanceState)
    {
        setContentView(getLayout());
    }

    public void safeOnResume()
    {
    }

    public void safeOnSaveInstanceState(Bundle outState)
    {
    }

    public void safeOnDestroy()
    {
    }

    public boolean safeOnCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    /**
     * Up pops the fragment back stack while it has entries; otherwise it starts the ancestry built
     * by buildAncestry() and finishes.
     */
    public boolean safeOnOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0)
            {
                fragmentManager.popBackStackImmediate();
            }
            else
            {
                buildAncestry();
                _taskBuilder.startActivities();
                finish();
            }
            return true;
        }
        return false;
    }

    public void safeOnActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * @return the content view's layout id.
     */
    public int getLayout()
    {
        return R.layout.mosaic_fragment_activity;
    }

    /**
     * Fills _taskBuilder and _upIntent; by default the app's home is the Up target.
     */
    protected void buildAncestry()
    {
        _upIntent = IntentUtil.getHomeIntent(this);
        _taskBuilder = TaskStackBuilder.from(this).addNextIntent(_upIntent);
    }
}

/*
 * Background loader for the splash screen. It waits briefly when offline and fetches the user's
 * JSON on a first launch, then reads the stored main JSON to set the ad flags and pick the start
 * screen. All state lives in the SplashActivity it is built with and in MiraLioApplication, and UI
 * work goes back through runOnUiThread or the activity's handler by way of small Runnable classes.
 * The screen choice sits in finally, so it still runs after an interrupted sleep.
 */
package com.miralio.activities;

import android.content.Intent;

import com.miralio.MiraLioApplication;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SplashLoaderThread extends Thread
{
    /**
     * Every read and write of progress, parsers, downloader, handler and application goes through
     * this activity, and the Runnable helpers reach it through this field.
     */
    final SplashActivity splashActivity;

    SplashLoaderThread(SplashActivity activity)
    {
        splashActivity = activity;
    }

    public final void run()
    {
        // An interrupt during the sleep skips the loop and the progress post and goes straight to
        // the finally block.
        try
        {
            // Give the network a moment before loading
            if(!splashActivity.connectionDetector.isConnected())
                Thread.sleep(3000L);

            // The loop repeats until progress is positive. From 0 it makes one pass (0 to 1),
            // while a start of -2 would give three passes, each starting another preload task.
            for(; splashActivity.progress <= 0;)
            {
                splashActivity.progress = 1 + splashActivity.progress;
                if(!MiraLioApplication.stageViewMode)
                {
                    if(MiraLioApplication.getFirstTime())
                    {
                        splashActivity.fileDownloader.copyLocalJSONFile(splashActivity, MiraLioApplication.getUsername());
                        splashActivity.runOnUiThread(new FirstTimeToastRunnable(this));
                        try
                        {
                            // The first-time flag is cleared only when downloadJson returns true.
                            // A false result ends the process with System.exit(0), and an
                            // IOException is only printed and leaves the flag unchanged.
                            if(splashActivity.fileDownloader.downloadJson(splashActivity, splashActivity.jsonParser.getJSONFromUrl(MiraLioApplication.baseJsonUrl + MiraLioApplication.getUsername(), splashActivity.context), MiraLioApplication.getUsername()))
                                splashActivity.application.setFirstTime(false);
                            else
                            {
                                System.exit(0);
                            }
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    new PreloadLocalJsonTask(this).execute();
                }
            }

            // The bar is set from a posted runnable, not from this thread.
            splashActivity.handler.post(new ProgressUpdateRunnable(this));
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Pick the start screen from the stored main JSON
            if(!MiraLioApplication.stageViewMode)
            {
                // The main JSON is looked up by mainJsonPrefix plus username, with getLocalJSON as
                // a fallback. Only when both return null is the load-failed runnable posted and
                // the splash finished.
                JSONObject mainJson = splashActivity.jsonParser.getJSONFromLocalByID(splashActivity, MiraLioApplication.mainJsonPrefix + MiraLioApplication.getUsername(), true, splashActivity.connectionDetector.isConnected(), false);
                if(mainJson == null)
                    mainJson = splashActivity.jsonParser.getLocalJSON(splashActivity, MiraLioApplication.mainJsonPrefix + MiraLioApplication.getUsername());
                if(mainJson == null)
                {
                    splashActivity.runOnUiThread(new LoadFailedRunnable(this));
                    splashActivity.finish();
                } else
                {
                    Intent intent = null;
                    // Any JSONException or NumberFormatException in this block leaves intent null,
                    // because every throwing call runs before intent is assigned. Examples are a
                    // remote JSON without adMobCode or a non-numeric type, and both lead to the
                    // failure branch below.
                    try
                    {
                        // The whole intro JSON's text is what gets stored. onIntroMessageChanged
                        // fires only when nothing was stored or the stored text differs, and an
                        // introMessage of "null" is skipped.
                        JSONObject introJson = splashActivity.jsonParser.getJSONFromLocalByID(splashActivity, "aveIntroMessage_" + MiraLioApplication.getUsername(), true, splashActivity.connectionDetector.isConnected(), false);
                        if(introJson != null && !introJson.getString("introMessage").equals(null) && !introJson.getString("introMessage").equals("null"))
                        {
                            String introMessage = introJson.toString();
                            if(splashActivity.application.getIntroMessage() != null)
                            {
                                if(!splashActivity.application.getIntroMessage().equals(introMessage))
                                {
                                    splashActivity.application.setIntroMessage(introMessage);
                                    splashActivity.onIntroMessageChanged();
                                }
                            } else
                            {
                                splashActivity.application.setIntroMessage(introMessage);
                                splashActivity.onIntroMessageChanged();
                            }
                        }
                        // When this fetch returns null, no ad setter is called during this run.
                        JSONObject remoteJson = splashActivity.jsonParser.getJSONFromUrl(MiraLioApplication.baseJsonUrl + MiraLioApplication.getUsername(), splashActivity);
                        if(remoteJson != null)
                        {
                            // Each ad kind is set on only with a code other than "null" and an
                            // enable flag that Boolean.parseBoolean reads as true. So "true" or
                            // "TRUE" enables it, while "yes" or "1" gives false.
                            if(!remoteJson.getString("adMobCode").equals(null) && !remoteJson.getString("adMobCode").equals("null"))
                            {
                                splashActivity.application.setAddUnitID(remoteJson.getString("adMobCode"));
                                if(!remoteJson.getString("isAdEnabled").equals("null"))
                                    splashActivity.application.setIsAdEnabled(Boolean.parseBoolean(remoteJson.getString("isAdEnabled")));
                                else
                                    splashActivity.application.setIsAdEnabled(false);
                            } else
                            {
                                splashActivity.application.setIsAdEnabled(false);
                            }
                            if(!remoteJson.getString("adMobBannerCode").equals(null) && !remoteJson.getString("adMobBannerCode").equals("null"))
                            {
                                splashActivity.application.setBannerAdUnitID(remoteJson.getString("adMobBannerCode"));
                                if(!remoteJson.getString("isBannerAdEnabled").equals("null"))
                                    splashActivity.application.setIsBannerAdEnabled(Boolean.parseBoolean(remoteJson.getString("isBannerAdEnabled")));
                                else
                                    splashActivity.application.setIsBannerAdEnabled(false);
                            } else
                            {
                                splashActivity.application.setIsBannerAdEnabled(false);
                            }
                        }
                        if(mainJson.has("isRegistrationActive"))
                            splashActivity.application.setUserLoginRegistrationActive(splashActivity.context, mainJson.getBoolean("isRegistrationActive"));
                        // The type picks the menu. 0 turns tabs on and opens MainActivity, 1 opens
                        // aveNavigationActivity, 2 opens SlidingMenu, and any other number, such
                        // as 5, opens ListMenu with tabs off. If isAppStartLogin is true,
                        // UserLogin opens instead for any type.
                        if(Integer.parseInt(mainJson.getString("type")) == 0)
                        {
                            splashActivity.application.setIsTabMenu(splashActivity, true);
                            splashActivity.application.setTabActive(splashActivity, true);
                            if(mainJson.has("isAppStartLogin") && mainJson.getBoolean("isAppStartLogin"))
                                intent = new Intent(splashActivity, UserLogin.class);
                            else
                                intent = new Intent(splashActivity, MainActivity.class);
                            intent.putExtra("localObj", mainJson.toString());
                            intent.putExtra("introMsg", splashActivity.introMessage);
                        } else
                        {
                            splashActivity.application.setIsTabMenu(splashActivity, false);
                            splashActivity.application.setTabActive(splashActivity, false);
                            if(mainJson.has("isAppStartLogin") && mainJson.getBoolean("isAppStartLogin"))
                                intent = new Intent(splashActivity, UserLogin.class);
                            else
                            if(Integer.parseInt(mainJson.getString("type")) == 1)
                                intent = new Intent(splashActivity, aveNavigationActivity.class);
                            else
                            if(Integer.parseInt(mainJson.getString("type")) == 2)
                                intent = new Intent(splashActivity, SlidingMenu.class);
                            else
                                intent = new Intent(splashActivity, ListMenu.class);
                            intent.putExtra("localObj", mainJson.toString());
                            intent.putExtra("introMsg", splashActivity.introMessage);
                        }
                        // When the splash was opened from a push, the push screen ID, type and
                        // message are copied from its own launch intent to the next screen.
                        if(splashActivity.pushNotified)
                        {
                            intent.putExtra("pushScreenID", splashActivity.getIntent().getStringExtra("pushScreenID"));
                            intent.putExtra("pushScreenType", splashActivity.getIntent().getStringExtra("pushScreenType"));
                            intent.putExtra("pushMessage", splashActivity.getIntent().getStringExtra("pushMessage"));
                            intent.putExtra("pushNotified", true);
                        }
                    }
                    catch(NumberFormatException e) { e.printStackTrace(); }
                    catch(JSONException e) { e.printStackTrace(); }
                    // With interstitials on, the intent goes to the ad loader on the UI thread.
                    // Otherwise the screen starts now and the splash is closed. Without a menu
                    // picked above the user is told as for a missing main JSON.
                    if(intent == null)
                    {
                        splashActivity.runOnUiThread(new LoadFailedRunnable(this));
                        splashActivity.finish();
                    } else
                    if(MiraLioApplication.getIsAdEnabled())
                    {
                        // The splash is not finished on this path.
                        splashActivity.runOnUiThread(new AdLoadRunnable(this, intent));
                    } else
                    {
                        splashActivity.startActivity(intent);
                        splashActivity.finish();
                    }
                }
            } else
            {
                // Stage view mode reads no JSON and sets no ad flag, and the loop above only
                // bumped progress.
                splashActivity.startActivity(new Intent(splashActivity, aveStageView.class));
                splashActivity.finish();
            }
        }
    }
}

/*
 * Persists two onboarding flags as a JSON string in SharedPreferences, loading them in the
 * constructor and writing them back after each change. Gson serialises only the @Expose fields, so
 * the Gson and SharedPreferences references are left out of the JSON.
 * showActionsDiscoveryOnboarding can only be raised while onboardingShown is false, and
 * setOnboardingShown clears it. Once onboarding is marked shown, it stays hidden until resetData
 * runs.
 */
package uk.co.lantenex.hive.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.utils.logging.Logger;

public class DiscoveryStatusModel {

   private static final String TAG = DiscoveryStatusModel.class.getName();
   private static final String SHARED_PREF_NAME = "discoveryStatusModel";
   @Expose
   private boolean showActionsDiscoveryOnboarding;
   @Expose
   private boolean onboardingShown;

   private final Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
   private final SharedPreferences mSharedPreferences;

   public DiscoveryStatusModel(final Context context) {
      mSharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
      load();
   }

   public void save() {
      final String json = mGson.toJson(this);
      // apply() commits the edit asynchronously; the string is stored under a key equal to the
      // preference file name.
      mSharedPreferences.edit().putString(SHARED_PREF_NAME, json).apply();
   }

   public void clearAndResetData() {
      resetData();
      save();
   }

   public boolean load() {
      final String json = mSharedPreferences.getString(SHARED_PREF_NAME, null);
      if (json != null) {
         return setDataFromJson(json);
      }
      return false;
   }

   public boolean setDataFromJson(final String json) {
      try {
         // Parses into a temporary instance and copies just the two flags; if parsing throws, the
         // current values are kept and the error is only logged.
         final DiscoveryStatusModel discoveryStatusModel = mGson.fromJson(json, DiscoveryStatusModel.class);
         showActionsDiscoveryOnboarding = discoveryStatusModel.showActionsDiscoveryOnboarding;
         onboardingShown = discoveryStatusModel.onboardingShown;
      } catch (final Exception e) {
         Logger.e(TAG, "Error loading device model");
      }
      return false;
   }

   /**
    * Does not persist on its own; clearAndResetData follows it with save().
    */
   public void resetData() {
      showActionsDiscoveryOnboarding = false;
      onboardingShown = false;
   }

   public boolean showActionsDiscoveryOnboarding() {
      return showActionsDiscoveryOnboarding;
   }

   /**
    * Example: on a fresh install both flags are false, so this call sets show to true and saves;
    * after setOnboardingShown, a further call here leaves show false.
    */
   public void setShowActionsDiscoveryOnboarding() {
      if(!onboardingShown) {
         showActionsDiscoveryOnboarding = true;
         save();
      }
   }

   public void setOnboardingShown() {
      onboardingShown = true;
      showActionsDiscoveryOnboarding = false;
      save();
   }
}

/*
 * Caches player settings and counters from a private SharedPreferences file, reading every value
 * once in the constructor and writing each change back with a synchronous commit. Getters return
 * only the cached fields, so two instances do not see each other's later changes.
 */
package com.selrevik.basketball;

import android.content.Context;
import android.content.SharedPreferences;

public class DoodlePreferences {

    private boolean adsFree;
    private int Month;
    private int Day;
    private int coinCount;
    private int cardCount;
    private int gemCount;
    private int packageCount;
    private int isRate;
    private int isEnterRealGame;
    private SharedPreferences prefs;

    public DoodlePreferences(MainActivity game) {
        prefs = game.getSharedPreferences("useless", Context.MODE_PRIVATE);
        adsFree = prefs.getBoolean("adsFree", false);
        // Month and Day stay -1 until set.
        Month = prefs.getInt("Month", -1);
        Day = prefs.getInt("Day", -1);
        coinCount = prefs.getInt("coinCount", 0); 
        gemCount = prefs.getInt("gemCount", 0);  
        cardCount = prefs.getInt("cardCount", 0);    
        packageCount = prefs.getInt("packageCount", 0);  
        // The rating and real-game flags are stored as ints, 1 meaning set; no method here clears
        // them once set.
        isRate = prefs.getInt("isRate", 0);
        isEnterRealGame = prefs.getInt("isEnterRealGame", 0);
    }

    public void setAdsFree(boolean newAdsFreeSetting) {
        // An unchanged value skips the disk write; the other setters always commit.
        if (adsFree == newAdsFreeSetting) return;
        adsFree = newAdsFreeSetting;
        // commit blocks until the value is written, and its boolean result is ignored.
        prefs.edit().putBoolean("adsFree", newAdsFreeSetting).commit();
    }

    /**
     * Get the value of adsFree
     *
     * @return the value of adsFree
     */
    public boolean isAdsFree() {
        return adsFree;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int newMonth) {
        Month = newMonth;
        prefs.edit().putInt("Month", Month).commit();
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int newDay) {
        Day = newDay;
        prefs.edit().putInt("Day", Day).commit();
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void addCoinCount(int addCount) {
        // Negative amounts subtract and nothing bounds the total, as in the other add methods;
        // adding 1 to Integer.MAX_VALUE stores -2147483648.
        coinCount += addCount;
        prefs.edit().putInt("coinCount", coinCount).commit();
    }

    public int getCardCount() {
        return cardCount;
    }

    public void addCardCount(int addCount) {
        cardCount += addCount;
        prefs.edit().putInt("cardCount", cardCount).commit();
    }
    
    public int getGemCount() {
        return gemCount;
    }

    public void addGemCount(int addCount) {
        gemCount += addCount;
        prefs.edit().putInt("gemCount", gemCount).commit();
    }
    

    public int getPackageCount() {
        return packageCount;
    }

    public void addPackageCount(int addCount) {
        packageCount += addCount;
        prefs.edit().putInt("packageCount", packageCount).commit();
    }

    public boolean IsRate(){
        return isRate==1;
    }

    public void setRate() {
        isRate = 1;
        prefs.edit().putInt("isRate",isRate).commit();
    }

    public boolean IsEnterRealGame() {
        return isEnterRealGame == 1;
    }

    public void setEnterRealGame() {
        isEnterRealGame = 1;
        prefs.edit().putInt("isEnterRealGame",isEnterRealGame).commit();
    }
}

/*
 * Loads sound effects from the app's assets into a static SoundPool and plays them by id, subject
 * to a sound-on preference read at load time. loadSounds must run before play so the id fields
 * hold the values returned by SoundPool.load.
 */
package com.evroto.spineexercises.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import java.io.IOException;

public class SoundPlayer {

    /**
     * Up to 10 streams from this pool can play at once.
     */
    private static SoundPool pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    public static SoundPool sharedPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

    public static int spendSoundId;
    public static int coinSoundId;
    public static int clickSoundId;
    public static int notEnoughSoundId;

    private static boolean soundOn = true;

    public static void loadSounds(final Context context) throws IOException {
        soundOn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SOUND_ON", true);

        AssetManager asset = context.getAssets();
        clickSoundId = pool.load(asset.openFd("sounds/button_click.mp3"), 1);
        notEnoughSoundId = pool.load(asset.openFd("sounds/not_enough_money.mp3"), 1);
        coinSoundId = pool.load(asset.openFd("sounds/single_coin.mp3"), 1);
        spendSoundId = pool.load(asset.openFd("sounds/spend_money.mp3"), 1);
        // The id of this sample is not kept, so play can only reach it by its raw id.
        pool.load(asset.openFd("sounds/add_money.mp3"), 1);
        // This sample goes into the one-stream sharedPool, which play does not use.
        sharedPool.load(asset.openFd("sounds/right_answer.mp3"), 1);
    }

    public static void play(int sound) {
        // The preference is read only in loadSounds, so a changed setting takes effect after the
        // next load.
        if (!soundOn) {
            return;
        }
        // Full volume on both channels, priority 1, no loop, normal playback rate.
        pool.play(sound, 1, 1f, 1, 0, 1);
    }
}
